/*
 * Implementation variant stored with impl_type "enum" and chosen in JSON when implType is "enum";
 * because defaultImpl names this class, JSON read directly as EnumExtImpl needs no implType
 * property.
 */
package com.ai.bmg.biz_identifier.model;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * EnumExtImpl类
 * 以枚举值实现扩展点
 */
@Entity
@DiscriminatorValue("enum")
@JsonTypeName("enum")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "implType", defaultImpl = EnumExtImpl.class)
public class EnumExtImpl extends ExtsionImpl {
    private String enumValue;

    public String getEnumValue() {
        return enumValue;
    }

    public void setEnumValue(String enumValue) {
        this.enumValue = enumValue;
    }
}
