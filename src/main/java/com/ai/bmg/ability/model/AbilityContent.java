/*
 * Holds one piece of text content for an ability; it is linked, saved and deleted only through
 * Ability's contents list.
 */
package com.ai.bmg.ability.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * AbilityContent类
 * 能力的内容,由所属能力的ability_id关联
 */
@Entity
public class AbilityContent {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long abilityContentId;

    /**
     * Mapped as a large object, so the text is not limited to an ordinary string column's length.
     */
    @Lob
    private String content;

    public Long getAbilityContentId() {
        return abilityContentId;
    }

    public void setAbilityContentId(Long abilityContentId) {
        this.abilityContentId = abilityContentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
