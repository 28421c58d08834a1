/*
 * JPA entity recording that one tenant is attached to one tenant catalog. TenantCatalogService
 * stamps its dates and data status on every save and soft-deletes it by setting dataStatus to "0".
 */
package com.ai.bmg.tenant_catalog.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * CatalogTenants类
 * 租户目录下挂接的租户
 */
@Entity
public class CatalogTenants {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long catalogTenantsId;

    /**
     * Unlike TenantCatalog's read-only collection mapping of the same column, this field is
     * writable, so it is what actually stores the link; the service sets it before each save.
     */
    @Column(name = "tenant_catalog_id")
    private Long tenantCatalogId;

    private Long tenantId;

    /**
     * Defaults to "1" on save when null. A tenant can have several rows, and the repository then
     * picks the one with the highest id.
     */
    private String dataStatus;

    private Date createDate;

    private Date doneDate;

    public Long getCatalogTenantsId() {
        return catalogTenantsId;
    }

    public void setCatalogTenantsId(Long catalogTenantsId) {
        this.catalogTenantsId = catalogTenantsId;
    }

    public Long getTenantCatalogId() {
        return tenantCatalogId;
    }

    public void setTenantCatalogId(Long tenantCatalogId) {
        this.tenantCatalogId = tenantCatalogId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getDoneDate() {
        return doneDate;
    }

    public void setDoneDate(Date doneDate) {
        this.doneDate = doneDate;
    }
}
