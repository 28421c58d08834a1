/*
 * Exposes REST endpoints under /bmgWebBoot/abilityCatalog for reading and changing ability
 * catalogs and their catalog-ability links. Every lookup is delegated to
 * AbilityCatalogQueryService and every write to AbilityCatalogService. Read handlers pass path or
 * query parameters straight through and return the service's entity or list as JSON. Write
 * handlers take the raw request body as a string and build model objects from it, with Jackson or
 * org.json, before calling the service. Each handler catches any Exception, logs only its message
 * and answers with a fallback body, so failures never propagate out of the controller; the class
 * holds no state beyond the injected services.
 */
package com.ai.bmg.bmgwebboot;

import com.ai.abc.util.ReturnExceptionMsgUtil;
import com.ai.bmg.ability_catalog.model.AbilityCatalog;
import com.ai.bmg.ability_catalog.model.CatalogAbilities;
import com.ai.bmg.ability_catalog.service.AbilityCatalogQueryService;
import com.ai.bmg.ability_catalog.service.AbilityCatalogService;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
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
 * Accepts cross-origin calls from any origin with any request header, so a browser front end
 * served from another host can call these endpoints directly.
 */
@CrossOrigin(origins = "*",allowedHeaders = "*")
@RestController
@RequestMapping(value = "/bmgWebBoot/abilityCatalog")
public class AbilityCatalogController {
    private static final Logger log = LoggerFactory.getLogger(AbilityCatalogController.class);
    @Autowired
    private AbilityCatalogQueryService abilityCatalogQueryService;

    @Autowired
    private AbilityCatalogService abilityCatalogService;

