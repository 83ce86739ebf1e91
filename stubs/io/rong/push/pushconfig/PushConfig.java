// Stand-in for Rong push's PushConfig: the app key and the vendor channels to enable.
package io.rong.push.pushconfig;

public class PushConfig {
    private String appKey;
    private boolean hwPush;
    private boolean miPush;
    private boolean oppoPush;
    private boolean vivoPush;
    private boolean meiZuPush;

    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder enableHWPush(boolean enable) {
            config.hwPush = enable;
            return this;
        }

        /**
         * This, enableOppoPush and enableMeiZuPush drop their credentials; Rong's builder keeps
         * them.
         */
        public Builder enableMiPush(String appId, String appKey) {
            config.miPush = true;
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            config.oppoPush = true;
            return this;
        }

        public Builder enableVivoPush(boolean enable) {
            config.vivoPush = enable;
            return this;
        }

        public Builder enableMeiZuPush(String appId, String appKey) {
            config.meiZuPush = true;
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}
