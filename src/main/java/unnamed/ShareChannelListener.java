package unnamed;

/**
 * Receives the picked share channel key; AppUtils acts on 1–7 and 99.
 */
public interface ShareChannelListener {
    /**
     * 选中渠道
     *
     * @param channelKey
     */
    void onChannelSelected(int channelKey);
}
