package unnamed;

/**
 * Lời gọi hàm dành cho controller MediaController
 */
public interface VideoPlayer {

    //Khởi chạy video
    void start();

    void stop();

    //Tạm dừng video
    void pause();

    //Tua video đến một thời điểm
    void seekTo(long pos);

    //Trả về khoảng thời gian của video
    long getDuration();

    //Trả về vị trí hiện tại của video
    long getCurrentPosition();

    //Video cá nhân có đang chạy hay không
    boolean isPlaying();

    //Có đang ở màn hình chơi hay không
    boolean isFullScreen();

    //Khóa màn hình
    void setLock(boolean lock);

    //Khởi tạo khi gặp lỗi
    void reset();

    //Bắt đầu quá trình lấy lại video
    void refresh();

    void release();

    /**
     * Reports how much of the video is buffered, as a percentage.
     */
    int getBufferPercentage();
}
