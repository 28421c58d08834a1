/*
 * JPA entity for a tenant, read through TenantRepository and TenantQueryService by data status,
 * name, code, an id list or a creation-time range.
 */
package com.ai.bmg.tenant.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Tenant类
 * 租户信息,数据状态"1"有效,"0"已删除
 */
@Entity
public class Tenant {
    /**
     * Generated by the database on insert, so it is null until the first save.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long tenantId;
    /**
     * findByName matches the exact name, while the Like query takes a pattern.
     */
    private String name;
    /**
     * findByCode returns a list, so nothing here assumes that codes are unique.
     */
    private String code;
    private String decisionContent;
    private String description;
    /**
     * A separate field from dataStatus; the queries here filter only on dataStatus.
     */
    private String status;
    private String dataStatus;
    /**
     * The range query findByDataStatusAndCreateDateBetween filters on this field, with both ends
     * included because Between maps to SQL BETWEEN.
     */
    private Date createDate;
    private Date doneDate;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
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

    public String getDecisionContent() {
        return decisionContent;
    }

    public void setDecisionContent(String decisionContent) {
        this.decisionContent = decisionContent;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
