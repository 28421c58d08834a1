package com.ai.bmg.service_catalog.repository;

import com.ai.bmg.service_catalog.model.ServiceCatalog;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * ServiceCatalogRepository类
 * 服务分类的仓库
 */
public interface ServiceCatalogRepository extends JpaRepository<ServiceCatalog, Long> {

    /**
     * @param code 编码
     * @return 该编码的服务分类
     */
    ServiceCatalog findByCode(String code);
}
