/*
 * Callback whose onRequestPermission returns a boolean to its caller.
 */
package com.ralravik.crowd.ocr.callback;

public interface PermissionCallback {
    public boolean onRequestPermission();
}
