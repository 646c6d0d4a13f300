/*
 * Holds OAuth settings (app key, scope, package name, redirect URL and signature) together with a
 * context. Values are collected on a Builder through chained setters. build copies each one,
 * through the Builder's static accessors, into a new OAuthConfig. Changing the builder afterwards
 * does not alter configs that were already built.
 */
package unnamed;

import android.content.Context;

public class OAuthConfig {
    public final String appKey;
    public final String scope;
    public final String packageName;
    public final String redirectUrl;
    public Context context;
    /**
     * Not final, unlike the four strings above. The Builder has no setter for it, so it holds
     * whatever the public Builder.signature field contained at build time.
     */
    public String signature;

    public String getAppKey() {
        return appKey;
    }

    public Context getContext() {
        return context;
    }

    public String getSignature() {
        return signature;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getScope() {
        return scope;
    }

    public OAuthConfig(Builder b) {
        this.context = Builder.getContext(b);
        this.appKey = Builder.getAppKey(b);
        this.scope = Builder.getScope(b);
        this.packageName = Builder.getPackageName(b);
        this.redirectUrl = Builder.getRedirectUrl(b);
        this.signature = Builder.getSignature(b);
    }

    public static class Builder {
        public Context context;
        public String appKey;//应用appkey
        public String scope;
        public String packageName;//应用包名
        /**
         * The fixed default redirect is kept unless setRedirectUrl replaces it.
         */
        public String redirectUrl = "https://api.weibo.com/oauth2/default.html";
        public String signature;


        /**
         * Only the context is required up front; every other value stays null until set, except
         * the redirect URL, which has a default.
         */
        public Builder(Context context) {
            this.context = context;
        }


        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static String getAppKey(Builder builder) {
            return builder.appKey;
        }

        public static String getScope(Builder builder) {
            return builder.scope;
        }

        public static String getPackageName(Builder builder) {
            return builder.packageName;
        }

        public static String getRedirectUrl(Builder builder) {
            return builder.redirectUrl;
        }

        public static String getSignature(Builder builder) {
            return builder.signature;
        }

        /**
         * Each call returns a new config that captures the builder's current values.
         */
        public OAuthConfig build() {
            return new OAuthConfig(this);
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
            return this;
        }

        public Builder setScope(String scope) {
            this.scope = scope;
            return this;
        }
    }
}
