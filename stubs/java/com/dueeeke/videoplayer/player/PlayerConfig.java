// Stand-in for dkplayer's PlayerConfig (not served): the player settings handed to IjkVideoView.setPlayerConfig.
package com.dueeeke.videoplayer.player;

/**
 * Player settings handed to IjkVideoView.setPlayerConfig; built with {@code new PlayerConfig.Builder().build()}.
 */
public class PlayerConfig {

    public static class Builder {

        public PlayerConfig build() {
            return new PlayerConfig();
        }
    }
}
