/*
 * JPA entity for one extension point, owned by a DomainServiceEntity through the domain_service_id
 * column. LoadBmgMetaData serialises it whole to JSON, so every getter here becomes a property in
 * the cached value.
 */
package com.ai.bmg.domain.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Extension类
 * 扩展点,type为其实现方式: enum、text、script或class
 */
@Entity
public class Extension {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long extensionId;
    private String name;
    /**
     * Used as the hash field name in Redis, so two extensions of one domain with the same code
     * overwrite each other there.
     */
    private String code;
    private String type;

    public Long getExtensionId() {
        return extensionId;
    }

    public void setExtensionId(Long extensionId) {
        this.extensionId = extensionId;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
