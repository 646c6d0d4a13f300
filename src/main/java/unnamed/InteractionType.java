/*
 * Two interaction kinds; fromCode maps 1 to SCROLL and every other code to CLICK.
 */
package unnamed;

public enum InteractionType {
    CLICK, SCROLL;

    InteractionType() {
    }

    public static InteractionType fromCode(int i) {
        if (i != 1) {
            return CLICK;
        }
        return SCROLL;
    }
}
