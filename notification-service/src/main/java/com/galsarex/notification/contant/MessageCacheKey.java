/*
 * Shared key constants: two prefixes ending in an underscore and one fixed key. Because the class
 * is abstract, it is never instantiated.
 */
package com.galsarex.notification.contant;

public abstract class MessageCacheKey {
    /**
     * 用户消息
     */
    public static final String USER_LAST_MSGID_PREFIX = "lastId_";

    /**
     * 租户消息
     */
    public static final String APP_LAST_MSGID_PREFIX = "last_system_";

    /**
     * 系统消息
     */
    public static final String GLOBAL_LAST_MSGID_KEY = "last_system";
}
