/*
 * The body of a send request: the scope picks which receiver list counts, while title, content and
 * tags are stored once for all receivers.
 */
package com.galsarex.noification.model;

import java.util.List;

public class MessageInfo {
    private Scope scope;

    /**
     * Needed for APP_GLOBAL and GLOBAL, where the sender must hold a global_msg_config grant for
     * that type; the tests send SINGLE messages without one.
     */
    private Long senderId;

    /**
     * Receiving users of a SINGLE message.
     */
    private List<Long> receiverIds;

    /**
     * Receiving apps of an APP_GLOBAL message.
     */
    private List<Long> receiverAppIds;

    /**
     * Each tag becomes one message_tag row, so two tags give two rows; the list may be left out.
     */
    private List<String> tags;

    private String title;

    private String content;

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

    public List<Long> getReceiverIds() {
        return receiverIds;
    }

    public void setReceiverIds(List<Long> receiverIds) {
        this.receiverIds = receiverIds;
    }

    public List<Long> getReceiverAppIds() {
        return receiverAppIds;
    }

    public void setReceiverAppIds(List<Long> receiverAppIds) {
        this.receiverAppIds = receiverAppIds;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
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
}
