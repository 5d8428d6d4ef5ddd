package com.alibaba.wukong;

/**
 * Constants of the IM SDK.
 */
public class WKConstants {

    /**
     * Server environment the SDK talks to (see {@link WKManager#setEnvironment}).
     */
    public enum Environment {
        ONLINE("online");

        private final String value;

        Environment(String value) {
            this.value = value;
        }

        /**
         * Lower case, "online", which differs from name() "ONLINE".
         */
        public String getValue() {
            return value;
        }
    }
}
