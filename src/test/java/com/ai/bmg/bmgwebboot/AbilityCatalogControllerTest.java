/*
 * Integration tests of the ability catalog HTTP endpoints, using the helpers inherited from
 * BmgTestBase. Most tests first build a fresh tree with tree(): a root catalog holding ability a
 * and a child catalog holding a+1 and a+2. Counts and lookups can then be checked per catalog.
 * Ability IDs are derived from System.nanoTime(), and uniq supplies the names.
 */
package com.ai.bmg.bmgwebboot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.jupiter.api.Test;

/** AbilityCatalogController: a tree of two levels holding three abilities. */
public class AbilityCatalogControllerTest extends BmgTestBase {
    private static final String U = "/bmgWebBoot/abilityCatalog/";
    /**
     * Ability IDs a to a+3 are derived from this. JUnit Jupiter creates one instance per test
     * method by default, so each test gets its own base.
     */
    private final long a = System.nanoTime();

    /**
     * Posts a catalog with the same value for name and code and parses the new ID from the text
     * response. A parentId of 0 makes a top-level catalog, one that
     * findByParentAbilityCatalogIsNull lists.
     */
    private long create(Object parentId, String name) throws Exception {
        return Long.parseLong(postText(U + "createAbilityCatalog", "{\"parentAbilityCatalogId\":" + parentId
                + ",\"name\":\"" + name + "\",\"code\":\"" + name + "\",\"icon\":\"i\",\"description\":\"d\"}"));
    }

    /** {root holding ability a, its sub holding a+1 and a+2}. */
    private long[] tree() throws Exception {
        long root = create(0, uniq("r"));
        long sub = create(root, uniq("s"));
        assertEquals("ok", postText(U + "addAbility/" + root, "{\"abilityId\":" + a + "}"));
        assertEquals("ok", postText(U + "saveBatchCatalogAbilities", "[{\"abilityId\":" + (a + 1) + ",\"abilityCatalogId\":"
                + sub + "},{\"abilityId\":" + (a + 2) + ",\"abilityCatalogId\":" + sub + "}]"));
        return new long[] {root, sub};
    }

    private JsonNode link(long ability, long catalog) throws Exception {
        return getJson(U + "findByAbilityIdAndAbilityCatalogId?abilityId={a}&abilityCatalogId={c}", ability, catalog);
    }

    /**
     * Returns the row for one catalog ID from a list response, or null when it is absent. The
     * counting test uses this to assert that a catalog has no row.
     */
    private JsonNode row(JsonNode rows, long id) {
        for (JsonNode r : rows) {
            if (r.get("abilityCatalogId").asLong() == id) {
                return r;
            }
        }
        return null;
    }

    @Test
    void buildsTree() throws Exception {
        long root = create(0, uniq("r"));
        long sub = create(root, uniq("s"));
        assertEquals(root, getJson(U + "findAbilityCatalog/{id}", sub).get("parentAbilityCatalogId").asLong());
        String name = uniq("n");
        ObjectNode r = (ObjectNode) getJson(U + "findAbilityCatalog/{id}", root);
        r.put("name", name);
        // Saving returns the ID as text. The sub catalog must then be reachable through its
        // parent's new name.
        assertEquals("" + root, postText(U + "saveAbilityCatalog", r.toString()));
        assertEquals(sub, getJson(U + "findByNameOfAbilityCatalog?name=" + name).at("/subAbilityCatalogs/0/abilityCatalogId").asLong());
    }

    @Test
    void savesCarriedSubCatalogAndLink() throws Exception {
        String body = "{\"name\":\"" + uniq("n") + "\",\"subAbilityCatalogs\":[{\"name\":\"s\"}],\"catalogAbilities\":[{\"abilityId\":" + a + "}]}";
        JsonNode c = getJson(U + "findAbilityCatalog/{id}", postText(U + "saveAbilityCatalog", body));
        // Children and links sent inside the saved body come back with data status "1".
        assertEquals("1", c.at("/subAbilityCatalogs/0/dataStatus").asText());
        assertEquals("1", c.at("/catalogAbilities/0/dataStatus").asText());
    }

    @Test
    void putsAbilities() throws Exception {
        long[] t = tree();
        // The root already holds a, so after adding a+3 it holds two links.
        assertEquals("" + (a + 3), postText(U + "saveCatalogAbilities", "{\"abilityId\":" + (a + 3) + ",\"abilityCatalogId\":" + t[0] + "}"));
        assertEquals("1", link(a, t[0]).get("dataStatus").asText());
        assertEquals(t[1], link(a + 2, t[1]).get("abilityCatalogId").asLong());
        assertEquals(2, getJson(U + "findAbilityCatalog/{id}", t[0]).get("catalogAbilities").size());
    }

