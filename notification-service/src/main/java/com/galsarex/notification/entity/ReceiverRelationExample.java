/*
 * Where clauses for receiver_relation: chained criteria narrow the rows to one receiver in one app
 * and tenant, and to one message or a list of them.
 */
package com.galsarex.notification.entity;

import java.util.List;

public class ReceiverRelationExample extends AbstractExample {

    public Criteria createCriteria() {
        return new Criteria();
    }

    public class Criteria {
        public Criteria andReceiverIdEqualTo(Long value) {
            addCriterion("receiver_id =", value);
            return this;
        }

        public Criteria andTenantIdEqualTo(Long value) {
            addCriterion("tenant_id =", value);
            return this;
        }

        public Criteria andAppIdEqualTo(Long value) {
            addCriterion("app_id =", value);
            return this;
        }

        public Criteria andMsgIdEqualTo(Long value) {
            addCriterion("msg_id =", value);
            return this;
        }

        /**
         * A List value makes this a list criterion, which the mapper expands into the in clause.
         */
        public Criteria andMsgIdIn(List<Long> values) {
            addCriterion("msg_id in", values);
            return this;
        }
    }
}
