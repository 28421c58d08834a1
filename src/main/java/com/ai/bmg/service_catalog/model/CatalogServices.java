/*
 * JPA entity linking one ServiceCatalog to one domain service by id. The row belongs to its
 * catalog's catalogServices list, which writes the service_catalog_id column.
 */
package com.ai.bmg.service_catalog.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * CatalogServices类
 * 服务分类与领域服务的关联
 */
@Entity
public class CatalogServices {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long catalogServicesId;

    /**
     * Read-only mapping: the column is filled through ServiceCatalog's join column, so
     * setServiceCatalogId changes nothing in the database and the field only reflects what was
     * loaded.
     */
    @Column(name = "service_catalog_id", insertable = false, updatable = false)
    private Long serviceCatalogId;

    /**
     * A plain id, not a relation, so the domain service is not loaded with this row.
     */
    private Long domainServiceId;

    /**
     * @return 关联ID
     */
    public Long getCatalogServicesId() {
        return catalogServicesId;
    }

    /**
     * @param catalogServicesId 关联ID
     */
    public void setCatalogServicesId(Long catalogServicesId) {
        this.catalogServicesId = catalogServicesId;
    }

    /**
     * @return 服务分类ID
     */
    public Long getServiceCatalogId() {
        return serviceCatalogId;
    }

    /**
     * @param serviceCatalogId 服务分类ID
     */
    public void setServiceCatalogId(Long serviceCatalogId) {
        this.serviceCatalogId = serviceCatalogId;
    }

    /**
     * @return 领域服务ID
     */
    public Long getDomainServiceId() {
        return domainServiceId;
    }

    /**
     * @param domainServiceId 领域服务ID
     */
    public void setDomainServiceId(Long domainServiceId) {
        this.domainServiceId = domainServiceId;
    }
}
