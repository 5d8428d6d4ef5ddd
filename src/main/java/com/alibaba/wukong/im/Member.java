package com.alibaba.wukong.im;

import java.io.Serializable;

public interface Member extends Serializable {
    /**
     * This enum class is for the {@code RoleType} value.
     */
    enum RoleType {
        /**
         * The role codes are stored and sent as ints. Keep the numbers stable.
         */
        MASTER(1),
        ADMIN(2),
        ORDINARY(3),
        UNKNOWN(-1);

        private int type;

        RoleType(int type) {
            this.type = type;
        }

        /**
         * Gets type's value, some status change in sdk, this ensures that when sdk startup,
         * be able to load the corresponding enum status correctly.
         *
         * @param type the value of status
         * @return the {@link RoleType} instance
         */
        public static RoleType fromValue(int type) {
            RoleType[] roleTypes = RoleType.values();
            for (RoleType roleType : roleTypes) {
                if (roleType.typeValue() == type) {
                    return roleType;
                }
            }
            // A role code not listed here becomes UNKNOWN instead of throwing.
            return UNKNOWN;
        }

        /**
         * Gets enum's value.
         *
         * @return the value of type
         */
        public int typeValue() {
            return type;
        }
    }

    /**
     * get member's user info
     *
     * @return member's user info
     * @see User
     */
    public User user();

    /**
     * Gets member's RoleType
     *
     * @return member's RoleType
     */
    public RoleType roleType();
}
