/*
 * Exposes the business-identifier model over HTTP under /bmgWebBoot/bizIdentifier. Read endpoints
 * pass query or path parameters to BizIdentifierQueryService and return its results as JSON, after
 * URL-decoding, parsing dates or splitting a comma list where a handler needs it. Write endpoints
 * turn the request body into model objects, with Jackson or field by field with org.json, and hand
 * them to BizIdentifierService or, for the two save operations, to SaveAndRefreshRedis. Every
 * handler catches all exceptions itself: reads log the error and fall back to null, 0 or an empty
 * list, while writes return "0" or the text built by ReturnExceptionMsgUtil. Handlers share no
 * mutable state, and those that parse JSON build their own ObjectMapper on each call.
 */
package com.ai.bmg.bmgwebboot;

import com.ai.abc.util.ReturnExceptionMsgUtil;
import com.ai.bmg.biz_identifier.model.BizIdentifier;
import com.ai.bmg.biz_identifier.model.ClassExtImpl;
import com.ai.bmg.biz_identifier.model.EnumExtImpl;
import com.ai.bmg.biz_identifier.model.ExtsionImpl;
import com.ai.bmg.biz_identifier.model.ScriptExtImpl;
import com.ai.bmg.biz_identifier.model.TextExtImpl;
import com.ai.bmg.biz_identifier.service.BizIdentifierQueryService;
import com.ai.bmg.biz_identifier.service.BizIdentifierService;
import com.ai.bmg.bmgwebboot.service.SaveAndRefreshRedis;
import com.ai.bmg.redis.service.LoadBmgMetaData;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.BasicPolymorphicTypeValidator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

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
 * Allows cross-origin calls from any origin with any request header, so browser pages served from
 * another host can reach every endpoint below.
 */
@CrossOrigin(origins = "*", allowedHeaders = "*")
@RestController
@RequestMapping("/bmgWebBoot/bizIdentifier")
public class BizIdentifierController {
	/**
	 * Each catch block below writes only an exception message here, never the stack trace.
	 */
	private static final Logger log = LoggerFactory.getLogger(BizIdentifierController.class);
	/**
	 * Validator for the polymorphic typing turned on in the add*Extension handlers. A type id read
	 * from the JSON is accepted only if its class name starts with "java.util.", so a value such
	 * as a java.util.HashMap can be named, but a class from another package is rejected while
	 * reading.
	 */
	private static final BasicPolymorphicTypeValidator JAVA_UTIL_TYPES = BasicPolymorphicTypeValidator.builder()
			.allowIfSubType("java.util.").build();

    /**
     * Serves every read endpoint; no handler writes through it.
     */
    @Autowired
    private BizIdentifierQueryService bizIdentifierQueryService;
    
    /**
     * Receives the create, add-extension, delete and status-change commands.
     */
    @Autowired
    private BizIdentifierService bizIdentifierService;
    
    @Autowired
    private LoadBmgMetaData loadBmgMetaData;
    
