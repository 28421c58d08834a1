/*
 * JPA entity for a service catalog that groups domain services through CatalogServices rows.
 * Saving a catalog cascades to its links, and ServiceCatalogQueryService reads catalogs by code or
 * by id.
 */
package com.ai.bmg.service_catalog.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

/**
 * ServiceCatalog类
 * 服务分类,通过CatalogServices归类领域服务
 */
@Entity
public class ServiceCatalog {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long serviceCatalogId;

    private String name;

    /**
     * Looked up by findCatalogServiceByCode, which expects a single catalog per code.
     */
    private String code;

    /**
     * The join column writes service_catalog_id into each linked CatalogServices row on flush,
     * which is why that entity maps the column read-only. orphanRemoval deletes a link dropped
     * from this list, and the cascade removes all links when the catalog is removed.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "service_catalog_id")
    private List<CatalogServices> catalogServices = new ArrayList<>();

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
     * @return 名称
     */
    public String getName() {
        return name;
    }

    /**
     * @param name 名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return 编码
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code 编码
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return 分类下的领域服务关联
     */
    public List<CatalogServices> getCatalogServices() {
        return catalogServices;
    }

    /**
     * @param catalogServices 分类下的领域服务关联
     */
    public void setCatalogServices(List<CatalogServices> catalogServices) {
        this.catalogServices = catalogServices;
    }
}
