package com.ai.bmg.biz_identifier.service;

import com.ai.bmg.biz_identifier.model.BizIdentifier;
import com.ai.bmg.biz_identifier.model.ExtsionImpl;
import com.ai.bmg.biz_identifier.repository.BizIdentifierRepository;
import com.ai.bmg.biz_identifier.repository.ExtsionImplRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * BizIdentifierQueryService类
 * 业务身份及其扩展点实现的查询
 */
@Service
@Transactional(readOnly = true)
public class BizIdentifierQueryService {
    @Autowired
    private BizIdentifierRepository bizIdentifierRepository;

    @Autowired
    private ExtsionImplRepository extsionImplRepository;

    /**
     * 按ID查询业务身份
     * @param bizIdentifierId 业务身份ID
     * @return 业务身份,不存在时抛出异常
     */
    public BizIdentifier findBizIdentifier(Long bizIdentifierId) throws Exception {
        return bizIdentifierRepository.findById(bizIdentifierId)
                .orElseThrow(() -> new Exception("bizIdentifier " + bizIdentifierId + " not found"));
    }

    /**
     * 按数据状态查询业务身份
     * @param dataStatus 数据状态
     * @return 业务身份列表
     */
    public List<BizIdentifier> findByDataStatusOfBizIdentifier(String dataStatus) {
        return bizIdentifierRepository.findByDataStatus(dataStatus);
    }

    /**
     * 按租户和数据状态查询业务身份
     * @param tenantId 租户ID
     * @param dataStatus 数据状态
     * @return 业务身份列表
     */
    public List<BizIdentifier> findByTenantIdAndDataStatus(Long tenantId, String dataStatus) {
        return bizIdentifierRepository.findByTenantIdAndDataStatus(tenantId, dataStatus);
    }

    /**
     * 按租户和能力查询业务身份
     * @param tenantId 租户ID
     * @param bizAbilityId 能力ID
     * @return 业务身份列表
     */
    public List<BizIdentifier> findByTenantIdAndBizAbilityId(Long tenantId, Long bizAbilityId) {
        return bizIdentifierRepository.findByTenantIdAndBizAbilityId(tenantId, bizAbilityId);
    }

    /**
     * 按多个ID查询业务身份
     * @param ids 业务身份ID列表
     * @return 业务身份列表
     */
    public List<BizIdentifier> findBizIdentifierByBizIdentifierIds(List<Long> ids) {
        return bizIdentifierRepository.findAllById(ids);
    }

    /**
     * 按能力和数据状态查询业务身份
     * @param bizAbilityId 能力ID
     * @param dataStatus 数据状态
     * @return 业务身份列表
     */
    public List<BizIdentifier> findByBizAbilityIdAndDataStatus(Long bizAbilityId, String dataStatus) {
        return bizIdentifierRepository.findByBizAbilityIdAndDataStatus(bizAbilityId, dataStatus);
    }

    /**
     * 统计扩展点的有效实现数
     * @param extensionId 扩展点ID
     * @return 实现数
     */
    public int countExtensionImplByExtensionId(Long extensionId) {
        return (int) extsionImplRepository.countByExtensionIdAndDataStatus(extensionId, "1");
    }

    /**
     * 按数据状态和创建时间段查询扩展点实现
     * @param dataStatus 数据状态
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @return 扩展点实现列表
     */
    public List<ExtsionImpl> findByDataStatusAndCreateDateBetweenOfExtsionImpl(String dataStatus, Date startDate,
            Date endDate) {
        return extsionImplRepository.findByDataStatusAndCreateDateBetween(dataStatus, startDate, endDate);
    }

    /**
     * 按租户和多个能力查询业务身份
     * @param tenantId 租户ID
     * @param abilityIds 能力ID列表
     * @return 业务身份列表
     */
    public List<BizIdentifier> findByTenantIdAndAbilityIdIn(Long tenantId, List<Long> abilityIds) {
        return abilityIds.isEmpty() ? new ArrayList<>()
                : bizIdentifierRepository.findByTenantIdAndBizAbilityIdIn(tenantId, abilityIds);
    }

    /**
     * 按编码查询业务身份
     * @param code 编码
     * @return 业务身份列表
     */
    public List<BizIdentifier> findByCode(String code) {
        return bizIdentifierRepository.findByCode(code);
    }

