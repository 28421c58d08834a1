/*
 * Read lookups over tenant catalogs and their tenant attachments, each delegating to
 * TenantCatalogRepository or CatalogTenantsRepository inside a transaction. TenantCatalogService
 * calls findTenantCatalog as an existence check before it creates or attaches anything. Methods
 * that take id lists return an empty list for empty input without querying.
 */
package com.ai.bmg.tenant_catalog.service;

import com.ai.bmg.tenant_catalog.model.CatalogTenants;
import com.ai.bmg.tenant_catalog.model.TenantCatalog;
import com.ai.bmg.tenant_catalog.repository.CatalogTenantsRepository;
import com.ai.bmg.tenant_catalog.repository.TenantCatalogRepository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * TenantCatalogQueryService类
 * 租户目录及其挂接租户的查询
 */
@Service
@Transactional
public class TenantCatalogQueryService {
    @Autowired
    private TenantCatalogRepository tenantCatalogRepository;

    @Autowired
    private CatalogTenantsRepository catalogTenantsRepository;

    /**
     * 按id查询目录
     * @param tenantCatalogId 目录id
     * @return 目录,不存在时抛异常
     */
    public TenantCatalog findTenantCatalog(Long tenantCatalogId) throws Exception {
        // Turns an empty Optional into a checked Exception, so callers stop before any write; for
        // id 5 with no row the message reads "tenantCatalog 5 not found".
        return tenantCatalogRepository.findById(tenantCatalogId)
                .orElseThrow(() -> new Exception("tenantCatalog " + tenantCatalogId + " not found"));
    }

    /**
     * 按secTenantId查询目录
     * @param secTenantId secTenantId
     * @return 有多个时取最早建的一个
     */
    public TenantCatalog findBySecTenantId(Long secTenantId) {
        // Among catalogs sharing the value, ascending id order returns the first inserted one,
        // because ids come from an identity column.
        return tenantCatalogRepository.findFirstBySecTenantIdOrderByTenantCatalogId(secTenantId);
    }

    /**
     * 按secTenantId查询顶层目录
     * @param secTenantId secTenantId
     * @return 没有上级的目录
     */
    public TenantCatalog findBySecTenantIdAndParentCatalogIdIsNull(Long secTenantId) {
        return tenantCatalogRepository.findBySecTenantIdAndParentTenantCatalogIdIsNull(secTenantId);
    }

    /**
     * 按一组secTenantId查询目录
     * @param secTenantIds secTenantId列表
     * @return 目录列表
     */
    public List<TenantCatalog> findBySecTenantIdIn(List<Long> secTenantIds) {
        // The empty check avoids running an IN query with no values.
        return secTenantIds.isEmpty() ? new ArrayList<>() : tenantCatalogRepository.findBySecTenantIdIn(secTenantIds);
    }

    /**
     * 查询所有顶层目录
     * @return 顶层目录,各带子目录
     */
    public List<TenantCatalog> findByParentTenantCatalogIsNull() {
        // Sub-catalogs and attachments are lazy collections by JPA default, so they must be read
        // while a transaction or session is still open.
        return tenantCatalogRepository.findByParentTenantCatalogIdIsNull();
    }

    /**
     * 查询目录的上级目录
     * @param tenantCatalogId 目录id
     * @return 上级目录,没有时为null
     */
    public TenantCatalog findParentTenantCatalogIdBySql(Long tenantCatalogId) {
        // Returns null both for a top-level catalog and for an id with no row, because the inner
        // join then matches nothing.
        return tenantCatalogRepository.findParentTenantCatalogIdBySql(tenantCatalogId);
    }

    /**
     * 按租户id和数据状态查询挂接记录
     * @param tenantId 租户id
     * @param dataStatus 数据状态
     * @return 挂接记录,有多个时取最新的
     */
    public CatalogTenants findByTenantIdAndDataStatus(Long tenantId, String dataStatus) {
        // When a tenant has several attachments with this status, the highest catalogTenantsId
        // wins.
        return catalogTenantsRepository.findFirstByTenantIdAndDataStatusOrderByCatalogTenantsIdDesc(tenantId, dataStatus);
    }

    /**
     * 按目录id和数据状态查询挂接记录
     * @param tenantCatalogId 目录id
     * @param dataStatus 数据状态
     * @return 挂接记录列表
     */
    public List<CatalogTenants> findCatalogTenantsByTenantCatalogIdAndDataStatus(Long tenantCatalogId, String dataStatus) {
        return catalogTenantsRepository.findByTenantCatalogIdAndDataStatus(tenantCatalogId, dataStatus);
    }

    /**
     * 按目录id和数据状态查询目录
     * @param tenantCatalogId 目录id
     * @param dataStatus 数据状态
     * @return 目录
     */
    public TenantCatalog findTenantCatalogByTenantCatalogIdAndDataStatus(Long tenantCatalogId, String dataStatus) {
        // Returns null when the catalog is missing or has another status, so callers cannot tell
        // the two cases apart.
        return tenantCatalogRepository.findByTenantCatalogIdAndDataStatus(tenantCatalogId, dataStatus);
    }

    /**
     * 查询一组目录的挂接记录
     * @param tenantCatalogIds 目录id列表
     * @return 挂接记录列表
     */
    public List<CatalogTenants> findByTenantCatalogIdIn(List<Long> tenantCatalogIds) {
        // Unlike the status query above, no dataStatus filter applies here, so removed attachments
        // are returned too.
        return tenantCatalogIds.isEmpty() ? new ArrayList<>() : catalogTenantsRepository.findByTenantCatalogIdIn(tenantCatalogIds);
    }
}
