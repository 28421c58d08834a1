/*
 * Persists one link between a catalog and an ability id, with data status and dates. It is saved
 * through its own repository, since the catalog's list never writes the catalog id.
 */
package com.ai.bmg.ability_catalog.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * CatalogAbilities类
 * 能力目录下挂接的能力,挂接记录自己写入目录id(也可单独保存)
 */
@Entity
public class CatalogAbilities {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long catalogAbilitiesId;

    /**
     * Only this field writes ability_catalog_id, so it must be set before saving for the link to
     * appear in its catalog's list.
     */
    @Column(name = "ability_catalog_id")
    private Long abilityCatalogId;

    /**
     * A plain id with no association, so nothing here checks that the ability exists.
     */
    private Long abilityId;

    /**
     * Only links with "1" are counted by the catalog count queries.
     */
    private String dataStatus;

    private Date createDate;

    private Date doneDate;

    public Long getCatalogAbilitiesId() {
        return catalogAbilitiesId;
    }

    public void setCatalogAbilitiesId(Long catalogAbilitiesId) {
        this.catalogAbilitiesId = catalogAbilitiesId;
    }

    public Long getAbilityCatalogId() {
        return abilityCatalogId;
    }

    public void setAbilityCatalogId(Long abilityCatalogId) {
        this.abilityCatalogId = abilityCatalogId;
    }

    public Long getAbilityId() {
        return abilityId;
    }

    public void setAbilityId(Long abilityId) {
        this.abilityId = abilityId;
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
