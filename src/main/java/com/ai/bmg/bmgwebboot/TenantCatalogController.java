/*
 * Exposes tenant-catalog and catalog-tenant queries and changes under /bmgWebBoot/tenantCatalog,
 * sending reads to TenantCatalogQueryService and writes to TenantCatalogService. Reads take ids
 * and data-status strings from the path or the query string. Writes take the raw body and parse it
 * in one of two ways: with Jackson into a TenantCatalog or a CatalogTenants, or field by field
 * with org.json when a catalog is created. Every handler catches any exception and logs its
 * message, then falls back to null, an empty list, "0" for the two save endpoints, or the text
 * ReturnExceptionMsgUtil builds for create, add and delete. The shared type validator is used only
 * by addCatalogTenant.
 */
package com.ai.bmg.bmgwebboot;

import com.ai.abc.util.ReturnExceptionMsgUtil;
import com.ai.bmg.tenant_catalog.model.CatalogTenants;
import com.ai.bmg.tenant_catalog.model.TenantCatalog;
import com.ai.bmg.tenant_catalog.service.TenantCatalogQueryService;
import com.ai.bmg.tenant_catalog.service.TenantCatalogService;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.BasicPolymorphicTypeValidator;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Any origin and any request header is accepted for cross-origin calls to every endpoint in this
 * controller.
 */
@CrossOrigin(origins = "*", allowedHeaders = "*")
@RestController
@RequestMapping("/bmgWebBoot/tenantCatalog")
public class TenantCatalogController {

    private static final Logger log = LoggerFactory.getLogger(TenantCatalogController.class);

    /**
     * Permits polymorphic subtypes only when their class name starts with "java.util.", so
     * java.util.ArrayList passes and a class from any other package is refused; this field is read
     * only where default typing is switched on in addCatalogTenant.
     */
    private static final BasicPolymorphicTypeValidator JAVA_UTIL_TYPES = BasicPolymorphicTypeValidator.builder()
            .allowIfSubType("java.util.").build();

    @Autowired
    private TenantCatalogQueryService tenantCatalogQueryService;

    @Autowired
    private TenantCatalogService tenantCatalogService;

