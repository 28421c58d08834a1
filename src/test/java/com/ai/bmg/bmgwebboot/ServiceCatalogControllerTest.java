/*
 * Tests the service catalog endpoints and the link rows that place domain services in a catalog.
 * The links are read straight from CatalogServicesRepository to see which catalog each domain
 * service belongs to. Domain service ids come from nanoTime plus small offsets, so each lookup
 * sees only the links its test made.
 */
package com.ai.bmg.bmgwebboot;

import com.ai.bmg.service_catalog.model.CatalogServices;
import com.ai.bmg.service_catalog.repository.CatalogServicesRepository;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServiceCatalogControllerTest extends BmgTestBase {
    static final String U = "/bmgWebBoot/serviceCatalog/";
    @Autowired
    CatalogServicesRepository links;

    /**
     * Each id adds a leading comma and replaceFirst drops the first one: ids 5 and 6 give
     * {"domainServiceId":5},{"domainServiceId":6}, no ids an empty array. The answer parsed is the
     * catalog id.
     */
    long cat(String code, long... ds) throws Exception {
        String b = "";
        for (long d : ds) {
            b += ",{\"domainServiceId\":" + d + "}";
        }
        return Long.parseLong(postText(U + "saveServiceCatalog",
                "{\"code\":\"" + code + "\",\"catalogServices\":[" + b.replaceFirst(",", "") + "]}"));
    }

    static String link(Long id, long cat, long ds) {
        // A null id is written as JSON null, which makes the save add a new link.
        return "{\"catalogServicesId\":" + id + ",\"serviceCatalogId\":" + cat + ",\"domainServiceId\":" + ds + "}";
    }

    List<CatalogServices> of(long ds) {
        return links.findByDomainServiceId(ds);
    }

    @Test
    void savesCatalog() throws Exception {
        String code = uniq("sc");
        long d = System.nanoTime(), id = cat(code, d);
        // Posting the fetched catalog back with a new name answers the same id.
        assertEquals(id + "", postText(U + "saveServiceCatalog",
                ((ObjectNode) getJson(U + "findCatalogServiceByCode?code=" + code)).put("name", "m").toString()));
        assertEquals("m", getJson(U + "findCatalogServiceByCode?code=" + code).get("name").asText());
        assertEquals(id, of(d).get(0).getServiceCatalogId());
        // A body without catalogServices keeps the existing link, as the next check shows.
        assertEquals(id + "", postText(U + "saveServiceCatalog", "{\"serviceCatalogId\":" + id + ",\"name\":\"n\"}"));
        assertEquals(id, of(d).get(0).getServiceCatalogId());
    }

    @Test
    void putsServicesInCatalog() throws Exception {
        long id = cat(uniq("sc")), d = System.nanoTime();
        assertEquals("ok", postText(U + "saveCatalogService", link(null, id, d)));
        // The second entry reuses the link of d and points it at d + 2, so d loses its link
        // instead of gaining a second one.
        assertEquals("ok", postText(U + "saveBatchCatalogService", "[" + link(null, id, d + 1) + ","
                + link(of(d).get(0).getCatalogServicesId(), id, d + 2) + "]"));
        assertTrue(of(d).isEmpty());
        for (long i = 1; i < 3; i++) {
            assertEquals(id, of(d + i).get(0).getServiceCatalogId());
        }
    }

    @Test
    void finds() throws Exception {
        String code = uniq("sc");
        // a links d and d + 1, b links d + 2, giving three links in all.
        long d = System.nanoTime(), a = cat(code, d, d + 1), b = cat(uniq("sc"), d + 2);
        assertTrue(getJson(U + "findServiceCatalog").toString().contains(code));
        assertEquals(2, getJson(U + "findCatalogServiceByCode?code=" + code).get("catalogServices").size());
        assertEquals(b, getJson(U + "findCatalogServiceByDomainServiceId?domainServiceId=" + (d + 2))
                .at("/0/serviceCatalogId").asLong());
        String f = U + "findCatalogServicesByDomainServiceIds?ids=";
        assertEquals(3, getJson(f + d + "," + (d + 1) + "," + (d + 2)).size());
        // An empty id list gives an empty array.
        assertEquals(0, getJson(f).size());
        assertEquals(2, getJson(U + "findServiceCatalogsByServiceCatalogIds?ids=" + a + "," + b).size());
    }

    @Test
    void takesServiceOut() throws Exception {
        long d = System.nanoTime(), id = cat(uniq("sc"), d, d + 1);
        // Removes only the link of d from the catalog; the link of d + 1 stays.
        var r = doDelete(U + "deleteCatalogServices/" + id + "/" + of(d).get(0).getCatalogServicesId());
        assertEquals("ok", r.getContentAsString());
        assertTrue(of(d).isEmpty());
        assertEquals(1, of(d + 1).size());
    }

    @Test
    void errorPaths() throws Exception {
        long id = cat(uniq("sc"));
        // Malformed JSON, an unknown catalog and an unknown link id each answer "0".
        assertEquals("0", postText(U + "saveServiceCatalog", "{bad"));
        assertEquals("0", postText(U + "saveCatalogService", link(null, -1, 1)));
        assertEquals("0", postText(U + "saveCatalogService", link(-1L, id, 1)));
        var r = doDelete(U + "deleteCatalogServices/" + id + "/-1");
        // An unknown link in a delete fails with 500 and a message naming the id.
        assertEquals(500, r.getStatus());
        assertTrue(r.getContentAsString().contains("-1 not found"));
    }
}
