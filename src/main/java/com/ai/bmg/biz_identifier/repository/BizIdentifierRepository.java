/*
 * Spring Data repository for business identifiers. The find methods are derived from their names,
 * and the four @Query methods run native SQL that counts live identifiers (data_status "1") per
 * ability, tenant, catalog or hour, returning each row as a Map keyed by the column aliases.
 */
package com.ai.bmg.biz_identifier.repository;

import com.ai.bmg.biz_identifier.model.BizIdentifier;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * BizIdentifierRepository接口
 * 业务身份的数据访问
 */
public interface BizIdentifierRepository extends JpaRepository<BizIdentifier, Long> {

    List<BizIdentifier> findByDataStatus(String dataStatus);

    List<BizIdentifier> findByTenantIdAndDataStatus(Long tenantId, String dataStatus);

    List<BizIdentifier> findByTenantIdAndBizAbilityId(Long tenantId, Long bizAbilityId);

    List<BizIdentifier> findByBizAbilityIdAndDataStatus(Long bizAbilityId, String dataStatus);

    /**
     * The In queries take lists; the query service returns an empty list itself instead of calling
     * these with an empty one.
     */
    List<BizIdentifier> findByTenantIdAndBizAbilityIdIn(Long tenantId, List<Long> bizAbilityIds);

    List<BizIdentifier> findByCode(String code);

    List<BizIdentifier> findByCodeIsIn(List<String> codes);

    List<BizIdentifier> findByDataStatusAndCreateDateBetween(String dataStatus, Date startDate, Date endDate);

    List<BizIdentifier> findByTenantIdIn(List<Long> tenantIds);

    List<BizIdentifier> findByBizAbilityIdIn(List<Long> bizAbilityIds);

    /**
     * Returns null, not an exception, when no row matches both the ID and the status.
     */
    BizIdentifier findByBizIdentifierIdAndDataStatus(Long bizIdentifierId, String dataStatus);

    List<BizIdentifier> findByTenantIdInOrderByDoneDateDesc(List<Long> tenantIds);

    List<BizIdentifier> findByBizAbilityId(Long bizAbilityId);

    @Query(value = "select b.biz_ability_id as abilityId, a.name as name, count(*) as count from biz_identifier b"
            + " join ability a on a.ability_id = b.biz_ability_id where b.data_status = '1'"
            + " group by b.biz_ability_id, a.name", nativeQuery = true)
    List<Map> findByDataStatusGroupByAbilityIdBySql();

    @Query(value = "select b.tenant_id as tenantId, t.name as name, count(*) as count from biz_identifier b"
            + " join tenant t on t.tenant_id = b.tenant_id where b.data_status = '1'"
            + " group by b.tenant_id, t.name", nativeQuery = true)
    List<Map> findCountAndNameGroupByTenantIdBySql();

    /**
     * Both the catalog link and the catalog must be live; an identifier whose ability sits in two
     * catalogs is counted once in each of them.
     */
    @Query(value = "select c.ability_catalog_id as abilityCatalogId, c.name as name, count(*) as count"
            + " from biz_identifier b join catalog_abilities ca on ca.ability_id = b.biz_ability_id and ca.data_status = '1'"
            + " join ability_catalog c on c.ability_catalog_id = ca.ability_catalog_id and c.data_status = '1'"
            + " where b.tenant_id = ?1 and b.data_status = '1' group by c.ability_catalog_id, c.name", nativeQuery = true)
    List<Map> findCountAndNameByTenantIdGroupByAbilityCatalogIdBySql(Long tenantId);

    /**
     * date_format cuts create_date to the hour, so identifiers created at 10:05, 10:40 and 11:02
     * give a row ending in "10" with count 2 and one ending in "11" with count 1; between includes
     * both bounds, which arrive as strings.
     */
    @Query(value = "select date_format(b.create_date, '%Y-%m-%d %H') as time, count(*) as count from biz_identifier b"
            + " where b.data_status = '1' and b.create_date between ?1 and ?2 group by time order by time", nativeQuery = true)
    List<Map> findCountAndTimeGroupByHourBySql(String startDate, String endDate);
}
