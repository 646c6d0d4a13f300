/*
 * Inherits all behaviour from BaseWXEntryActivity and adds nothing.
 */
package com.ralravik.crowd.wxapi;

import com.belrario.mobile.share.ui.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