    @Test
    void findsCatalogsAndAbilities() throws Exception {
        long[] t = tree();
        JsonNode root = row(getJson(U + "findByParentAbilityCatalogIsNull"), t[0]);
        assertEquals(t[1], root.at("/subAbilityCatalogs/0/abilityCatalogId").asLong());
        assertEquals(2, root.at("/subAbilityCatalogs/0/catalogAbilities").size());
        String code = root.get("code").asText();
        assertEquals(t[0], getJson(U + "findAbilityCatalogByCode?code=" + code).get("abilityCatalogId").asLong());
        assertEquals(t[0], getJson(U + "findByNameOfAbilityCatalog?name=" + code).get("abilityCatalogId").asLong());
        assertEquals(t[0], getJson(U + "findCatalogAbility?abilityId=" + a).get("abilityCatalogId").asLong());
        assertEquals(t[1], getJson(U + "findByAbilityIdAndDataStatus?abilityId={a}&dataStatus=1", a + 1).get("abilityCatalogId").asLong());
        assertTrue(null != row(getJson(U + "findByDataStatusOfAbilityCatalog?dataStatus=1"), t[1]));
    }

    @Test
    void countsAbilitiesPerCatalog() throws Exception {
        long[] t = tree();
        // With ids a and a+1, the root counts 1 (a) and the sub counts 1 (a+1 only).
        JsonNode in = getJson(U + "findByAbilityIdInAndGroupByAbilityCatalogIdBySql?ids={a},{b}", a, a + 1);
        assertEquals(1, row(in, t[0]).get("count").asInt());
        assertEquals(1, row(in, t[1]).get("count").asInt());
        // Excluding a leaves the root with nothing, so it has no row, while the sub keeps a+1 and
        // a+2. An empty ids list excludes nothing, and the In query returns no rows.
        JsonNode notIn = getJson(U + "findByAbilityIdNotInAndGroupByAbilityCatalogIdBySql?ids={a}", a);
        assertEquals(null, row(notIn, t[0]));
        assertEquals(2, row(notIn, t[1]).get("count").asInt());
        assertEquals(2, row(getJson(U + "findByAbilityIdNotInAndGroupByAbilityCatalogIdBySql?ids="), t[1]).get("count").asInt());
        assertEquals(0, getJson(U + "findByAbilityIdInAndGroupByAbilityCatalogIdBySql?ids=").size());
    }

    @Test
    void deletesCatalogAndTakesAbilityOut() throws Exception {
        long[] t = tree();
        // Deleting the sub flags it "0". It is still found by ID but no longer appears in the
        // parent's subAbilityCatalogs.
        assertEquals("ok", doDelete(U + "deleteAbilityCatalog/" + t[1]).getContentAsString());
        assertEquals("0", getJson(U + "findAbilityCatalog/{id}", t[1]).get("dataStatus").asText());
        assertEquals(0, getJson(U + "findAbilityCatalog/{id}", t[0]).get("subAbilityCatalogs").size());
        long id = link(a, t[0]).get("catalogAbilitiesId").asLong();
        assertEquals("ok", doDelete(U + "deleteCatalogAbilities/" + t[0] + "/" + id).getContentAsString());
        // Once the link is removed, the lookup returns JSON null.
        assertTrue(link(a, t[0]).isNull());
    }

    @Test
    void errors() throws Exception {
        // A missing parent gives status 500 on create, while addAbility returns the error message
        // as text. An unknown ID on find gives JSON null.
        assertEquals(500, doPost(U + "createAbilityCatalog", "{\"parentAbilityCatalogId\":-1}").getStatus());
        assertEquals("abilityCatalog -1 not found", postText(U + "addAbility/-1", "{\"abilityId\":1}"));
        assertEquals(500, doPost(U + "saveBatchCatalogAbilities", "[{").getStatus());
        assertEquals("0", postText(U + "saveAbilityCatalog", "{\"nope\":1}"));
        assertEquals(500, doDelete(U + "deleteAbilityCatalog/-1").getStatus());
        assertEquals(500, doDelete(U + "deleteCatalogAbilities/-1/1").getStatus());
        assertTrue(getJson(U + "findAbilityCatalog/-1").isNull());
    }
}
