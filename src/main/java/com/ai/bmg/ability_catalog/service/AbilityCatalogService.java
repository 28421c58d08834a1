/*
 * Creates, saves and removes ability catalogs and the records that attach abilities to them.
 * saveAbilityCatalog stores a catalog, then walks its sub-catalogs and attached records, stamps
 * each with the saved catalog's ID and saves it in turn. Every attached record goes through
 * saveCatalogAbilities, which first looks up its catalog through the query service. A catalog is
 * removed by setting its data status to "0", while an attached record is deleted outright. Because
 * the class rolls back on any Exception, a failed lookup deep in a nested save undoes everything
 * the outer call already wrote.
 */
package com.ai.bmg.ability_catalog.service;

import com.ai.bmg.ability_catalog.model.AbilityCatalog;
import com.ai.bmg.ability_catalog.model.CatalogAbilities;
import com.ai.bmg.ability_catalog.repository.AbilityCatalogRepository;
import com.ai.bmg.ability_catalog.repository.CatalogAbilitiesRepository;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * AbilityCatalogService类
 * 能力目录及其挂接能力的创建、保存和删除
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class AbilityCatalogService {
    @Autowired
    private AbilityCatalogRepository abilityCatalogRepository;

    @Autowired
    private CatalogAbilitiesRepository catalogAbilitiesRepository;

    @Autowired
    private AbilityCatalogQueryService abilityCatalogQueryService;

    /**
     * 保存目录(及其带上的子目录和挂接记录)
     * @param abilityCatalog 目录
     * @return 保存后的目录
     * @throws Exception 挂接记录的目录不存在
     */
    public AbilityCatalog saveAbilityCatalog(AbilityCatalog abilityCatalog) throws Exception {
        // One timestamp fills both dates, so a new catalog gets equal create and done dates; an
        // existing create date is kept, so saving again only moves the done date.
        Date now = new Date();
        if (null == abilityCatalog.getCreateDate()) {
            abilityCatalog.setCreateDate(now);
        }
        if (null == abilityCatalog.getDataStatus()) {
            abilityCatalog.setDataStatus("1");
        }
        abilityCatalog.setDoneDate(now);
        // The catalog is saved first so its generated ID exists before its children are linked to
        // it; the children are then read from the returned entity.
        AbilityCatalog saved = abilityCatalogRepository.save(abilityCatalog);
        // The recursion follows the tree to any depth: a root with two sub-catalogs that each hold
        // one attached record makes three catalog saves and two record saves.
        for (AbilityCatalog subAbilityCatalog : saved.getSubAbilityCatalogs()) {
            subAbilityCatalog.setParentAbilityCatalogId(saved.getAbilityCatalogId());
            saveAbilityCatalog(subAbilityCatalog);
        }
        for (CatalogAbilities catalogAbilities : saved.getCatalogAbilities()) {
            catalogAbilities.setAbilityCatalogId(saved.getAbilityCatalogId());
            saveCatalogAbilities(catalogAbilities);
        }
        return saved;
    }

    /**
     * 保存挂接记录
     * @param catalogAbilities 挂接记录,带目录id
     * @return 保存后的挂接记录
     * @throws Exception 目录不存在
     */
    public CatalogAbilities saveCatalogAbilities(CatalogAbilities catalogAbilities) throws Exception {
        // Only the existence check matters here and its result is dropped; a missing catalog ID
        // throws before anything is written.
        abilityCatalogQueryService.findAbilityCatalog(catalogAbilities.getAbilityCatalogId());
        Date now = new Date();
        if (null == catalogAbilities.getCreateDate()) {
            catalogAbilities.setCreateDate(now);
        }
        if (null == catalogAbilities.getDataStatus()) {
            catalogAbilities.setDataStatus("1");
        }
        catalogAbilities.setDoneDate(now);
        return catalogAbilitiesRepository.save(catalogAbilities);
    }

    /**
     * 创建目录
     * @param parentAbilityCatalogId 上级目录id,null时为根目录
     * @param name 名称
     * @param code 编码
     * @param icon 图标
     * @param description 描述
     * @return 新目录
     * @throws Exception 上级目录不存在
     */
    public AbilityCatalog createAbilityCatalog(Long parentAbilityCatalogId, String name, String code, String icon,
                                               String description) throws Exception {
        // The parent is checked only when one is given, so a wrong ID throws instead of creating a
        // catalog under a parent that does not exist.
        if (null != parentAbilityCatalogId) {
            abilityCatalogQueryService.findAbilityCatalog(parentAbilityCatalogId);
        }
        AbilityCatalog abilityCatalog = new AbilityCatalog();
        abilityCatalog.setParentAbilityCatalogId(parentAbilityCatalogId);
        abilityCatalog.setName(name);
        abilityCatalog.setCode(code);
        abilityCatalog.setIcon(icon);
        abilityCatalog.setDescription(description);
        return saveAbilityCatalog(abilityCatalog);
    }

    /**
     * 把能力放入目录
     * @param abilityCatalogId 目录id
     * @param catalogAbilities 挂接记录
     * @throws Exception 目录不存在
     */
    public void addAbility(Long abilityCatalogId, CatalogAbilities catalogAbilities) throws Exception {
        catalogAbilities.setAbilityCatalogId(abilityCatalogId);
        saveCatalogAbilities(catalogAbilities);
    }

    /**
     * 批量保存挂接记录
     * @param list 挂接记录,各带目录id
     * @throws Exception 目录不存在
     */
    public void saveBatchCatalogAbilities(List<CatalogAbilities> list) throws Exception {
        // Records are saved one by one; if the third names a missing catalog, the rollback also
        // undoes the first two.
        for (CatalogAbilities catalogAbilities : list) {
            saveCatalogAbilities(catalogAbilities);
        }
    }

    /**
     * 删除目录(数据状态置为"0")
     * @param abilityCatalogId 目录id
     * @throws Exception 目录不存在
     */
    public void deleteAbilityCatalog(Long abilityCatalogId) throws Exception {
        // No save call follows, so the new status and date reach the database only if the returned
        // catalog is managed by the surrounding transaction; sub-catalogs and attached records are
        // left as they are.
        AbilityCatalog abilityCatalog = abilityCatalogQueryService.findAbilityCatalog(abilityCatalogId);
        abilityCatalog.setDataStatus("0");
        abilityCatalog.setDoneDate(new Date());
    }

    /**
     * 把能力移出目录(删除挂接记录)
     * @param abilityCatalogId 目录id
     * @param catalogAbilitiesId 挂接记录id
     * @throws Exception 目录中没有该挂接记录
     */
    public void deleteCatalogAbilities(Long abilityCatalogId, Long catalogAbilitiesId) throws Exception {
        // A record that exists but belongs to another catalog is filtered out and raises the same
        // not-found exception, so a record cannot be removed through the wrong catalog ID.
        CatalogAbilities catalogAbilities = catalogAbilitiesRepository.findById(catalogAbilitiesId)
                .filter(c -> abilityCatalogId.equals(c.getAbilityCatalogId()))
                .orElseThrow(() -> new Exception("catalogAbilities " + catalogAbilitiesId + " not found in abilityCatalog " + abilityCatalogId));
        catalogAbilitiesRepository.delete(catalogAbilities);
    }
}
