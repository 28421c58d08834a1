/*
 * Drives the ability and activity endpoints through MockMvc against the shared Spring context.
 * Each test seeds its own rows with codes from uniq(), so rows left by earlier runs do not match
 * its lookups. Thin helpers prefix every URL with the ability base path and let request bodies use
 * single quotes. They also reduce a response node or array to its field values joined by "/", so
 * one assertEquals checks several fields of several rows. The two injected services only seed the
 * domain and biz identifier that the SQL lookup of extension implementations reads.
 */
package com.ai.bmg.bmgwebboot;

import com.ai.bmg.biz_identifier.model.BizIdentifier;
import com.ai.bmg.biz_identifier.model.TextExtImpl;
import com.ai.bmg.biz_identifier.service.BizIdentifierService;
import com.ai.bmg.domain.model.Domain;
import com.ai.bmg.domain.model.DomainServiceEntity;
import com.ai.bmg.domain.model.Extension;
import com.ai.bmg.domain.service.DomainService;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;

/** AbilityController: its six jobs, then the error paths. */
class AbilityControllerTest extends BmgTestBase {
    /**
     * Base path the helpers prepend, so tests pass only the endpoint name with its path or query.
     */
    private static final String A = "/bmgWebBoot/ability/";

    /**
     * Saves a domain whose service and extension ids are then read back from the same in-memory
     * objects.
     */
    @Autowired
    private DomainService domains;

    @Autowired
    private BizIdentifierService bizs;

    /** JSON written with ' for ". */
    private String post(String url, String json) throws Exception {
        // Every single quote becomes a double quote, so values inside these bodies cannot contain
        // an apostrophe.
        return postText(A + url, json.replace('\'', '"'));
    }

    private String del(String url) throws Exception {
        return doDelete(A + url).getContentAsString();
    }

    private JsonNode get(String url, Object... vars) throws Exception {
        // vars fill the {placeholders} of the URL template in order, so
        // "findAbilitiesByCodeIn?codes={a},{b}" with two codes sends both as one comma-separated
        // parameter.
        return getJson(A + url, vars);
    }

    /** Fields (default: the id) of a node or of each in a list. */
    private static List<String> f(JsonNode n, String... fields) {
        List<String> s = new ArrayList<>();
        // A single object is wrapped in a one-element list so both shapes share the loop; an empty
        // array yields an empty list.
        for (JsonNode e : n.isArray() ? n : List.of(n)) {
            // With no fields given, each element contributes its activityId if it has one and its
            // abilityId otherwise.
            for (String field : fields.length > 0 ? fields : new String[] {e.has("activityId") ? "activityId" : "abilityId"}) {
                s.add(e.get(field).asText());
            }
        }
        return s;
    }

    private static void eq(Object expected, JsonNode n, String... fields) {
        // For fields source, status, dataStatus of
        // {"source":"Create","status":"Active","dataStatus":1} the joined text is
        // "Create/Active/1"; an empty array joins to "", which the tests use to mean nothing came
        // back.
        assertEquals(expected.toString(), String.join("/", f(n, fields)));
    }

    @Test
    void createAndSave() throws Exception {
        String c = uniq("c");
        assertEquals("ok", post("createAbility", "{'code':'" + c + "'}"));
        ObjectNode a = (ObjectNode) get("findAbilityByCode/{c}", c);
        // A freshly created ability reads back with source Create, status Active and dataStatus 1.
        eq("Create/Active/1", a, "source", "status", "dataStatus");
        a.put("name", "m");
        // Saving the fetched node with its abilityId answers that same id, so it updates rather
        // than adds a row.
        assertEquals(a.get("abilityId").asText(), post("saveAbility", a.toString()));
        eq("m", get("findAbilityByCode/{c}", c), "name");
        // The two answers are concatenated so one assertion checks that each endpoint said "ok".
        assertEquals("okok", post("saveBatchAbility", "[{'code':'" + c + "x'},{'code':'" + c + "y'}]")
                + post("createAbilityWithActivities", "{'code':'" + c + "w','activities':['java.util.ArrayList',[{'code':'a'}]]}"));
        assertEquals(2, get("findAbilitiesByCodeIn?codes={a},{b}", c + "x", c + "y").size());
        eq("a/1", get("findAbilityByCode/{c}", c + "w").get("activities"), "code", "dataStatus");
    }

