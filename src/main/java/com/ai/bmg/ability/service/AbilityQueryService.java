package com.ai.bmg.ability.service;

import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.model.Activity;
import com.ai.bmg.ability.repository.AbilityRepository;
import com.ai.bmg.ability.repository.ActivityRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * AbilityQueryService类
 * 能力与活动的查询
 */
@Service
@Transactional
public class AbilityQueryService {

    @Autowired
    private AbilityRepository abilityRepository;

    @Autowired
    private ActivityRepository activityRepository;

    /**
     * 按ID查询能力
     * @param abilityId 能力ID
     * @return 能力,没有时为null
     */
    public Ability findAbility(Long abilityId) {
        return abilityRepository.findById(abilityId).orElse(null);
    }

    /**
     * 按编码查询能力
     * @param code 编码
     * @return 能力
     */
    public Ability findAbilityByCode(String code) {
        return abilityRepository.findByCode(code);
    }

    /**
     * 按ID列表查询能力
     * @param abilityIds 能力ID列表
     * @return 能力列表
     */
    public List<Ability> findByAbilityIdIn(List<Long> abilityIds) {
        return abilityIds.isEmpty() ? new ArrayList<>() : abilityRepository.findByAbilityIdIn(abilityIds);
    }

    /**
     * 按ID列表和来源查询能力
     * @param abilityIds 能力ID列表
     * @param source 来源
     * @return 能力列表
     */
    public List<Ability> findByAbilityIdInAndSource(List<Long> abilityIds, Ability.Source source) {
        return abilityIds.isEmpty() ? new ArrayList<>() : abilityRepository.findByAbilityIdInAndSource(abilityIds, source);
    }

    /**
     * 按名称、编码模糊查询不在ID列表中的能力
     * @param name 名称
     * @param code 编码
     * @param abilityIds 排除的能力ID
     * @return 能力列表
     */
    public List<Ability> findByNameLikeAndCodeLikeAndAbilityIdsNotIn(String name, String code, List<Long> abilityIds) {
        if (abilityIds.isEmpty()) {
            return abilityRepository.findByNameLikeAndCodeLike(name, code);
        }
        return abilityRepository.findByNameLikeAndCodeLikeAndAbilityIdNotIn(name, code, abilityIds);
    }

    /**
     * 按名称、编码模糊查询能力,空串不过滤
     * @param name 名称
     * @param code 编码
     * @return 能力列表
     */
    public List<Ability> findByNameLikeAndCodeLike(String name, String code) {
        return abilityRepository.findByNameLikeAndCodeLike(name, code);
    }

    /**
     * 按数据状态查询能力
     * @param dataStatus 数据状态
     * @return 能力列表
     */
    public List<Ability> findAbilityByDataStatus(String dataStatus) {
        return abilityRepository.findByDataStatus(dataStatus);
    }

    /**
     * 按数据状态、状态和创建时间段查询能力
     * @param dataStatus 数据状态
     * @param ability 带状态的能力
     * @param start 开始时间
     * @param end 结束时间
     * @return 能力列表
     */
    public List<Ability> findByDataStatusAndStatusAndCreateDateBetween(String dataStatus, Ability ability, Date start, Date end) {
        return abilityRepository.findByDataStatusAndStatusAndCreateDateBetween(dataStatus, ability.getStatus(), start, end);
    }

    /**
     * 按数据状态、状态和修改时间段查询能力
     * @param dataStatus 数据状态
     * @param ability 带状态的能力
     * @param start 开始时间
     * @param end 结束时间
     * @return 能力列表
     */
    public List<Ability> findByDataStatusAndStatusAndDoneDateBetween(String dataStatus, Ability ability, Date start, Date end) {
        return abilityRepository.findByDataStatusAndStatusAndDoneDateBetween(dataStatus, ability.getStatus(), start, end);
    }

    /**
     * 按ID和数据状态查询能力
     * @param abilityId 能力ID
     * @param dataStatus 数据状态
     * @return 能力
     */
    public Ability findAbilityByAbilityIdAndDataStatus(Long abilityId, String dataStatus) {
        return abilityRepository.findByAbilityIdAndDataStatus(abilityId, dataStatus);
    }

    /**
     * 按状态和数据状态查询能力,最近修改的在前
     * @param ability 带状态的能力
     * @param dataStatus 数据状态
     * @return 能力列表
     */
    public List<Ability> findByStatusAndDataStatusOrderByDoneDateDesc(Ability ability, String dataStatus) {
        return abilityRepository.findByStatusAndDataStatusOrderByDoneDateDesc(ability.getStatus(), dataStatus);
    }

