package com.galsarex.notification.entity;

import java.util.Date;

/**
 * A message with its reader's status and read time, as the message list reads it.
 */
public class MessageDetailEntity extends MessageInfoEntity {
    /**
     * A MessageStatus value: 1 is read, and the column default means unread.
     */
    private Byte status;

    private Date readTime;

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
}
