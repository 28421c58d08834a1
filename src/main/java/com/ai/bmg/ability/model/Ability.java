/*
 * Defines the persisted ability: name, code, status, source, a string data status and create and
 * modify times, plus two child lists. Activities and contents hang off this entity's lists. Saving
 * an Ability cascades to both lists, and taking an element out of either list deletes that child
 * row on flush. AbilityService fills the dates and the default data status before each save.
 */
package com.ai.bmg.ability.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

/**
 * Ability类
 * 能力:由若干活动(Activity)组成,并带有内容(AbilityContent)
 */
@Entity
public class Ability {

    /** 能力状态 */
    public enum Status { Active, Inactive, Release }

    /** 能力来源 */
    public enum Source { Create, Vob, Scan }

    /**
     * Assigned by the database on insert, so it stays null on a new object until it is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long abilityId;

    private String name;

    private String code;

    private String description;

    /**
     * Stored as the constant's name, so the status and source columns hold text such as Active or
     * Scan. Renaming a constant makes old rows fail to load, while reordering constants is
     * harmless.
     */
    @Enumerated(EnumType.STRING)
    private Status status;

    @Enumerated(EnumType.STRING)
    private Source source;

    /**
     * AbilityService sets this to "1" when it is null on save and to "0" on delete; the native
     * counts in AbilityRepository include only "1".
     */
    private String dataStatus;

    private Date createDate;

    private Date doneDate;

    /**
     * The ability_id column is written from this side and is also mapped by Activity's own
     * abilityId field. With orphanRemoval, removing an activity from this list deletes its row
     * instead of just unlinking it.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ability_id")
    private List<Activity> activities = new ArrayList<>();

    /**
     * AbilityContent has no field for ability_id, so this join column is the only thing that ties
     * a content to its ability.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ability_id")
    private List<AbilityContent> contents = new ArrayList<>();

    public Long getAbilityId() {
        return abilityId;
    }

    public void setAbilityId(Long abilityId) {
        this.abilityId = abilityId;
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

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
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

    public List<Activity> getActivities() {
        return activities;
    }

    public void setActivities(List<Activity> activities) {
        this.activities = activities;
    }

    public List<AbilityContent> getContents() {
        return contents;
    }

    public void setContents(List<AbilityContent> contents) {
        this.contents = contents;
    }
}
