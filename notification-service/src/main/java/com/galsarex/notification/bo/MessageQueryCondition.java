/*
 * Immutable bundle of a list query's filters and paging that the mapper statements read through
 * its getters.
 */
package com.galsarex.notification.bo;

import com.galsarex.noification.model.QueryType;

/**
 * What a message list query asks for, read by the MessageInfoMapperExt statements.
 */
public class MessageQueryCondition {
    private final long appId;

    private final long tenantId;

    /**
     * Boxed, unlike appId and tenantId, so it may be null.
     */
    private final Long userId;

    /**
     * A null tag or sortBy means no tag filter and the default newest-first order, matching the
     * endpoint's optional parameters.
     */
    private final String tag;

    private final String sortBy;

    /**
     * Rows to skip, not a page number; together with pageSize it selects the page's window.
     */
    private final int offset;

    private final int pageSize;

    private final QueryType queryType;

    public MessageQueryCondition(long appId, long tenantId, Long userId, String tag, String sortBy, int offset,
                                 int pageSize, QueryType queryType) {
        this.appId = appId;
        this.tenantId = tenantId;
        this.userId = userId;
        this.tag = tag;
        this.sortBy = sortBy;
        this.offset = offset;
        this.pageSize = pageSize;
        this.queryType = queryType;
    }

    public long getAppId() {
        return appId;
    }

    public long getTenantId() {
        return tenantId;
    }

    public Long getUserId() {
        return userId;
    }

    public String getTag() {
        return tag;
    }

    public String getSortBy() {
        return sortBy;
    }

    public int getOffset() {
        return offset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public QueryType getQueryType() {
        return queryType;
    }
}
