/*
 * Saves service catalogs and edits the catalog-to-domain-service links they hold. Link edits go
 * through the owning catalog rather than a link repository: each method loads the catalog by ID,
 * throwing if it is absent, then adds, changes or removes an entry in its getCatalogServices()
 * list. No save call is made for those edits. rollbackFor covers checked exceptions, so any
 * failure undoes the whole call.
 */
package com.ai.bmg.service_catalog.service;

import com.ai.bmg.service_catalog.model.CatalogServices;
import com.ai.bmg.service_catalog.model.ServiceCatalog;
import com.ai.bmg.service_catalog.repository.ServiceCatalogRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * ServiceCatalogService类
 * 服务分类及其领域服务关联的保存和删除
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ServiceCatalogService {
    @Autowired
    private ServiceCatalogRepository serviceCatalogRepository;

    /**
     * 保存服务分类及其关联,修改时未带关联则保留原有关联
     * @param serviceCatalog 服务分类
     * @return 保存后的服务分类
     * @throws Exception 服务分类不存在
     */
    public ServiceCatalog saveServiceCatalog(ServiceCatalog serviceCatalog) throws Exception {
        // Only on update, an empty links list counts as "not sent" and is replaced by the stored
        // links, so a save without links keeps them. An unknown ID throws before saving.
        if (null != serviceCatalog.getServiceCatalogId()) {
            ServiceCatalog stored = findServiceCatalog(serviceCatalog.getServiceCatalogId());
            if (serviceCatalog.getCatalogServices().isEmpty()) {
                serviceCatalog.setCatalogServices(stored.getCatalogServices());
            }
        }
        return serviceCatalogRepository.save(serviceCatalog);
    }

    /**
     * 把领域服务放入分类,有关联ID时修改该关联
     * @param catalogServices 关联
     * @throws Exception 服务分类或关联不存在
     */
    public void saveCatalogService(CatalogServices catalogServices) throws Exception {
        ServiceCatalog serviceCatalog = findServiceCatalog(catalogServices.getServiceCatalogId());
        // No link ID appends a new link to the catalog. Otherwise only the domain service ID of
        // the matching link changes, and an ID outside this catalog throws.
        if (null == catalogServices.getCatalogServicesId()) {
            serviceCatalog.getCatalogServices().add(catalogServices);
        } else {
            findCatalogServices(serviceCatalog, catalogServices.getCatalogServicesId())
                    .setDomainServiceId(catalogServices.getDomainServiceId());
        }
    }

    /**
     * 批量保存关联
     * @param list 关联列表
     * @throws Exception 服务分类或关联不存在
     */
    public void saveBatchCatalogService(List<CatalogServices> list) throws Exception {
        // A failure partway through throws, and the rollback also undoes the links already saved
        // in this batch.
        for (CatalogServices catalogServices : list) {
            saveCatalogService(catalogServices);
        }
    }

    /**
     * 把领域服务移出分类
     * @param serviceCatalogId 服务分类ID
     * @param catalogServicesId 关联ID
     * @throws Exception 服务分类或关联不存在
     */
    public void deleteCatalogServices(Long serviceCatalogId, Long catalogServicesId) throws Exception {
        ServiceCatalog serviceCatalog = findServiceCatalog(serviceCatalogId);
        // findCatalogServices throws for a link not in this catalog, so an unknown ID never passes
        // silently.
        serviceCatalog.getCatalogServices().remove(findCatalogServices(serviceCatalog, catalogServicesId));
    }

    private ServiceCatalog findServiceCatalog(Long serviceCatalogId) throws Exception {
        return serviceCatalogRepository.findById(serviceCatalogId)
                .orElseThrow(() -> new Exception("serviceCatalog " + serviceCatalogId + " not found"));
    }

    /**
     * Searches the loaded catalog's links linearly. equals compares Long values rather than
     * references. A null catalogServicesId throws NullPointerException.
     */
    private CatalogServices findCatalogServices(ServiceCatalog serviceCatalog, Long catalogServicesId) throws Exception {
        for (CatalogServices catalogServices : serviceCatalog.getCatalogServices()) {
            if (catalogServicesId.equals(catalogServices.getCatalogServicesId())) {
                return catalogServices;
            }
        }
        throw new Exception("catalogServices " + catalogServicesId + " not found in serviceCatalog "
                + serviceCatalog.getServiceCatalogId());
    }
}
