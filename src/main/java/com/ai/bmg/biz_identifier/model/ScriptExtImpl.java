/*
 * JPA entity subtype of ExtsionImpl, stored under discriminator "script" and named "script" for
 * Jackson under the "implType" property, with this class as Jackson's default type.
 */
package com.ai.bmg.biz_identifier.model;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Lob;

/**
 * ScriptExtImpl类
 * 以脚本实现扩展点
 */
@Entity
@DiscriminatorValue("script")
@JsonTypeName("script")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "implType", defaultImpl = ScriptExtImpl.class)
public class ScriptExtImpl extends ExtsionImpl {
    /**
     * Lob lets the script text exceed the length of an ordinary string column.
     */
    @Lob
    private String script;

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }
}
