/*
 * JPA entity for a domain that owns its domain services, which in turn own their extensions, so
 * saving a Domain through the repository cascades down both levels. DomainService.saveDomain
 * stamps the dates, and LoadBmgMetaData reads the saved tree to publish the extensions to Redis.
 */
package com.ai.bmg.domain.model;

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
 * Domain类
 * 领域,含其领域服务
 */
@Entity
public class Domain {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long domainId;
    private String name;
    private String code;
    private String version;
    /**
     * Filled by saveDomain only while still null, whereas doneDate is stamped again on every save.
     */
    private Date createDate;
    private Date doneDate;
    /**
     * The domain_id foreign key sits in the domain_service table and is written from this side,
     * since DomainServiceEntity has no field for it. Because of orphanRemoval, taking a service
     * out of this list deletes its row on the next flush.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "domain_id")
    private List<DomainServiceEntity> domainServices = new ArrayList<>();

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public List<DomainServiceEntity> getDomainServices() {
        return domainServices;
    }

    public void setDomainServices(List<DomainServiceEntity> domainServices) {
        this.domainServices = domainServices;
    }
}
