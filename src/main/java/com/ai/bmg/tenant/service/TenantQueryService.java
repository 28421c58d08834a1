package com.ai.bmg.tenant.service;

import com.ai.bmg.tenant.model.Tenant;
import com.ai.bmg.tenant.repository.TenantRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * TenantQueryService类
 * 租户查询服务
 */
@Service
@Transactional
public class TenantQueryService {
    @Autowired
    private TenantRepository tenantRepository;

    /**
     * 根据租户ID获得租户
     * @param tenantId 租户ID
     * @return 租户对象,ID不存在时抛出异常
     */
    public Tenant findTenant(Long tenantId) throws Exception {
        return tenantRepository.findById(tenantId).orElseThrow(() -> new Exception("tenant " + tenantId + " not found"));
    }

    /**
     * 按数据状态查询租户
     * @param dataStatus 数据状态
     * @return 租户列表
     */
    public List<Tenant> findByDataStatus(String dataStatus) {
        return tenantRepository.findByDataStatus(dataStatus);
    }

    /**
     * 按名称查询租户
     * @param name 租户名称
     * @return 租户列表
     */
    public List<Tenant> findByName(String name) {
        return tenantRepository.findByName(name);
    }

    /**
     * 按编码查询租户
     * @param code 租户编码
     * @return 租户列表
     */
    public List<Tenant> findByCode(String code) {
        return tenantRepository.findByCode(code);
    }

    /**
     * 按名称、编码模糊匹配并在租户ID集合内查询租户
     * @param name 名称模式,如%name%
     * @param code 编码模式,如%code%
     * @param tenantIds 租户ID集合,为空时查不到租户
     * @return 租户列表
     */
    public List<Tenant> findByNameLikeAndCodeLikeAndTenantIdsIn(String name, String code, List<Long> tenantIds) {
        if (tenantIds.isEmpty()) {
            return new ArrayList<>();
        }
        return tenantRepository.findByNameLikeAndCodeLikeAndTenantIdIn(name, code, tenantIds);
    }

    /**
     * 按数据状态和创建时间区间查询租户
     * @param dataStatus 数据状态
     * @param startDate 创建开始时间
     * @param endDate 创建结束时间
     * @return 租户列表
     */
    public List<Tenant> findByDataStatusAndCreateDateBetween(String dataStatus, Date startDate, Date endDate) {
        return tenantRepository.findByDataStatusAndCreateDateBetween(dataStatus, startDate, endDate);
    }

    /**
     * 根据租户ID集合查询租户
     * @param tenantIds 租户ID集合,为空时查不到租户
     * @return 租户列表
     */
    public List<Tenant> findByTenantIdIn(List<Long> tenantIds) {
        if (tenantIds.isEmpty()) {
            return new ArrayList<>();
        }
        return tenantRepository.findByTenantIdIn(tenantIds);
    }
}
