/*
 * Enumerates three share modes, SHARE, AUTH and DEFAULT, in that order.
 */
package unnamed;

/**
 * 分享模式
 */
public enum ShareMode {
    SHARE,
    AUTH,

    DEFAULT,
}
