/*
 * Abstract base for one tenant implementation of an extension point, shared by the enum, text,
 * script and class variants. With no @Inheritance given, JPA's default single-table mapping keeps
 * every variant in one table, told apart by the impl_type column. In JSON the implType property
 * picks the subclass by its type name. The base holds the common ID, the extension point
 * reference, two status flags and the dates.
 */
package com.ai.bmg.biz_identifier.model;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Date;

import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * ExtsionImpl类
 * 租户对扩展点的实现,implType区分四种: enum、text、script、class
 */
@Entity
@DiscriminatorColumn(name = "impl_type")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "implType")
@JsonSubTypes({@JsonSubTypes.Type(EnumExtImpl.class), @JsonSubTypes.Type(TextExtImpl.class),
        @JsonSubTypes.Type(ScriptExtImpl.class), @JsonSubTypes.Type(ClassExtImpl.class)})
public abstract class ExtsionImpl {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long extsionImplId;
    // ID of the implemented extension point; implementations are looked up in batches by it when
    // extension points change.
    private Long extensionId;
    // status goes to "0" when the extension point changes, while dataStatus goes to "0" when the
    // implementation itself is deleted; both start at "1".
    private String status;
    private String dataStatus;
    private Date createDate;
    private Date doneDate;

    public Long getExtsionImplId() {
        return extsionImplId;
    }

    public void setExtsionImplId(Long extsionImplId) {
        this.extsionImplId = extsionImplId;
    }

    public Long getExtensionId() {
        return extensionId;
    }

    public void setExtensionId(Long extensionId) {
        this.extensionId = extensionId;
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