    @Test
    void changeHoldings() throws Exception {
        String id = post("saveAbility", "{}");
        assertEquals("okok", post("addActivity/" + id, "{'code':'a1'}") + post("addContent/" + id, "{'content':'x'}"));
        JsonNode a = get("findAbility/" + id);
        String act = f(a.get("activities")).get(0);
        // Despite the DELETE verb this call adds activity a2 to the ability owning act; its answer
        // is not checked, but the listing below shows the new activity.
        call(delete(A + "addActivityByActivityId/" + act).content("{\"code\":\"a2\"}"));
        assertEquals("okok", del("deleteActivity/" + id + "/" + act)
                + del("deleteAbilityContent/" + id + "/" + a.get("contents").get(0).get("abilityContentId")));
        a = get("findAbility/" + id);
        // A deleted activity stays listed with dataStatus 0, while a2 is live with dataStatus 1.
        eq("a1/0/a2/1", a.get("activities"), "code", "dataStatus");
        // Unlike activities, a deleted content no longer appears, so the list is empty.
        eq("", a.get("contents"));
        assertEquals("ok", del("deleteAbility/" + id));
        // The deleted ability is still found when asking for dataStatus 0.
        eq(id, get("findByAbilityIdAndDataStatusOfAbility?dataStatus=0&abilityId=" + id));
    }

    @Test
    void findAbilities() throws Exception {
        String p = uniq("f");
        // Empty codes let the code-like filters below, which get an empty code, match both rows;
        // the enum names given here are queried below by number.
        String a = post("saveAbility", "{'name':'" + p + "a','code':'','source':'Vob','status':'Active'}");
        String b = post("saveAbility", "{'name':'" + p + "b','code':'','source':'Scan','status':'Release'}");
        eq(a + "/" + b, get("findByAbilityIdInOfAbility?ids={a},{b}", a, b));
        // source=2 selects only b, the row saved with source Scan.
        eq(b, get("findByAbilityIdInOfAbilityAndSource?ids={a},{b}&source=2", a, b));
        // The pattern carries its own % wildcard and excludes a by id, leaving b; the next query
        // passes the bare prefix and still gets both rows.
        eq(b, get("findByNameLikeAndCodeLikeAndAbilityIdsNotIn?name={n}&code=&ids={a}", p + "%", a));
        eq(a + "/" + b, get("findByNameLikeAndCodeLike?name={n}&code=", p));
        assertTrue(f(get("findByDataStatusOfAbility?dataStatus=1")).contains(a));
        // The date window spans far past and future, so rows made now fall inside it; each query
        // appends its status number.
        String q = "OfAbility?dataStatus=1&startDate=2000-01-01 00:00:00&endDate=2999-01-01 00:00:00&status=";
        // String concatenation turns the trailing 1 into "status=1", which matches a, saved as
        // Active; status 2 below matches b, saved as Release.
        assertTrue(f(get("findByDataStatusAndStatusAndCreateDateBetween" + q + 1)).contains(a));
        assertTrue(f(get("findByDataStatusAndStatusAndDoneDateBetween" + q + 2)).contains(b));
        // Ordering by doneDate descending puts b, the newest Release row, first.
        eq(b, get("findByStatusAndDataStatusOrderByDoneDateDescOfAbility?status=2&dataStatus=1").get(0));
        eq(a, get("findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn?name={n}&code=&status=1&ids={a},{b}", p, a, b));
    }

    @Test
    void count() throws Exception {
        String day = LocalDate.now().toString();
        String url = "findByDayAndDataStatusBySqlOfAbility?doneDate=" + day;
        // When today has no row yet, path() yields a missing node whose asLong is 0, so before
        // starts at 0.
        long before = get(url).path(0).path("count").asLong();
        post("saveAbility", "{}");
        // eq joins every element, so the day query must return exactly one row, with its count one
        // above before.
        eq(day + "/" + (before + 1), get(url), "day", "count");
        // The month and year queries likewise return one row each, labelled with the first seven
        // and first four characters of the ISO date.
        eq(day.substring(0, 7), get("findByMonthAndDataStatusBySqlOfAbility"), "month");
        eq(day.substring(0, 4), get("findByYearAndDataStatusBySqlOfAbility"), "year");
    }

