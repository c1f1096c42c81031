/*
 * Keeps per-tenant message limit keys in Redis in line with the tenant config table. A nightly job
 * lists the existing keys under MESSAGE_COUNT_CONFIG_PREFIX. It writes each configured tenant's
 * messageCount to that tenant's key, then resets every leftover key to MessageValidate's default
 * limit.
 */
package com.galsarex.notification.service;

import com.galsarex.notification.dao.TenantConfigMapper;
import com.galsarex.notification.entity.TenantConfigEntity;
import com.galsarex.notification.entity.TenantConfigExample;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class ConfigService {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private TenantConfigMapper tenantConfigMapper;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Autowired
    private MessageValidate messageValidate;

    /**
     * The example has no criteria added, so every tenant config row is returned.
     */
    public List<TenantConfigEntity> queryConfigLimit() {
        TenantConfigExample example = new TenantConfigExample();
        return tenantConfigMapper.selectByExample(example);
    }

    /**
     * Spring cron fields are second, minute, hour, day, month, weekday, so this runs daily at
     * 00:00:00.
     */
    @Scheduled(cron = "0 0 0 1/1 * ?")
    private void updateTenantConfig() {
        try {
            Set<String> keys = stringRedisTemplate.keys(MessageValidate.MESSAGE_COUNT_CONFIG_PREFIX + "*");
            // With no key set from Redis there is nothing to update.
            if (keys == null) {
                return;
            }
            queryConfigLimit().forEach(tenantConfigEntity -> {
                String limitKey = MessageValidate.MESSAGE_COUNT_CONFIG_PREFIX + tenantConfigEntity.getTenantId();
                // Only keys that already exist are overwritten; a configured tenant without a key
                // gets none here. Removing the key stops the loop below from resetting it.
                // Example: with keys prefix1 and prefix2 and a row for tenant 1 with count 50,
                // prefix1 becomes "50" and prefix2 gets the default.
                if (keys.contains(limitKey)) {
                    // 存在修改其对应值
                    stringRedisTemplate.opsForValue().set(limitKey, tenantConfigEntity.getMessageCount() + "");
                    keys.remove(limitKey);
                }
            });

            for (String key : keys) {
                // 剩余的key该值默认限制次数
                stringRedisTemplate.opsForValue().set(key, messageValidate.getMsgLimit());
            }

        } catch (Exception e) {
            // Any Redis or database error stops the run, leaving the keys written so far in place
            // until the next day's run.
            logger.warn("update tenant limit config fail!", e);
        }
    }

}
