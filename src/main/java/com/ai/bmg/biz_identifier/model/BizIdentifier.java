/*
 * JPA entity for a tenant's use of one ability, together with the implementations the tenant gives
 * for that ability's extension points. Its ID comes from the database identity column, so it stays
 * null until the first save, and the service uses that to tell an insert from an update. The
 * implementations are owned by the identifier and follow it through cascading.
 */
package com.ai.bmg.biz_identifier.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

/**
 * BizIdentifier类
 * 业务身份: 租户对能力的使用,含租户对扩展点的实现
 */
@Entity
public class BizIdentifier {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long bizIdentifierId;
    private String name;
    private String code;
    private String description;
    /**
     * tenantId and bizAbilityId are plain ID columns with no mapped relation; the native count
     * queries join the tenant and ability tables on them.
     */
    private Long tenantId;
    private Long bizAbilityId;
    private String version;
    /**
     * "1" marks a live identifier and "0" a deleted one; the service sets "1" when the value is
     * null and "0" on delete, and the count queries read only "1".
     */
    private String dataStatus;
    private Date createDate;
    private Date doneDate;
    /**
     * One-directional one-to-many: the foreign key biz_identifier_id lives in the implementation
     * table, cascade ALL makes saving the identifier also save its implementations, and
     * orphanRemoval deletes a row once it is taken out of this list, which starts empty so new
     * identifiers can be iterated and added to at once.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "biz_identifier_id")
    private List<ExtsionImpl> extsionImplList = new ArrayList<>();

    public Long getBizIdentifierId() {
        return bizIdentifierId;
    }

    public void setBizIdentifierId(Long bizIdentifierId) {
        this.bizIdentifierId = bizIdentifierId;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getBizAbilityId() {
        return bizAbilityId;
    }

    public void setBizAbilityId(Long bizAbilityId) {
        this.bizAbilityId = bizAbilityId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public List<ExtsionImpl> getExtsionImplList() {
        return extsionImplList;
    }

    public void setExtsionImplList(List<ExtsionImpl> extsionImplList) {
        this.extsionImplList = extsionImplList;
    }
}
