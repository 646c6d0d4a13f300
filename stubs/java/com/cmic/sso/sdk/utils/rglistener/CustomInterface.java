// Stand-in for the CMIC (China Mobile) SSO SDK's CustomInterface (not served): click callback of a custom view on the one-click auth page.
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
