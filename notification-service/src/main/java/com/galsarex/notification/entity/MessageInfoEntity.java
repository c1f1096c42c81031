/*
 * Row of message_info holding what every receiver of a message shares.
 */
package com.galsarex.notification.entity;

import java.util.Date;

/**
 * A message as sent, once for all its receivers; scope is a Scope name.
 */
public class MessageInfoEntity {
    /**
     * The tests take the largest id as the newest message, and the has-new marks hold such ids.
     */
    private Long id;

    private String title;

    private String content;

    /**
     * Stored as text, e.g. SINGLE, which the tests match in SQL as scope = 'SINGLE'.
     */
    private String scope;

    private Long senderId;

    private Date createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public Long getSenderId() {
        return senderId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * The columns of message_info.
     */
    public enum Column {
        /**
         * Constants are camel-case property names with no column name, unlike the Column enums of
         * message_tag and receiver_relation.
         */
        id, title, content, scope, senderId, createTime
    }
}
