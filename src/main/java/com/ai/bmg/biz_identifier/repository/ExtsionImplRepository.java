/*
 * Spring Data repository for extension point implementations of all variants, queried through
 * derived method names; findByExtensionIdIn feeds the status reset when extension points change,
 * and the count gives the live implementations of one extension point.
 */
package com.ai.bmg.biz_identifier.repository;

import com.ai.bmg.biz_identifier.model.ExtsionImpl;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * ExtsionImplRepository接口
 * 扩展点实现的数据访问
 */
public interface ExtsionImplRepository extends JpaRepository<ExtsionImpl, Long> {

    long countByExtensionIdAndDataStatus(Long extensionId, String dataStatus);

    List<ExtsionImpl> findByDataStatusAndCreateDateBetween(String dataStatus, Date startDate, Date endDate);

    List<ExtsionImpl> findByExtensionIdIn(List<Long> extensionIds);
}
