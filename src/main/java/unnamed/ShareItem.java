package unnamed;

/**
 * One entry of the share menu: its label, icon and share channel.
 */
public class ShareItem {
    private final String label;
    private final int iconId;
    private final int shareType;

    public ShareItem(String label, int iconId, int shareType) {
        this.label = label;
        this.iconId = iconId;
        this.shareType = shareType;
    }

    public String getLabel() {
        return label;
    }

    public int getIconId() {
        return iconId;
    }

    public int getShareType() {
        return shareType;
    }
}
