/*
 * Exposes ability and activity records over HTTP under /bmgWebBoot/ability. Each GET handler makes
 * one call on AbilityQueryService, and each POST or DELETE handler makes one call on
 * AbilityService. Before the call, request values are URL-decoded, wrapped in % wildcards, split
 * into id lists or mapped from numeric codes to enum values. JSON bodies are bound per request
 * with a new Jackson ObjectMapper or an org.json JSONObject. Every handler catches Exception:
 * queries log it and answer null or an empty list, while writes answer "ok", "0", the saved id or
 * the text built by ReturnExceptionMsgUtil. Besides the two injected services the class keeps only
 * constants, so requests share no state and need no call order.
 */
package com.ai.bmg.bmgwebboot;

import com.ai.abc.util.ReturnExceptionMsgUtil;
import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.model.AbilityContent;
import com.ai.bmg.ability.model.Activity;
import com.ai.bmg.ability.service.AbilityQueryService;
import com.ai.bmg.ability.service.AbilityService;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.BasicPolymorphicTypeValidator;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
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
 * Accepts cross-origin calls from any origin carrying any request header; each mapping below is
 * relative to /bmgWebBoot/ability.
 */
@CrossOrigin(origins = "*", allowedHeaders = "*")
@RestController
@RequestMapping("/bmgWebBoot/ability")
public class AbilityController {

    private static final Logger log = LoggerFactory.getLogger(AbilityController.class);

    /**
     * Type validator used only by createAbilityWithActivities: once default typing is active,
     * Jackson checks every type id read from the JSON against this rule, which admits subtypes
     * whose class name begins with "java.util.", such as java.util.ArrayList.
     */
    private static final BasicPolymorphicTypeValidator JAVA_UTIL_TYPES = BasicPolymorphicTypeValidator.builder()
            .allowIfSubType("java.util.").build();

    /**
     * Read side: every GET handler in this class delegates to this service.
     */
    @Autowired
    private AbilityQueryService abilityQueryService;

    /**
     * Write side: the POST and DELETE handlers delegate to this service.
     */
    @Autowired
    private AbilityService abilityService;

