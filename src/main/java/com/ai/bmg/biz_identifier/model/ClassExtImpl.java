/*
 * Implementation variant stored with impl_type "class" and chosen in JSON when implType is
 * "class"; because defaultImpl names this class, JSON read directly as ClassExtImpl needs no
 * implType property.
 */
package com.ai.bmg.biz_identifier.model;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * ClassExtImpl类
 * 以类名实现扩展点
 */
@Entity
@DiscriminatorValue("class")
@JsonTypeName("class")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "implType", defaultImpl = ClassExtImpl.class)
public class ClassExtImpl extends ExtsionImpl {
    private String className;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
