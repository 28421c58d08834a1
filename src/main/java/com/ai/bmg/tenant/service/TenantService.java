/*
 * Creates, saves and soft-deletes tenants. saveTenant fills the audit fields and is also the path
 * createTenant takes. deleteTenant loads the tenant through TenantQueryService.
 */
package com.ai.bmg.tenant.service;

import com.ai.bmg.tenant.model.Tenant;
import com.ai.bmg.tenant.repository.TenantRepository;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * TenantService类
 * 租户的创建、保存和删除
 */
@Service
@Transactional
public class TenantService {
    @Autowired
    private TenantRepository tenantRepository;

    @Autowired
    private TenantQueryService tenantQueryService;

    /**
     * 保存租户,有ID时修改该租户,无ID时新增
     * @param tenant 租户对象
     * @return 保存后的租户
     */
    public Tenant saveTenant(Tenant tenant) throws Exception {
        Date now = new Date();
        // On update, a missing create date and data status are copied from the stored row. A new
        // tenant, or an ID that isn't found, gets the current time and "1".
        Tenant stored = null == tenant.getTenantId() ? null : tenantRepository.findById(tenant.getTenantId()).orElse(null);
        if (null == tenant.getCreateDate()) {
            tenant.setCreateDate(null == stored ? now : stored.getCreateDate());
        }
        // The done date is reset to the save time on every save, whether the tenant is new or
        // updated.
        tenant.setDoneDate(now);
        if (null == tenant.getDataStatus()) {
            tenant.setDataStatus(null == stored ? "1" : stored.getDataStatus());
        }
        return tenantRepository.save(tenant);
    }

    /**
     * 创建有效的租户
     * @param name 名称
     * @param code 编码
     * @param decisionContent 决策内容
     * @param description 描述
     * @param status 状态
     * @return 创建的租户
     */
    public Tenant createTenant(String name, String code, String decisionContent, String description, String status)
            throws Exception {
        Tenant tenant = new Tenant();
        tenant.setName(name);
        tenant.setCode(code);
        tenant.setDecisionContent(decisionContent);
        tenant.setDescription(description);
        tenant.setStatus(status);
        return saveTenant(tenant);
    }

    /**
     * 删除租户,把数据状态置为"0"
     * @param tenantId 租户ID
     */
    public void deleteTenant(Long tenantId) throws Exception {
        // findTenant throws for an unknown ID. The tenant is a soft delete, flagged "0" on the
        // loaded entity with no explicit save call.
        Tenant tenant = tenantQueryService.findTenant(tenantId);
        tenant.setDataStatus("0");
        tenant.setDoneDate(new Date());
    }
}
