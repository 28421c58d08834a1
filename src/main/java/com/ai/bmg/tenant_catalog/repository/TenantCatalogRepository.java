/*
 * Spring Data repository for tenant catalogs: mostly derived queries, plus one native self-join to
 * reach a parent.
 */
package com.ai.bmg.tenant_catalog.repository;

import com.ai.bmg.tenant_catalog.model.TenantCatalog;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * TenantCatalogRepository类
 * 租户目录的仓库
 */
public interface TenantCatalogRepository extends JpaRepository<TenantCatalog, Long> {

    /**
     * Ascending id order makes this return the lowest-id catalog for the value.
     */
    TenantCatalog findFirstBySecTenantIdOrderByTenantCatalogId(Long secTenantId);

    /**
     * Expects at most one top-level catalog per value and returns null when there is none.
     */
    TenantCatalog findBySecTenantIdAndParentTenantCatalogIdIsNull(Long secTenantId);

    List<TenantCatalog> findBySecTenantIdIn(List<Long> secTenantIds);

    List<TenantCatalog> findByParentTenantCatalogIdIsNull();

    TenantCatalog findByTenantCatalogIdAndDataStatus(Long tenantCatalogId, String dataStatus);

    /**
     * 查询目录的上级目录
     * @param tenantCatalogId 目录id
     * @return 上级目录,没有时为null
     */
    @Query(value = "select p.* from tenant_catalog p join tenant_catalog c on c.parent_tenant_catalog_id = p.tenant_catalog_id"
            + " where c.tenant_catalog_id = ?1", nativeQuery = true)
    TenantCatalog findParentTenantCatalogIdBySql(Long tenantCatalogId);
}
