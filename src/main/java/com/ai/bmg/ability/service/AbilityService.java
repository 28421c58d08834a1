/*
 * Writes abilities and activities, one transaction per public call. Every ability write loads or
 * builds the ability, changes it or its lists, and goes through saveAbility. saveAbility stamps
 * dates and defaults and cascades the save. Activity writes go through stamp. The two activity
 * deletes only set data status "0" and rely on the loaded entity being flushed at commit. Removing
 * a content is the one operation that deletes a row.
 */
package com.ai.bmg.ability.service;

import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.model.AbilityContent;
import com.ai.bmg.ability.model.Activity;
import com.ai.bmg.ability.repository.AbilityRepository;
import com.ai.bmg.ability.repository.ActivityRepository;

import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * AbilityService类
 * 能力与活动的保存和删除;删除只把数据状态置为"0"
 */
@Service
@Transactional
public class AbilityService {

    @Autowired
    private AbilityRepository abilityRepository;

    @Autowired
    private ActivityRepository activityRepository;

    /**
     * 保存能力及其活动和内容
     * @param ability 能力
     * @return 保存后的能力
     */
    public Ability saveAbility(Ability ability) {
        Date now = new Date();
        // Filled only when missing, so re-saving a loaded ability keeps its original create time.
        if (null == ability.getCreateDate()) {
            ability.setCreateDate(now);
        }
        // Defaulted only when null, so deleteAbility's "0" survives the saveAbility call it makes.
        if (null == ability.getDataStatus()) {
            ability.setDataStatus("1");
        }
        ability.setDoneDate(now);
        // Every activity in the list is stamped on each save, so adding one activity also
        // refreshes doneDate on all its siblings. For a new ability the copied id is null.
        for (Activity activity : ability.getActivities()) {
            activity.setAbilityId(ability.getAbilityId());
            stamp(activity);
        }
        return abilityRepository.save(ability);
    }

    /**
     * 批量保存能力
     * @param abilities 能力列表
     */
    public void saveBatchAbility(List<Ability> abilities) {
        // All saves share the transaction opened for this method, so a runtime failure part way
        // undoes the abilities already saved.
        for (Ability ability : abilities) {
            saveAbility(ability);
        }
    }

    /**
     * 新建一个有效的能力,来源为Create
     * @param name 名称
     * @param code 编码
     * @param description 描述
     * @return 新建的能力
     */
    public Ability createAbility(String name, String code, String description) {
        Ability ability = new Ability();
        ability.setName(name);
        ability.setCode(code);
        ability.setDescription(description);
        ability.setStatus(Ability.Status.Active);
        ability.setSource(Ability.Source.Create);
        return saveAbility(ability);
    }

    /**
     * 给能力添加活动
     * @param abilityId 能力ID
     * @param activity 活动
     * @throws Exception 能力不存在
     */
    public void addActivity(Long abilityId, Activity activity) throws Exception {
        Ability ability = getAbility(abilityId);
        ability.getActivities().add(activity);
        saveAbility(ability);
    }

    /**
     * 给能力添加内容
     * @param abilityId 能力ID
     * @param abilityContent 内容
     * @throws Exception 能力不存在
     */
    public void addContent(Long abilityId, AbilityContent abilityContent) throws Exception {
        Ability ability = getAbility(abilityId);
        ability.getContents().add(abilityContent);
        saveAbility(ability);
    }

    /**
     * 删除能力
     * @param abilityId 能力ID
     * @throws Exception 能力不存在
     */
    public void deleteAbility(Long abilityId) throws Exception {
        Ability ability = getAbility(abilityId);
        // Soft delete: the row and its activities stay, and the ability drops out of the native
        // counts, which read only "1".
        ability.setDataStatus("0");
        saveAbility(ability);
    }

    /**
     * 从能力中去掉一个内容
     * @param abilityId 能力ID
     * @param abilityContentId 内容ID
     * @throws Exception 能力或其中的内容不存在
     */
    public void deleteAbilityContent(Long abilityId, Long abilityContentId) throws Exception {
        Ability ability = getAbility(abilityId);
        // Matched by id. Because contents use orphanRemoval, the removed content's row is deleted
        // on flush rather than marked "0".
        if (!ability.getContents().removeIf(c -> abilityContentId.equals(c.getAbilityContentId()))) {
            throw new Exception("content " + abilityContentId + " not found in ability " + abilityId);
        }
        saveAbility(ability);
    }

    /**
     * 删除能力中的一个活动
     * @param abilityId 能力ID
     * @param activityId 活动ID
     * @throws Exception 能力或其中的活动不存在
     */
    public void deleteActivity(Long abilityId, Long activityId) throws Exception {
        // Only this ability's own list is searched, so an activity id from another ability ends in
        // the exception below. No save is called: the change to the loaded activity is written at
        // commit, and the ability's doneDate is not refreshed.
        for (Activity activity : getAbility(abilityId).getActivities()) {
            if (activityId.equals(activity.getActivityId())) {
                activity.setDataStatus("0");
                stamp(activity);
                return;
            }
        }
        throw new Exception("activity " + activityId + " not found in ability " + abilityId);
    }

    /**
     * 给某活动所在的能力添加活动
     * @param activityId 已有活动的ID
     * @param activity 新活动
     * @throws Exception 活动或能力不存在
     */
    public void addActivityByActivityId(Long activityId, Activity activity) throws Exception {
        // Loads the existing activity only to learn its ability id, then adds the new activity to
        // that ability.
        addActivity(getActivity(activityId).getAbilityId(), activity);
    }

    /**
     * 保存活动
     * @param activity 活动
     * @return 保存后的活动
     */
    public Activity saveActivity(Activity activity) {
        stamp(activity);
        return activityRepository.save(activity);
    }

    /**
     * 批量保存活动
     * @param activities 活动列表
     */
    public void saveBatchActivity(List<Activity> activities) {
        for (Activity activity : activities) {
            saveActivity(activity);
        }
    }

    /**
     * 删除活动
     * @param activityId 活动ID
     * @throws Exception 活动不存在
     */
    public void deleteActivityByActivityId(Long activityId) throws Exception {
        // Like deleteActivity, this relies on the loaded entity being flushed at commit instead of
        // an explicit save.
        Activity activity = getActivity(activityId);
        activity.setDataStatus("0");
        stamp(activity);
    }

    /**
     * Turns a missing id into a checked Exception carrying the id, which each calling method
     * passes on to its own caller.
     */
    private Ability getAbility(Long abilityId) throws Exception {
        return abilityRepository.findById(abilityId).orElseThrow(() -> new Exception("ability " + abilityId + " not found"));
    }

    private Activity getActivity(Long activityId) throws Exception {
        return activityRepository.findById(activityId).orElseThrow(() -> new Exception("activity " + activityId + " not found"));
    }

    /**
     * createDate is set once and dataStatus defaults to "1", while doneDate always moves to now.
     * Each call reads the clock separately, so these times can differ slightly from the ability's.
     */
    private void stamp(Activity activity) {
        if (null == activity.getCreateDate()) {
            activity.setCreateDate(new Date());
        }
        if (null == activity.getDataStatus()) {
            activity.setDataStatus("1");
        }
        activity.setDoneDate(new Date());
    }
}
