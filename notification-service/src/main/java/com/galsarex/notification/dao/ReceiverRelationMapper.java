/*
 * MyBatis mapper for ReceiverRelationEntity rows keyed by a Long id. It offers count, delete,
 * insert, select and update by key or by a ReceiverRelationExample, plus two batch insert forms.
 */
package com.galsarex.notification.dao;

import com.galsarex.notification.entity.ReceiverRelationEntity;
import com.galsarex.notification.entity.ReceiverRelationExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ReceiverRelationMapper {
    long countByExample(ReceiverRelationExample example);

    int deleteByExample(ReceiverRelationExample example);

    int deleteByPrimaryKey(Long id);

    int insert(ReceiverRelationEntity record);

    int insertSelective(ReceiverRelationEntity record);

    ReceiverRelationEntity selectOneByExample(ReceiverRelationExample example);

    List<ReceiverRelationEntity> selectByExample(ReceiverRelationExample example);

    ReceiverRelationEntity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") ReceiverRelationEntity record, @Param("example") ReceiverRelationExample example);

    int updateByExample(@Param("record") ReceiverRelationEntity record, @Param("example") ReceiverRelationExample example);

    int updateByPrimaryKeySelective(ReceiverRelationEntity record);

    int updateByPrimaryKey(ReceiverRelationEntity record);

    int batchInsert(@Param("list") List<ReceiverRelationEntity> list);

    /**
     * The varargs Column values arrive as one array bound as selective, naming the columns the
     * statement writes for each element of list. When no columns are passed, the array is empty
     * rather than null.
     */
    int batchInsertSelective(@Param("list") List<ReceiverRelationEntity> list, @Param("selective") ReceiverRelationEntity.Column ... selective);
}
