/*
 * Spring Data repository for tenant-to-catalog attachments, using derived queries.
 */
package com.ai.bmg.tenant_catalog.repository;

import com.ai.bmg.tenant_catalog.model.CatalogTenants;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * CatalogTenantsRepository类
 * 目录挂接租户的仓库
 */
public interface CatalogTenantsRepository extends JpaRepository<CatalogTenants, Long> {

    /**
     * Orders by id descending and takes the first, giving the newest matching row, or null when
     * none exists.
     */
    CatalogTenants findFirstByTenantIdAndDataStatusOrderByCatalogTenantsIdDesc(Long tenantId, String dataStatus);

    List<CatalogTenants> findByTenantCatalogIdAndDataStatus(Long tenantCatalogId, String dataStatus);

    List<CatalogTenants> findByTenantCatalogIdIn(List<Long> tenantCatalogIds);
}
