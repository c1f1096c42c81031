/*
 * Builds where clauses for global_msg_config lookups by sender and message type.
 */
package com.galsarex.notification.entity;

public class GlobalMsgConfigExample extends AbstractExample {

    public Criteria createCriteria() {
        return new Criteria();
    }

    /**
     * Inner, not static, so its criteria land in the example that created it.
     */
    public class Criteria {
        public Criteria andUserIdEqualTo(Long value) {
            addCriterion("user_id =", value);
            return this;
        }

        public Criteria andTypeEqualTo(String value) {
            addCriterion("type =", value);
            return this;
        }
    }
}
