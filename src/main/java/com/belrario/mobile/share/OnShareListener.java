package com.belrario.mobile.share;

/**
 * 分享回调接口
 */
public interface OnShareListener {
  /**
   * 分享成功回调
   *
   * @param shareTo 分享到哪个平台
   * @param res     分享其他信息
   */
  void onComplete(int shareTo, String res);

  /**
   * 分享取消回调
   *
   * @param shareTo 分享到哪个平台
   * @param res     分享其他信息
   */
  void onCancel(int shareTo, String res);

  /**
   * 分享出错回调
   *
   * @param shareTo 分享到哪个平台
   * @param res     分享其他信息
   */
  void onError(int shareTo, String res);
}
