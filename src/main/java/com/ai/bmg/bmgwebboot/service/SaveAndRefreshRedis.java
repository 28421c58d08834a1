/*
 * Wraps domain and BizIdentifier saves so their metadata can also be pushed to Redis through
 * LoadBmgMetaData, gated by the injected isSyncToRedis flag. Around each save, a scan version is
 * placed in BmgContext and then cleared to null. For a domain it is cleared after the Redis load;
 * for a BizIdentifier it is cleared before. The class-level transaction rolls back on any
 * Exception. The batch method calls the single-item method on the same instance, so the whole
 * batch runs in one transaction.
 */
package com.ai.bmg.bmgwebboot.service;

import com.ai.bmg.biz_identifier.model.BizIdentifier;
import com.ai.bmg.biz_identifier.model.ExtsionImpl;
import com.ai.bmg.biz_identifier.service.BizIdentifierService;
import com.ai.bmg.common.BmgContext;
import com.ai.bmg.domain.model.Domain;
import com.ai.bmg.domain.service.DomainService;
import com.ai.bmg.redis.service.LoadBmgMetaData;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * SaveAndRefreshRedis类
 * 经过此类对领域、多租户上的操作,对Redis上进行相同的的操作
 */

@Service
@Transactional(rollbackOn = Exception.class)
public class SaveAndRefreshRedis {
	@Autowired
	private DomainService domainService;
	@Autowired
	private BizIdentifierService bizIdentifierService;
	@Autowired
	private LoadBmgMetaData loadBmgMetaData;
	/**
	 * Injected as a bean of type boolean rather than read from a property. When it is false, only
	 * the database saves happen.
	 */
	@Autowired
	private boolean isSyncToRedis; // 是否把数据同步到Redis上

	/**
	 * 保存领域数据和把领域数据同步到Redis上
	 * @param aDomain 领域对象
	 * @return 返回领域ID
	 * @throws Exception 如果保存和同步数据到Redis过程中有异常，会抛出异常
	 */
	public Long saveDomainAndRefresh(final Domain aDomain) throws Exception {
		// The domain's version is placed in BmgContext for the duration of the save and the Redis
		// load.
		BmgContext.setDomainScanVersion(aDomain.getVersion());
		Long domainId = domainService.saveDomain(aDomain);
		if (isSyncToRedis) {
			loadBmgMetaData.loadExtensionByDomain(aDomain);
		}
		// Reached only when neither the save nor the Redis load throws.
		BmgContext.setDomainScanVersion(null);
		return domainId;
	}

	/**
	 * 保存租户实现多态
	 * @param bizIdentifier 多态业务对象
	 * @throws Exception 如果保存和同步数据到Redis过程中有异常，会抛出异常
	 */
	public void saveBizIdentifierAndRefresh(final BizIdentifier bizIdentifier) throws Exception {
		BmgContext.setTenantImplScanVersion(bizIdentifier.getVersion());
		bizIdentifierService.saveBizIdentifier(bizIdentifier);
		// Cleared before the Redis load, unlike the domain path, so the load runs without a
		// tenant-impl scan version set.
		BmgContext.setTenantImplScanVersion(null);
		List<ExtsionImpl> extsionImpls = bizIdentifier.getExtsionImplList();
		// Redis is refreshed only when the BizIdentifier carries at least one ExtsionImpl. A null
		// or empty list skips the sync even when isSyncToRedis is true.
		if (null != extsionImpls && !extsionImpls.isEmpty()) {
			if (isSyncToRedis) {
				// Reloads by ID after the save, so a BizIdentifierId assigned during saving is the
				// one used.
				loadBmgMetaData.loadByBizIdentifierId(bizIdentifier.getBizIdentifierId());
			}
		}
	}

	/**
	 * 保存多个租户和多态,并且保存成功后，同步数据到Redis
	 * @param bizIdentifiers 多个租户对象的列表
	 * @throws Exception 如果保存和同步数据到Redis过程中有异常，会抛出异常
	 */
	public void saveBizIdentifierBatchAndRefresh(final List<BizIdentifier> bizIdentifiers) throws Exception {
		// Items are saved in list order. The first exception stops the loop and propagates,
		// rolling back the shared transaction.
		for (BizIdentifier bizIdentifier : bizIdentifiers) {
			saveBizIdentifierAndRefresh(bizIdentifier);
		}
	}
}
