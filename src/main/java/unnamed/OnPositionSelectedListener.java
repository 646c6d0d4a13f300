package unnamed;

/**
 * Single-method callback that receives a selected position index.
 */
public interface OnPositionSelectedListener {
    /**
     * @param position  当前位置
     */
    void onPositionSelected(int position);
}
