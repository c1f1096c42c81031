package com.galsarex.noification.model;

import java.util.List;

/**
 * One page of messages, with the count of all that match and of those unread.
 */
public class MessagePage {
    /**
     * Counts every matching message, not just this page. For example, 45 with pageSize 20 makes 3
     * pages.
     */
    private long total;

    private long unreadCount;

    private List<MessageDetail> messages;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public List<MessageDetail> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageDetail> messages) {
        this.messages = messages;
    }
}
