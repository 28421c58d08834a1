package com.ai.bmg.bmgwebboot;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * Shared setup: the real context on MariaDB (database bmg_test) and Redis, driven through MockMvc.
 * Rows of other tests stay in the database, so each test makes its own names with uniq().
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mariadb://localhost:3306/bmg_test?createDatabaseIfNotExist=true")
@AutoConfigureMockMvc
public abstract class BmgTestBase {
    /**
     * One mapper for all tests, used both to read answers and to build request bodies.
     */
    protected static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    protected MockMvc mvc;

    /**
     * Rows stay in the database between runs, so names carry a nanoTime suffix, e.g. "sc" gives
     * "sc81234567890".
     */
    protected static String uniq(String prefix) {
        return prefix + System.nanoTime();
    }

    /**
     * The status is never checked here, so error-path tests read getStatus themselves.
     */
    protected MockHttpServletResponse call(RequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse();
    }

    /**
     * vars fill {placeholders} in url, as in "findTenant/{id}", and MockMvc encodes them.
     */
    protected MockHttpServletResponse doGet(String url, Object... vars) throws Exception {
        return call(get(url, vars));
    }

    protected MockHttpServletResponse doPost(String url, String body) throws Exception {
        return call(post(url).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    protected MockHttpServletResponse doDelete(String url) throws Exception {
        return call(delete(url));
    }

    /** The answer of a GET as JSON. */
    protected JsonNode getJson(String url, Object... vars) throws Exception {
        String body = doGet(url, vars).getContentAsString();
        // An empty body is read as the JSON literal null, so readTree gets valid input.
        return JSON.readTree(body.isEmpty() ? "null" : body);
    }

    /** The answer of a POST as text. */
    protected String postText(String url, String body) throws Exception {
        return doPost(url, body).getContentAsString();
    }
}
