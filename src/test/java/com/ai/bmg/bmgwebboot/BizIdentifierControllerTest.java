/*
 * Exercises the bizIdentifier endpoints: creating and saving identifiers with their extension
 * implementations, the Redis hash written alongside a save, and adding each implementation kind.
 * It also covers soft deletes, many lookups and grouped statistics. Rows the API cannot create,
 * such as extensions, tenants, abilities and catalogs, are inserted straight into tables with
 * SimpleJdbcInsert. Tenant and ability ids drawn from nanoTime keep filters matching only one
 * test's rows, while queries returning everything are checked by inclusion.
 */
package com.ai.bmg.bmgwebboot;

import com.fasterxml.jackson.databind.JsonNode;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BizIdentifierControllerTest extends BmgTestBase {
    private static final String B = "/bmgWebBoot/bizIdentifier/";
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;

    private long insert(String table, Map<String, Object> row) {
        // The generated key column is taken to be the table name plus "_id", so "extension" uses
        // extension_id; the new key is returned.
        return new SimpleJdbcInsert(jdbc).withTableName(table).usingGeneratedKeyColumns(table + "_id")
                .executeAndReturnKey(row).longValue();
    }

    private JsonNode create(long tenantId, long abilityId) throws Exception {
        String code = uniq("bi");
        // Ids travel as JSON strings; the code is unique, so findByCode returns one row, read as
        // the first element.
        assertEquals("ok", postText(B + "createBizIdentifier", "{\"code\":\"" + code + "\",\"tenantId\":\""
                + tenantId + "\",\"bizAbilityId\":\"" + abilityId + "\"}"));
        return getJson(B + "findByCode?code=" + code).get(0);
    }

    private long createId() throws Exception {
        return create(0, 0).get("bizIdentifierId").asLong();
    }

    private JsonNode find(Object id) throws Exception {
        return getJson(B + "findBizIdentifier/" + id);
    }

    private long addEnum(long id, long extensionId) throws Exception {
        assertEquals("ok", postText(B + "addEnumExtension/" + id, "{\"extensionId\":" + extensionId + ",\"enumValue\":\"A\"}"));
        // findValue returns the first extsionImplId anywhere in the tree, so it is the new one
        // only because every caller passes an identifier with no implementation yet.
        return find(id).findValue("extsionImplId").asLong();
    }

    private List<String> ids(String url) throws Exception {
        // Collects every bizIdentifierId field in the response tree, in document order.
        return getJson(B + url).findValuesAsText("bizIdentifierId");
    }

    private static String range() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // A window from one minute before to one minute after now, wide enough to hold rows just
        // created.
        return "startDate=" + f.format(now - 60000) + "&endDate=" + f.format(now + 60000);
    }

    @Test
    void creates() throws Exception {
        // Negative tenant and ability ids are stored and read back as given.
        assertEquals(-8, create(-7, -8).get("bizAbilityId").asInt());
    }

    @Test
    void saves() throws Exception {
        String ext = uniq("ext"), code = uniq("bi"), code2 = uniq("bi");
        String body = "{\"code\":\"%s\",\"extsionImplList\":[{\"implType\":\"text\",\"extensionId\":"
                + insert("extension", Map.of("code", ext)) + ",\"textValue\":\"T\"}]}";
        String id = postText(B + "saveBizIdentifier", String.format(body, code));
        JsonNode found = find(id);
        assertEquals("text", found.findValue("implType").asText());
        // Saving writes a Redis hash keyed by the identifier code, with the extension code as
        // field and the implementation as JSON value.
        assertEquals("T", JSON.readTree((String) redis.opsForHash().get("bmg:bizIdentifier:" + code, ext)).get("textValue").asText());
        // Posting the fetched node back answers the same id, so it updates rather than adds.
        assertEquals(id, postText(B + "saveBizIdentifier", found.toString()));
        assertEquals("ok", postText(B + "saveBizIdentifierBatch", "[" + String.format(body, code2) + "]"));
        // The batch save writes the Redis hash too.
        assertTrue(redis.opsForHash().hasKey("bmg:bizIdentifier:" + code2, ext));
    }

    @Test
    void addsEachKind() throws Exception {
        long id = createId();
        addEnum(id, 0);
        assertEquals("ok", postText(B + "addTextExtension/" + id, "{\"extensionId\":0,\"textValue\":\"t\"}"));
        assertEquals("ok", postText(B + "addScriptExtension/" + id, "{\"extensionId\":0,\"script\":\"s\"}"));
        assertEquals("ok", postText(B + "addClassExtension/" + id, "{\"extensionId\":0,\"className\":\"a.B\"}"));
        // Implementations come back in the order they were added, one per kind.
        assertEquals(List.of("enum", "text", "script", "class"), find(id).findValuesAsText("implType"));
    }

    @Test
    void deletes() throws Exception {
        long id = createId();
        // The first delete removes one implementation, the second the identifier itself.
        assertEquals("ok", doDelete(B + "delete/" + id + "/" + addEnum(id, 0)).getContentAsString());
        assertEquals("ok", doDelete(B + "delete/" + id).getContentAsString());
        // Both deletes are soft: the identifier and its implementation remain with dataStatus 0.
        assertEquals(List.of("0", "0"), find(id).findValuesAsText("dataStatus"));
    }

    @Test
    void countsAndMarksImpls() throws Exception {
        long ext = insert("extension", Map.of("code", "x")), id = createId();
        addEnum(id, ext);
        // The extension is new, so exactly one implementation refers to it.
        assertEquals("1", doGet(B + "countExtensionImpl/" + ext).getContentAsString());
        assertEquals("ok", postText(B + "modStatusByExtensionIdsOfExtsionImpl", "[" + ext + "]"));
        // Marking by extension id sets the implementation's status to 0; it is the single status
        // field in the response.
        assertEquals(List.of("0"), find(id).findValuesAsText("status"));
    }

    @Test
    void finds() throws Exception {
        // Four consecutive values from one nanoTime give tenant and ability ids unique to this
        // test.
        long t1 = System.nanoTime(), t2 = t1 + 1, a1 = t1 + 2, a2 = t1 + 3;
        JsonNode n1 = create(t1, a1);
        String b1 = n1.get("bizIdentifierId").asText(), b2 = create(t2, a2).get("bizIdentifierId").asText();
        String implId = "" + addEnum(Long.parseLong(b1), 0);
        List<String> one = List.of(b1), both = List.of(b1, b2);
        // s ends in "&" so each query appends its own filter, e.g. "findByTenantIdAndDataStatus" +
        // s + "tenantId=" + t1.
        String s = "OfBizIdentifier?dataStatus=1&", ts = "ids=" + t1 + "," + t2, as = a1 + "," + a2;
        assertEquals(one, ids("findByTenantIdAndDataStatus" + s + "tenantId=" + t1));
        assertEquals(one, ids("findByTenantIdAndBizAbilityIdOfBizIdentifier?tenantId=" + t1 + "&abilityId=" + a1));
        assertEquals(both, ids("findBizIdentifierByBizIdentifierIds?ids=" + b1 + "," + b2));
        assertEquals(one, ids("findByBizAbilityIdAndDataStatus" + s + "abilityId=" + a1));
        assertEquals(one, ids("findByTenantIdAndAbilityIdIn?abilityIds=" + as + "&tenantId=" + t1));
        // An empty id list gives an empty result rather than an error.
        assertEquals(List.of(), ids("findByTenantIdAndAbilityIdIn?abilityIds=&tenantId=" + t1));
        // The unknown code "none" is ignored.
        assertEquals(one, ids("findByCodeIsIn?codes=none," + n1.get("code").asText()));
        assertEquals(both, ids("findByTenantIdsOfBizIdentifier?" + ts));
        assertEquals(both, ids("findByBizAbilityIdsOfBizIdentifier?ids=" + as));
        assertEquals(both, ids("findByTenantIdInOrderByDoneDateDescOfBizIdentifier?" + ts));
        assertEquals(one, ids("findByAbilityId?abilityId=" + a1));
        assertEquals(one, ids("findByBizIdentifierIdAndDataStatus" + s + "bizIdentifierId=" + b1));
        // Rows of other tests match too, so only inclusion is checked.
        assertTrue(ids("findByDataStatus" + s).containsAll(both));
        assertTrue(ids("findByDataStatusAndCreateDateBetween" + s + range()).containsAll(both));
        assertTrue(getJson(B + "findByDataStatusAndCreateDateBetweenOfExtsionImpl?dataStatus=1&" + range())
                .findValuesAsText("extsionImplId").contains(implId));
    }

    private boolean has(String url, String key, long id, String name) throws Exception {
        // JsonNode equality compares whole objects, so a matching row must hold exactly these
        // three fields, with count 2.
        JsonNode row = JSON.readTree("{\"" + key + "\":" + id + ",\"name\":\"" + name + "\",\"count\":2}");
        return getJson(B + url).findParents(key).contains(row);
    }

    @Test
    void statistics() throws Exception {
        String name = uniq("st");
        long tenant = insert("tenant", Map.of("name", name)), ability = insert("ability", Map.of("name", name));
        long catalog = insert("ability_catalog", Map.of("name", name, "data_status", "1"));
        insert("catalog_abilities", Map.of("ability_catalog_id", catalog, "ability_id", ability, "data_status", "1"));
        // Two identifiers for the same tenant and ability make the expected count 2.
        create(tenant, ability);
        create(tenant, ability);
        assertTrue(has("findGroupByAbilityIdBySqlOfBizIdentifier", "abilityId", ability, name));
        assertTrue(has("findCountAndNameGroupByTenantIdBySql", "tenantId", tenant, name));
        // The catalog is linked to the ability, so grouping the tenant's identifiers by catalog
        // yields it with count 2.
        assertTrue(has("findCountAndNameByTenantIdGroupByAbilityCatalogIdBySql/" + tenant, "abilityCatalogId", catalog, name));
        JsonNode hours = getJson(B + "findCountAndTimeGroupByHourBySql?" + range());
        // Other rows may fall in the same hours, so the total need only reach 2.
        assertTrue(hours.findValues("count").stream().mapToLong(JsonNode::asLong).sum() >= 2);
        // Each bucket is labelled by date and hour.
        assertTrue(hours.get(0).get("time").asText().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d"));
    }

    @Test
    void rejectsErrors() throws Exception {
        long id = createId();
        assertEquals("bizIdentifier -1 not found", doDelete(B + "delete/-1").getContentAsString());
        // An unknown implementation id fails with 500, whereas an unknown identifier above answers
        // a message.
        assertEquals(500, doDelete(B + "delete/" + id + "/-1").getStatus());
        // Saving with an unknown id answers "0".
        assertEquals("0", postText(B + "saveBizIdentifier", "{\"bizIdentifierId\":-1}"));
        String code = uniq("bi");
        assertEquals("0", postText(B + "saveBizIdentifier", "{\"code\":\"" + code
                + "\",\"extsionImplList\":[{\"implType\":\"enum\",\"extensionId\":-1,\"enumValue\":\"G\"}]}"));
        // No identifier with this code is stored, since the implementation named an unknown
        // extension.
        assertEquals("[]", doGet(B + "findByCode?code=" + code).getContentAsString());
        // Truncated JSON fails with 500.
        assertEquals(500, doPost(B + "addTextExtension/" + id, "{\"textValue\":").getStatus());
        // Unparsable dates give an empty array.
        assertEquals("[]", doGet(B + "findByDataStatusAndCreateDateBetweenOfBizIdentifier?dataStatus=1&startDate=x&endDate=y")
                .getContentAsString());
    }
}
