/*
 * Calls the service that saves a domain and mirrors its extensions into a Redis hash keyed by
 * "bmg:domain:" plus the domain code, one field per extension code holding the extension as JSON.
 * The test checks a first save, a resave under the same id and code, and that with isSyncToRedis
 * off the hash is left untouched. The flag is set on the unproxied bean and restored in finally,
 * because the cached context shares that bean with every other test.
 */
package com.ai.bmg.bmgwebboot;

import com.ai.bmg.bmgwebboot.service.SaveAndRefreshRedis;
import com.ai.bmg.domain.model.Domain;
import com.ai.bmg.domain.model.DomainServiceEntity;
import com.ai.bmg.domain.model.Extension;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SaveAndRefreshRedisTest extends BmgTestBase {
    @Autowired
    private SaveAndRefreshRedis saveAndRefreshRedis;
    @Autowired
    private StringRedisTemplate redis;

    private static Domain domain() {
        Domain domain = new Domain();
        domain.setCode(uniq("dom"));
        // Service 0 gets extensions for e = 0 and 1, service 1 only for e = 1, so each domain
        // carries three extensions with unique codes.
        for (int s = 0; s < 2; s++) {
            domain.getDomainServices().add(new DomainServiceEntity());
            for (int e = s; e < 2; e++) {
                Extension extension = new Extension();
                extension.setCode(uniq("ext"));
                domain.getDomainServices().get(s).getExtensions().add(extension);
            }
        }
        return domain;
    }

    @Test
    void savesDomainAndSyncsRedisOnlyWhenOn() throws Exception {
        Domain domain = domain();
        Long id = saveAndRefreshRedis.saveDomainAndRefresh(domain);
        assertEquals(domain.getDomainId(), id);
        Map<Object, Object> entries = redis.opsForHash().entries("bmg:domain:" + domain.getCode());
        assertEquals(3, entries.size());
        // The single extension of service 1.
        Extension extension = domain.getDomainServices().get(1).getExtensions().get(0);
        assertEquals(extension.getExtensionId().longValue(),
                JSON.readTree((String) entries.get(extension.getCode())).get("extensionId").asLong());

        Domain again = domain();
        again.setDomainId(id);
        again.setCode(domain.getCode());
        saveAndRefreshRedis.saveDomainAndRefresh(again);
        entries = redis.opsForHash().entries("bmg:domain:" + domain.getCode());
        String code = again.getDomainServices().get(0).getExtensions().get(0).getCode();
        // Still three fields after a resave with three new codes, so the old fields were replaced
        // rather than kept.
        assertEquals(3, entries.size());
        assertTrue(JSON.readTree((String) entries.get(code)).get("extensionId").isNumber());

        // The field is set on the target behind any proxy, where the flag lives.
        Object target = AopTestUtils.getTargetObject(saveAndRefreshRedis);
        ReflectionTestUtils.setField(target, "isSyncToRedis", false);
        try {
            Domain off = domain();
            String key = "bmg:domain:" + off.getCode();
            // A sentinel field shows whether the save wrote to this key; the key is removed
            // afterwards.
            redis.opsForHash().put(key, "before", "x");
            saveAndRefreshRedis.saveDomainAndRefresh(off);
            assertEquals(Map.of("before", "x"), redis.opsForHash().entries(key));
            redis.delete(key);
        } finally {
            ReflectionTestUtils.setField(target, "isSyncToRedis", true);
        }
    }
}
