/*
 * Where clause for message_tag statements, narrowing to the tags of one message by its id.
 */
package com.galsarex.notification.entity;

public class MessageTagExample extends AbstractExample {

    public Criteria createCriteria() {
        return new Criteria();
    }

    public class Criteria {
        public Criteria andMsgIdEqualTo(Long value) {
            addCriterion("msg_id =", value);
            return this;
        }
    }
}
