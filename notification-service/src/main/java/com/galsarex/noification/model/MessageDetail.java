/*
 * One message as a reader sees it: the stored message with its scope, sender and tags and, for a
 * receiver's own copy, that receiver's status and read time.
 */
package com.galsarex.noification.model;

import java.util.Date;
import java.util.List;

public class MessageDetail {
    private Long id;

    /**
     * Says which audience the message was sent to; a SYSTEM list mixes APP_GLOBAL and GLOBAL
     * messages.
     */
    private Scope scope;

    private Long senderId;

    private String title;

    private String content;

    private Date createTime;

    /**
     * Tags come back in the order given when sent: the tests read a, b for a message sent with a,
     * b.
     */
    private List<String> tags;

    /**
     * The reader's status, 0 unread and 1 read; a system message has no reader of its own.
     */
    private Byte status;

    /**
     * Set when the receiver marks the message read through the status endpoint.
     */
    private Date readTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Scope getScope() {
        return scope;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public Long getSenderId() {
        return senderId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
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

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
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
}
