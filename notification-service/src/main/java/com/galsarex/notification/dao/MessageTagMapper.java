/*
 * MyBatis mapper for MessageTagEntity rows keyed by a Long id. It has the same key-based and
 * MessageTagExample-based count, delete, insert, select and update methods as the package's other
 * mappers, plus batch inserts.
 */
package com.galsarex.notification.dao;

import com.galsarex.notification.entity.MessageTagEntity;
import com.galsarex.notification.entity.MessageTagExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MessageTagMapper {
    long countByExample(MessageTagExample example);

    int deleteByExample(MessageTagExample example);

    int deleteByPrimaryKey(Long id);

    int insert(MessageTagEntity record);

    int insertSelective(MessageTagEntity record);

    MessageTagEntity selectOneByExample(MessageTagExample example);

    List<MessageTagEntity> selectByExample(MessageTagExample example);

    MessageTagEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") MessageTagEntity record, @Param("example") MessageTagExample example);

    int updateByExample(@Param("record") MessageTagEntity record, @Param("example") MessageTagExample example);

    int updateByPrimaryKeySelective(MessageTagEntity record);

    int updateByPrimaryKey(MessageTagEntity record);

    /**
     * The list is bound under the name list, so the statement iterates over it by that name. The
     * int result is the inserted row count that MyBatis reports.
     */
    int batchInsert(@Param("list") List<MessageTagEntity> list);

    int batchInsertSelective(@Param("list") List<MessageTagEntity> list, @Param("selective") MessageTagEntity.Column ... selective);
}
