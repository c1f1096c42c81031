/*
 * Active only under the prod profile, this builds the listener container factory used to consume
 * messages. UserUtils derives the username from the access key id and owner id, and the password
 * from the secret. Both are set on the CachingConnectionFactory, and listeners get JSON conversion
 * and between one and ten consumers.
 */
package com.galsarex.notification.config;

import com.alibaba.mq.amqp.utils.UserUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.springframework.amqp.rabbit.config.SimpleRabbitListenerContainerFactory;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.listener.RabbitListenerContainerFactory;
import org.springframework.amqp.support.converter.Jackson2JsonMessageConverter;
import org.springframework.amqp.support.converter.MessageConverter;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@Profile("prod")
public class RabbitConnectionFactoryProdConfiguration {

    @Value("${rabbit.access-secret}")
    private String accessKeySecret;

    @Value("${rabbit.access-key}")
    private String accessKeyId;

    @Value("${rabbit.owner-id}")
    private long resourceOwnerId;

    @Bean
    public MessageConverter jsonMessageConverter() {
        return new Jackson2JsonMessageConverter();
    }

    /**
     * The injected CachingConnectionFactory is changed in place, so the credentials written here
     * stay on that bean beyond this container factory.
     */
    @Bean
    public RabbitListenerContainerFactory<?> rabbitListenerContainerFactoryProd(MessageConverter jsonMessageConverter,
                                                                                CachingConnectionFactory connectionFactory) {
        String userName = UserUtils.getUserName(accessKeyId, resourceOwnerId);
        connectionFactory.setUsername(userName);
        connectionFactory.setPassword(getPassword());
        SimpleRabbitListenerContainerFactory factory = new SimpleRabbitListenerContainerFactory();
        factory.setConnectionFactory(connectionFactory);
        factory.setMessageConverter(jsonMessageConverter);
        // Each listener starts with one consumer and may grow to ten under load.
        factory.setConcurrentConsumers(1);
        factory.setMaxConcurrentConsumers(10);
        return factory;
    }

    /**
     * Checked crypto exceptions are wrapped in a RuntimeException, so a bad secret or a missing
     * algorithm makes bean creation fail at startup.
     */
    private String getPassword() {
        try {
            return UserUtils.getPassord(accessKeySecret);
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
