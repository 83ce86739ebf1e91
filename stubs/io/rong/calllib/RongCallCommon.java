// Stand-in for RongCloud calls' RongCallCommon: media types, disconnect reasons and error codes.
package io.rong.calllib;

/**
 * Each enum holds only a few of the SDK's values.
 */
public class RongCallCommon {

    public enum CallMediaType {
        AUDIO(1), VIDEO(2);

        private final int value;

        CallMediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CallDisconnectedReason {
        CANCEL(1), HANGUP(3);

        private final int value;

        CallDisconnectedReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CallErrorCode {
        ENGINE_NOT_FOUND(1);

        private final int value;

        CallErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
