/*
 * MyBatis mapper for MessageInfoEntity rows keyed by a Long id. It offers count, delete, insert,
 * select and update by primary key or by a MessageInfoExample, plus list inserts.
 */
package com.galsarex.notification.dao;

import com.galsarex.notification.entity.MessageInfoEntity;
import com.galsarex.notification.entity.MessageInfoExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MessageInfoMapper {
    long countByExample(MessageInfoExample example);

    int deleteByExample(MessageInfoExample example);

    int deleteByPrimaryKey(Long id);

    int insert(MessageInfoEntity record);

    int insertSelective(MessageInfoEntity record);

    /**
     * Returns null when no row matches. MyBatis throws TooManyResultsException if more than one
     * row comes back, so the example must narrow the query to a single message.
     */
    MessageInfoEntity selectOneByExample(MessageInfoExample example);

    List<MessageInfoEntity> selectByExample(MessageInfoExample example);

    MessageInfoEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") MessageInfoEntity record, @Param("example") MessageInfoExample example);

    int updateByExample(@Param("record") MessageInfoEntity record, @Param("example") MessageInfoExample example);

    int updateByPrimaryKeySelective(MessageInfoEntity record);

    int updateByPrimaryKey(MessageInfoEntity record);

    int batchInsert(@Param("list") List<MessageInfoEntity> list);

    int batchInsertSelective(@Param("list") List<MessageInfoEntity> list, @Param("selective") MessageInfoEntity.Column ... selective);
}
