/*
 * JPA entity for a node in a tree of tenant catalogs: each row points to its parent through
 * parentTenantCatalogId and owns its attached tenants as CatalogTenants rows. Both collections are
 * mapped with insertable and updatable false, so they only load children. The links are written
 * through the children's own id fields, which TenantCatalogService.saveTenantCatalog fills before
 * saving each child recursively. Deletion is soft, by setting dataStatus to "0".
 */
package com.ai.bmg.tenant_catalog.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

/**
 * TenantCatalog类
 * 租户目录,树形结构:可有上级目录和子目录,通过CatalogTenants挂接租户.
 * 上级目录id和目录id由子目录/挂接记录自己的字段写入,父目录上的集合只读
 */
@Entity
public class TenantCatalog {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long tenantCatalogId;

    /**
     * Null marks a top-level catalog, which is what findByParentTenantCatalogIdIsNull selects.
     */
    @Column(name = "parent_tenant_catalog_id")
    private Long parentTenantCatalogId;

    private String name;

    private String code;

    private String icon;

    /**
     * Catalogs are looked up by this value alone or together with a null parent; several catalogs
     * may share it, and findBySecTenantId then takes the lowest id.
     */
    private Long secTenantId;

    /**
     * Set to "1" by default on save and to "0" on delete.
     */
    private String dataStatus;

    private Date createDate;

    private Date doneDate;

    /**
     * Loads every row whose parent column equals this id, with no filter on dataStatus, so
     * soft-deleted sub-catalogs are included. The cascade still reaches the child entities, but
     * their parent column comes only from their own field.
     */
    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "parent_tenant_catalog_id", insertable = false, updatable = false)
    private List<TenantCatalog> subTenantCatalogs = new ArrayList<>();

    /**
     * Same read-only pattern as subTenantCatalogs, so attachments removed with dataStatus "0" are
     * still listed.
     */
    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "tenant_catalog_id", insertable = false, updatable = false)
    private List<CatalogTenants> catalogTenants = new ArrayList<>();

    public Long getTenantCatalogId() {
        return tenantCatalogId;
    }

    public void setTenantCatalogId(Long tenantCatalogId) {
        this.tenantCatalogId = tenantCatalogId;
    }

    public Long getParentTenantCatalogId() {
        return parentTenantCatalogId;
    }

    public void setParentTenantCatalogId(Long parentTenantCatalogId) {
        this.parentTenantCatalogId = parentTenantCatalogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Long getSecTenantId() {
        return secTenantId;
    }

    public void setSecTenantId(Long secTenantId) {
        this.secTenantId = secTenantId;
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

    public List<TenantCatalog> getSubTenantCatalogs() {
        return subTenantCatalogs;
    }

    public void setSubTenantCatalogs(List<TenantCatalog> subTenantCatalogs) {
        this.subTenantCatalogs = subTenantCatalogs;
    }

    public List<CatalogTenants> getCatalogTenants() {
        return catalogTenants;
    }

    public void setCatalogTenants(List<CatalogTenants> catalogTenants) {
        this.catalogTenants = catalogTenants;
    }
}
