/*
 * Callback for a permission request: granted, or denied with the permission list.
 */
package com.ralravik.common.base.customInterface;

import java.util.List;

public interface OnPermissionListener {
    void onGranted();

    void onDenied(int crateType, List<String> deniedPermissions);
}
