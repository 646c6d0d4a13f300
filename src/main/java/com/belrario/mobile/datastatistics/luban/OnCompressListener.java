package com.belrario.mobile.datastatistics.luban;

import java.io.File;

/**
 * 压缩的回调
 *
 */
public interface OnCompressListener {

    /**
     * 开始压缩
     */
    void onStart();

    /**
     * 压缩成功
     */
    void onSuccess(File file);

    /**
     * 压缩失败
     */
    void onError(Throwable e);
}
