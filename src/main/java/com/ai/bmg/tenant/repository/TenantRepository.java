/*
 * Spring Data repository for Tenant whose query methods are derived from their names.
 */
package com.ai.bmg.tenant.repository;

import com.ai.bmg.tenant.model.Tenant;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * TenantRepository类
 * 租户的数据访问
 */
public interface TenantRepository extends JpaRepository<Tenant, Long> {

    List<Tenant> findByDataStatus(String dataStatus);

    List<Tenant> findByName(String name);

    List<Tenant> findByCode(String code);

    /**
     * The Like parameters are used as given, so callers must supply the % wildcards;
     * TenantQueryService returns early on an empty id list before calling this.
     */
    List<Tenant> findByNameLikeAndCodeLikeAndTenantIdIn(String name, String code, List<Long> tenantIds);

    List<Tenant> findByDataStatusAndCreateDateBetween(String dataStatus, Date startDate, Date endDate);

    List<Tenant> findByTenantIdIn(List<Long> tenantIds);
}
