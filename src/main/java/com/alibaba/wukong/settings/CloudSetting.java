package com.alibaba.wukong.settings;

import java.io.Serializable;

/***
 * 表示一个云端设置的数据类型
 * <p>
 * 云端设置可以按照不同{@link #getEffectScope() 影响范围}分为：应用内有效、应用外有效、全局有效三种设置类型
 * <ol>
 * <li>应用内有效：这种设置项会直接影响IM sdk的行为，修改后立即生效在IM sdk中。例如消息中台的灰度开关
 * <li>应用外有效：这些设置不会影响IM sdk的行为，修改后不会立即生效在IM sdk中。例如自定义卡片客户端自动更新开关，本地化服务端返回语言信息
 * <li>全局有效：这些设置不会直接影响IM sdk的行为，但是在其他平台会特别处理一些实现，例如消息免打扰开关。如果某个平台不认识该设置项，不处理即可
 * </ol>
 * <p>
 * 一个模块（{@link #getModuleName() 模块名称}）可以有多个设置项（{@link #getKey() key}），一个设置项只有一个
 * {@link #getValue() 设置值} 。不同设置项（key）的默认值表现不一样，IM SDK只缓存了key和value。如果需要定义某个设置项的默认值，需要应用侧自己实现
 * 
 */

public interface CloudSetting extends Serializable {
    /**
     * 获取一个设置项的影响范围
     * <p>
     * 1. 应用内有效：这种设置项会直接影响IM sdk的行为，修改后立即生效在IM sdk中。例如消息中台的灰度开关
     * <p>
     * 2. 应用外有效：这些设置不会影响IM sdk的行为，修改后不会立即生效在IMsdk中。例如自定义卡片客户端自动更新开关
     * <p>
     * 3. 全局有效：这些设置不会直接影响IM sdk的行为，但是在其他平台会特别处理一些实现，例如消息免打扰开关。如果某个平台不认识该设置项，不处理即可
     * <p>
     * 
     * @return 设置项的影响范围
     * 
     * @see EffectScopeType
     */
    public EffectScopeType getEffectScope();

    /**
     * 获取设置项的key
     * <p>
     * 一个模块（Module）可以有多个设置项，一个设置项只能有一个key
     * 
     * @return 设置项的key
     * 
     */
    public String getKey();

    /**
     * 获取设置项的模块名称
     * <p>
     * 一个模块（Module）可以有多个设置项，一个设置项只能有一个key
     * 
     * @return 设置项的模块名称
     * 
     */
    public String getModuleName();

    /**
     * 获取一个设置项的设置值
     * 
     * @return 设置项的设置值
     * 
     */
    public String getValue();

    /**
     * 设置影响范围类型
     */

    enum EffectScopeType {
        /**
         * The numbers are what gets stored in preferences and sent in the model, so changing them
         * breaks settings already cached.
         */
        UNKNOWN(-1), // 未知
        ALL(0), // 应用内应用外
        CLIENT(1), // 应用内
        SERVER(2); // 应用外

        private int value = -1;

        private EffectScopeType(int value) {
            this.value = value;
        }

        /**
         * Any number with no matching constant maps to UNKNOWN, for example 7 gives UNKNOWN, so
         * this never returns null.
         */
        public static EffectScopeType fromValue(int value) {
            for (EffectScopeType type : EffectScopeType.values()) {
                if (type.toValue() == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        public int toValue() {
            return value;
        }
    }
}
