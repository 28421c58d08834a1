/*
 * Persists one step of an ability, pointing either at a domain service or at a child ability. It
 * carries the same data status and date fields that AbilityService.stamp fills.
 */
package com.ai.bmg.ability.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Activity类
 * 能力中的活动:落在一个领域服务(domainServiceId)上,或由子能力(childAbilityId)完成
 */
@Entity
public class Activity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long activityId;

    /**
     * Same column as the join Ability uses for its activities list. AbilityService.saveAbility
     * copies the owner's id in here, and that id is still null for an ability not yet inserted.
     */
    @Column(name = "ability_id")
    private Long abilityId;

    private String name;

    private String code;

    /**
     * ActivityRepository's native query joins extensions on this column, so an activity without a
     * domain service yields no extension implementation rows.
     */
    private Long domainServiceId;

    private Long childAbilityId;

    /**
     * "1" means valid and "0" means soft-deleted, as set by AbilityService; ActivityRepository's
     * native query reads only "1".
     */
    private String dataStatus;

    private Date createDate;

    private Date doneDate;

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Long getAbilityId() {
        return abilityId;
    }

    public void setAbilityId(Long abilityId) {
        this.abilityId = abilityId;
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

    public Long getDomainServiceId() {
        return domainServiceId;
    }

    public void setDomainServiceId(Long domainServiceId) {
        this.domainServiceId = domainServiceId;
    }

    public Long getChildAbilityId() {
        return childAbilityId;
    }

    public void setChildAbilityId(Long childAbilityId) {
        this.childAbilityId = childAbilityId;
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
