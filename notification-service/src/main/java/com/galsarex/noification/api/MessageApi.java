package com.galsarex.noification.api;

import com.galsarex.noification.model.BaseResponse;
import com.galsarex.noification.model.MessageDetail;
import com.galsarex.noification.model.MessageInfo;
import com.galsarex.noification.model.MessagePage;
import com.galsarex.noification.model.QueryType;

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The message endpoints; the user is the one that the x-userinfo header names.
 */
@RequestMapping("/messages")
public interface MessageApi {

    /**
     * Whether a message newer than lastMsgId has come: the user's own for SINGLE, else the app's
     * or everyone's system messages.
     */
    @GetMapping("/has-new")
    BaseResponse queryHasNewMsg(@RequestParam("appId") long appId, @RequestParam("tenantId") long tenantId,
                                @RequestParam("lastMsgId") long lastMsgId, @RequestParam("queryType") QueryType queryType);

    /**
     * Sends a message. Its scope decides which receiver list in the body is read: receiverIds for
     * SINGLE, receiverAppIds for APP_GLOBAL.
     */
    @PostMapping
    BaseResponse sendMessage(@RequestParam("appId") Long appId, @RequestParam("tenantId") Long tenantId,
                             @RequestBody MessageInfo messageInfo);

    /**
     * One page of the user's messages, or of the app's system messages; sortBy "status" puts
     * unread ones first, any other value keeps the newest first.
     */
    @GetMapping
    BaseResponse<MessagePage> queryMessages(@RequestParam("appId") long appId, @RequestParam("tenantId") long tenantId,
                                            @RequestParam("queryType") QueryType queryType,
                                            @RequestParam(value = "tag", required = false) String tag,
                                            @RequestParam(value = "sortBy", required = false) String sortBy,
                                            @RequestParam(value = "pageNo", defaultValue = "1") int pageNo,
                                            @RequestParam(value = "pageSize", defaultValue = "20") int pageSize);

    /**
     * Marks the message read for the user.
     */
    @PutMapping("/{messageId}/status")
    BaseResponse reStatus(@PathVariable("messageId") long messageId, @RequestParam("tenantId") long tenantId);

    /**
     * One message with its tags. Status and read time come from a reader's copy, so a system
     * message has neither.
     */
    @GetMapping("/{messageId}")
    BaseResponse<MessageDetail> queryMessage(@PathVariable("messageId") long messageId, @RequestParam("tenantId") long tenantId);

    /**
     * Removes the user's copies of the given messages.
     */
    @DeleteMapping
    BaseResponse deleteMsg(@RequestParam("appId") Long appId, @RequestParam("tenantId") Long tenantId,
                           @RequestParam("msgIds") List<Long> msgIds);
}
