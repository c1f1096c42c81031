/*
 * Row of tenant_config giving one tenant its daily message allowance.
 */
package com.galsarex.notification.entity;

/**
 * A tenant's daily message limit.
 */
public class TenantConfigEntity {
    private Integer id;

    private Long tenantId;

    /**
     * Copied into the Redis key limit_<tenantId> at start where absent and by the daily job where
     * present; e.g. 50 for tenant 9 becomes limit_9 = 50.
     */
    private Integer messageCount;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Integer getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(Integer messageCount) {
        this.messageCount = messageCount;
    }

    /**
     * The columns of tenant_config.
     */
    public enum Column {
        id, tenantId, messageCount
    }
}
