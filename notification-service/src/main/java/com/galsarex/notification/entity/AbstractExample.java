package com.galsarex.notification.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The where clause that every Example builds, read by the mapper XML: conditions joined by "and",
 * each a fixed column and operator whose value goes to the SQL as a parameter.
 */
public abstract class AbstractExample {
    private final List<Criterion> criteria = new ArrayList<>();

    private String orderByClause;

    /**
     * The condition text goes into the SQL as written, so only the fixed strings of the Criteria
     * classes belong here.
     */
    protected void addCriterion(String condition, Object value) {
        criteria.add(new Criterion(condition, value));
    }

    public List<Criterion> getCriteria() {
        return criteria;
    }

    public String getOrderByClause() {
        return orderByClause;
    }

    /**
     * Replaces any earlier clause.
     */
    public void orderBy(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    /**
     * Lets one example be reused. Every createCriteria call adds to the same list, so all criteria
     * join with "and".
     */
    public void clear() {
        criteria.clear();
        orderByClause = null;
    }

    public static class Criterion {
        private final String condition;

        private final Object value;

        Criterion(String condition, Object value) {
            this.condition = condition;
            this.value = value;
        }

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }

        /**
         * True for a Collection value, which marks an "in" condition such as "msg_id in".
         */
        public boolean isListValue() {
            return value instanceof Collection;
        }
    }
}
