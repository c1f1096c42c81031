/*
 * Boots the notification service and, once the Spring context is up, copies each tenant's
 * message-count setting from ConfigService into Redis. Components are scanned from two base
 * packages, MyBatis mappers come from the dao package, and scheduling and Apollo configuration are
 * switched on.
 */
package com.galsarex.notification;

import com.ctrip.framework.apollo.spring.annotation.EnableApolloConfig;
import com.galsarex.notification.entity.TenantConfigEntity;
import com.galsarex.notification.service.ConfigService;
import com.galsarex.notification.service.MessageValidate;

import java.util.List;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication(scanBasePackages = {"com.galsarex.notification", "com.calnelor"})
@EnableScheduling
@MapperScan("com.galsarex.notification.dao")
@EnableApolloConfig
public class NotificationServiceApplication implements CommandLineRunner {
    @Autowired
    private ConfigService configService;

    public static void main(String[] args) {
        SpringApplication.run(NotificationServiceApplication.class, args);
    }

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public void run(String... args) throws Exception {
        // Runs after the context has started, because this class is a CommandLineRunner, so the
        // injected beans are ready; an empty list writes nothing.
        List<TenantConfigEntity> tenantConfigEntities = configService.queryConfigLimit();
        for (TenantConfigEntity tenantConfigEntity : tenantConfigEntities) {
            // The key is MESSAGE_COUNT_CONFIG_PREFIX plus the tenant id. setIfAbsent leaves an
            // existing key alone, so a value already in Redis survives a restart: tenant 7 with
            // count 100 writes the string "100" only if its key is missing.
            stringRedisTemplate.opsForValue().setIfAbsent(MessageValidate.MESSAGE_COUNT_CONFIG_PREFIX + tenantConfigEntity.getTenantId(), tenantConfigEntity.getMessageCount() + "");
        }
    }
}
