/*
 * Publishes extension metadata to Redis hashes, with one method per domain and one per business
 * identity. Each builds a map from extension code to JSON and hands it to write, which clears the
 * key before filling it. Entities come from the repositories and BizIdentifierQueryService and are
 * serialised with one shared ObjectMapper.
 */
package com.ai.bmg.redis.service;

import com.ai.bmg.biz_identifier.model.BizIdentifier;
import com.ai.bmg.biz_identifier.model.ExtsionImpl;
import com.ai.bmg.biz_identifier.service.BizIdentifierQueryService;
import com.ai.bmg.domain.model.Domain;
import com.ai.bmg.domain.model.DomainServiceEntity;
import com.ai.bmg.domain.model.Extension;
import com.ai.bmg.domain.repository.DomainRepository;
import com.ai.bmg.domain.repository.ExtensionRepository;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * LoadBmgMetaData类
 * 把扩展点元数据写到Redis: 每个键一个hash,值为JSON。
 * 键"bmg:domain:<领域编码>": 扩展点编码 -> 扩展点;
 * 键"bmg:bizIdentifier:<业务身份编码>": 扩展点编码 -> 该业务身份的有效实现
 */
@Service
public class LoadBmgMetaData {
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    private BizIdentifierQueryService bizIdentifierQueryService;

    @Autowired
    private ExtensionRepository extensionRepository;
    @Autowired
    private DomainRepository domainRepository;

    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * 把已保存领域的扩展点(连同ID)写到Redis,替换该领域键原有的内容
     * @param domain 领域
     */
    public void loadExtensionByDomain(Domain domain) throws Exception {
        // Reloads the domain so that generated extension ids appear in the JSON; if the id has no
        // row, the passed-in object is used as it is. The key still comes from the argument's
        // code.
        Domain saved = domainRepository.findById(domain.getDomainId()).orElse(domain);
        Map<String, String> entries = new HashMap<>();
        for (DomainServiceEntity domainService : saved.getDomainServices()) {
            for (Extension extension : domainService.getExtensions()) {
                // A HashMap keeps only the last extension per code, so duplicates across services
                // of the domain leave one entry.
                entries.put(extension.getCode(), objectMapper.writeValueAsString(extension));
            }
        }
        write("bmg:domain:" + domain.getCode(), entries);
    }

    /**
     * 把业务身份的有效扩展点实现写到Redis,替换该业务身份键原有的内容
     * @param bizIdentifierId 业务身份ID
     */
    public void loadByBizIdentifierId(Long bizIdentifierId) throws Exception {
        BizIdentifier bizIdentifier = bizIdentifierQueryService.findBizIdentifier(bizIdentifierId);
        Map<String, String> entries = new HashMap<>();
        for (ExtsionImpl extsionImpl : bizIdentifier.getExtsionImplList()) {
            // Only implementations whose dataStatus is exactly "1" are published; null or any
            // other value is skipped.
            if (!"1".equals(extsionImpl.getDataStatus())) {
                continue;
            }
            // A missing extension throws before write is reached, so the Redis key keeps its old
            // content.
            Extension extension = extensionRepository.findById(extsionImpl.getExtensionId())
                    .orElseThrow(() -> new Exception("extension " + extsionImpl.getExtensionId() + " not found"));
            entries.put(extension.getCode(), objectMapper.writeValueAsString(extsionImpl));
        }
        write("bmg:bizIdentifier:" + bizIdentifier.getCode(), entries);
    }

    private void write(String key, Map<String, String> entries) {
        // Deleting first drops fields that are absent from the new map; with an empty map the key
        // is simply left absent.
        redisTemplate.delete(key);
        if (!entries.isEmpty()) {
            redisTemplate.opsForHash().putAll(key, entries);
        }
    }
}
