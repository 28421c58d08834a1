/*
 * Spring Data repository for Activity: derived finders plus one native query that lists the
 * extension implementations reachable from an activity code.
 */
package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.Activity;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * ActivityRepository类
 * 活动的仓库
 */
public interface ActivityRepository extends JpaRepository<Activity, Long> {

    /**
     * Null when no activity has the code; more than one match throws, and the same single-result
     * rule holds for findByAbilityIdAndCode and findByDomainServiceIdAndAbilityId.
     */
    Activity findByCode(String code);

    Activity findByAbilityIdAndCode(Long abilityId, String code);

    List<Activity> findByActivityIdAndAbilityIdAndNameLikeAndCodeLike(Long activityId, Long abilityId, String name, String code);

    List<Activity> findByDataStatus(String dataStatus);

    List<Activity> findByDomainServiceId(Long domainServiceId);

    Activity findByDomainServiceIdAndAbilityId(Long domainServiceId, Long abilityId);

    List<Activity> findByChildAbilityId(Long childAbilityId);

    /**
     * Each row is one valid implementation of an extension on the activity's domain service,
     * together with its business identifier. Rows are ordered by identifier, then implementation
     * id, so one identifier's rows are adjacent. Only valid activities, implementations and
     * identifiers take part.
     */
    @Query(value = "select b.tenant_id as tenantId, b.biz_identifier_id as bizIdentifierId, b.code as bizIdentifierCode,"
            + " e.extension_id as extensionId, e.code as extensionCode, e.type as extensionType,"
            + " i.extsion_impl_id as extsionImplId, i.impl_type as implType, i.status as status, i.enum_value as enumValue,"
            + " i.text_value as textValue, i.script as script, i.class_name as className"
            + " from activity a join extension e on e.domain_service_id = a.domain_service_id"
            + " join extsion_impl i on i.extension_id = e.extension_id and i.data_status = '1'"
            + " join biz_identifier b on b.biz_identifier_id = i.biz_identifier_id and b.data_status = '1'"
            + " where a.code = ?1 and a.data_status = '1' order by b.biz_identifier_id, i.extsion_impl_id", nativeQuery = true)
    List<Map> findExtImplByActivityCodeBySql(String activityCode);
}