    /**
     * 按名称、编码模糊查询ID列表中有该状态的能力
     * @param name 名称
     * @param code 编码
     * @param ability 带状态的能力
     * @param abilityIds 能力ID列表
     * @return 能力列表
     */
    public List<Ability> findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn(String name, String code, Ability ability, List<Long> abilityIds) {
        if (abilityIds.isEmpty()) {
            return new ArrayList<>();
        }
        return abilityRepository.findByNameLikeAndCodeLikeAndStatusAndAbilityIdIn(name, code, ability.getStatus(), abilityIds);
    }

    /**
     * 按编码列表查询能力
     * @param codes 编码列表
     * @return 能力列表
     */
    public List<Ability> findByCodeIn(List<String> codes) {
        return codes.isEmpty() ? new ArrayList<>() : abilityRepository.findByCodeIn(codes);
    }

    /**
     * 从某天起按天统计有效能力(按修改时间)
     * @param day 开始日期,yyyy-MM-dd
     * @return 每天一行:day, count
     * @throws Exception 日期不能解析
     */
    public List<Map> findByDayAndDataStatusBySql(String day) throws Exception {
        return abilityRepository.countByDayBySql(new SimpleDateFormat("yyyy-MM-dd").parse(day));
    }

    /**
     * 统计本月的有效能力(按修改时间)
     * @return 一行:month, count
     */
    public List<Map> findByMonthAndDataStatusBySql() {
        return abilityRepository.countByMonthBySql();
    }

    /**
     * 统计本年的有效能力(按修改时间)
     * @return 一行:year, count
     */
    public List<Map> findByYearAndDataStatusBySql() {
        return abilityRepository.countByYearBySql();
    }

    /**
     * 按ID查询活动
     * @param activityId 活动ID
     * @return 活动,没有时为null
     */
    public Activity findActivityByActivityId(Long activityId) {
        return activityRepository.findById(activityId).orElse(null);
    }

    /**
     * 按编码查询活动
     * @param code 编码
     * @return 活动
     */
    public Activity findActivityByCode(String code) {
        return activityRepository.findByCode(code);
    }

    /**
     * 按能力ID和编码查询活动
     * @param abilityId 能力ID
     * @param code 编码
     * @return 活动
     */
    public Activity findByAbilityIdAndCode(Long abilityId, String code) {
        return activityRepository.findByAbilityIdAndCode(abilityId, code);
    }

    /**
     * 按活动ID、能力ID和名称、编码模糊查询活动
     * @param activityId 活动ID
     * @param abilityId 能力ID
     * @param name 名称
     * @param code 编码
     * @return 活动列表
     */
    public List<Activity> findActivityByActivityIdAndAbilityIdAndNameLikeAndCodeLike(Long activityId, Long abilityId, String name, String code) {
        return activityRepository.findByActivityIdAndAbilityIdAndNameLikeAndCodeLike(activityId, abilityId, name, code);
    }

    /**
     * 按数据状态查询活动
     * @param dataStatus 数据状态
     * @return 活动列表
     */
    public List<Activity> findActivityByDataStatus(String dataStatus) {
        return activityRepository.findByDataStatus(dataStatus);
    }

    /**
     * 按领域服务查询活动
     * @param domainServiceId 领域服务ID
     * @return 活动列表
     */
    public List<Activity> findActivityByDomainServiceId(Long domainServiceId) {
        return activityRepository.findByDomainServiceId(domainServiceId);
    }

    /**
     * 按领域服务和能力查询活动
     * @param domainServiceId 领域服务ID
     * @param abilityId 能力ID
     * @return 活动
     */
    public Activity findActivitiesByDomainServiceIdAndAbilityId(Long domainServiceId, Long abilityId) {
        return activityRepository.findByDomainServiceIdAndAbilityId(domainServiceId, abilityId);
    }

    /**
     * 查询由某子能力完成的活动
     * @param childAbilityId 子能力ID
     * @return 活动列表
     */
    public List<Activity> findByChildAbilityId(Long childAbilityId) {
        return activityRepository.findByChildAbilityId(childAbilityId);
    }

    /**
     * 查询活动所在领域服务的扩展点上各租户的扩展实现
     * @param activityCode 活动编码
     * @return 每个实现一行
     */
    public List<Map> findExtImplByActivityCodeBySql(String activityCode) {
        return activityRepository.findExtImplByActivityCodeBySql(activityCode);
    }
}
