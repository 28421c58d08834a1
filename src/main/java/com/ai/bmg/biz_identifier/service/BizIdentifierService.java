/*
 * Writes business identifiers and their extension point implementations. saveBizIdentifier and the
 * add methods fill default statuses and timestamps, using a shared stamp helper for
 * implementations, and leave it to cascading from the identifier to persist the implementations.
 * Lookups go through BizIdentifierQueryService, which throws when an ID is unknown. Deletes only
 * set data status "0", and changes to loaded entities are written without a save call because
 * those entities are managed within the class-level transaction.
 */
package com.ai.bmg.biz_identifier.service;

import com.ai.bmg.biz_identifier.model.BizIdentifier;
import com.ai.bmg.biz_identifier.model.ClassExtImpl;
import com.ai.bmg.biz_identifier.model.EnumExtImpl;
import com.ai.bmg.biz_identifier.model.ExtsionImpl;
import com.ai.bmg.biz_identifier.model.ScriptExtImpl;
import com.ai.bmg.biz_identifier.model.TextExtImpl;
import com.ai.bmg.biz_identifier.repository.BizIdentifierRepository;
import com.ai.bmg.biz_identifier.repository.ExtsionImplRepository;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * BizIdentifierService类
 * 业务身份及其扩展点实现的创建、保存和删除
 */
@Service
@Transactional
public class BizIdentifierService {
    @Autowired
    private BizIdentifierRepository bizIdentifierRepository;

    @Autowired
    private ExtsionImplRepository extsionImplRepository;

    @Autowired
    private BizIdentifierQueryService bizIdentifierQueryService;

    /**
     * 保存业务身份及其扩展点实现,有ID时修改,无ID时新增;保存后ID在传入的对象上
     * @param bizIdentifier 业务身份
     */
    public void saveBizIdentifier(BizIdentifier bizIdentifier) throws Exception {
        // An update must name an existing identifier; an unknown ID throws here instead of
        // reaching save.
        if (null != bizIdentifier.getBizIdentifierId()) {
            bizIdentifierQueryService.findBizIdentifier(bizIdentifier.getBizIdentifierId());
        }
        Date now = new Date();
        if (null == bizIdentifier.getCreateDate()) {
            bizIdentifier.setCreateDate(now);
        }
        bizIdentifier.setDoneDate(now);
        if (null == bizIdentifier.getDataStatus()) {
            bizIdentifier.setDataStatus("1");
        }
        // Implementations are stamped before the save so any newly added to the list get their
        // defaults before the cascade writes them.
        for (ExtsionImpl extsionImpl : bizIdentifier.getExtsionImplList()) {
            stamp(extsionImpl, now);
        }
        // Cascade ALL writes the implementations together with the identifier, and orphan removal
        // deletes any that were dropped from its list.
        bizIdentifierRepository.save(bizIdentifier);
    }

    /**
     * 创建有效的业务身份
     * @param name 名称
     * @param code 编码
     * @param description 描述
     * @param tenantId 租户ID
     * @param bizAbilityId 能力ID
     */
    public void createBizIdentifier(String name, String code, String description, Long tenantId, Long bizAbilityId)
            throws Exception {
        BizIdentifier bizIdentifier = new BizIdentifier();
        bizIdentifier.setName(name);
        bizIdentifier.setCode(code);
        bizIdentifier.setDescription(description);
        bizIdentifier.setTenantId(tenantId);
        bizIdentifier.setBizAbilityId(bizAbilityId);
        saveBizIdentifier(bizIdentifier);
    }

    /**
     * 给业务身份加枚举实现
     * @param bizIdentifierId 业务身份ID
     * @param enumExtImpl 枚举实现
     */
    public void addEnumExtension(Long bizIdentifierId, EnumExtImpl enumExtImpl) throws Exception {
        // Each typed add method only fixes which subclass, and so which impl_type value, gets
        // stored.
        addExtension(bizIdentifierId, enumExtImpl);
    }

    /**
     * 给业务身份加文本实现
     * @param bizIdentifierId 业务身份ID
     * @param textExtImpl 文本实现
     */
    public void addTextExtension(Long bizIdentifierId, TextExtImpl textExtImpl) throws Exception {
        addExtension(bizIdentifierId, textExtImpl);
    }

