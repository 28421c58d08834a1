/*
 * Exercises the tenant REST endpoints through helpers from BmgTestBase: create and save answer
 * text, and the finders answer JSON. Each test saves tenants under a fresh name from uniq and
 * reads them back by id, name, code, data status, creation time or id list, so each expected count
 * rests on the saves just before it. The delete test expects the row to remain with dataStatus 0
 * and its createDate kept across a later save. The error test expects failures as status 500 with
 * a message, as "0", or as empty results.
 */
package com.ai.bmg.bmgwebboot;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * TenantController: create, save, find and delete tenants, then the error paths.
 */
class TenantControllerTest extends BmgTestBase {
    /**
     * Base path put in front of every endpoint below.
     */
    private static final String T = "/bmgWebBoot/tenant/";

    /**
     * Posts only name and code; the answer text is the new tenant's id, which callers pass to the
     * finders.
     */
    private String save(String name, String code) throws Exception {
        return postText(T + "saveTenant", "{\"name\":\"" + name + "\",\"code\":\"" + code + "\"}");
    }

    private JsonNode byName(String name) throws Exception {
        return getJson(T + "findByNameOfTenant?name={n}", name);
    }

    @Test
    void createTenant() throws Exception {
        String name = uniq("ct");
        assertEquals("ok", postText(T + "createTenant",
                "{\"name\":\"" + name + "\",\"code\":\"c\",\"status\":\"s\",\"description\":null}"));
        JsonNode t = byName(name);
        assertEquals(1, t.size());
        // dataStatus 1 marks a live tenant; the delete test expects it to drop to 0.
        assertEquals("c/s/1", t.get(0).get("code").asText() + "/" + t.get(0).get("status").asText()
                + "/" + t.get(0).get("dataStatus").asText());
    }

    @Test
    void saveTenantAgainChangesIt() throws Exception {
        String name = uniq("st");
        String id = save(name, "c");
        // Cast so the fetched tenant, id included, can be edited and posted back; the next two
        // checks expect an update in place, not a second tenant with this name.
        ObjectNode t = (ObjectNode) getJson(T + "findTenant/{id}", id);
        t.put("description", "changed");
        assertEquals(id, postText(T + "saveTenant", t.toString()));
        assertEquals(1, byName(name).size());
        assertEquals("changed", byName(name).get(0).get("description").asText());
    }

    @Test
    void findTenants() throws Exception {
        String name = uniq("ft");
        String code = uniq("fc");
        String a = save(name, code);
        String b = save(name + "x", code);
        assertEquals(name, getJson(T + "findTenant/{id}", a).get("name").asText());
        assertEquals(1, byName(name).size());
        assertEquals(2, getJson(T + "findByCodeOfTenant?code={c}", code).size());
        assertTrue(getJson(T + "findByDataStatusOfTenant?dataStatus=1").toString().contains(name + "x"));
        String like = T + "findByNameLikeAndCodeLikeAndTenantIdsIn?name={n}&code={c}&ids={i}";
        // Dropping the first character still matches both names, since name+"x" also contains the
        // rest of name.
        assertEquals(2, getJson(like, name.substring(1), code.substring(1), a + "," + b).size());
        // Only b is in the id list, so a drops out even though both names match.
        assertEquals(1, getJson(like, name, code, b).size());
        // An empty id list gives no rows, not every row.
        assertEquals(0, getJson(like, name, code, "").size());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // A window from 60000 ms before to 60000 ms after now, in the controller's date format,
        // covers tenants saved moments ago.
        assertTrue(getJson(T + "findByDataStatusAndCreateDateBetweenOfTenant?dataStatus=1&startDate={s}&endDate={e}",
                f.format(new Date(now - 60000)), f.format(new Date(now + 60000))).toString().contains(name + "x"));
        assertEquals(2, getJson(T + "findByTenantIdsOfTenant?ids={a},{b}", a, b).size());
        assertEquals(0, getJson(T + "findByTenantIdsOfTenant?ids=").size());
    }

    @Test
    void deleteTenant() throws Exception {
        String name = uniq("dt");
        String id = save(name, "c");
        String created = getJson(T + "findTenant/{id}", id).get("createDate").asText();
        assertEquals("ok", doDelete(T + "deleteTenant/" + id).getContentAsString());
        // Saving again with the deleted id must keep that id rather than create a tenant.
        assertEquals(id, postText(T + "saveTenant", "{\"tenantId\":" + id + ",\"name\":\"" + name + "\"}"));
        JsonNode t = getJson(T + "findTenant/{id}", id);
        assertEquals("0 " + created, t.get("dataStatus").asText() + " " + t.get("createDate").asText());
        assertTrue(getJson(T + "findByDataStatusOfTenant?dataStatus=0").toString().contains(name));
        assertFalse(getJson(T + "findByDataStatusOfTenant?dataStatus=1").toString().contains(name));
    }

    @Test
    void errorPaths() throws Exception {
        // The key is misspelled, so no name is sent; the save answers "0" instead of an id.
        assertEquals("0", postText(T + "saveTenant", "{\"nme\":\"x\"}"));
        assertEquals(500, doPost(T + "createTenant", "not json").getStatus());
        MockHttpServletResponse r = doDelete(T + "deleteTenant/-1");
        assertEquals(500, r.getStatus());
        assertEquals("tenant -1 not found", r.getContentAsString());
        // An unparseable start date yields an empty list, not an error status.
        assertEquals(0, getJson(T + "findByDataStatusAndCreateDateBetweenOfTenant?dataStatus=1"
                + "&startDate=x&endDate=2020-01-01 00:00:00").size());
    }
}
