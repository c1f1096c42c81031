/*
 * MyBatis mapper for TenantConfigEntity rows keyed by an Integer id. ConfigService reads every row
 * through selectByExample with an empty example when it syncs Redis limit keys.
 */
package com.galsarex.notification.dao;

import com.galsarex.notification.entity.TenantConfigEntity;
import com.galsarex.notification.entity.TenantConfigExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantConfigMapper {
    long countByExample(TenantConfigExample example);

    int deleteByExample(TenantConfigExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(TenantConfigEntity record);

    int insertSelective(TenantConfigEntity record);

    TenantConfigEntity selectOneByExample(TenantConfigExample example);

    List<TenantConfigEntity> selectByExample(TenantConfigExample example);

    TenantConfigEntity selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") TenantConfigEntity record, @Param("example") TenantConfigExample example);

    int updateByExample(@Param("record") TenantConfigEntity record, @Param("example") TenantConfigExample example);

    int updateByPrimaryKeySelective(TenantConfigEntity record);

    int updateByPrimaryKey(TenantConfigEntity record);

    int batchInsert(@Param("list") List<TenantConfigEntity> list);

    int batchInsertSelective(@Param("list") List<TenantConfigEntity> list, @Param("selective") TenantConfigEntity.Column ... selective);
}
