/*
 * Read-only lookups over catalogs and links, each delegated to one of the two repositories. The
 * whole class runs in read-only transactions. Both count methods handle an empty id list before
 * any native query runs.
 */
package com.ai.bmg.ability_catalog.service;

import com.ai.bmg.ability_catalog.model.AbilityCatalog;
import com.ai.bmg.ability_catalog.model.CatalogAbilities;
import com.ai.bmg.ability_catalog.repository.AbilityCatalogRepository;
import com.ai.bmg.ability_catalog.repository.CatalogAbilitiesRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * AbilityCatalogQueryService类
 * 能力目录及其挂接能力的查询
 */
@Service
@Transactional(readOnly = true)
public class AbilityCatalogQueryService {
    @Autowired
    private AbilityCatalogRepository abilityCatalogRepository;

    @Autowired
    private CatalogAbilitiesRepository catalogAbilitiesRepository;

    /**
     * @param abilityCatalogId 目录id
     * @return 该目录
     * @throws Exception 目录不存在
     */
    public AbilityCatalog findAbilityCatalog(Long abilityCatalogId) throws Exception {
        // Unlike the finders below, a missing id raises a checked Exception instead of returning
        // null.
        return abilityCatalogRepository.findById(abilityCatalogId)
                .orElseThrow(() -> new Exception("abilityCatalog " + abilityCatalogId + " not found"));
    }

    /**
     * @param code 编码
     * @return 该编码的目录
     */
    public AbilityCatalog findAbilityCatalogByCode(String code) {
        return abilityCatalogRepository.findByCode(code);
    }

    /**
     * @param abilityId 能力id
     * @param dataStatus 数据状态
     * @return 该能力的挂接记录
     */
    public CatalogAbilities findByAbilityIdAndDataStatus(Long abilityId, String dataStatus) {
        // Single result: an ability linked in several catalogs with this status makes the
        // repository throw.
        return catalogAbilitiesRepository.findByAbilityIdAndDataStatus(abilityId, dataStatus);
    }

    /**
     * @return 有效的根目录,带其子目录
     */
    public List<AbilityCatalog> findByParentAbilityCatalogIsNull() {
        // Children reached from each returned root are also limited to data status "1" by the
        // entity's filter.
        return abilityCatalogRepository.findByParentAbilityCatalogIdIsNullAndDataStatus("1");
    }

    /**
     * @param abilityId 能力id
     * @param abilityCatalogId 目录id
     * @return 该能力在该目录的挂接记录
     */
    public CatalogAbilities findByAbilityIdAndAbilityCatalogId(Long abilityId, Long abilityCatalogId) {
        return catalogAbilitiesRepository.findByAbilityIdAndAbilityCatalogId(abilityId, abilityCatalogId);
    }

    /**
     * @param ids 能力id
     * @return 每个目录的id、名称和其有效能力中在ids里的个数,ids为空时无
     */
    public List<Map> findByAbilityIdInAndGroupByAbilityCatalogIdBySql(List<Long> ids) {
        // An empty list returns no rows without querying, which is also what "in" an empty set
        // would match.
        return ids.isEmpty() ? new ArrayList<>() : abilityCatalogRepository.findByAbilityIdInAndGroupByAbilityCatalogIdBySql(ids);
    }

    /**
     * @param ids 能力id
     * @return 每个目录的id、名称和其有效能力中不在ids里的个数,ids为空时不排除(0不是任何能力的id)
     */
    public List<Map> findByAbilityIdNotInAndGroupByAbilityCatalogIdBySql(List<Long> ids) {
        // For example, ids [] becomes [0] and every valid link is counted, while ids [5, 7] counts
        // only the links to other abilities.
        return abilityCatalogRepository.findByAbilityIdNotInAndGroupByAbilityCatalogIdBySql(
                ids.isEmpty() ? Collections.singletonList(0L) : ids);
    }

    /**
     * @param dataStatus 数据状态
     * @return 该状态的目录
     */
    public List<AbilityCatalog> findByDataStatus(String dataStatus) {
        return abilityCatalogRepository.findByDataStatus(dataStatus);
    }

    /**
     * @param name 名称
     * @return 该名称的目录
     */
    public AbilityCatalog findByName(String name) {
        // Single result: null when absent, and more than one catalog with the name throws.
        return abilityCatalogRepository.findByName(name);
    }
}
