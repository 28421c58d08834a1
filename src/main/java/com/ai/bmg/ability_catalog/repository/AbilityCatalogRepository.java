/*
 * Spring Data repository for catalogs: derived finders and two MySQL native queries. The queries
 * count each valid catalog's valid ability links by whether the ability is in an id list. A
 * catalog with no counted link produces no row.
 */
package com.ai.bmg.ability_catalog.repository;

import com.ai.bmg.ability_catalog.model.AbilityCatalog;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * AbilityCatalogRepository类
 * 能力目录的仓库
 */
public interface AbilityCatalogRepository extends JpaRepository<AbilityCatalog, Long> {

    /**
     * Null when no catalog has the code; more than one match throws.
     */
    AbilityCatalog findByCode(String code);

    /**
     * Same single-result rule as findByCode, applied to the name.
     */
    AbilityCatalog findByName(String name);

    List<AbilityCatalog> findByDataStatus(String dataStatus);

    /**
     * Returns the roots with the given status; their children then come from each catalog's own
     * filtered list.
     */
    List<AbilityCatalog> findByParentAbilityCatalogIdIsNullAndDataStatus(String dataStatus);

    /**
     * 按有效目录统计其有效能力中在给定id里的个数
     * @param ids 能力id,不可为空
     * @return 每行abilityCatalogId, name, count
     */
    @Query(value = "select ac.ability_catalog_id as abilityCatalogId, ac.name as name, count(*) as count"
            + " from ability_catalog ac join catalog_abilities ca on ca.ability_catalog_id = ac.ability_catalog_id"
            + " where ac.data_status = '1' and ca.data_status = '1' and ca.ability_id in (?1)"
            + " group by ac.ability_catalog_id, ac.name", nativeQuery = true)
    List<Map> findByAbilityIdInAndGroupByAbilityCatalogIdBySql(List<Long> ids);

    /**
     * 按有效目录统计其有效能力中不在给定id里的个数
     * @param ids 能力id,不可为空
     * @return 每行abilityCatalogId, name, count
     */
    @Query(value = "select ac.ability_catalog_id as abilityCatalogId, ac.name as name, count(*) as count"
            + " from ability_catalog ac join catalog_abilities ca on ca.ability_catalog_id = ac.ability_catalog_id"
            + " where ac.data_status = '1' and ca.data_status = '1' and ca.ability_id not in (?1)"
            + " group by ac.ability_catalog_id, ac.name", nativeQuery = true)
    List<Map> findByAbilityIdNotInAndGroupByAbilityCatalogIdBySql(List<Long> ids);
}
