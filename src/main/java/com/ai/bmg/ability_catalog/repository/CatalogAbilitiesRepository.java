/*
 * Spring Data repository for catalog-ability links, with two single-result finders.
 */
package com.ai.bmg.ability_catalog.repository;

import com.ai.bmg.ability_catalog.model.CatalogAbilities;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * CatalogAbilitiesRepository类
 * 目录挂接能力的仓库
 */
public interface CatalogAbilitiesRepository extends JpaRepository<CatalogAbilities, Long> {

    /**
     * Throws if an ability is linked under more than one catalog with the same status, since only
     * one result is expected.
     */
    CatalogAbilities findByAbilityIdAndDataStatus(Long abilityId, String dataStatus);

    CatalogAbilities findByAbilityIdAndAbilityCatalogId(Long abilityId, Long abilityCatalogId);
}
