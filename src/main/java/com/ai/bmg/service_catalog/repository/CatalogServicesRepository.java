package com.ai.bmg.service_catalog.repository;

import com.ai.bmg.service_catalog.model.CatalogServices;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * CatalogServicesRepository类
 * 服务分类与领域服务关联的仓库
 */
public interface CatalogServicesRepository extends JpaRepository<CatalogServices, Long> {

    /**
     * @param domainServiceId 领域服务ID
     * @return 该领域服务的关联
     */
    List<CatalogServices> findByDomainServiceId(Long domainServiceId);

    /**
     * @param domainServiceIds 领域服务ID列表,不可为空
     * @return 这些领域服务的关联
     */
    List<CatalogServices> findByDomainServiceIdIn(List<Long> domainServiceIds);
}
