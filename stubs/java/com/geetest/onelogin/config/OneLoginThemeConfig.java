// Stand-in for the GeeTest OneLogin SDK's OneLoginThemeConfig (not served): the look of the one-click auth page. That page
// never opens here (one-click login is unavailable), so the builder keeps nothing.
package com.geetest.onelogin.config;

public class OneLoginThemeConfig {

    public static class Builder {

        public Builder setAuthBGImgPath(String path) {
            return this;
        }

        public Builder setDialogTheme(boolean dialog, int width, int height, int x, int y, boolean bottom, boolean center) {
            return this;
        }

        public Builder setStatusBar(int color, int navigationBarColor, boolean lightColor) {
            return this;
        }

        public Builder setAuthNavLayout(int color, int height, boolean fitsSystemWindows, boolean hidden) {
            return this;
        }

        public Builder setAuthNavTextView(String text, int color, int size, boolean bold, String webTitle, int webTitleColor, int webTitleSize) {
            return this;
        }

        public Builder setAuthNavReturnImgView(String path, int width, int height, boolean hidden, int offsetX) {
            return this;
        }

        public Builder setLogoImgView(String path, int width, int height, boolean hidden, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setSloganView(int color, int size, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setLogBtnLayout(String path, int width, int height, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            return this;
        }

        public Builder setLogBtnDisableIfUnChecked(boolean disable) {
            return this;
        }

        public Builder setSwitchView(String text, int color, int size, boolean hidden, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setLogBtnLoadingView(String path, int width, int height, int offsetRight) {
            return this;
        }

        public Builder setPrivacyLayout(int width, int offsetX, int offsetY, int offsetYB, boolean gravityCenter) {
            return this;
        }

        public Builder setPrivacyCheckBox(String unchecked, String checked, boolean defaultChecked, int width, int height) {
            return this;
        }

        public Builder setPrivacyClauseText(String name1, String url1, String name2, String url2, String name3, String url3) {
            return this;
        }

        public Builder setPrivacyClauseView(int baseColor, int color, int size) {
            return this;
        }

        public Builder setPrivacyTextView(String text1, String text2, String text3, String text4) {
            return this;
        }

        public Builder setPrivacyUnCheckedToastText(String text) {
            return this;
        }

        /**
         * build() gives a new, empty config each time, so configs built from different setter
         * calls can't be told apart here, while the GeeTest SDK's built config carries the chosen
         * settings to its auth page.
         */
        public OneLoginThemeConfig build() {
            return new OneLoginThemeConfig();
        }
    }
}