    /**
     * Looks up one catalog by the id in the path; on any exception the message is logged and the
     * response body is null rather than an error payload.
     */
    @GetMapping(value = "/findAbilityCatalog/{abilityCatalogId}", produces = "application/json;charset=utf-8")
    @ResponseBody
    public AbilityCatalog findAbilityCatalog(@PathVariable("abilityCatalogId") Long abilityCatalogId, HttpServletResponse response) {
        try {
            response.setStatus(HttpStatus.OK.value());
            return abilityCatalogQueryService.findAbilityCatalog(abilityCatalogId);
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    /**
     * Same pattern as the id lookup, keyed on the code query parameter; a failure yields a null
     * body.
     */
    @GetMapping(value = "/findAbilityCatalogByCode", produces = "application/json;charset=utf-8")
    @ResponseBody
    public AbilityCatalog findAbilityCatalogByCode(@RequestParam String code, HttpServletResponse response) {
        try {
            response.setStatus(HttpStatus.OK.value());
            return abilityCatalogQueryService.findAbilityCatalogByCode(code);
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    /**
     * Performs the same query as findByAbilityIdAndDataStatus, but with the data status fixed to
     * "1", so callers supply only the ability id.
     */
    @GetMapping(value = "/findCatalogAbility", produces = "application/json;charset=utf-8")
    @ResponseBody
    public CatalogAbilities findCatalogAbility(@RequestParam Long abilityId, HttpServletResponse response) {
        try {
            response.setStatus(HttpStatus.OK.value());
            return abilityCatalogQueryService.findByAbilityIdAndDataStatus(abilityId, "1");
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    /**
     * Returns the catalogs that have no parent. On failure it returns an empty list instead of
     * null, so clients can always iterate the result.
     */
    @GetMapping(value = "/findByParentAbilityCatalogIsNull", produces = "application/json;charset=utf-8")
    @ResponseBody
    public List<AbilityCatalog> findByParentAbilityCatalogIsNull(HttpServletResponse response) {
        try {
            response.setStatus(HttpStatus.OK.value());
            return abilityCatalogQueryService.findByParentAbilityCatalogIsNull();
        } catch (Exception e) {
            log.error(e.getMessage());
            return new ArrayList<AbilityCatalog>();
        }
    }

    /**
     * Here the caller chooses the data status, unlike findCatalogAbility.
     */
    @GetMapping(value = "/findByAbilityIdAndDataStatus", produces = "application/json;charset=utf-8")
    @ResponseBody
    public CatalogAbilities findByAbilityIdAndDataStatus(@RequestParam Long abilityId, @RequestParam String dataStatus, HttpServletResponse response) {
        try {
            response.setStatus(HttpStatus.OK.value());
            return abilityCatalogQueryService.findByAbilityIdAndDataStatus(abilityId, dataStatus);
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    /**
     * Finds the link between one ability and one catalog, with both ids given as query parameters.
     */
    @GetMapping(value = "/findByAbilityIdAndAbilityCatalogId", produces = "application/json;charset=utf-8")
    @ResponseBody
    public CatalogAbilities findByAbilityIdAndAbilityCatalogId(@RequestParam Long abilityId, @RequestParam Long abilityCatalogId, HttpServletResponse response) {
        try {
            response.setStatus(HttpStatus.OK.value());
            return abilityCatalogQueryService.findByAbilityIdAndAbilityCatalogId(abilityId, abilityCatalogId);
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    /**
     * Spring binds ids from a comma-separated or repeated query parameter, e.g. ?ids=3,5 becomes
     * [3, 5]. Rows come back as raw maps whose keys are set by the service's SQL.
     */
    @GetMapping(value = "/findByAbilityIdInAndGroupByAbilityCatalogIdBySql", produces = "application/json;charset=utf-8")
    @ResponseBody
    public List<Map> findByAbilityIdInAndGroupByAbilityCatalogIdBySql(@RequestParam List<Long> ids, HttpServletResponse response) {
        try {
            response.setStatus(HttpStatus.OK.value());
            return abilityCatalogQueryService.findByAbilityIdInAndGroupByAbilityCatalogIdBySql(ids);
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    /**
     * Mirror of the previous endpoint for abilities whose ids are not in the given list.
     */
    @GetMapping(value = "/findByAbilityIdNotInAndGroupByAbilityCatalogIdBySql", produces = "application/json;charset=utf-8")
    @ResponseBody
    public List<Map> findByAbilityIdNotInAndGroupByAbilityCatalogIdBySql(@RequestParam List<Long> ids, HttpServletResponse response) {
        try {
            response.setStatus(HttpStatus.OK.value());
            return abilityCatalogQueryService.findByAbilityIdNotInAndGroupByAbilityCatalogIdBySql(ids);
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    /**
     * Lists the catalogs that have the given data status; a failure yields a null body.
     */
    @GetMapping(value = "/findByDataStatusOfAbilityCatalog", produces = "application/json;charset=utf-8")
    @ResponseBody
    public List<AbilityCatalog>  findByDataStatusOfAbilityCatalog(@RequestParam String dataStatus, HttpServletResponse response) {
        try {
            response.setStatus(HttpStatus.OK.value());
            return abilityCatalogQueryService.findByDataStatus(dataStatus);
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    /**
     * Expects the service to resolve a name to a single catalog.
     */
    @GetMapping(value = "/findByNameOfAbilityCatalog", produces = "application/json;charset=utf-8")
    @ResponseBody
    public AbilityCatalog  findByNameOfAbilityCatalog(@RequestParam String name, HttpServletResponse response) {
        try {
            response.setStatus(HttpStatus.OK.value());
            return abilityCatalogQueryService.findByName(name);
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    /**
     * Maps the body directly onto AbilityCatalog and returns the saved id as text. "0" signals any
     * failure, including a body Jackson cannot map or a null result from the service, which raises
     * a NullPointerException at getAbilityCatalogId.
     */
    @PostMapping(value = "/saveAbilityCatalog", produces = "application/json;charset=utf-8")
    @ResponseBody
    public String saveAbilityCatalog(@RequestBody String commandParamJsonString, HttpServletResponse response) {
        try {
            // A fresh mapper with default settings, so properties in the body that AbilityCatalog
            // does not declare make readValue throw, which ends in the "0" reply.
            ObjectMapper objectMapper = new ObjectMapper();
            AbilityCatalog aAbilityCatalog = objectMapper.readValue(commandParamJsonString, AbilityCatalog.class);
            AbilityCatalog ret = abilityCatalogService.saveAbilityCatalog(aAbilityCatalog);
            response.setStatus(HttpStatus.OK.value());
            return String.valueOf(ret.getAbilityCatalogId());
        } catch (Exception e) {
            log.error(e.getMessage());
            return "0";
        }
    }

    /**
     * Same flow as saveAbilityCatalog for a CatalogAbilities link; it returns the link's ability
     * id, not a link id, and "0" on failure.
     */
    @PostMapping(value = "/saveCatalogAbilities", produces = "application/json;charset=utf-8")
    @ResponseBody
    public String saveCatalogAbilities(@RequestBody String commandParamJsonString, HttpServletResponse response) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            CatalogAbilities catalogAbilities = objectMapper.readValue(commandParamJsonString, CatalogAbilities.class);
            CatalogAbilities ret = abilityCatalogService.saveCatalogAbilities(catalogAbilities);
            response.setStatus(HttpStatus.OK.value());
            return String.valueOf(ret.getAbilityId());
        } catch (Exception e) {
            log.error(e.getMessage());
            return "0";
        }
    }

    /**
     * 创建AbilityCatalog
     * @param commandParamJsonString
     * {
     *  parentAbilityCatalogId:
     *  name:
     *  code:
     *  icon:
     *  description:
     * }
     * @param response
     * @return the id of the created catalog, or the exception message on error
     */
    @PostMapping(value = "/createAbilityCatalog", produces = "application/json;charset=utf-8")
    @ResponseBody
    public String createAbilityCatalog(@RequestBody String commandParamJsonString, HttpServletResponse response) {
        // Reads five optional fields with one pattern: a missing key or an explicit JSON null
        // leaves the value null, so the service must accept nulls for any of them.
        try {
            JSONObject commandParamJson = new JSONObject(commandParamJsonString);
            Long parentAbilityCatalogId = null;
            // The parent id may arrive as a JSON number or a string. Going through String.valueOf
            // lets both forms reach Long.valueOf, e.g. 12 or "12" both become 12L.
            if (commandParamJson.has("parentAbilityCatalogId")) {
                Object parentAbilityCatalogIdJ = commandParamJson.get("parentAbilityCatalogId");
                // org.json represents an explicit JSON null as JSONObject.NULL rather than Java
                // null, so both checks are needed to treat it as absent.
                if (null != parentAbilityCatalogIdJ && ! JSONObject.NULL.equals(parentAbilityCatalogIdJ)) {
                    String parentAbilityCatalogIdStr = String.valueOf(parentAbilityCatalogIdJ);
                    // A value of 0 or "0" means no parent and leaves the id null. A non-numeric
                    // string makes Long.valueOf throw NumberFormatException, which lands in the
                    // catch block.
                    if (! "0".equals(parentAbilityCatalogIdStr)) {
                        parentAbilityCatalogId = Long.valueOf(parentAbilityCatalogIdStr);
                    }
                }
            }

            String name = null;
            if (commandParamJson.has("name")) {
                Object nameJ = commandParamJson.get("name");
                if (null != nameJ && ! JSONObject.NULL.equals(nameJ)) {
                    // The cast needs a JSON string; "name": 5 throws ClassCastException, so
                    // numeric values are rejected rather than converted. The same holds for code,
                    // icon and description.
                    name = (String) nameJ;
                }
            }

            String code = null;
            if (commandParamJson.has("code")) {
                Object codeJ = commandParamJson.get("code");
                if (null != codeJ && ! JSONObject.NULL.equals(codeJ)) {
                    code = (String) codeJ;
                }
            }

            String icon = null;
            if (commandParamJson.has("icon")) {
                Object iconJ = commandParamJson.get("icon");
                if (null != iconJ && ! JSONObject.NULL.equals(iconJ)) {
                    icon = (String) iconJ;
                }
            }

            String description = null;
            if (commandParamJson.has("description")) {
                Object desc = commandParamJson.get("description");
                if (null != desc && ! JSONObject.NULL.equals(desc)) {
                    description = (String) desc;
                }
            }
            // Any of these five arguments may be null at this point, depending on which keys the
            // body carried.
            AbilityCatalog rtn = abilityCatalogService.createAbilityCatalog(parentAbilityCatalogId, name, code, icon, description);
            response.setStatus(HttpStatus.OK.value());
            return String.valueOf(rtn.getAbilityCatalogId());
        } catch (Exception e) {
            log.error(e.getMessage());
            // Unlike the save endpoints, the failure reply comes from ReturnExceptionMsgUtil,
            // which is also given the response object.
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    /**
     * The catalog id comes from the path and the link data from the body; success is reported with
     * the literal "ok".
     */
    @PostMapping(value = "/addAbility/{abilityCatalogId}", produces = "application/json;charset=utf-8")
    @ResponseBody
    public String addAbility(@PathVariable Long abilityCatalogId,
                             @RequestBody String commandParamJsonString, HttpServletResponse response) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            CatalogAbilities  catalogAbilities = objectMapper.readValue(commandParamJsonString, CatalogAbilities.class);
            abilityCatalogService.addAbility(abilityCatalogId, catalogAbilities);
            response.setStatus(HttpStatus.OK.value());
            return "ok";
        } catch (Exception e) {
            log.error(e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    /**
     * Builds a parametric type such as ArrayList<CatalogAbilities>, so Jackson creates typed
     * elements instead of the generic maps it would produce for a raw List.
     */
    private JavaType getCollectionType(Class<?> collectionClass, Class<?>... elementClasses) {
        ObjectMapper objectMapper = new ObjectMapper();
        return  objectMapper.getTypeFactory().constructParametricType(collectionClass, elementClasses);
    }

    /**
     * The body must be a JSON array of CatalogAbilities objects. The whole list is handed to the
     * service in one call, and success returns "ok".
     */
    @PostMapping(value = "/saveBatchCatalogAbilities", produces = "application/json;charset=utf-8")
    @ResponseBody
    public String saveBatchCatalogAbilities(@RequestBody String commandParamJsonString, HttpServletResponse response) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            JavaType javaType = getCollectionType(ArrayList.class, CatalogAbilities.class);
            List<CatalogAbilities> list = objectMapper.readValue(commandParamJsonString, javaType);
            abilityCatalogService.saveBatchCatalogAbilities(list);
            response.setStatus(HttpStatus.OK.value());
            return "ok";
        } catch (Exception e) {
            log.error(e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    /**
     * Declared as text/html, unlike the JSON endpoints, because it returns only the "ok" string or
     * an error text.
     */
    @DeleteMapping(value = "/deleteAbilityCatalog/{abilityCatalogId}",produces = MediaType.TEXT_HTML_VALUE + ";charset=utf-8")
    @ResponseBody
    public String deleteAbilityCatalog(@PathVariable Long abilityCatalogId, HttpServletResponse response) {
        try {
            abilityCatalogService.deleteAbilityCatalog(abilityCatalogId);
            response.setStatus(HttpStatus.OK.value());
            return "ok";
        } catch (Exception e) {
            log.error(e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    /**
     * Needs both the catalog id and the link id in the path. The throws clause is never exercised,
     * because every exception is caught and turned into the error reply.
     */
    @DeleteMapping(value = "/deleteCatalogAbilities/{abilityCatalogId}/{catalogAbilitiesId}",produces = MediaType.TEXT_HTML_VALUE + ";charset=utf-8")
    @ResponseBody
    public String deleteCatalogAbilities(@PathVariable Long abilityCatalogId, @PathVariable Long catalogAbilitiesId, HttpServletResponse response) throws Exception {
        try {
            abilityCatalogService.deleteCatalogAbilities(abilityCatalogId, catalogAbilitiesId);
            response.setStatus(HttpStatus.OK.value());
            return "ok";
        } catch (Exception e) {
            log.error(e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }
}