    @Test
    void keepActivities() throws Exception {
        String c = uniq("k");
        String ab = post("saveAbility", "{}");
        // One nanoTime value serves as domainServiceId and childAbilityId, so lookups by those ids
        // see only this test's activities.
        long n = System.nanoTime();
        assertEquals("okok", post("saveActivity", "{'code':'" + c + "','abilityId':" + ab + ",'domainServiceId':" + n
                + ",'childAbilityId':" + n + "}") + post("saveBatchActivity", "[{'code':'" + c + "b','domainServiceId':" + n + "}]"));
        ObjectNode act = (ObjectNode) get("findActivityByCode/" + c);
        String id = act.get("activityId").asText();
        act.put("name", "m");
        // Unlike saveAbility, saveActivity answers "ok" rather than the id.
        assertEquals("ok", post("saveActivity", act.toString()));
        eq("m/1/" + ab, get("findActivity/" + id), "name", "dataStatus", "abilityId");
        eq(id, get("findActivityByAbilityIdAndCode?abilityId={a}&code={c}", ab, c));
        eq(id, get("findActivityByCondition?activityId={i}&abilityId={a}&name=m&code={c}", id, ab, c));
        eq(id, get("findByActivityIdAndAbilityIdAndNameLikeAndCodeLike?activityId={i}&abilityId={a}&name=&code=", id, ab));
        assertTrue(f(get("findByDataStatusOfActivity?dataStatus=1")).contains(id));
        // Both activities were saved with domain service n, so two come back.
        assertEquals(2, get("findActivityByDomainServiceId/" + n).size());
        eq(id, get("findActivitiesByDomainServiceIdAndAbilityId?domainServiceId={d}&abilityId={a}", n, ab));
        eq(id, get("findActiviesByChildAbilityId/" + n));
        // Deleting by activity id keeps the row, now with dataStatus 0.
        assertEquals("ok", del("deleteActivityByActivityId/" + id));
        eq("0", get("findActivity/" + id), "dataStatus");
    }

    @Test
    void extImpls() throws Exception {
        Extension e = new Extension();
        DomainServiceEntity s = new DomainServiceEntity();
        s.getExtensions().add(e);
        Domain d = new Domain();
        d.getDomainServices().add(s);
        // The domain is saved with its service and extension nested, and the generated ids are
        // read from these objects afterwards.
        domains.saveDomain(d);
        TextExtImpl t = new TextExtImpl();
        t.setExtensionId(e.getExtensionId());
        t.setTextValue("hi");
        BizIdentifier b = new BizIdentifier();
        b.getExtsionImplList().add(t);
        bizs.saveBizIdentifier(b);
        String c = uniq("x");
        // The activity's only tie to the text implementation is domain service s, which holds
        // extension e.
        post("saveAbility", "{'activities':[{'code':'" + c + "','domainServiceId':" + s.getDomainServiceId() + "}]}");
        // The SQL lookup by activity code yields the identifier id, implType text and value hi.
        eq(b.getBizIdentifierId() + "/text/hi", get("findExtImplByActivityCodeBySql/" + c), "bizIdentifierId", "implType", "textValue");
    }

    @Test
    void errorPaths() throws Exception {
        String id = post("saveAbility", "{}");
        // Missing rows in these deletes give a text message naming the id rather than an error
        // status.
        assertEquals("ability -1 not found", del("deleteAbility/-1"));
        assertEquals("activity -1 not found in ability " + id, del("deleteActivity/" + id + "/-1"));
        assertEquals("content -1 not found in ability " + id, del("deleteAbilityContent/" + id + "/-1"));
        // An unknown activity id in addActivityByActivityId fails with status 500.
        assertEquals(500, call(delete(A + "addActivityByActivityId/-1").content("{}")).getStatus());
        // Deleting an unknown activity by id answers "0" rather than a message.
        assertEquals("0", del("deleteActivityByActivityId/-1"));
        // An unparsable date gives an empty body, which getJson turns into a JSON null.
        assertTrue(get("findByDayAndDataStatusBySqlOfAbility?doneDate=bad").isNull());
        // A bad start date here, and a non-numeric id list below, each give an empty array.
        eq("", get("findByDataStatusAndStatusAndCreateDateBetweenOfAbility?dataStatus=1&status=&startDate=x&endDate="));
        eq("", get("findByNameLikeAndCodeLikeAndAbilityIdsNotIn?name=&code=&ids=x"));
        // An unknown source number gives an empty body.
        assertTrue(get("findByAbilityIdInOfAbilityAndSource?ids=1&source=9").isNull());
    }
}
