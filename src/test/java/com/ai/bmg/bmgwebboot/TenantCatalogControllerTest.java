/*
 * Tests the tenant catalog tree, where catalogs have a parent and sub catalogs, and the links that
 * put tenants in a catalog. Helpers save a catalog, link a tenant, and find a top-level catalog by
 * name in findAllTenantCatalog, whose entries carry their subTenantCatalogs. A null from that
 * search shows a catalog is not at the top. Deletes are soft, so removed catalogs and links are
 * still read back with dataStatus 0.
 */
package com.ai.bmg.bmgwebboot;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class TenantCatalogControllerTest extends BmgTestBase {
    private static final String U = "/bmgWebBoot/tenantCatalog/";

    private long save(String name, Long parent, Long sec) throws Exception {
        // put with a null Long writes JSON null, so a root catalog or one without secTenantId is
        // sent with an explicit null.
        String body = JSON.createObjectNode().put("name", name).put("parentTenantCatalogId", parent).put("secTenantId", sec).toString();
        return Long.parseLong(postText(U + "saveTenantCatalog", body));
    }

    private String link(long cat, long tenant) throws Exception {
        // The raw answer is returned; for this endpoint it is the tenant id.
        return postText(U + "saveCatalogTenants", "{\"tenantCatalogId\":" + cat + ",\"tenantId\":" + tenant + "}");
    }

    private JsonNode root(String name) throws Exception {
        // Only the top-level array is scanned; sub catalogs inside it are not searched.
        for (JsonNode c : getJson(U + "findAllTenantCatalog")) {
            if (name.equals(c.get("name").asText())) {
                return c;
            }
        }
        return null;
    }

    private static long id(JsonNode catalog) {
        return catalog.get("tenantCatalogId").asLong();
    }

    @Test
    void buildsTree() throws Exception {
        String n = uniq("tc");
        long root = save(n, null, null);
        // With a parent, createTenantCatalog adds a child; without one, below, it makes a new
        // top-level catalog.
        assertEquals("ok", postText(U + "createTenantCatalog", "{\"parentTenantCatalogId\":" + root + ",\"name\":\"" + n + "a\"}"));
        assertEquals("ok", postText(U + "createTenantCatalog", "{\"name\":\"" + n + "r\",\"code\":\"c\"}"));
        save(n + "b", root, null);
        // Both children sit under the root in the order added; the list's toString gives "[name1,
        // name2]".
        assertEquals("[" + n + "a, " + n + "b]", root(n).get("subTenantCatalogs").findValuesAsText("name").toString());
        assertEquals("c", root(n + "r").get("code").asText());
        // The icon is changed by text replacement, which relies on the serialized form being
        // exactly "icon":null.
        String found = getJson(U + "findTenantCatalog/" + root).toString().replace("\"icon\":null", "\"icon\":\"x\"");
        // Saving the edited catalog answers its id and stores the new icon.
        assertEquals(root + "", postText(U + "saveTenantCatalog", found));
        assertEquals("x", root(n).get("icon").asText());
    }

    @Test
    void savesCarriedSubCatalogAndLink() throws Exception {
        String n = uniq("tc");
        long cat = Long.parseLong(postText(U + "saveTenantCatalog", "{\"name\":\"" + n + "\",\"subTenantCatalogs\":[{\"name\":\""
                + n + "s\"}],\"catalogTenants\":[{\"tenantId\":3}]}"));
        JsonNode c = getJson(U + "findTenantCatalog/" + cat);
        assertEquals("1", c.at("/subTenantCatalogs/0/dataStatus").asText());
        assertEquals("1", c.at("/catalogTenants/0/dataStatus").asText());
        // The carried sub catalog is not listed at the top level.
        assertNull(root(n + "s"));
    }

    @Test
    void putsTenantsInCatalog() throws Exception {
        long cat = save(uniq("tc"), null, null), t = System.nanoTime();
        assertEquals("ok", postText(U + "addCatalogTenant/" + cat, "{\"tenantId\":" + t + "}"));
        // saveCatalogTenants answers the tenant id; t + 1 + "" adds before converting, so the
        // expected text is the number one above t.
        assertEquals(t + 1 + "", link(cat, t + 1));
        JsonNode ts = getJson(U + "findTenantCatalog/" + cat).get("catalogTenants");
        // Tenants come back in the order they were added.
        assertEquals("[" + t + ", " + (t + 1) + "]", ts.findValuesAsText("tenantId").toString());
    }

    @Test
    void findsCatalogsAndTenants() throws Exception {
        String n = uniq("tc");
        // Root and sub share secTenantId sec, so the lookup by sec ids returns both.
        long sec = System.nanoTime(), t = sec + 7, root = save(n, null, sec), sub = save(n + "s", root, sec);
        link(sub, t);
        assertEquals(n, getJson(U + "findTenantCatalog/" + root).get("name").asText());
        assertEquals(root, id(getJson(U + "findBySecTenantIdOfTenantCatalog/" + sec)));
        assertEquals(root, id(getJson(U + "findBySecTenantIdAndParentCatalogIdIsNull/" + sec)));
        assertEquals(2, getJson(U + "findBySecTenantIdsOfTenantCatalog?ids=" + sec).size());
        // The SQL lookup of a sub catalog's parent returns the root.
        assertEquals(root, id(getJson(U + "findParentTenantCatalogIdBySql/" + sub)));
        String q = "?dataStatus=1&tenantCatalogId=" + sub;
        assertEquals(sub, id(getJson(U + "findByTenantIdAndDataStatusOfCatalogTenants?dataStatus=1&tenantId=" + t)));
        assertEquals(t, getJson(U + "findByTenantCatalogIdAndDataStatusOfCatalogTenants" + q).get(0).get("tenantId").asLong());
        assertEquals(n + "s", getJson(U + "findByTenantCatalogIdAndDataStatusOfTenantCatalog" + q).get("name").asText());
        // Only sub has a tenant, so the two catalog ids yield one link.
        assertEquals(1, getJson(U + "findByTenantCatalogIdsOfCatalogTenants?ids=" + root + "," + sub).size());
    }

    @Test
    void deletesCatalogAndTakesTenantOut() throws Exception {
        long cat = save(uniq("tc"), null, null);
        link(cat, 5);
        String q = U + "findByTenantCatalogIdAndDataStatusOfCatalogTenants?tenantCatalogId=" + cat + "&dataStatus=";
        // The link id, needed by the delete below.
        long ct = getJson(q + "1").get(0).get("catalogTenantsId").asLong();
        assertEquals("ok", doDelete(U + "deleteCatalogTenants/" + cat + "/" + ct).getContentAsString());
        // After the delete the same link is found under dataStatus 0.
        assertEquals(ct, getJson(q + "0").get(0).get("catalogTenantsId").asLong());
        assertEquals("ok", doDelete(U + "deleteTenantCatalog/" + cat).getContentAsString());
        // The deleted catalog is still found, with dataStatus 0.
        assertEquals("0", getJson(U + "findTenantCatalog/" + cat).get("dataStatus").asText());
    }

    @Test
    void errorPaths() throws Exception {
        // An unknown parent gives a text message; the unknown ids below fail with 500, a missing
        // catalog gives an empty body, and malformed JSON answers "0".
        assertEquals("tenantCatalog 0 not found", postText(U + "createTenantCatalog", "{\"parentTenantCatalogId\":0}"));
        assertEquals(500, doPost(U + "addCatalogTenant/0", "{\"tenantId\":1}").getStatus());
        assertEquals(500, doDelete(U + "deleteTenantCatalog/0").getStatus());
        assertEquals(500, doDelete(U + "deleteCatalogTenants/0/0").getStatus());
        assertEquals("", doGet(U + "findTenantCatalog/0").getContentAsString());
        assertEquals("0", postText(U + "saveTenantCatalog", "{bad"));
    }
}
