/*
 * Read-only lookups of service catalogs and their domain-service links, each method delegating to
 * one repository query inside a read-only transaction.
 */
package com.ai.bmg.service_catalog.service;

import com.ai.bmg.service_catalog.model.CatalogServices;
import com.ai.bmg.service_catalog.model.ServiceCatalog;
import com.ai.bmg.service_catalog.repository.CatalogServicesRepository;
import com.ai.bmg.service_catalog.repository.ServiceCatalogRepository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * ServiceCatalogQueryService类
 * 服务分类的查询
 */
@Service
@Transactional(readOnly = true)
public class ServiceCatalogQueryService {
    @Autowired
    private ServiceCatalogRepository serviceCatalogRepository;
    @Autowired
    private CatalogServicesRepository catalogServicesRepository;

    /**
     * @return 全部服务分类
     */
    public List<ServiceCatalog> findServiceCatalog() {
        return serviceCatalogRepository.findAll();
    }

    /**
     * @param domainServiceId 领域服务ID
     * @return 该领域服务的关联
     */
    public List<CatalogServices> findCatalogServiceByDomainServiceId(Long domainServiceId) {
        // Returns every catalog link of one domain service, which may place it in several
        // catalogs.
        return catalogServicesRepository.findByDomainServiceId(domainServiceId);
    }

    /**
     * @param code 编码
     * @return 该编码的服务分类
     */
    public ServiceCatalog findCatalogServiceByCode(String code) {
        // Returns a single catalog, or null when no catalog has the code.
        return serviceCatalogRepository.findByCode(code);
    }

    /**
     * @param ids 领域服务ID列表
     * @return 这些领域服务的关联,列表为空时无
     */
    public List<CatalogServices> findCatalogServicesByDomainServiceIds(List<Long> ids) {
        // An empty id list returns a new empty list without querying, which avoids sending an
        // empty IN clause to the database.
        return ids.isEmpty() ? new ArrayList<>() : catalogServicesRepository.findByDomainServiceIdIn(ids);
    }

    /**
     * @param ids 服务分类ID列表
     * @return 这些服务分类,列表为空时无
     */
    public List<ServiceCatalog> findServiceCatalogsByServiceCatalogIds(List<Long> ids) {
        // Hands the list straight to findAllById, which returns only the catalogs that exist, in
        // no guaranteed order.
        return serviceCatalogRepository.findAllById(ids);
    }
}
