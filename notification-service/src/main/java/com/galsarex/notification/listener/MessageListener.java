/*
 * Takes new-message events from RabbitMQ and turns each one into a MessageService.saveMessage
 * call. It reads tenantId and appId from the message headers and parses the JSON payload into
 * MessageInfo.
 */
package com.galsarex.notification.listener;

import com.alibaba.fastjson.JSON;
import com.galsarex.noification.model.MessageInfo;
import com.galsarex.notification.service.MessageService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;

@Component
public class MessageListener {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private MessageService messageService;

    /**
     * The queue name comes from SpEL reading the name property of a bean called newMessage.
     * queuesToDeclare has the queue declared if it does not exist.
     */
    @RabbitListener(queuesToDeclare = @Queue("#{newMessage.name}"))
    public void consumerNewMsg(Message<String> message) {
        logger.info("consumer new message = {}, header = {}", message.getPayload(), message.getHeaders());
        try {
            // The header must already hold a Long; any other type fails the cast and ends in the
            // catch below. A missing header passes null on to saveMessage.
            Long tenantId = (Long) message.getHeaders().get("tenantId");
            Long appId = (Long) message.getHeaders().get("appId");
            MessageInfo messageInfo = JSON.parseObject(message.getPayload(), MessageInfo.class);
            messageService.saveMessage(appId, tenantId, messageInfo);
        } catch (Exception e) {
            // Parse, cast and save failures are only logged, so no exception reaches the listener
            // container.
            logger.error("consumer new message fail!", e);
        }
    }

}
