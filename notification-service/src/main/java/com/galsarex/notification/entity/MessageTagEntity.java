package com.galsarex.notification.entity;

/**
 * One tag of a message.
 */
public class MessageTagEntity {
    private Long id;

    private Long msgId;

    private String tag;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The columns of message_tag, for the statements that take a list of columns.
     */
    public enum Column {
        /**
         * Each constant carries its SQL column name. Use getValue, not name(): msgId maps to
         * msg_id.
         */
        id("id"),
        msgId("msg_id"),
        tag("tag");

        private final String value;

        Column(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
