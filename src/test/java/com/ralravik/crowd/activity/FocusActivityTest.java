/*
 * Opens FocusActivity, checks its title text, and checks that the back icon finishes it.
 */
package com.ralravik.crowd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The follow-us page, a static page whose back button closes it. */
@RunWith(AppTestRunner.class)
public class FocusActivityTest {
    @Test
    public void showsItsTitleAndClosesOnBack() {
        FocusActivity page = Robolectric.buildActivity(FocusActivity.class).setup().get();
        // The title comes from the page's layout or code, because no extras are passed in.
        assertEquals("关注示例房产", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }
}
