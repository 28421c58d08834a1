/*
 * Implementation variant stored with impl_type "text" and chosen in JSON when implType is "text";
 * because defaultImpl names this class, JSON read directly as TextExtImpl needs no implType
 * property.
 */
package com.ai.bmg.biz_identifier.model;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * TextExtImpl类
 * 以文本实现扩展点
 */
@Entity
@DiscriminatorValue("text")
@JsonTypeName("text")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "implType", defaultImpl = TextExtImpl.class)
public class TextExtImpl extends ExtsionImpl {
    private String textValue;

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }
}
