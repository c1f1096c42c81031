package com.galsarex.notification.entity;

/**
 * A user allowed to send global messages of one type, a Scope name: APP_GLOBAL or GLOBAL.
 */
public class GlobalMsgConfigEntity {
    private Integer id;

    private Long userId;

    /**
     * Matched against Scope names, so renaming a Scope constant stops stored rows from matching.
     */
    private String type;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The columns of global_msg_config.
     */
    public enum Column {
        /**
         * Field names, not SQL column names.
         */
        id, userId, type
    }
}
