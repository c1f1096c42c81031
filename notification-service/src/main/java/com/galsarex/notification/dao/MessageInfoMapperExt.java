/*
 * Custom MyBatis queries driven by one MessageQueryCondition, which statements see as condition: a
 * list of message details, the matching count and an unread count.
 */
package com.galsarex.notification.dao;

import com.galsarex.notification.bo.MessageQueryCondition;
import com.galsarex.notification.entity.MessageDetailEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MessageInfoMapperExt {
    List<MessageDetailEntity> queryMessageDetailEntityBy(@Param("condition") MessageQueryCondition condition);

    long countBy(@Param("condition") MessageQueryCondition condition);

    long countUnReadCount(@Param("condition") MessageQueryCondition condition);

}