    /**
     * Handles both save endpoints, which go through it rather than through BizIdentifierService.
     */
    @Autowired
    private SaveAndRefreshRedis saveAndRefreshRedis;
    
    
	/**
	 * Status 200 is set before the lookup, so it stays 200 even when the service throws. The
	 * client then gets a null result, and the error appears only in the log. The other read
	 * handlers that return null follow the same pattern.
	 */
	@GetMapping(value = "/findBizIdentifier/{bizIdentifierId}", produces="application/json;charset=utf-8")
    @ResponseBody
    public BizIdentifier findBizIdentifier(@PathVariable("bizIdentifierId") Long bizIdentifierId,
    		HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findBizIdentifier(bizIdentifierId);
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	/**
	 * The data status text is passed to the service exactly as received, with no decoding or
	 * validation.
	 */
	@GetMapping(value = "/findByDataStatusOfBizIdentifier", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<BizIdentifier> findByDataStatusOfBizIdentifier(@RequestParam String dataStatus,
    		HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findByDataStatusOfBizIdentifier(dataStatus);
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	@GetMapping(value = "/findByTenantIdAndDataStatusOfBizIdentifier", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<BizIdentifier> findByTenantIdAndDataStatusOfBizIdentifier(@RequestParam Long tenantId,
    		@RequestParam String dataStatus, HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findByTenantIdAndDataStatus(tenantId, dataStatus);
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	/**
	 * Both parameters are required Longs, so Spring rejects a non-numeric value before the method
	 * runs and the catch block never sees it.
	 */
	@GetMapping(value = "/findByTenantIdAndBizAbilityIdOfBizIdentifier", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<BizIdentifier> findByTenantIdAndBizAbilityIdOfBizIdentifier(@RequestParam Long tenantId,
    		@RequestParam Long abilityId, HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findByTenantIdAndBizAbilityId(tenantId, abilityId);
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	/**
	 * Spring binds ids from either a comma-separated value or repeated parameters: ids=1,2 and
	 * ids=1&ids=2 both give [1, 2].
	 */
	@GetMapping(value = "/findBizIdentifierByBizIdentifierIds", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<BizIdentifier> findBizIdentifierByBizIdentifierIds(@RequestParam List<Long> ids,
    		HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findBizIdentifierByBizIdentifierIds(ids);
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	@GetMapping(value = "/findByBizAbilityIdAndDataStatusOfBizIdentifier", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<BizIdentifier> findByBizAbilityIdAndDataStatusOfBizIdentifier(@RequestParam Long abilityId,
    		@RequestParam String dataStatus, HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findByBizAbilityIdAndDataStatus(abilityId, dataStatus);
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	/**
	 * Returns 0 on any exception, the same value as a real count of zero.
	 */
	@GetMapping(value = "/countExtensionImpl/{extensionId}", produces="application/json;charset=utf-8")
    @ResponseBody
    public int countExtensionImplByExtensionId(@PathVariable Long extensionId,
    		HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.countExtensionImplByExtensionId(extensionId);
		} catch(Exception e) {
			log.error(e.getMessage());
			return 0;
		}
	}
	
	@GetMapping(value = "/findByDataStatusAndCreateDateBetweenOfExtsionImpl", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<ExtsionImpl> findByDataStatusAndCreateDateBetweenOfExtsionImpl(@RequestParam String dataStatus,
    		@RequestParam String startDate, @RequestParam String endDate,
    		HttpServletResponse response) {
		try {
			// The servlet container has already decoded query parameters once. Decoding again
			// turns any leftover %20 or + into the space that separates date from time in the
			// pattern below.
			String decodeStart = java.net.URLDecoder.decode(startDate,"utf-8");
			String decodeEnd = java.net.URLDecoder.decode(endDate,"utf-8");
			// A new SimpleDateFormat is built for each call because instances keep parse state and
			// cannot be shared across request threads. Input needs a four-digit year, month and
			// day, then 24-hour time with seconds; text that does not match throws ParseException,
			// which is caught below.
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date start = sf.parse(decodeStart);
			Date end = sf.parse(decodeEnd);
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findByDataStatusAndCreateDateBetweenOfExtsionImpl(dataStatus, start, end);
		} catch(Exception e) {
			// Logs the cause's message when there is one, otherwise the exception's own. An
			// unparseable date therefore ends here and yields an empty list rather than null.
			log.error((null != e.getCause()) ? e.getCause().getMessage() : e.getMessage());
			return new ArrayList<>();
		}
	}
	
	@GetMapping(value = "/findByTenantIdAndAbilityIdIn", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<BizIdentifier> findByTenantIdAndAbilityIdIn(@RequestParam Long tenantId, @RequestParam String abilityIds,
    		HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
			List<Long> idList=new ArrayList<>();
			// Decoded here because abilityIds is bound as one raw string and split by hand, unlike
			// the List<Long> parameters elsewhere.
			abilityIds=java.net.URLDecoder.decode(abilityIds,"UTF-8");
			// A blank or whitespace-only value leaves idList empty, and the service is still
			// called with that empty list.
			if(!abilityIds.trim().isEmpty()) {
				String[] strIds=abilityIds.split(",");
				for(String strId:strIds) {
					// Empty pieces are skipped, so "3,,7" gives [3, 7]. Pieces are not trimmed
					// before parsing, so "3, 7" throws NumberFormatException on " 7" and the
					// handler returns null.
					if(null != strId && !strId.trim().isEmpty()) {
						idList.add(Long.parseLong(strId));
					}
				}
			}
			return bizIdentifierQueryService.findByTenantIdAndAbilityIdIn(tenantId, idList);
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	@GetMapping(value = "/findByCode", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<BizIdentifier> findByCode(@RequestParam String code,
    		HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findByCode(code);
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	/**
	 * Codes bind like the numeric lists: codes=a,b and codes=a&codes=b both give ["a", "b"].
	 */
	@GetMapping(value = "/findByCodeIsIn", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<BizIdentifier> findByCodeIsIn(@RequestParam List<String> codes,
    		HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findByCodeIsIn(codes);
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	/**
	 * Decodes and parses dates the same way as the ExtsionImpl variant above, but logs only the
	 * top-level message; on failure it also returns an empty list.
	 */
	@GetMapping(value = "/findByDataStatusAndCreateDateBetweenOfBizIdentifier", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<BizIdentifier> findByDataStatusAndCreateDateBetweenOfBizIdentifier(@RequestParam String dataStatus,
    		@RequestParam String startDate, @RequestParam String endDate,
    		HttpServletResponse response) {
		try {
			String decodeStart = java.net.URLDecoder.decode(startDate,"utf-8");
			String decodeEnd = java.net.URLDecoder.decode(endDate,"utf-8");
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date start = sf.parse(decodeStart);
			Date end = sf.parse(decodeEnd);
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findByDataStatusAndCreateDateBetween(dataStatus, start, end);
		} catch(Exception e) {
			log.error(e.getMessage());
			return new ArrayList<>();
		}
	}
	
	@GetMapping(value = "/findByTenantIdsOfBizIdentifier", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<BizIdentifier> findByTenantIdsOfBizIdentifier(@RequestParam List<Long> ids,
    		HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findByTenantIdIn(ids);
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	@GetMapping(value = "/findByBizAbilityIdsOfBizIdentifier", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<BizIdentifier> findByBizAbilityIdsOfBizIdentifier(@RequestParam List<Long> ids,
    		HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findByBizAbilityIdIn(ids);
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	/**
	 * Returns a single identifier, or null when the service finds none or throws.
	 */
	@GetMapping(value = "/findByBizIdentifierIdAndDataStatusOfBizIdentifier", produces="application/json;charset=utf-8")
    @ResponseBody
    public BizIdentifier findByBizIdentifierIdAndDataStatusOfBizIdentifier(@RequestParam Long bizIdentifierId,
    		@RequestParam String dataStatus, HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findByBizIdentifierIdAndDataStatus(bizIdentifierId, dataStatus);
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	/**
	 * Any ordering by done date comes from the service; this handler does no sorting itself.
	 */
	@GetMapping(value = "/findByTenantIdInOrderByDoneDateDescOfBizIdentifier", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<BizIdentifier> findByTenantIdInOrderByDoneDateDescOfBizIdentifier(@RequestParam List<Long> ids,
    		HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findByTenantIdInOrderByDoneDateDesc(ids);
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	/**
	 * The mapped path differs from the method name, and clients must call the path given in the
	 * annotation.
	 */
	@GetMapping(value = "/findGroupByAbilityIdBySqlOfBizIdentifier", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<Map> findByDataStatusGroupByAbilityIdOfBizIdentifier(HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
	        // Returns raw Map rows, so the JSON keys are whatever the service's query puts in each
	        // row.
	        return bizIdentifierQueryService.findByDataStatusGroupByAbilityIdBySql();
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	@GetMapping(value = "/findCountAndNameGroupByTenantIdBySql", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<Map> findCountAndNameGroupByTenantIdBySql(HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findCountAndNameGroupByTenantIdBySql();
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	@GetMapping(value = "/findCountAndNameByTenantIdGroupByAbilityCatalogIdBySql/{tenantId}", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<Map> findCountAndNameByTenantIdGroupByAbilityCatalogIdBySql(@PathVariable("tenantId") Long tenantId,
    		HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findCountAndNameByTenantIdGroupByAbilityCatalogIdBySql(tenantId);
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	@GetMapping(value = "/findCountAndTimeGroupByHourBySql", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<Map> findCountAndTimeGroupByHourBySql(@RequestParam String startDate,	@RequestParam String endDate,
    		HttpServletResponse response) {
		try {
			// Unlike the other date endpoints, the decoded strings go on unparsed, so their format
			// is checked only by the service.
			String decodeStart = java.net.URLDecoder.decode(startDate,"utf-8");
			String decodeEnd = java.net.URLDecoder.decode(endDate,"utf-8");
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findCountAndTimeGroupByHourBySql(decodeStart,decodeEnd);
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	@PostMapping(value="/saveBizIdentifier", produces="application/json;charset=utf-8")
	@ResponseBody
	public String saveBizIdentifier(@RequestBody String commandParamJsonString,
			HttpServletResponse response) {
		try {
			// A plain ObjectMapper without default typing: the body is read as one BizIdentifier
			// using its declared field types.
			ObjectMapper objectMapper = new ObjectMapper();
			BizIdentifier aBizIdentifier = objectMapper.readValue(commandParamJsonString, BizIdentifier.class);
			//保存后刷新该tenant的扩展点模型
			saveAndRefreshRedis.saveBizIdentifierAndRefresh(aBizIdentifier);
			response.setStatus(HttpServletResponse.SC_OK);
			// The response is the id read from the object after the save call, as a string; any
			// failure returns "0" instead.
			return String.valueOf(aBizIdentifier.getBizIdentifierId());
		} catch (Exception e) {
			log.error(e.getMessage());
			return "0";
		}
	}
	
	/**
	 * Spring's message converter binds the JSON array to BizIdentifier objects before this method
	 * runs, so a malformed body is rejected before the try block and never reaches the "0"
	 * fallback.
	 */
	@PostMapping(value="/saveBizIdentifierBatch", produces="application/json;charset=utf-8")
	@ResponseBody
	public String saveBizIdentifierBatch(@RequestBody List<BizIdentifier> bizIdentifiers,
			HttpServletResponse response) {
		try {
			saveAndRefreshRedis.saveBizIdentifierBatchAndRefresh(bizIdentifiers);
			response.setStatus(HttpServletResponse.SC_OK);
			return "ok";
		} catch (Exception e) {
			log.error(e.getMessage());
			return "0";
		}
	}
	
	@PostMapping(value="/createBizIdentifier", produces="application/json;charset=utf-8")
	@ResponseBody
	public String createBizIdentifier(@RequestBody String commandParamJsonString,
			HttpServletResponse response) {
		try {
			// Parsed with org.json so each field can be checked separately; a missing key and an
			// explicit JSON null both leave the local variable null.
			JSONObject commandParamJson=new JSONObject(commandParamJsonString);
			String name=null;
			if(commandParamJson.has("name")) {
				Object nameJ=commandParamJson.get("name");
				if(null != nameJ && !JSONObject.NULL.equals(nameJ)) {
					// The cast needs a JSON string; a number or object here throws
					// ClassCastException, which the catch block handles.
					name=(String)nameJ;
				}
			}
			String code=null;
			if(commandParamJson.has("code")) {
				Object codeJ=commandParamJson.get("code");
				if(null != codeJ && !JSONObject.NULL.equals(codeJ)) {
					code=(String)codeJ;
				}
			}
			String description=null;
			if(commandParamJson.has("description")) {
				Object descriptionJ=commandParamJson.get("description");
				if(null != descriptionJ && !JSONObject.NULL.equals(descriptionJ)) {
					description=(String)descriptionJ;
				}
			}
			Long tenantId=null;
			if(commandParamJson.has("tenantId")) {
				Object tenantIdJ=commandParamJson.get("tenantId");
				if(null != tenantIdJ && !JSONObject.NULL.equals(tenantIdJ)) {
					// tenantId must arrive as a string of digits: "tenantId":"42" gives 42L, while
					// a bare 42 is read as an Integer and fails the String cast.
					tenantId=Long.parseLong((String)tenantIdJ);
				}
			}
			Long bizAbilityId=null;
			if(commandParamJson.has("bizAbilityId")) {
				Object bizAbilityIdJ=commandParamJson.get("bizAbilityId");
				if(null != bizAbilityIdJ && !JSONObject.NULL.equals(bizAbilityIdJ)) {
					// Same rule as tenantId: only a quoted number is accepted.
					bizAbilityId=Long.parseLong((String)bizAbilityIdJ);
				}
			}
			// Any of the five values may still be null here; the service receives them unchecked.
			bizIdentifierService.createBizIdentifier(name, code, description, tenantId, bizAbilityId);
			response.setStatus(HttpServletResponse.SC_OK);
			return "ok";
		} catch (Exception e) {
			log.error(e.getMessage());
			// The error text comes from ReturnExceptionMsgUtil, which is also handed the response.
			return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
		}
	}
	
	@PostMapping(value="/addEnumExtension/{bizIdentifierId}", produces="application/json;charset=utf-8")
	@ResponseBody
	public String addEnumExtension(@PathVariable Long bizIdentifierId, @RequestBody String commandParamJsonString,
			HttpServletResponse response) {
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			// With default typing on, Jackson expects a type id beside values of Object-typed,
			// abstract or interface-typed properties, written as a two-element array such as
			// ["java.util.ArrayList", [...]]. JAVA_UTIL_TYPES limits those ids to java.util
			// classes.
			objectMapper.activateDefaultTyping(JAVA_UTIL_TYPES);
			EnumExtImpl enumExtImpl=objectMapper.readValue(commandParamJsonString, EnumExtImpl.class);
			bizIdentifierService.addEnumExtension(bizIdentifierId, enumExtImpl);
			response.setStatus(HttpServletResponse.SC_OK);
			return "ok";
		} catch (Exception e) {
			log.error(e.getMessage());
			return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
		}
	}
	
	@PostMapping(value="/addTextExtension/{bizIdentifierId}", produces="application/json;charset=utf-8")
	@ResponseBody
	public String addTextExtension(@PathVariable Long bizIdentifierId, @RequestBody String commandParamJsonString,
			HttpServletResponse response) {
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			objectMapper.activateDefaultTyping(JAVA_UTIL_TYPES);
			// Same parsing rules as addEnumExtension, but the body becomes a TextExtImpl.
			TextExtImpl textExtImpl=objectMapper.readValue(commandParamJsonString, TextExtImpl.class);
			bizIdentifierService.addTextExtension(bizIdentifierId, textExtImpl);
			response.setStatus(HttpServletResponse.SC_OK);
			return "ok";
		} catch (Exception e) {
			log.error(e.getMessage());
			return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
		}
	}
	
	@PostMapping(value="/addScriptExtension/{bizIdentifierId}", produces="application/json;charset=utf-8")
	@ResponseBody
	public String addScriptExtension(@PathVariable Long bizIdentifierId, @RequestBody String commandParamJsonString,
			HttpServletResponse response) {
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			objectMapper.activateDefaultTyping(JAVA_UTIL_TYPES);
			// Same parsing rules as addEnumExtension, but the body becomes a ScriptExtImpl.
			ScriptExtImpl scriptExtImpl=objectMapper.readValue(commandParamJsonString, ScriptExtImpl.class);
			bizIdentifierService.addScriptExtension(bizIdentifierId, scriptExtImpl);
			response.setStatus(HttpServletResponse.SC_OK);
			return "ok";
		} catch (Exception e) {
			log.error(e.getMessage());
			return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
		}
	}
	
	@PostMapping(value="/addClassExtension/{bizIdentifierId}", produces="application/json;charset=utf-8")
	@ResponseBody
	public String addClassExtension(@PathVariable Long bizIdentifierId, @RequestBody String commandParamJsonString,
			HttpServletResponse response) {
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			objectMapper.activateDefaultTyping(JAVA_UTIL_TYPES);
			// Same parsing rules as addEnumExtension, but the body becomes a ClassExtImpl.
			ClassExtImpl classExtImpl=objectMapper.readValue(commandParamJsonString, ClassExtImpl.class);
			bizIdentifierService.addClassExtension(bizIdentifierId, classExtImpl);
			response.setStatus(HttpServletResponse.SC_OK);
			return "ok";
		} catch (Exception e) {
			log.error(e.getMessage());
			return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
		}
	}
	
	/**
	 * Answers with text/html, unlike the JSON endpoints. Both delete mappings share the /delete/
	 * prefix and differ only in the number of path segments.
	 */
	@DeleteMapping(value="/delete/{bizIdentifierId}", produces="text/html;charset=utf-8")
	@ResponseBody
	public String deleteBizIdentifier(@PathVariable Long bizIdentifierId, HttpServletResponse response) {
		try {
			bizIdentifierService.deleteBizIdentifier(bizIdentifierId);
			response.setStatus(HttpServletResponse.SC_OK);
			return "ok";
		} catch (Exception e) {
			log.error(e.getMessage());
			return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
		}
	}
	
	@DeleteMapping(value="/delete/{bizIdentifierId}/{extsionImplId}", produces="text/html;charset=utf-8")
	@ResponseBody
	public String deleteExtsionImpl(@PathVariable Long bizIdentifierId, @PathVariable Long extsionImplId,
			HttpServletResponse response) throws Exception {
		try {
			bizIdentifierService.deleteExtsionImpl(bizIdentifierId, extsionImplId);
			response.setStatus(HttpServletResponse.SC_OK);
			return "ok";
		} catch (Exception e) {
			log.error(e.getMessage());
			return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
		}
	}
	
	/**
	 * Single-ability counterpart of findByBizAbilityIdsOfBizIdentifier, backed by a different
	 * service method.
	 */
	@GetMapping(value = "/findByAbilityId", produces="application/json;charset=utf-8")
    @ResponseBody
    public List<BizIdentifier> findByAbilityId(@RequestParam Long abilityId, HttpServletResponse response) {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
	        return bizIdentifierQueryService.findByBizAbilityId(abilityId);
		} catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	/**
	 * Builds a parameterized JavaType such as ArrayList<Long> so that Jackson creates Long
	 * elements; reading [1, 2] into a raw List would give Integer values instead.
	 */
	private JavaType getCollectionType(Class<?> collectionClass, Class<?>... elementClasses) {
		ObjectMapper objectMapper = new ObjectMapper(); 
        return objectMapper.getTypeFactory().constructParametricType(collectionClass, elementClasses);
	}
	
	@PostMapping(value = "/modStatusByExtensionIdsOfExtsionImpl", produces="application/json;charset=utf-8")
    @ResponseBody
    public String modStatusByExtensionIdsOfExtsionImpl(@RequestBody String commandParamJsonString,HttpServletResponse response) {
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			JavaType javaType = getCollectionType(ArrayList.class, Long.class);
			// The body must be a bare JSON array of ids, for example [5, 9]; anything else throws
			// here and goes to the catch block.
			List<Long> list = objectMapper.readValue(commandParamJsonString, javaType);
			// Status 200 is set before the service call; if modStatusByExtensionIds throws, the
			// caller gets the text from ReturnExceptionMsgUtil instead of "ok".
			response.setStatus(HttpServletResponse.SC_OK);
			bizIdentifierService.modStatusByExtensionIds(list);
			return "ok";
		} catch(Exception e) {
			log.error(e.getMessage());
			return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
		}
	}
	
}
