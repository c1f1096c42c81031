package com.galsarex.notification.entity;

import java.util.Date;

/**
 * One receiver's copy of a message: a user's in the app and tenant for SINGLE, the receiving app's
 * (receiverId) for APP_GLOBAL and a single row of zeros for GLOBAL.
 */
public class ReceiverRelationEntity {
    private Long id;

    private Long appId;

    private Long tenantId;

    /**
     * A user id for SINGLE, an app id for APP_GLOBAL and 0 for GLOBAL, so read it together with
     * the message scope.
     */
    private Long receiverId;

    private Long msgId;

    /**
     * A MessageStatus value: 1 is read, and the column default means unread.
     */
    private Byte status;

    private Date readTime;

    private Date createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(Long receiverId) {
        this.receiverId = receiverId;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Date getReadTime() {
        return readTime;
    }

    public void setReadTime(Date readTime) {
        this.readTime = readTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * The columns of receiver_relation, for the statements that take a list of columns.
     */
    public enum Column {
        /**
         * getValue gives the SQL column name, for example receiver_id for receiverId; name() gives
         * the field name.
         */
        id("id"),
        appId("app_id"),
        tenantId("tenant_id"),
        receiverId("receiver_id"),
        msgId("msg_id"),
        status("status"),
        readTime("read_time"),
        createTime("create_time");

        private final String value;

        Column(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
