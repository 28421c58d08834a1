/*
 * Spring Data repository for Ability. It offers derived finders, two JPQL searches that skip an
 * empty name or code, and MySQL native counts of valid abilities by modify date.
 */
package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.Ability;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * AbilityRepository类
 * 能力的仓库;名称或编码为空串时不按它过滤
 */
public interface AbilityRepository extends JpaRepository<Ability, Long> {

    /**
     * Single-result finder: null when no code matches, and Spring Data throws when more than one
     * row matches.
     */
    Ability findByCode(String code);

    List<Ability> findByAbilityIdIn(List<Long> abilityIds);

    List<Ability> findByAbilityIdInAndSource(List<Long> abilityIds, Ability.Source source);

    /**
     * Patterns are used as given, so callers supply their own wildcards. For example, name "" and
     * code "A%" returns every ability whose code starts with A. A null argument is not equal to
     * '', so it matches no rows.
     */
    @Query("select a from Ability a where (?1 = '' or a.name like ?1) and (?2 = '' or a.code like ?2)")
    List<Ability> findByNameLikeAndCodeLike(String name, String code);

    /**
     * AbilityQueryService calls this only with a non-empty id list and uses the query above
     * otherwise.
     */
    @Query("select a from Ability a where (?1 = '' or a.name like ?1) and (?2 = '' or a.code like ?2) and a.abilityId not in ?3")
    List<Ability> findByNameLikeAndCodeLikeAndAbilityIdNotIn(String name, String code, List<Long> abilityIds);

    List<Ability> findByDataStatus(String dataStatus);

    List<Ability> findByDataStatusAndStatusAndCreateDateBetween(String dataStatus, Ability.Status status, Date start, Date end);

    List<Ability> findByDataStatusAndStatusAndDoneDateBetween(String dataStatus, Ability.Status status, Date start, Date end);

    Ability findByAbilityIdAndDataStatus(Long abilityId, String dataStatus);

    List<Ability> findByStatusAndDataStatusOrderByDoneDateDesc(Ability.Status status, String dataStatus);

    /**
     * A derived query, so an empty name or code here is compared with like rather than skipped.
     */
    List<Ability> findByNameLikeAndCodeLikeAndStatusAndAbilityIdIn(String name, String code, Ability.Status status, List<Long> abilityIds);

    List<Ability> findByCodeIn(List<String> codes);

    /**
     * Groups on done_date formatted as year-month-day, so only days with at least one valid
     * ability appear, in ascending order.
     */
    @Query(value = "select date_format(done_date, '%Y-%m-%d') as day, count(*) as count from ability"
            + " where data_status = '1' and done_date >= ?1 group by day order by day", nativeQuery = true)
    List<Map> countByDayBySql(Date day);

    /**
     * now() reads the database clock, so the current month is the server's month, not the
     * caller's.
     */
    @Query(value = "select date_format(done_date, '%Y-%m') as month, count(*) as count from ability where data_status = '1'"
            + " and date_format(done_date, '%Y-%m') = date_format(now(), '%Y-%m') group by month", nativeQuery = true)
    List<Map> countByMonthBySql();

    @Query(value = "select year(done_date) as year, count(*) as count from ability"
            + " where data_status = '1' and year(done_date) = year(now()) group by year", nativeQuery = true)
    List<Map> countByYearBySql();
}
