/*
 * Persists one node of the catalog tree and loads its valid children and its ability links as
 * lists. Both lists are read-only views of foreign keys held in the child rows. A child catalog or
 * link is therefore attached by setting its own parent or catalog id and saving it. Saving or
 * deleting a catalog cascades to whatever its lists hold when loaded.
 */
package com.ai.bmg.ability_catalog.model;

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

import org.hibernate.annotations.Where;

/**
 * AbilityCatalog类
 * 能力目录,树形结构:可有上级目录和(有效的)子目录,通过CatalogAbilities挂接能力.
 * 上级目录id和目录id由子目录/挂接记录自己的字段写入,父目录上的集合只读
 */
@Entity
public class AbilityCatalog {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long abilityCatalogId;

    /**
     * Null for a root catalog, which is how AbilityCatalogRepository finds the roots.
     */
    @Column(name = "parent_ability_catalog_id")
    private Long parentAbilityCatalogId;

    private String name;

    private String code;

    private String icon;

    private String description;

    private String dataStatus;

    private Date createDate;

    private Date doneDate;

    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "parent_ability_catalog_id", insertable = false, updatable = false)
    @Where(clause = "data_status = '1'")
    private List<AbilityCatalog> subAbilityCatalogs = new ArrayList<>();

    /**
     * No status filter here, so links of every data status are loaded. Removing one from the list
     * neither deletes it nor clears its catalog id.
     */
    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "ability_catalog_id", insertable = false, updatable = false)
    private List<CatalogAbilities> catalogAbilities = new ArrayList<>();

    public Long getAbilityCatalogId() {
        return abilityCatalogId;
    }

    public void setAbilityCatalogId(Long abilityCatalogId) {
        this.abilityCatalogId = abilityCatalogId;
    }

    public Long getParentAbilityCatalogId() {
        return parentAbilityCatalogId;
    }

    public void setParentAbilityCatalogId(Long parentAbilityCatalogId) {
        this.parentAbilityCatalogId = parentAbilityCatalogId;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public List<AbilityCatalog> getSubAbilityCatalogs() {
        return subAbilityCatalogs;
    }

    public void setSubAbilityCatalogs(List<AbilityCatalog> subAbilityCatalogs) {
        this.subAbilityCatalogs = subAbilityCatalogs;
    }

    public List<CatalogAbilities> getCatalogAbilities() {
        return catalogAbilities;
    }

    public void setCatalogAbilities(List<CatalogAbilities> catalogAbilities) {
        this.catalogAbilities = catalogAbilities;
    }
}
