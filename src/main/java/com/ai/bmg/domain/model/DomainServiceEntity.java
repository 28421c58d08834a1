/*
 * JPA entity for one domain service, stored in table domain_service and owned by a Domain through
 * the domain_id column that only the Domain side writes; its extensions cascade with it.
 */
package com.ai.bmg.domain.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * DomainServiceEntity类
 * 领域服务,含其扩展点
 */
@Entity
@Table(name = "domain_service")
public class DomainServiceEntity {
    /**
     * Generated by the database on insert; CatalogServices rows refer to a domain service by this
     * value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long domainServiceId;
    private String name;
    private String code;
    /**
     * The domain_service_id foreign key lives in the extension table and is written from this
     * list; removing an Extension here deletes its row because of orphanRemoval.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "domain_service_id")
    private List<Extension> extensions = new ArrayList<>();

    public Long getDomainServiceId() {
        return domainServiceId;
    }

    public void setDomainServiceId(Long domainServiceId) {
        this.domainServiceId = domainServiceId;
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

    public List<Extension> getExtensions() {
        return extensions;
    }

    public void setExtensions(List<Extension> extensions) {
        this.extensions = extensions;
    }
}
