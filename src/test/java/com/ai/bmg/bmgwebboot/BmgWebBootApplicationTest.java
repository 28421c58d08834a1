/*
 * Checks that the context starts on the configured database and Redis: a tenant query through
 * MockMvc must answer a JSON array, and a direct Redis ping must answer PONG.
 */
package com.ai.bmg.bmgwebboot;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BmgWebBootApplicationTest extends BmgTestBase {
    @Autowired
    private StringRedisTemplate redis;

    @Test
    void contextComesUpOnMariaDbAndRedis() throws Exception {
        assertTrue(getJson("/bmgWebBoot/tenant/findByDataStatusOfTenant?dataStatus=1").isArray());
        assertEquals("PONG", redis.getConnectionFactory().getConnection().ping());
    }
}
