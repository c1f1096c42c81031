/*
 * Declares a topic exchange, the ns_new_msg queue and a binding between them, so a message
 * published to the exchange with routing key new_message is delivered to that queue.
 */
package com.galsarex.notification.config;

import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MqConfig {
    public static final String MESSAGE_EXCHANGE = "ns_message";

    public static final String MESSAGE_ROUTING_KEY = "new_message";

    @Bean
    public TopicExchange messageExchange() {
        return new TopicExchange(MESSAGE_EXCHANGE);
    }

    @Bean
    public Queue newMessage() {
        return new Queue("ns_new_msg");
    }


    /**
     * The qualifiers pick the two beans above by method name; the routing key has no wildcards, so
     * only that exact key matches.
     */
    @Bean
    Binding newMessageBinding(@Qualifier("newMessage") Queue queue, @Qualifier("messageExchange") TopicExchange exchange) {
        return BindingBuilder.bind(queue).to(exchange).with(MESSAGE_ROUTING_KEY);
    }
}
