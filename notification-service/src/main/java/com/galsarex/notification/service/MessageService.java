/*
 * Publishes notification messages to a RabbitMQ exchange, persists received messages with their
 * tags and receiver rows, and serves read-marking, detail, paged-list, new-message and delete
 * requests. sendMsg validates through MessageValidate and sends the message as JSON, with the
 * tenant and app ids carried in headers. saveMessage inserts the message, its tags and its
 * receiver rows in one transaction, then hands the Redis updates to two executor pools. Redis
 * holds three last-message-id keys (per user/tenant/app, per app and global) that hasNewMsg reads
 * and deleteMsgBy rewrites, plus the per-tenant daily quota key that MessageValidate checks.
 */
package com.galsarex.notification.service;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.ImmutableList;
import com.galsarex.noification.model.MessageDetail;
import com.galsarex.noification.model.MessageInfo;
import com.galsarex.noification.model.MessagePage;
import com.galsarex.noification.model.QueryType;
import com.galsarex.noification.model.Scope;
import com.galsarex.notification.bo.MessageQueryCondition;
import com.galsarex.notification.config.MqConfig;
import com.galsarex.notification.contant.MessageCacheKey;
import com.galsarex.notification.contant.MessageStatus;
import com.galsarex.notification.dao.MessageInfoMapper;
import com.galsarex.notification.dao.MessageInfoMapperExt;
import com.galsarex.notification.dao.MessageTagMapper;
import com.galsarex.notification.dao.ReceiverRelationMapper;
import com.galsarex.notification.entity.MessageDetailEntity;
import com.galsarex.notification.entity.MessageInfoEntity;
import com.galsarex.notification.entity.MessageTagEntity;
import com.galsarex.notification.entity.MessageTagExample;
import com.galsarex.notification.entity.ReceiverRelationEntity;
import com.galsarex.notification.entity.ReceiverRelationExample;
import com.galsarex.notification.exception.RecordNotFoundException;
import com.galsarex.notification.exception.UserNotFoundException;
import com.calnelor.tenant.security.core.context.UserInfoHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class MessageService {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private MessageValidate messageValidate;

    @Autowired
    private MessageInfoMapper messageInfoMapper;

    @Autowired
    private ReceiverRelationMapper receiverRelationMapper;

    @Autowired
    private MessageTagMapper messageTagMapper;

    @Autowired
    private MessageInfoMapperExt messageInfoMapperExt;

    /**
     * Runs the asynchronous decrement of a tenant's remaining daily quota, so the caller does not
     * wait on Redis for it.
     */
    @Autowired
    private ExecutorService updateMsgCountLimitPool;

    /**
     * Runs the asynchronous writes of the last-message-id keys that hasNewMsg compares against.
     */
    @Autowired
    private ExecutorService updateNewMsgIdCachePool;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * 发送消息
     *
     * @param appId      产线id
     * @param tenantId   租户id
     * @param messageInfo 消息内容
     */
    public void sendMsg(Long appId, Long tenantId, MessageInfo messageInfo) {
        // Parameter and permission checks run before the quota check, and the quota check only
        // applies to SINGLE messages, so global sends never touch the tenant quota.
        messageValidate.paramCheck(messageInfo);
        messageValidate.messageCountCheck(tenantId, messageInfo);
        // Non-SINGLE scopes replace the receiver list with an immutable one-element list holding
        // 0. Later code must not add to it. Their real targets come from scope (GLOBAL) or
        // receiverAppIds (APP_GLOBAL).
        if (messageInfo.getScope() != Scope.SINGLE) {
            messageInfo.setReceiverIds(ImmutableList.of(0L));
        }
        // Only the message itself goes into the body. The tenant and app ids travel as message
        // headers, so whatever consumes this must read both places.
        rabbitTemplate.convertAndSend(MqConfig.MESSAGE_EXCHANGE, MqConfig.MESSAGE_ROUTING_KEY, JSON.toJSONString(messageInfo),
                message -> {
                    message.getMessageProperties().setHeader("tenantId", tenantId);
                    message.getMessageProperties().setHeader("appId", appId);
                    return message;
                });
    }

    /**
     * 写入消息
     *
     * @param appId      产线id
     * @param tenantId   租户id
     * @param messageInfo 消息内容
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveMessage(Long appId, Long tenantId, MessageInfo messageInfo) {
        //写入消息内容
        MessageInfoEntity messageInfoEntity
                = JSON.parseObject(JSON.toJSONString(messageInfo), MessageInfoEntity.class);
        // The create time is stamped at save time, not taken from the sender's payload.
        messageInfoEntity.setCreateTime(new Date());
        // Tags and receiver rows are built from messageInfoEntity.getId() afterwards, so this
        // insert must leave the generated id on the entity.
        messageInfoMapper.insertSelective(messageInfoEntity);

        //写入消息标签
        saveTags(messageInfo, messageInfoEntity);

        //写入消息接收方明细
        saveReceiverInfo(appId, tenantId, messageInfo, messageInfoEntity);

        //更新最新的用户消息id
        updateNewMessageIdCache(messageInfo.getScope(), messageInfo.getReceiverIds(), messageInfoEntity.getId(),
                messageInfo.getReceiverAppIds(), appId, tenantId);

        //更新当天剩余消息数量
        if (Scope.SINGLE == messageInfo.getScope()) {
            // The quota drops by the number of receivers. For example, 3 receiver ids decrement
            // limit_<tenantId> by 3. The task runs on a pool, so a later rollback of this
            // transaction does not undo it.
            updateCountLimit(tenantId, messageInfo.getReceiverIds().size());
        }

    }

    /**
     * 更新消息状态和阅读时间
     * @param messageId 消息ID
     */
    public void updateMsgStatus(long messageId) {
        // Read state is per user, so a current user is required before touching any row.
        if (UserInfoHolder.get() == null) {
            throw new UserNotFoundException("获取当前用户失败!");
        }

        // Only status and readTime are non-null here, so the selective update changes only those
        // two columns. Calling it again refreshes readTime.
        ReceiverRelationEntity record = new ReceiverRelationEntity();
        record.setStatus((byte)MessageStatus.READ.getValue());
        record.setReadTime(new Date());

        ReceiverRelationExample example = new ReceiverRelationExample();
        example.createCriteria()
                .andReceiverIdEqualTo(UserInfoHolder.get().getId())
                .andMsgIdEqualTo(messageId);

        int updateCount = receiverRelationMapper.updateByExampleSelective(record, example);

        // Zero updated rows means the current user has no receiver row for this message id.
        if (updateCount == 0) {
            throw new RecordNotFoundException(String.format("messageId = [%s] not found!", messageId));
        }
    }

    /**
     * 查询消息详情
     * @param messageId 消息ID
     * @return 消息详情
     * @throws RecordNotFoundException  记录不存在异常
     */
    public MessageDetail queryMsgDetail(long messageId) {
        MessageInfoEntity messageInfoEntity = messageInfoMapper.selectByPrimaryKey(messageId);
        if (messageInfoEntity == null) {
            throw new RecordNotFoundException(String.format("messageId = [%s] not found!", messageId));
        }

        ReceiverRelationEntity receiverRelationEntity = null;
        // Scope is stored as the enum name string. Only SINGLE messages need the current user's
        // receiver row. Other scopes return the detail without status or read time.
        if (Scope.SINGLE.name().equals(messageInfoEntity.getScope())) {
            if (UserInfoHolder.get() == null) {
                throw new UserNotFoundException("获取当前用户失败!");
            }
            long userId = UserInfoHolder.get().getId();

            ReceiverRelationExample example = new ReceiverRelationExample();
            example.createCriteria()
                    .andReceiverIdEqualTo(userId)
                    .andMsgIdEqualTo(messageInfoEntity.getId());

            receiverRelationEntity = receiverRelationMapper.selectOneByExample(example);
            if (receiverRelationEntity == null) {
                throw new RecordNotFoundException(String.format("messageId = [%s] not found!", messageId));
            }
        }

        MessageTagExample tagExample = new MessageTagExample();
        tagExample.createCriteria().andMsgIdEqualTo(messageInfoEntity.getId());
        // A message without tags yields an empty list rather than null.
        List<String> tags = messageTagMapper.selectByExample(tagExample)
                .stream()
                .map(MessageTagEntity::getTag)
                .collect(Collectors.toList());

        // The JSON round trip copies the properties whose names match from the entity to the DTO.
        MessageDetail messageDetail = JSON.parseObject(JSON.toJSONString(messageInfoEntity), MessageDetail.class);
        messageDetail.setTags(tags);
        if (receiverRelationEntity != null) {
            // Status and read time come from the user's receiver row, overriding anything copied
            // from the message entity.
            messageDetail.setStatus(receiverRelationEntity.getStatus().byteValue());
            messageDetail.setReadTime(receiverRelationEntity.getReadTime());
        }

        return messageDetail;
    }

    /**
     * 分页查询消息列表
     * @param condition 查询条件
     * @return 消息详情分页
     */
    public MessagePage queryMessagesBy(MessageQueryCondition condition) {
        // Total, unread count and page rows come from three separate queries that use the same
        // condition object.
        long count = messageInfoMapperExt.countBy(condition);
        long unreadCount = messageInfoMapperExt.countUnReadCount(condition);

        List<MessageDetailEntity> messageDetailEntities = messageInfoMapperExt.queryMessageDetailEntityBy(condition);

        MessagePage messagePage = new MessagePage();
        messagePage.setTotal(count);
        messagePage.setUnreadCount(unreadCount);
        // The page entities are converted to DTOs by a JSON round trip, as in queryMsgDetail.
        messagePage.setMessages(JSON.parseArray(JSON.toJSONString(messageDetailEntities), MessageDetail.class));
        return messagePage;
    }

    /**
     * 根据缓存的最新消息id判断是否有新消息
     */
    public boolean hasNewMsg(long appId, long tenantId, long lastMsgId, QueryType queryType) {
        // For SINGLE queries, only the per-user key for this tenant and app counts. For example, a
        // cached "42" with lastMsgId 40 returns true. A missing key returns false.
        if (queryType == QueryType.SINGLE) {
            if (UserInfoHolder.get() == null) {
                throw new UserNotFoundException("获取当前用户失败!");
            }

            String key = MessageCacheKey.USER_LAST_MSGID_PREFIX + UserInfoHolder.get().getId() + "_" + tenantId + "_" + appId;
            String userLastMsgId = stringRedisTemplate.opsForValue().get(key);
            logger.info("query key = [{}] userLastMsgId = [{}]", key, userLastMsgId);
            if (userLastMsgId == null) {
                return false;
            }

            // A cached value that is not numeric makes Long.parseLong throw NumberFormatException.
            return Long.parseLong(userLastMsgId) > lastMsgId;
        }

        // Other query types check the app key first, then the global key. Either one being greater
        // than lastMsgId is enough to return true.
        String key = MessageCacheKey.APP_LAST_MSGID_PREFIX + appId;
        String newSystemAppMsgId = stringRedisTemplate.opsForValue().get(key);
        logger.info("query key = [{}] newSystemAppMsgId = [{}]", key, newSystemAppMsgId);
        if (newSystemAppMsgId != null && Long.parseLong(newSystemAppMsgId) > lastMsgId) {
            return true;
        }

        String newSystemMsgId =
                stringRedisTemplate.opsForValue().get(MessageCacheKey.GLOBAL_LAST_MSGID_KEY);
        logger.info("query key = lastId_system newSystemAppMsgId = [{}]", newSystemMsgId);
        return newSystemMsgId != null && Long.parseLong(newSystemMsgId) > lastMsgId;
    }

    /**
     * 更新消息数量限制
     * @param tenantId 租户ID
     */
    private void updateCountLimit(Long tenantId, long messageCount) {
        // This is a Redis DECRBY on limit_<tenantId>. If the key is absent, Redis treats it as 0
        // and the result goes negative. Failures are only logged.
        updateMsgCountLimitPool.execute(() -> {
            try {
                stringRedisTemplate.opsForValue().decrement(MessageValidate.MESSAGE_COUNT_CONFIG_PREFIX + tenantId, messageCount);
            } catch (Exception e) {
                logger.warn("update message count limit fail, tenantId = {}", tenantId, e);
            }
        });
    }

    /**
     * 更新用户最新未读消息id缓存
     */
    private void updateNewMessageIdCache(Scope scope, List<Long> receiverIds, long newMsgId, List<Long> receiverAppIds, long appId, long tenantId) {
        // Builds every key first and writes them in one MSET. Each value is overwritten
        // unconditionally with newMsgId. SINGLE writes one key per receiver, GLOBAL writes one
        // key, and any other scope writes one key per receiver app.
        updateNewMsgIdCachePool.execute(() -> {
            try {
                Map<String, String> cache = new HashMap<>();
                if (scope == Scope.SINGLE) {
                    receiverIds.forEach(userId -> {
                        cache.put(MessageCacheKey.USER_LAST_MSGID_PREFIX + userId + "_" + tenantId + "_" + appId, newMsgId + "");
                    });
                } else if (scope == Scope.GLOBAL) {
                    cache.put(MessageCacheKey.GLOBAL_LAST_MSGID_KEY, newMsgId + "");
                } else {
                    receiverAppIds.forEach(receiverAppId -> {
                        cache.put(MessageCacheKey.APP_LAST_MSGID_PREFIX + receiverAppId, newMsgId + "");
                    });
                }

                stringRedisTemplate.opsForValue().multiSet(cache);
            } catch (Exception e) {
                logger.warn("update new msgId fail", e);
            }
        });
    }

    private void saveReceiverInfo(Long appId, Long tenantId, MessageInfo messageInfo, MessageInfoEntity messageInfoEntity) {
        Scope scope = messageInfo.getScope();
        List<Long> receiverIds = messageInfo.getReceiverIds();
        List<ReceiverRelationEntity> receiverRelationEntities = new ArrayList<>(receiverIds.size());
        // GLOBAL stores a single row with app, tenant and receiver all 0. APP_GLOBAL stores one
        // row per receiver app, with the app id in the receiverId column and app and tenant set to
        // 0. Any other scope stores one row per receiver under the caller's app and tenant.
        if (scope == Scope.GLOBAL) {
            ReceiverRelationEntity receiverRelationEntity = new ReceiverRelationEntity();
            receiverRelationEntity.setAppId(0L);
            receiverRelationEntity.setTenantId(0L);
            receiverRelationEntity.setReceiverId(0L);
            receiverRelationEntity.setMsgId(messageInfoEntity.getId());
            receiverRelationEntity.setCreateTime(new Date());
            receiverRelationEntities.add(receiverRelationEntity);
        } else if (scope == Scope.APP_GLOBAL) {
            for (Long receiverAppId : messageInfo.getReceiverAppIds()) {
                ReceiverRelationEntity receiverRelationEntity = new ReceiverRelationEntity();
                receiverRelationEntity.setAppId(0L);
                receiverRelationEntity.setTenantId(0L);
                receiverRelationEntity.setReceiverId(receiverAppId);
                receiverRelationEntity.setCreateTime(new Date());
                receiverRelationEntity.setMsgId(messageInfoEntity.getId());
                receiverRelationEntities.add(receiverRelationEntity);
            }
        } else {
            for (Long receiverId : receiverIds) {
                ReceiverRelationEntity receiverRelationEntity = new ReceiverRelationEntity();
                receiverRelationEntity.setAppId(appId);
                receiverRelationEntity.setTenantId(tenantId);
                receiverRelationEntity.setReceiverId(receiverId);
                receiverRelationEntity.setMsgId(messageInfoEntity.getId());
                receiverRelationEntity.setCreateTime(new Date());
                receiverRelationEntities.add(receiverRelationEntity);
            }
        }

        // Only the listed columns are written, so status and readTime stay at their database
        // defaults until updateMsgStatus sets them.
        receiverRelationMapper.batchInsertSelective(
                receiverRelationEntities,
                ReceiverRelationEntity.Column.appId,
                ReceiverRelationEntity.Column.tenantId,
                ReceiverRelationEntity.Column.receiverId,
                ReceiverRelationEntity.Column.msgId,
                ReceiverRelationEntity.Column.createTime);
    }

    private void saveTags(MessageInfo messageInfo, MessageInfoEntity messageInfoEntity) {
        List<String> tags = messageInfo.getTags();
        // A null or empty tag list skips the insert entirely.
        if (!CollectionUtils.isEmpty(tags)) {
            List<MessageTagEntity> messageTagEntities = new ArrayList<>(tags.size());
            for (String tag : tags) {
                MessageTagEntity messageTagEntity = new MessageTagEntity();
                messageTagEntity.setMsgId(messageInfoEntity.getId());
                messageTagEntity.setTag(tag);
                messageTagEntities.add(messageTagEntity);
            }

            messageTagMapper.batchInsertSelective(
                    messageTagEntities,
                    MessageTagEntity.Column.msgId,
                    MessageTagEntity.Column.tag);
        }
    }

    /**
     * 删除消息记录
     *
     * @param currentUserId 当前用户id
     * @param msgIds        待删除消息id集合
     * @param tenantId      当前租户id
     * @param appId         当前产品线id
     * @return 删除的条数
     */
    public int deleteMsgBy(long currentUserId, List<Long> msgIds, Long tenantId, Long appId) {
        // Deletes only the current user's rows for the given ids. It then recomputes that user's
        // newest remaining message for this tenant and app, so that hasNewMsg stops reporting
        // deleted messages.
        ReceiverRelationExample example = new ReceiverRelationExample();
        example.createCriteria().andMsgIdIn(msgIds).andReceiverIdEqualTo(currentUserId);
        int count = receiverRelationMapper.deleteByExample(example);

        // Clearing drops the first criteria, so the second query is not limited to the deleted
        // ids.
        example.clear();
        example.createCriteria().andReceiverIdEqualTo(currentUserId).andTenantIdEqualTo(tenantId).andAppIdEqualTo(appId);
        example.orderBy("msg_id desc");
        // Ordering by msg_id descending makes this single row the highest remaining id. For
        // example, with rows 5, 9 and 12, deleting 12 caches 9.
        ReceiverRelationEntity receiverRelationEntity = receiverRelationMapper.selectOneByExample(example);
        // The key is built from UserInfoHolder's current user id, in the same format that
        // updateNewMessageIdCache and hasNewMsg use.
        String key = MessageCacheKey.USER_LAST_MSGID_PREFIX + UserInfoHolder.get().getId() + "_" + tenantId + "_" + appId;
        // With no rows left the key is removed, and hasNewMsg then returns false for this user.
        if (receiverRelationEntity == null) {
            stringRedisTemplate.delete(key);
        } else {
            stringRedisTemplate.opsForValue().set(key, receiverRelationEntity.getMsgId() + "");
        }

        return count;
    }
}
