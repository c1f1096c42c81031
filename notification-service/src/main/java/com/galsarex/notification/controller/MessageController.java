/*
 * Implements the MessageApi endpoints by handing each call to MessageService and wrapping the
 * result in a BaseResponse with the success code. Listing and deleting act for the current user
 * taken from UserInfoHolder and throw UserNotFoundException when there is none. The other
 * endpoints work only from the ids in the request. Service exceptions are not caught here.
 */
package com.galsarex.notification.controller;

import com.google.common.base.Stopwatch;
import com.galsarex.noification.api.MessageApi;
import com.galsarex.noification.model.BaseResponse;
import com.galsarex.noification.model.MessageDetail;
import com.galsarex.noification.model.MessageInfo;
import com.galsarex.noification.model.MessagePage;
import com.galsarex.noification.model.QueryType;
import com.galsarex.notification.bo.MessageQueryCondition;
import com.galsarex.notification.exception.UserNotFoundException;
import com.galsarex.notification.service.MessageService;
import com.calnelor.tenant.security.core.context.UserInfoHolder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class MessageController implements MessageApi {

    private Logger logger = LoggerFactory.getLogger(MessageController.class);

    @Autowired
    private MessageService messageService;

    @Override
    public BaseResponse queryHasNewMsg(long appId, long tenantId, long lastMsgId, QueryType queryType) {
        // The result carries the service's boolean answer for the given last message id and query
        // type.
        boolean hasNewMsg = messageService.hasNewMsg(appId, tenantId, lastMsgId, queryType);

        BaseResponse<Boolean> response = new BaseResponse<>();

        response.setCode(BaseResponse.SUCCESS_CODE);
        response.setResult(hasNewMsg);

        return response;
    }

    @Override
    public BaseResponse sendMessage(Long appId, Long tenantId, MessageInfo messageInfo) {
        logger.info("tenantId = {} send msg = {}", tenantId, messageInfo);
        messageService.sendMsg(appId, tenantId, messageInfo);
        // Ok() builds the success response; nothing comes back from the service.
        return BaseResponse.Ok();
    }

    @Override
    public BaseResponse<MessagePage> queryMessages(long appId, long tenantId, QueryType queryType, String tag, String sortBy, int pageNo, int pageSize) {
        // Times the whole lookup for the elapsed-time log line below.
        Stopwatch stopwatch = Stopwatch.createStarted();
        if (UserInfoHolder.get() == null) {
            throw new UserNotFoundException("获取当前用户失败!");
        }
        // Pages are 1-based: pageNo 3 with pageSize 20 gives offset 40 and limit 20.
        MessageQueryCondition condition = new MessageQueryCondition(appId, tenantId, UserInfoHolder.get().getId(), tag, sortBy, (pageNo - 1) * pageSize, pageSize, queryType);
        MessagePage messageList = messageService.queryMessagesBy(condition);

        BaseResponse<MessagePage> response = new BaseResponse<>();

        response.setResult(messageList);
        response.setCode(BaseResponse.SUCCESS_CODE);
        logger.info("queryMsg elapsed time {} ms", stopwatch.elapsed(TimeUnit.MILLISECONDS));

        return response;
    }

    @Override
    public BaseResponse reStatus(long messageId, long tenantId) {

        // Only the message id reaches the service; on return the response is a plain Ok().
        messageService.updateMsgStatus(messageId);

        return BaseResponse.Ok();
    }

    @Override
    public BaseResponse<MessageDetail> queryMessage(long messageId, long tenantId) {
        // The detail for messageId is set as the result as is, even if the service yields null.
        MessageDetail messageDetail = messageService.queryMsgDetail(messageId);

        BaseResponse<MessageDetail> response = new BaseResponse<>();
        response.setResult(messageDetail);
        response.setCode(BaseResponse.SUCCESS_CODE);
        return response;
    }

    @Override
    public BaseResponse deleteMsg(Long appId, Long tenantId, List<Long> msgIds) {
        if (UserInfoHolder.get() == null) {
            throw new UserNotFoundException("获取当前用户失败!");
        }
        // Read after the null check, so the id handed to the service comes from a present user.
        long currentUserId = UserInfoHolder.get().getId();
        int deleteMsgCount = messageService.deleteMsgBy(currentUserId, msgIds, tenantId, appId);

        BaseResponse baseResponse = BaseResponse.Ok();
        // The service's count goes into the message text, so deleting 2 messages reports [2].
        baseResponse.setMessage(String.format("成功删除 [%s] 条消息", deleteMsgCount));

        return baseResponse;
    }
}