    @GetMapping(value = "/findTenantCatalog/{tenantCatalogId}", produces = "application/json;charset=utf-8")
    public @ResponseBody
    TenantCatalog findTenantCatalog(@PathVariable("tenantCatalogId") final Long tenantCatalogId, final HttpServletResponse response) {
        try {
            // The status is set to 200 before the lookup, so a lookup that throws still answers
            // 200, with a null body.
            response.setStatus(HttpServletResponse.SC_OK);
            return tenantCatalogQueryService.findTenantCatalog(tenantCatalogId);
        } catch (final Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    @GetMapping(value = "/findBySecTenantIdOfTenantCatalog/{secTenantId}", produces = "application/json;charset=utf-8")
    public @ResponseBody
    TenantCatalog findBySecTenantIdOfTenantCatalog(@PathVariable("secTenantId") final Long secTenantId, final HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            // This endpoint and the next take the same secTenantId path variable but call
            // different query-service methods.
            return tenantCatalogQueryService.findBySecTenantId(secTenantId);
        } catch (final Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    @GetMapping(value = "/findBySecTenantIdAndParentCatalogIdIsNull/{secTenantId}", produces = "application/json;charset=utf-8")
    public @ResponseBody
    TenantCatalog findBySecTenantIdAndParentCatalogIdIsNull(@PathVariable("secTenantId") final Long secTenantId, final HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            // The query-service call used here selects by secTenantId and by a null parent catalog
            // id.
            return tenantCatalogQueryService.findBySecTenantIdAndParentCatalogIdIsNull(secTenantId);
        } catch (final Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    @GetMapping(value = "/findBySecTenantIdsOfTenantCatalog", produces = "application/json;charset=utf-8")
    public @ResponseBody
    List<TenantCatalog> findBySecTenantIdsOfTenantCatalog(@RequestParam List<Long> ids, final HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            // Spring binds ids from a comma-separated or repeated query parameter, so ids=3,4 and
            // ids=3&ids=4 both give [3, 4].
            return tenantCatalogQueryService.findBySecTenantIdIn(ids);
        } catch (final Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    @GetMapping(value = "/findAllTenantCatalog", produces = "application/json;charset=utf-8")
    public @ResponseBody
    List<TenantCatalog> findAllTenantCatalog(final HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            // This route serves the result of findByParentTenantCatalogIsNull; on failure it
            // answers with an empty JSON array instead of null.
            return tenantCatalogQueryService.findByParentTenantCatalogIsNull();
        } catch (final Exception e) {
            log.error(e.getMessage());
            return new ArrayList<TenantCatalog>();
        }
    }

    @GetMapping(value = "/findParentTenantCatalogIdBySql/{tenantCatalogId}", produces = "application/json;charset=utf-8")
    public @ResponseBody
    TenantCatalog findParentTenantCatalogIdBySql(@PathVariable("tenantCatalogId") final Long tenantCatalogId, final HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return tenantCatalogQueryService.findParentTenantCatalogIdBySql(tenantCatalogId);
        } catch (final Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    @GetMapping(value = "/findByTenantIdAndDataStatusOfCatalogTenants", produces = "application/json;charset=utf-8")
    public @ResponseBody
    CatalogTenants findByTenantIdAndDataStatusOfCatalogTenants(@RequestParam Long tenantId, @RequestParam String dataStatus, final HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return tenantCatalogQueryService.findByTenantIdAndDataStatus(tenantId, dataStatus);
        } catch (final Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    @GetMapping(value = "/findByTenantCatalogIdAndDataStatusOfCatalogTenants", produces = "application/json;charset=utf-8")
    public @ResponseBody
    List<CatalogTenants> findByTenantCatalogIdAndDataStatusOfCatalogTenants(@RequestParam Long tenantCatalogId, @RequestParam String dataStatus, final HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return tenantCatalogQueryService.findCatalogTenantsByTenantCatalogIdAndDataStatus(tenantCatalogId, dataStatus);
        } catch (final Exception e) {
            log.error(e.getMessage());
            // Unlike most lookups in this class, a failure here gives an empty list instead of
            // null.
            return new ArrayList<>();
        }
    }

    @GetMapping(value = "/findByTenantCatalogIdAndDataStatusOfTenantCatalog", produces = "application/json;charset=utf-8")
    public @ResponseBody
    TenantCatalog findByTenantCatalogIdAndDataStatusOfTenantCatalog(@RequestParam Long tenantCatalogId, @RequestParam String dataStatus, final HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return tenantCatalogQueryService.findTenantCatalogByTenantCatalogIdAndDataStatus(tenantCatalogId, dataStatus);
        } catch (final Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    @GetMapping(value = "/findByTenantCatalogIdsOfCatalogTenants", produces = "application/json;charset=utf-8")
    public @ResponseBody
    List<CatalogTenants> findByTenantCatalogIdsOfCatalogTenants(@RequestParam List<Long> ids, final HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            // The ids are tenant-catalog ids, bound the same way as in
            // findBySecTenantIdsOfTenantCatalog.
            return tenantCatalogQueryService.findByTenantCatalogIdIn(ids);
        } catch (final Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    @PostMapping(value = "/saveTenantCatalog", produces = "application/json;charset=utf-8")
    public @ResponseBody
    String saveTenantCatalog(@RequestBody String commandParamJsonString, final HttpServletResponse response) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            // Jackson throws on malformed JSON or on a property TenantCatalog does not declare,
            // which ends in "0".
            TenantCatalog aTenantCatalog = objectMapper.readValue(commandParamJsonString, TenantCatalog.class);
            TenantCatalog retTenantCatalog = tenantCatalogService.saveTenantCatalog(aTenantCatalog);
            response.setStatus(HttpServletResponse.SC_OK);
            // The id of the entity returned by the save is sent back as text, for example 7
            // becomes "7".
            return String.valueOf(retTenantCatalog.getTenantCatalogId());
        } catch (final Exception e) {
            log.error(e.getMessage());
            return "0";
        }
    }

    @PostMapping(value = "/saveCatalogTenants", produces = "application/json;charset=utf-8")
    public @ResponseBody
    String saveCatalogTenants(@RequestBody String commandParamJsonString, final HttpServletResponse response) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            CatalogTenants catalogTenants = objectMapper.readValue(commandParamJsonString, CatalogTenants.class);
            CatalogTenants ret = tenantCatalogService.saveCatalogTenants(catalogTenants);
            response.setStatus(HttpServletResponse.SC_OK);
            // The saved record's tenant id is returned, not the id of the catalog-tenants row, so
            // saving a link for tenant 15 answers "15".
            return String.valueOf(ret.getTenantId());
        } catch (final Exception e) {
            // This failure is logged at info level with a fixed prefix; the other handlers in this
            // class log at error level.
            log.info("saveCatalogTenants()方法异常信息如下：" + e.getMessage());
            return "0";
        }
    }

    @PostMapping(value = "/createTenantCatalog", produces = "application/json;charset=utf-8")
    public @ResponseBody
    String createTenantCatalog(@RequestBody String commandParamJsonString, final HttpServletResponse response) {
        try {
            // The JSONObject constructor throws if the body is not a JSON object, and the catch
            // then returns the text built by ReturnExceptionMsgUtil.
            JSONObject commandParamJson = new JSONObject(commandParamJsonString);
            Long parentTenantCatalogId = null;
            // A missing key and an explicit JSON null both leave the id null; any other value goes
            // through toString, so 5 and "5" both give 5L, while 5.5 throws NumberFormatException
            // and fails the request.
            if (commandParamJson.has("parentTenantCatalogId")) {
                Object parentTenantCatalogIdJ = commandParamJson.get("parentTenantCatalogId");
                if ((null != parentTenantCatalogIdJ) && (!JSONObject.NULL.equals(parentTenantCatalogIdJ))) {
                    parentTenantCatalogId = Long.parseLong(parentTenantCatalogIdJ.toString());
                }
            }

            String name = null;
            if (commandParamJson.has("name")) {
                Object nameJ = commandParamJson.get("name");
                if ((null != nameJ) && (!JSONObject.NULL.equals(nameJ))) {
                    // The value is cast, not converted, so a number such as 12 sent as the name
                    // throws ClassCastException and fails the whole request; the same holds for
                    // code and icon.
                    name = (String) nameJ;
                }
            }

            String code = null;
            if (commandParamJson.has("code")) {
                Object codeJ = commandParamJson.get("code");
                if ((null != codeJ) && (!JSONObject.NULL.equals(codeJ))) {
                    code = (String) codeJ;
                }
            }

            String icon = null;
            if (commandParamJson.has("icon")) {
                Object iconJ = commandParamJson.get("icon");
                if ((null != iconJ) && (!JSONObject.NULL.equals(iconJ))) {
                    icon = (String) iconJ;
                }
            }

            // Any of the four arguments may be null here, because each JSON field is optional.
            tenantCatalogService.createTenantCatalog(parentTenantCatalogId, name, code, icon);

            response.setStatus(HttpServletResponse.SC_OK);
            // The success path answers the fixed string "ok", not the id of the new catalog.
            return "ok";
        } catch (final Exception e) {
            log.error(e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    @PostMapping(value = "/addCatalogTenant/{tenantCatalogId}", produces = "application/json;charset=utf-8")
    public @ResponseBody
    String addCatalogTenant(@PathVariable Long tenantCatalogId, @RequestBody String commandParamJsonString, final HttpServletResponse response) {
        try {
            final ObjectMapper objectMapper = new ObjectMapper();
            // With default typing enabled, properties declared as Object or as an abstract or
            // interface type must carry their class name in the JSON, for example
            // ["java.util.ArrayList", [...]]; the validator refuses any name outside java.util.
            objectMapper.activateDefaultTyping(JAVA_UTIL_TYPES);
            CatalogTenants catalogTenants = objectMapper.readValue(commandParamJsonString, CatalogTenants.class);
            // The catalog id comes from the path and the tenant link from the body; they are
            // combined only inside the service call.
            tenantCatalogService.addCatalogTenant(tenantCatalogId, catalogTenants);
            response.setStatus(HttpServletResponse.SC_OK);
            return "ok";
        } catch (final Exception e) {
            log.error(e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    @DeleteMapping(value = "/deleteTenantCatalog/{tenantCatalogId}", produces = "text/html;charset=utf-8")
    public @ResponseBody
    String deleteTenantCatalog(@PathVariable Long tenantCatalogId, final HttpServletResponse response) {
        try {
            // A failed delete still answers 200 with "ok" only when the service returns normally;
            // otherwise the text from ReturnExceptionMsgUtil is the body.
            tenantCatalogService.deleteTenantCatalog(tenantCatalogId);
            response.setStatus(HttpServletResponse.SC_OK);
            return "ok";
        } catch (final Exception e) {
            log.error(e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    @DeleteMapping(value = "/deleteCatalogTenants/{tenantCatalogId}/{catalogTenantsId}", produces = "text/html;charset=utf-8")
    public @ResponseBody
    String deleteCatalogTenants(@PathVariable Long tenantCatalogId, @PathVariable Long catalogTenantsId, final HttpServletResponse response) throws Exception {
        try {
            // Both path ids go to the service together, and the response is declared as text/html,
            // as in the other delete endpoint.
            tenantCatalogService.deleteCatalogTenants(tenantCatalogId, catalogTenantsId);
            response.setStatus(HttpServletResponse.SC_OK);
            return "ok";
        } catch (final Exception e) {
            log.error(e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

}