    /**
     * 给业务身份加脚本实现
     * @param bizIdentifierId 业务身份ID
     * @param scriptExtImpl 脚本实现
     */
    public void addScriptExtension(Long bizIdentifierId, ScriptExtImpl scriptExtImpl) throws Exception {
        addExtension(bizIdentifierId, scriptExtImpl);
    }

    /**
     * 给业务身份加类实现
     * @param bizIdentifierId 业务身份ID
     * @param classExtImpl 类实现
     */
    public void addClassExtension(Long bizIdentifierId, ClassExtImpl classExtImpl) throws Exception {
        addExtension(bizIdentifierId, classExtImpl);
    }

    /**
     * 删除业务身份,把数据状态置为"0"
     * @param bizIdentifierId 业务身份ID
     */
    public void deleteBizIdentifier(Long bizIdentifierId) throws Exception {
        // No save follows: the identifier loaded inside this transaction is managed, so the change
        // is written at commit, and its implementations keep their own data status.
        BizIdentifier bizIdentifier = bizIdentifierQueryService.findBizIdentifier(bizIdentifierId);
        bizIdentifier.setDataStatus("0");
        bizIdentifier.setDoneDate(new Date());
    }

    /**
     * 删除业务身份的一个扩展点实现,把数据状态置为"0"
     * @param bizIdentifierId 业务身份ID
     * @param extsionImplId 扩展点实现ID
     */
    public void deleteExtsionImpl(Long bizIdentifierId, Long extsionImplId) throws Exception {
        // Only this identifier's own implementations are searched, so an ID that belongs to
        // another identifier throws as not found.
        ExtsionImpl extsionImpl = bizIdentifierQueryService.findBizIdentifier(bizIdentifierId).getExtsionImplList()
                .stream().filter(impl -> extsionImplId.equals(impl.getExtsionImplId())).findFirst()
                .orElseThrow(() -> new Exception("extsionImpl " + extsionImplId + " not found in bizIdentifier "
                        + bizIdentifierId));
        extsionImpl.setDataStatus("0");
        extsionImpl.setDoneDate(new Date());
    }

    /**
     * 扩展点变更后,把它们的实现的状态置为"0"(不再有效)
     * @param extensionIds 扩展点ID列表
     */
    public void modStatusByExtensionIds(List<Long> extensionIds) {
        // An empty list returns at once, so no query runs with an empty IN list.
        if (extensionIds.isEmpty()) {
            return;
        }
        Date now = new Date();
        for (ExtsionImpl extsionImpl : extsionImplRepository.findByExtensionIdIn(extensionIds)) {
            // Only status changes; dataStatus stays as it was, so the rows still count as not
            // deleted.
            extsionImpl.setStatus("0");
            extsionImpl.setDoneDate(now);
        }
    }

    /**
     * Loads the identifier, stamps the new implementation and appends it to the managed list; the
     * cascade inserts it when the transaction flushes, and the identifier's done date records the
     * change.
     */
    private void addExtension(Long bizIdentifierId, ExtsionImpl extsionImpl) throws Exception {
        BizIdentifier bizIdentifier = bizIdentifierQueryService.findBizIdentifier(bizIdentifierId);
        Date now = new Date();
        stamp(extsionImpl, now);
        bizIdentifier.getExtsionImplList().add(extsionImpl);
        bizIdentifier.setDoneDate(now);
    }

    /**
     * Fills defaults without overwriting: create date, data status and status only when null, done
     * date always, so a new implementation starts with both flags at "1".
     */
    private void stamp(ExtsionImpl extsionImpl, Date now) {
        if (null == extsionImpl.getCreateDate()) {
            extsionImpl.setCreateDate(now);
        }
        extsionImpl.setDoneDate(now);
        if (null == extsionImpl.getDataStatus()) {
            extsionImpl.setDataStatus("1");
        }
        if (null == extsionImpl.getStatus()) {
            extsionImpl.setStatus("1");
        }
    }
}
