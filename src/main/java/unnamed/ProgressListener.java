package unnamed;

/**
 * 进度回调接口类
 */
public interface ProgressListener {
    /**
     * 回调反馈
     */
    void onProgress(long progress, long total);
}