    /**
     * Returns one ability by the numeric id in the path. A segment that is not a number fails in
     * Spring's argument binding before this body runs. A failure inside the service is logged and
     * answered with null, which Spring writes as an empty body.
     */
    @GetMapping(
            value = {"/findAbility/{abilityId}"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public Ability findAbility(@PathVariable("abilityId") Long abilityId, HttpServletResponse response) {
        try {
            // The status is set before the lookup, so a failure handled by the catch below still
            // leaves the response at 200 with an empty body.
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findAbility(abilityId);
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace, so the origin of a
            // service failure is not visible in this log line.
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * Same flow as findAbility, keyed by the code taken from the path segment.
     */
    @GetMapping(
            value = {"/findAbilityByCode/{code}"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public Ability findAbilityByCode(@PathVariable("code") String code, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findAbilityByCode(code);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * Spring binds ids from repeated parameters or from one comma-separated value, for example
     * ids=1&ids=2 or ids=1,2, so a non-numeric entry fails during binding rather than in this
     * method.
     */
    @GetMapping(
            value = {"/findByAbilityIdInOfAbility"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Ability> findByAbilityIdInOfAbility(@RequestParam List<Long> ids, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findByAbilityIdIn(ids);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        // A service failure yields [] rather than null, which lets clients iterate over the result
        // without checking for null.
        return new ArrayList<>();
    }

    /**
     * Filters abilities by id list and by origin, where source is a numeric code mapped to
     * Ability.Source below.
     */
    @GetMapping(
            value = {"/findByAbilityIdInOfAbilityAndSource"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Ability> findByAbilityIdInOfAbilityAndSource(@RequestParam List<Long> ids, @RequestParam int source, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            List<Ability> abilityList = null;
            // Maps the code to the enum: 0 is Create, 1 is Vob and 2 is Scan.
            switch (source) {
                case 0:
                    abilityList = abilityQueryService.findByAbilityIdInAndSource(ids, Ability.Source.Create);
                    break;
                case 1:
                    abilityList = abilityQueryService.findByAbilityIdInAndSource(ids, Ability.Source.Vob);
                    break;
                case 2:
                    abilityList = abilityQueryService.findByAbilityIdInAndSource(ids, Ability.Source.Scan);
                    break;
                default:
                    // Any other code returns null, so source=3 yields an empty body, while a
                    // service exception yields [].
                    abilityList = null;
            }
            return abilityList;
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Searches by name and code (passed on unchanged, so any % wildcards must come from the
     * client) and excludes the ids listed in the comma-separated ids string.
     */
    @GetMapping(
            value = {"/findByNameLikeAndCodeLikeAndAbilityIdsNotIn"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Ability> findByNameLikeAndCodeLikeAndAbilityIdsNotIn(@RequestParam String name, @RequestParam String code, @RequestParam String ids, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            // Empty or blank entries are skipped, so "3,,5" becomes [3, 5] and "" becomes an empty
            // list.
            String[] strIds = ids.split(",");
            List<Long> idList = new ArrayList<>();
            for (String strId : strIds) {
                if (null == strId || strId.trim().isEmpty()) {
                    continue;
                }
                // The entry is tested trimmed but parsed untrimmed, so "3, 5" throws
                // NumberFormatException on " 5" and the catch returns [].
                idList.add(Long.parseLong(strId));
            }
            return abilityQueryService.findByNameLikeAndCodeLikeAndAbilityIdsNotIn(name, code, idList);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Name and code reach the service exactly as received.
     * findByActivityIdAndAbilityIdAndNameLikeAndCodeLike calls the same service method but first
     * decodes the name and wraps both values in %.
     */
    @GetMapping(
            value = {"/findActivityByCondition"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Activity> findActivityByCondition(@RequestParam Long activityId, @RequestParam Long abilityId, @RequestParam String name, @RequestParam String code, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findActivityByActivityIdAndAbilityIdAndNameLikeAndCodeLike(activityId, abilityId, name, code);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Looks up a single activity by the code in the path; a failure yields null.
     */
    @GetMapping(
            value = {"/findActivityByCode/{code}"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public Activity findActivityByCode(@PathVariable("code") String code, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findActivityByCode(code);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * Finds the activity with the given code under one ability.
     */
    @GetMapping(
            value = {"/findActivityByAbilityIdAndCode"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public Activity findActivityByAbilityIdAndCode(@RequestParam Long abilityId, @RequestParam String code, HttpServletResponse response) {
        try {
            // The code is URL-decoded a second time after Spring's own parameter decoding: "+"
            // becomes a space and "%2F" becomes "/". A malformed escape such as "%G1" throws
            // IllegalArgumentException, and the catch returns null.
            code = URLDecoder.decode(code, "utf-8");
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findByAbilityIdAndCode(abilityId, code);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * Builds LIKE patterns from the raw parameters before querying.
     */
    @GetMapping(
            value = {"/findByNameLikeAndCodeLike"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Ability> findByNameLikeAndCodeLike(@RequestParam String name, @RequestParam String code, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            // Only a non-empty name is decoded and wrapped, so "ab" becomes "%ab%" while "" is
            // passed on as "", leaving the treatment of an empty filter to the service.
            if (StringUtils.isNotEmpty(name)) {
                name = URLDecoder.decode(name, "utf-8");
                name = "%" + name + "%";
            }
            // The code is wrapped but, unlike the name, not URL-decoded, so "a+b" is searched as
            // "%a+b%".
            if (StringUtils.isNotEmpty(code)) {
                code = "%" + code + "%";
            }
            return abilityQueryService.findByNameLikeAndCodeLike(name, code);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Passes dataStatus to the service as given; no mapping happens here.
     */
    @GetMapping(
            value = {"/findByDataStatusOfAbility"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Ability> findByDataStatusOfAbility(@RequestParam String dataStatus, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findAbilityByDataStatus(dataStatus);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Activity counterpart of findByDataStatusOfAbility; the dataStatus string is passed through
     * unchanged.
     */
    @GetMapping(
            value = {"/findByDataStatusOfActivity"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Activity> findByDataStatusOfActivity(@RequestParam String dataStatus, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findActivityByDataStatus(dataStatus);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Lists the activities attached to the domain service id in the path; a failure yields [].
     */
    @GetMapping(
            value = {"/findActivityByDomainServiceId/{domainServiceId}"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Activity> findActivityByDomainServiceId(@PathVariable("domainServiceId") Long domainServiceId, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findActivityByDomainServiceId(domainServiceId);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Lists abilities with the given data status and status whose creation date falls between
     * startDate and endDate.
     */
    @GetMapping(
            value = {"/findByDataStatusAndStatusAndCreateDateBetweenOfAbility"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Ability> findByDataStatusAndStatusAndCreateDateBetweenOfAbility(@RequestParam String dataStatus, @RequestParam String status, @RequestParam String startDate, @RequestParam String endDate, HttpServletResponse response) {
        try {
            String decodeStart = URLDecoder.decode(startDate, "utf-8");
            String decodeEnd = URLDecoder.decode(endDate, "utf-8");
            // A new formatter is made per request, so no parser instance is shared between request
            // threads. Both bounds must match "yyyy-MM-dd HH:mm:ss" including the time part, or
            // parse throws and [] is returned.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date start = sf.parse(decodeStart);
            Date end = sf.parse(decodeEnd);
            // This Ability serves only as a carrier for the status filter; the service receives it
            // in place of a bare enum value.
            Ability ability = new Ability();
            // Status codes: "1" is Active, "0" is Inactive and "2" is Release. Any other value
            // leaves the carrier's status as new Ability() sets it, and the query still runs.
            if ("1".equals(status)) {
                ability.setStatus(Ability.Status.Active);
            } else if ("0".equals(status)) {
                ability.setStatus(Ability.Status.Inactive);
            } else if ("2".equals(status)) {
                ability.setStatus(Ability.Status.Release);
            }
            // This status is set only after both dates have parsed.
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findByDataStatusAndStatusAndCreateDateBetween(dataStatus, ability, start, end);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Same decoding, parsing and status mapping as the creation-date variant above, but the range
     * is applied to the done date.
     */
    @GetMapping(
            value = {"/findByDataStatusAndStatusAndDoneDateBetweenOfAbility"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Ability> findByDataStatusAndStatusAndDoneDateBetweenOfAbility(@RequestParam String dataStatus, @RequestParam String status, @RequestParam String startDate, @RequestParam String endDate, HttpServletResponse response) {
        try {
            String decodeStart = URLDecoder.decode(startDate, "utf-8");
            String decodeEnd = URLDecoder.decode(endDate, "utf-8");
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date start = sf.parse(decodeStart);
            Date end = sf.parse(decodeEnd);
            Ability ability = new Ability();
            if ("1".equals(status)) {
                ability.setStatus(Ability.Status.Active);
            } else if ("0".equals(status)) {
                ability.setStatus(Ability.Status.Inactive);
            } else if ("2".equals(status)) {
                ability.setStatus(Ability.Status.Release);
            }
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findByDataStatusAndStatusAndDoneDateBetween(dataStatus, ability, start, end);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Returns one ability matching both the id and the data status; a failure yields null.
     */
    @GetMapping(
            value = {"/findByAbilityIdAndDataStatusOfAbility"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public Ability findByAbilityIdAndDataStatusOfAbility(@RequestParam Long abilityId, @RequestParam String dataStatus, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findAbilityByAbilityIdAndDataStatus(abilityId, dataStatus);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * doneDate is handed to the service as a raw string, with no decoding or date parsing here.
     */
    @GetMapping(
            value = {"/findByDayAndDataStatusBySqlOfAbility"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Map> findByDayAndDataStatusBySqlOfAbility(@RequestParam String doneDate, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findByDayAndDataStatusBySql(doneDate);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * Takes no parameters and returns rows as maps; a failure yields null, not [].
     */
    @GetMapping(
            value = {"/findByMonthAndDataStatusBySqlOfAbility"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Map> findByMonthAndDataStatusBySqlOfAbility(HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findByMonthAndDataStatusBySql();
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * Takes no parameters, like the monthly variant, and also yields null on failure.
     */
    @GetMapping(
            value = {"/findByYearAndDataStatusBySqlOfAbility"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Map> findByYearAndDataStatusBySqlOfAbility(HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findByYearAndDataStatusBySql();
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * Orders abilities by done date, newest first; the status code is mapped with the same
     * "1"/"0"/"2" rule used elsewhere in this class.
     */
    @GetMapping(
            value = {"/findByStatusAndDataStatusOrderByDoneDateDescOfAbility"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Ability> findByStatusAndDataStatusOrderByDoneDateDescOfAbility(@RequestParam String status, @RequestParam String dataStatus, HttpServletResponse response) {
        try {
            Ability ability = new Ability();
            if ("1".equals(status)) {
                ability.setStatus(Ability.Status.Active);
            } else if ("0".equals(status)) {
                ability.setStatus(Ability.Status.Inactive);
            } else if ("2".equals(status)) {
                ability.setStatus(Ability.Status.Release);
            }
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findByStatusAndDataStatusOrderByDoneDateDesc(ability, dataStatus);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Combines name and code LIKE search, a mapped status and an inclusion list of ids.
     */
    @GetMapping(
            value = {"/findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Ability> findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn(@RequestParam String name, @RequestParam String code, @RequestParam String status, @RequestParam String ids, HttpServletResponse response) {
        try {
            Ability ability = new Ability();
            if ("1".equals(status)) {
                ability.setStatus(Ability.Status.Active);
            } else if ("0".equals(status)) {
                ability.setStatus(Ability.Status.Inactive);
            } else if ("2".equals(status)) {
                ability.setStatus(Ability.Status.Release);
            }
            // Only the name is URL-decoded; the code is wrapped below exactly as received.
            String decodeName = URLDecoder.decode(name, "utf-8");
            response.setStatus(HttpServletResponse.SC_OK);
            // Uses the same blank-skipping id parsing as
            // findByNameLikeAndCodeLikeAndAbilityIdsNotIn, so "1,,2" becomes [1, 2] and "1, 2"
            // fails.
            String[] strIds = ids.split(",");
            List<Long> idList = new ArrayList<>();
            for (String strId : strIds) {
                if (null == strId || strId.trim().isEmpty()) {
                    continue;
                }
                idList.add(Long.parseLong(strId));
            }
            // Both values are always wrapped, so an empty name or code becomes "%%".
            return abilityQueryService.findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn("%" + decodeName + "%", "%" + code + "%", ability, idList);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * codes binds from repeated or comma-separated parameters; a failure yields null.
     */
    @GetMapping(
            value = {"/findAbilitiesByCodeIn"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Ability> findAbilitiesByCodeIn(@RequestParam List<String> codes, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findByCodeIn(codes);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * Lists the activities linked to the child ability whose id is in the path.
     */
    @GetMapping(
            value = {"/findActiviesByChildAbilityId/{abilityId}"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Activity> findActiviesByChildAbilityId(@PathVariable("abilityId") Long abilityId, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findByChildAbilityId(abilityId);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * Returns raw rows as maps for the activity code in the path; a failure yields null.
     */
    @GetMapping(
            value = {"/findExtImplByActivityCodeBySql/{activityCode}"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Map> findExtImplByActivityCodeBySql(@PathVariable("activityCode") String activityCode, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findExtImplByActivityCodeBySql(activityCode);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * Binds the body to an Ability and saves it. The response is the id returned by the service as
     * text, or "0" when anything fails.
     */
    @PostMapping(
            value = {"/saveAbility"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public String saveAbility(@RequestBody String commandParamJsonString, HttpServletResponse response) {
        try {
            // A default mapper rejects JSON properties that Ability does not declare, so an
            // unexpected field makes this endpoint answer "0".
            ObjectMapper objectMapper = new ObjectMapper();
            Ability aAbility = objectMapper.readValue(commandParamJsonString, Ability.class);
            Ability retAbility = abilityService.saveAbility(aAbility);
            response.setStatus(HttpServletResponse.SC_OK);
            // If the service returns null, the dereference throws NullPointerException and the
            // catch answers "0".
            return String.valueOf(retAbility.getAbilityId());
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return "0";
    }

    /**
     * Builds a generic type such as ArrayList<Ability> from (ArrayList.class, Ability.class).
     * Reading with a raw List would produce LinkedHashMap elements instead of entities.
     */
    private JavaType getCollectionType(Class<?> collectionClass, Class<?>... elementClasses) {
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.getTypeFactory().constructParametricType(collectionClass, elementClasses);
    }

    /**
     * Expects a JSON array of abilities and saves them in one service call.
     */
    @PostMapping(
            value = {"/saveBatchAbility"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public String saveBatchAbility(@RequestBody String commandParamJsonString, HttpServletResponse response) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            JavaType javaType = getCollectionType(ArrayList.class, Ability.class);
            List<Ability> list = objectMapper.readValue(commandParamJsonString, javaType);
            abilityService.saveBatchAbility(list);
            response.setStatus(HttpServletResponse.SC_OK);
            return "ok";
        } catch (Exception e) {
            log.error(e.getMessage());
            // The response and the exception go to ReturnExceptionMsgUtil.getExceptionMsg, and its
            // string becomes the body.
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    /**
     * Reads name, code and description from a JSON object instead of binding a full Ability, so
     * any other keys are ignored.
     */
    @PostMapping(
            value = {"/createAbility"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public String createAbility(@RequestBody String commandParamJsonString, HttpServletResponse response) {
        try {
            JSONObject commandParamJson = new JSONObject(commandParamJsonString);

            String name = null;
            // An absent key or JSON null leaves the value null. A non-string value such as 5 makes
            // the cast throw ClassCastException, which goes to the error path.
            if (commandParamJson.has("name")) {
                Object nameJ = commandParamJson.get("name");
                if (null != nameJ && !JSONObject.NULL.equals(nameJ)) {
                    name = (String) nameJ;
                }
            }

            String code = null;
            if (commandParamJson.has("code")) {
                Object codeJ = commandParamJson.get("code");
                if (null != codeJ && !JSONObject.NULL.equals(codeJ)) {
                    code = (String) codeJ;
                }
            }

            String description = null;
            if (commandParamJson.has("description")) {
                Object descriptionJ = commandParamJson.get("description");
                if (null != descriptionJ && !JSONObject.NULL.equals(descriptionJ)) {
                    description = (String) descriptionJ;
                }
            }
            // Any of the three arguments may be null here; how null is handled is up to the
            // service.
            abilityService.createAbility(name, code, description);
            response.setStatus(HttpServletResponse.SC_OK);
            return "ok";
        } catch (Exception e) {
            log.error(e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    /**
     * Binds an Activity from the body and attaches it to the ability whose id is in the path.
     */
    @PostMapping(
            value = {"/addActivity/{abilityId}"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public String addActivity(@PathVariable Long abilityId, @RequestBody String commandParamJsonString, HttpServletResponse response) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            // Makes fields of every visibility, along with getters, setters and creators, visible
            // to Jackson, so JSON keys can fill private fields that have no setter.
            objectMapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.ANY);
            Activity activity = objectMapper.readValue(commandParamJsonString, Activity.class);
            abilityService.addActivity(abilityId, activity);
            response.setStatus(HttpServletResponse.SC_OK);
            return "ok";
        } catch (Exception e) {
            log.error(e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    /**
     * Saves a whole Ability graph through the same saveAbility service call as /saveAbility, but
     * answers "ok" instead of the new id.
     */
    @PostMapping(
            value = {"/createAbilityWithActivities"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public String createAbilityWithActivities(@RequestBody String commandParamJsonString, HttpServletResponse response) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            // With the default applicability, values of properties typed as Object or as a
            // non-concrete type such as List must carry a type id, written as a wrapper array like
            // ["java.util.ArrayList", [...]], and JAVA_UTIL_TYPES checks each id.
            objectMapper.activateDefaultTyping(JAVA_UTIL_TYPES);
            Ability entity = objectMapper.readValue(commandParamJsonString, Ability.class);
            abilityService.saveAbility(entity);
            response.setStatus(HttpServletResponse.SC_OK);
            return "ok";
        } catch (Exception e) {
            log.error(e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    /**
     * Binds an AbilityContent with full field visibility and adds it to the ability whose id is in
     * the path.
     */
    @PostMapping(
            value = {"/addContent/{abilityId}"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public String addContent(@PathVariable Long abilityId, @RequestBody String commandParamJsonString, HttpServletResponse response) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.ANY);
            AbilityContent abilityContent = objectMapper.readValue(commandParamJsonString, AbilityContent.class);
            abilityService.addContent(abilityId, abilityContent);
            response.setStatus(HttpServletResponse.SC_OK);
            return "ok";
        } catch (Exception e) {
            log.error(e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    /**
     * Deletes an ability by id; errors are reported through ReturnExceptionMsgUtil instead of a
     * fixed "0".
     */
    @DeleteMapping(
            value = {"/deleteAbility/{abilityId}"},
            produces = {"text/html;charset=utf-8"}
    )
    @ResponseBody
    public String deleteAbility(@PathVariable Long abilityId, HttpServletResponse response) {
        try {
            abilityService.deleteAbility(abilityId);
            response.setStatus(HttpServletResponse.SC_OK);
            return "ok";
        } catch (Exception e) {
            log.error(e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    /**
     * Removes one content entry from one ability; both ids come from the path.
     */
    @DeleteMapping(
            value = {"/deleteAbilityContent/{abilityId}/{abilityContentId}"},
            produces = {"text/html;charset=utf-8"}
    )
    @ResponseBody
    public String deleteAbilityContent(@PathVariable Long abilityId, @PathVariable Long abilityContentId, HttpServletResponse response) throws Exception {
        try {
            abilityService.deleteAbilityContent(abilityId, abilityContentId);
            response.setStatus(HttpServletResponse.SC_OK);
            return "ok";
        } catch (Exception e) {
            log.error(e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    /**
     * Removes one activity from one ability; both ids come from the path.
     */
    @DeleteMapping(
            value = {"/deleteActivity/{abilityId}/{activityId}"},
            produces = {"text/html;charset=utf-8"}
    )
    @ResponseBody
    public String deleteActivity(@PathVariable Long abilityId, @PathVariable Long activityId, HttpServletResponse response) throws Exception {
        try {
            abilityService.deleteActivity(abilityId, activityId);
            response.setStatus(HttpServletResponse.SC_OK);
            return "ok";
        } catch (Exception e) {
            log.error(e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    /**
     * Registered as an HTTP DELETE that still reads a JSON body, so clients must use that verb.
     * The activity is bound with full field visibility and passed to the service along with the
     * path id.
     */
    @DeleteMapping(
            value = {"/addActivityByActivityId/{activityId}"},
            produces = {"text/html;charset=utf-8"}
    )
    @ResponseBody
    public String addActivityByActivityId(@PathVariable Long activityId, @RequestBody String commandParamJsonString, HttpServletResponse response) throws Exception {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.ANY);
            Activity activity = objectMapper.readValue(commandParamJsonString, Activity.class);
            abilityService.addActivityByActivityId(activityId, activity);
            response.setStatus(HttpServletResponse.SC_OK);
            return "ok";
        } catch (Exception e) {
            log.error(e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    /**
     * Array counterpart of saveActivity, built on getCollectionType(ArrayList.class,
     * Activity.class).
     */
    @PostMapping(
            value = {"/saveBatchActivity"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public String saveBatchActivity(@RequestBody String commandParamJsonString, HttpServletResponse response) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            JavaType javaType = getCollectionType(ArrayList.class, Activity.class);
            List<Activity> list = objectMapper.readValue(commandParamJsonString, javaType);
            abilityService.saveBatchActivity(list);
            response.setStatus(HttpServletResponse.SC_OK);
            return "ok";
        } catch (Exception e) {
            // Logs the cause's message when there is one, which shows the underlying error when
            // the thrown exception wraps another.
            log.error(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    /**
     * Returns one activity by id; a failure yields null.
     */
    @GetMapping(
            value = {"/findActivity/{activityId}"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public Activity findActivity(@PathVariable("activityId") Long activityId, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findActivityByActivityId(activityId);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * Binds with a default mapper, so private-only fields are not filled as they are in
     * addActivity. A failure yields "0" rather than the ReturnExceptionMsgUtil text.
     */
    @PostMapping(
            value = {"/saveActivity"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public String saveActivity(@RequestBody String commandParamJsonString, HttpServletResponse response) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            Activity activity = objectMapper.readValue(commandParamJsonString, Activity.class);
            abilityService.saveActivity(activity);
            response.setStatus(HttpServletResponse.SC_OK);
            return "ok";
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return "0";
    }

    /**
     * Deletes an activity by its id alone; a failure yields "0".
     */
    @DeleteMapping(
            value = {"/deleteActivityByActivityId/{activityId}"},
            produces = {"text/html;charset=utf-8"}
    )
    @ResponseBody
    public String deleteActivityByActivityId(@PathVariable Long activityId, HttpServletResponse response) {
        try {
            abilityService.deleteActivityByActivityId(activityId);
            response.setStatus(HttpServletResponse.SC_OK);
            return "ok";
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return "0";
    }

    /**
     * Decodes the name, then wraps both name and code in %, so name "x" and code "" become "%x%"
     * and "%%".
     */
    @GetMapping(
            value = {"/findByActivityIdAndAbilityIdAndNameLikeAndCodeLike"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public List<Activity> findByActivityIdAndAbilityIdAndNameLikeAndCodeLike(@RequestParam Long activityId, @RequestParam Long abilityId, @RequestParam String name, @RequestParam String code, HttpServletResponse response) {
        try {
            String decodeName = URLDecoder.decode(name, "utf-8");
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findActivityByActivityIdAndAbilityIdAndNameLikeAndCodeLike(activityId, abilityId, "%" + decodeName + "%", "%" + code + "%");
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Returns a single Activity, not a list, for the domain service and ability pair; a failure
     * yields null.
     */
    @GetMapping(
            value = {"/findActivitiesByDomainServiceIdAndAbilityId"},
            produces = {"application/json;charset=utf-8"}
    )
    @ResponseBody
    public Activity findActivitiesByDomainServiceIdAndAbilityId(@RequestParam Long domainServiceId, @RequestParam Long abilityId, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            return abilityQueryService.findActivitiesByDomainServiceIdAndAbilityId(domainServiceId,abilityId);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return null;
    }
}
