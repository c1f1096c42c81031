/*
 * MyBatis mapper for GlobalMsgConfigEntity rows keyed by an Integer id. It offers count, delete,
 * insert, select and update either by primary key or by a GlobalMsgConfigExample, plus list
 * inserts. Spring registers it through @Mapper, and MyBatis runs a mapped statement with the same
 * name as each method.
 */
package com.galsarex.notification.dao;

import com.galsarex.notification.entity.GlobalMsgConfigEntity;
import com.galsarex.notification.entity.GlobalMsgConfigExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface GlobalMsgConfigMapper {
    long countByExample(GlobalMsgConfigExample example);

    int deleteByExample(GlobalMsgConfigExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(GlobalMsgConfigEntity record);

    int insertSelective(GlobalMsgConfigEntity record);

    GlobalMsgConfigEntity selectOneByExample(GlobalMsgConfigExample example);

    List<GlobalMsgConfigEntity> selectByExample(GlobalMsgConfigExample example);

    GlobalMsgConfigEntity selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") GlobalMsgConfigEntity record, @Param("example") GlobalMsgConfigExample example);

    int updateByExample(@Param("record") GlobalMsgConfigEntity record, @Param("example") GlobalMsgConfigExample example);

    int updateByPrimaryKeySelective(GlobalMsgConfigEntity record);

    int updateByPrimaryKey(GlobalMsgConfigEntity record);

    int batchInsert(@Param("list") List<GlobalMsgConfigEntity> list);

    int batchInsertSelective(@Param("list") List<GlobalMsgConfigEntity> list, @Param("selective") GlobalMsgConfigEntity.Column ... selective);
}
