/*
 * Writes tenant catalogs and their tenant attachments. saveTenantCatalog is the one save path for
 * catalogs: it stamps dates and a default status, saves, then walks the loaded sub-catalogs and
 * attachments, giving each the new id and saving it in turn. The create, add and delete methods
 * first confirm that the target exists through TenantCatalogQueryService. Deletes are soft: they
 * set dataStatus to "0" and save again.
 */
package com.ai.bmg.tenant_catalog.service;

import com.ai.bmg.tenant_catalog.model.CatalogTenants;
import com.ai.bmg.tenant_catalog.model.TenantCatalog;
import com.ai.bmg.tenant_catalog.repository.CatalogTenantsRepository;
import com.ai.bmg.tenant_catalog.repository.TenantCatalogRepository;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * TenantCatalogService类
 * 租户目录的建立、保存、删除及租户的挂接和移出
 */
@Service
@Transactional
public class TenantCatalogService {
    @Autowired
    private TenantCatalogRepository tenantCatalogRepository;

    @Autowired
    private CatalogTenantsRepository catalogTenantsRepository;

    @Autowired
    private TenantCatalogQueryService tenantCatalogQueryService;

    /**
     * 保存目录(连同其子目录和挂接记录)
     * @param tenantCatalog 目录
     * @return 保存后的目录
     */
    public TenantCatalog saveTenantCatalog(TenantCatalog tenantCatalog) {
        Date now = new Date();
        if (null == tenantCatalog.getCreateDate()) {
            tenantCatalog.setCreateDate(now);
        }
        tenantCatalog.setDoneDate(now);
        // A status that is already set, such as "0" from deleteTenantCatalog, is kept; only null
        // becomes "1".
        if (null == tenantCatalog.getDataStatus()) {
            tenantCatalog.setDataStatus("1");
        }
        TenantCatalog saved = tenantCatalogRepository.save(tenantCatalog);
        // Children are handled after the save because the generated id is only known then. Because
        // the collections are read-only mappings, the id must go into each child's own field.
        // Example: a new root saved as id 7 with one sub-catalog gives that sub-catalog
        // parentTenantCatalogId 7 before its own recursive save.
        for (TenantCatalog subTenantCatalog : saved.getSubTenantCatalogs()) {
            subTenantCatalog.setParentTenantCatalogId(saved.getTenantCatalogId());
            saveTenantCatalog(subTenantCatalog);
        }
        // Attachments go through saveCatalogTenants so that they get the same date and status
        // defaults.
        for (CatalogTenants catalogTenants : saved.getCatalogTenants()) {
            catalogTenants.setTenantCatalogId(saved.getTenantCatalogId());
            saveCatalogTenants(catalogTenants);
        }
        return saved;
    }

    /**
     * 保存挂接记录
     * @param catalogTenants 挂接记录
     * @return 保存后的挂接记录
     */
    public CatalogTenants saveCatalogTenants(CatalogTenants catalogTenants) {
        Date now = new Date();
        if (null == catalogTenants.getCreateDate()) {
            catalogTenants.setCreateDate(now);
        }
        catalogTenants.setDoneDate(now);
        if (null == catalogTenants.getDataStatus()) {
            catalogTenants.setDataStatus("1");
        }
        return catalogTenantsRepository.save(catalogTenants);
    }

    /**
     * 新建目录
     * @param parentTenantCatalogId 上级目录id,null时为顶层目录
     * @param name 名称
     * @param code 编码
     * @param icon 图标
     * @return 新目录
     */
    public TenantCatalog createTenantCatalog(Long parentTenantCatalogId, String name, String code, String icon) throws Exception {
        if (null != parentTenantCatalogId) {
            // The result is discarded; the call only throws when the parent id has no row, before
            // anything is saved.
            tenantCatalogQueryService.findTenantCatalog(parentTenantCatalogId);
        }
        TenantCatalog tenantCatalog = new TenantCatalog();
        tenantCatalog.setParentTenantCatalogId(parentTenantCatalogId);
        tenantCatalog.setName(name);
        tenantCatalog.setCode(code);
        tenantCatalog.setIcon(icon);
        return saveTenantCatalog(tenantCatalog);
    }

    /**
     * 把租户挂到目录下
     * @param tenantCatalogId 目录id
     * @param catalogTenants 挂接记录
     * @return 保存后的挂接记录
     */
    public CatalogTenants addCatalogTenant(Long tenantCatalogId, CatalogTenants catalogTenants) throws Exception {
        tenantCatalogQueryService.findTenantCatalog(tenantCatalogId);
        // Overwrites any catalog id already on the record with the parameter.
        catalogTenants.setTenantCatalogId(tenantCatalogId);
        return saveCatalogTenants(catalogTenants);
    }

    /**
     * 删除目录(数据状态置为"0")
     * @param tenantCatalogId 目录id
     */
    public void deleteTenantCatalog(Long tenantCatalogId) throws Exception {
        TenantCatalog tenantCatalog = tenantCatalogQueryService.findTenantCatalog(tenantCatalogId);
        tenantCatalog.setDataStatus("0");
        // Saving recurses into the loaded sub-catalogs, which keep their own status but get a
        // fresh doneDate.
        saveTenantCatalog(tenantCatalog);
    }

    /**
     * 把租户移出目录(挂接记录数据状态置为"0")
     * @param tenantCatalogId 目录id
     * @param catalogTenantsId 挂接记录id
     */
    public void deleteCatalogTenants(Long tenantCatalogId, Long catalogTenantsId) throws Exception {
        // The filter makes an attachment that belongs to another catalog fail with the same
        // not-found exception as a missing id.
        CatalogTenants catalogTenants = catalogTenantsRepository.findById(catalogTenantsId)
                .filter(c -> tenantCatalogId.equals(c.getTenantCatalogId()))
                .orElseThrow(() -> new Exception("catalogTenants " + catalogTenantsId + " of tenantCatalog " + tenantCatalogId + " not found"));
        catalogTenants.setDataStatus("0");
        saveCatalogTenants(catalogTenants);
    }
}
