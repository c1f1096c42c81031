/*
 * Validates a message before MessageService publishes it. paramCheck enforces the required fields
 * for each scope, and checks a database permission row for global senders. messageCountCheck
 * enforces a per-tenant daily quota for SINGLE messages, stored in Redis under limit_<tenantId>
 * and seeded from configuration when the key is missing. MessageService later decrements the same
 * key after saving.
 */
package com.galsarex.notification.service;

import com.galsarex.noification.model.MessageInfo;
import com.galsarex.noification.model.Scope;
import com.galsarex.notification.dao.GlobalMsgConfigMapper;
import com.galsarex.notification.entity.GlobalMsgConfigExample;
import com.galsarex.notification.exception.LimitSendMessageException;
import com.galsarex.notification.exception.NoSendGlobalMsgException;
import com.galsarex.notification.exception.ParamsException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class MessageValidate {

    private static final Logger log = LoggerFactory.getLogger(MessageValidate.class);

    /**
     * This prefix is shared with MessageService.updateCountLimit, and both must build the same
     * key.
     */
    public static final String MESSAGE_COUNT_CONFIG_PREFIX = "limit_";

    /**
     * Kept as a string with a default of 100000. It is parsed only in messageCountCheck, so a
     * non-numeric setting fails there.
     */
    @Value("${tenant.pre.day.msg.limit:100000}")
    private String msgLimit;

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    private GlobalMsgConfigMapper globalMsgConfigMapper;

    /**
     * 参数校验
     *
     * @param messageInfo 消息体
     * @throws ParamsException            对应接收或者发送实体为必填字段时报此异常
     * @throws NoSendGlobalMsgException　　无发送全局消息权限
     */
    public void paramCheck(MessageInfo messageInfo) {
        Scope scope = messageInfo.getScope();
        Long sendId = messageInfo.getSenderId();
        // Both global scopes need a sender with a permission row. APP_GLOBAL also needs receiver
        // app ids. Every other scope needs at least one receiver id.
        if (scope == Scope.APP_GLOBAL || scope == Scope.GLOBAL) {
            if (sendId == null) {
                throw new ParamsException("发送全局消息发送人不能为空!");
            }
            if (!canSendGlobalMsg(sendId, messageInfo.getScope())) {
                throw new NoSendGlobalMsgException(String.format("发送人id = [%s] 没有权限发送全局消息", sendId));
            }
            if (scope == Scope.APP_GLOBAL && CollectionUtils.isEmpty(messageInfo.getReceiverAppIds())) {
                throw new NoSendGlobalMsgException("发送产线全局消息时接收产线id不能为空");
            }
        } else {
            if (CollectionUtils.isEmpty(messageInfo.getReceiverIds())) {
                throw new ParamsException("发送个人消息接收人不能为空!");
            }
        }
    }

    private boolean canSendGlobalMsg(Long sendId, Scope scope) {
        GlobalMsgConfigExample example = new GlobalMsgConfigExample();
        // Permission is per sender and per scope name, so a GLOBAL row does not grant APP_GLOBAL.
        example.createCriteria().andUserIdEqualTo(sendId).andTypeEqualTo(scope.name());
        return globalMsgConfigMapper.countByExample(example) > 0;
    }

    /**
     * 消息数量校验
     *
     * @param tenantId    租户ID
     * @param messageInfo 消息体
     * @throws LimitSendMessageException 发送数量限制异常
     */
    public void messageCountCheck(Long tenantId, MessageInfo messageInfo) {
        if (messageInfo.getScope() != Scope.SINGLE) {
            return;
        }

        // Starting from the configured limit means a Redis read failure falls back to the full
        // daily limit.
        String availableCount = msgLimit;

        try {
            availableCount = redisTemplate.opsForValue().get(MESSAGE_COUNT_CONFIG_PREFIX + tenantId);
            if (availableCount == null) {
                availableCount = msgLimit;
                // setIfAbsent will not overwrite a key that another request seeded or decremented
                // in the meantime.
                redisTemplate.opsForValue().setIfAbsent(MESSAGE_COUNT_CONFIG_PREFIX + tenantId, msgLimit);
            }
        } catch (Exception e) {
            log.warn("读取redis缓存失败!");
        }

        // For example, a stored "2" with 3 receivers throws, while 3 receivers against "3" pass. A
        // value driven negative by decrements blocks every SINGLE send.
        if (Integer.parseInt(availableCount) < messageInfo.getReceiverIds().size()) {
            throw new LimitSendMessageException("本次发送消息数量超过当日可用数量!");
        }
    }

    String getMsgLimit() {
        return msgLimit;
    }

    public void setMsgLimit(String msgLimit) {
        this.msgLimit = msgLimit;
    }
}