    /**
     * 按多个编码查询业务身份
     * @param codes 编码列表
     * @return 业务身份列表
     */
    public List<BizIdentifier> findByCodeIsIn(List<String> codes) {
        return codes.isEmpty() ? new ArrayList<>() : bizIdentifierRepository.findByCodeIsIn(codes);
    }

    /**
     * 按数据状态和创建时间段查询业务身份
     * @param dataStatus 数据状态
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @return 业务身份列表
     */
    public List<BizIdentifier> findByDataStatusAndCreateDateBetween(String dataStatus, Date startDate, Date endDate) {
        return bizIdentifierRepository.findByDataStatusAndCreateDateBetween(dataStatus, startDate, endDate);
    }

    /**
     * 按多个租户查询业务身份
     * @param tenantIds 租户ID列表
     * @return 业务身份列表
     */
    public List<BizIdentifier> findByTenantIdIn(List<Long> tenantIds) {
        return tenantIds.isEmpty() ? new ArrayList<>() : bizIdentifierRepository.findByTenantIdIn(tenantIds);
    }

    /**
     * 按多个能力查询业务身份
     * @param bizAbilityIds 能力ID列表
     * @return 业务身份列表
     */
    public List<BizIdentifier> findByBizAbilityIdIn(List<Long> bizAbilityIds) {
        return bizAbilityIds.isEmpty() ? new ArrayList<>() : bizIdentifierRepository.findByBizAbilityIdIn(bizAbilityIds);
    }

    /**
     * 按ID和数据状态查询业务身份
     * @param bizIdentifierId 业务身份ID
     * @param dataStatus 数据状态
     * @return 业务身份,没有时为null
     */
    public BizIdentifier findByBizIdentifierIdAndDataStatus(Long bizIdentifierId, String dataStatus) {
        return bizIdentifierRepository.findByBizIdentifierIdAndDataStatus(bizIdentifierId, dataStatus);
    }

    /**
     * 按多个租户查询业务身份,最近修改的在前
     * @param tenantIds 租户ID列表
     * @return 业务身份列表
     */
    public List<BizIdentifier> findByTenantIdInOrderByDoneDateDesc(List<Long> tenantIds) {
        return tenantIds.isEmpty() ? new ArrayList<>()
                : bizIdentifierRepository.findByTenantIdInOrderByDoneDateDesc(tenantIds);
    }

    /**
     * 按能力查询业务身份
     * @param bizAbilityId 能力ID
     * @return 业务身份列表
     */
    public List<BizIdentifier> findByBizAbilityId(Long bizAbilityId) {
        return bizIdentifierRepository.findByBizAbilityId(bizAbilityId);
    }

    /**
     * 按能力统计有效的业务身份数,带能力名称
     * @return 每行abilityId、name、count
     */
    public List<Map> findByDataStatusGroupByAbilityIdBySql() {
        return bizIdentifierRepository.findByDataStatusGroupByAbilityIdBySql();
    }

    /**
     * 按租户统计有效的业务身份数,带租户名称
     * @return 每行tenantId、name、count
     */
    public List<Map> findCountAndNameGroupByTenantIdBySql() {
        return bizIdentifierRepository.findCountAndNameGroupByTenantIdBySql();
    }

    /**
     * 按能力目录统计租户的有效业务身份数,带目录名称
     * @param tenantId 租户ID
     * @return 每行abilityCatalogId、name、count
     */
    public List<Map> findCountAndNameByTenantIdGroupByAbilityCatalogIdBySql(Long tenantId) {
        return bizIdentifierRepository.findCountAndNameByTenantIdGroupByAbilityCatalogIdBySql(tenantId);
    }

    /**
     * 按小时统计时间段内创建的有效业务身份数
     * @param startDate 开始时间,yyyy-MM-dd HH:mm:ss
     * @param endDate 结束时间,yyyy-MM-dd HH:mm:ss
     * @return 每行time(yyyy-MM-dd HH)、count
     */
    public List<Map> findCountAndTimeGroupByHourBySql(String startDate, String endDate) {
        return bizIdentifierRepository.findCountAndTimeGroupByHourBySql(startDate, endDate);
    }
}
