/*
 * Exposes tenant lookups, saves, creates and deletes over HTTP under /bmgWebBoot/tenant, passing
 * reads to TenantQueryService and writes to TenantService. Each query endpoint sets status 200
 * before calling the service. On any exception it logs only the message and returns an empty list,
 * or null for the single-ID and ID-list lookups. The write endpoints read the raw request body
 * themselves. saveTenant binds it to a Tenant with Jackson and returns the ID as text, or "0" on
 * failure. createTenant picks named fields out with org.json and returns "ok", or on failure
 * whatever ReturnExceptionMsgUtil.getExceptionMsg gives back. The controller holds no state
 * besides the two injected services and the logger.
 */
package com.ai.bmg.bmgwebboot;

import com.ai.abc.util.ReturnExceptionMsgUtil;
import com.ai.bmg.tenant.model.Tenant;
import com.ai.bmg.tenant.service.TenantQueryService;
import com.ai.bmg.tenant.service.TenantService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
 * 外部系统和其它组件提供的服务控制类
 * TenantController类
 * 租户信息操作类
 */

@CrossOrigin(origins = "*", allowedHeaders = "*")
@RestController
@RequestMapping(value="/bmgWebBoot/tenant")
public class TenantController {
    /**
     * Shared by every endpoint; each catch block logs e.getMessage() alone, so no stack trace is
     * recorded.
     */
    private static final Logger log = LoggerFactory.getLogger(TenantController.class);

    /**
     * Serves every read endpoint.
     */
    @Autowired
    private TenantQueryService tenantQueryService;

    /**
     * Serves saveTenant, createTenant and deleteTenant.
     */
    @Autowired
    private TenantService tenantService;

    /**
     * 根据租户ID获得租户信息
     * @param tenantId 租户ID
     * @param response HttpServletResponse对象
     * @return 返回租户对象
     */
    @GetMapping(value = "/findTenant/{tenantId}", produces = "application/json;charset=utf-8")
    @ResponseBody
    public Tenant findTenant(@PathVariable(value = "tenantId") final Long tenantId, HttpServletResponse response) {
        try {
            // Status is set before the lookup, so it is already 200 when the service call throws.
            response.setStatus(HttpServletResponse.SC_OK);
            return tenantQueryService.findTenant(tenantId);
        }catch(Exception e){
            log.error(e.getMessage());
            // This endpoint yields null on failure, unlike the list endpoints, which yield an
            // empty list.
            return null;
        }
    }

    /**
     * 按数据状态查询租户列表
     * @param dataStatus 数据状态
     * @param response HttpServletResponse对象
     * @return 返回租户列表对象
     */
    @GetMapping(value = "/findByDataStatusOfTenant", produces = "application/json;charset=utf-8")
    @ResponseBody
    public List<Tenant> findByDataStatusOfTenant(@RequestParam String dataStatus, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            // dataStatus is passed to the service exactly as bound from the query string.
            return tenantQueryService.findByDataStatus(dataStatus);
        }catch(Exception e){
            log.error(e.getMessage());
            return new ArrayList<Tenant>();
        }
    }

    /**
     * 按名称查询租户列表
     * @param name 租户名称
     * @param response HttpServletResponse对象
     * @return 返回租户列表对象
     */
    @GetMapping(value = "/findByNameOfTenant", produces = "application/json;charset=utf-8")
    @ResponseBody
    public List<Tenant> findByNameOfTenant(@RequestParam String name, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            // The name is matched as given here; unlike findByNameLikeAndCodeLikeAndTenantIdsIn,
            // no URL decoding or wildcards are added.
            return tenantQueryService.findByName(name);
        }catch(Exception e){
            log.error(e.getMessage());
            return new ArrayList<Tenant>();
        }
    }

    /**
     * 按编码查询租户
     * @param code 租户编码
     * @param response HttpServletResponse对象
     * @return 返回租户列表对象
     */
    @GetMapping(value = "/findByCodeOfTenant", produces = "application/json;charset=utf-8")
    @ResponseBody
    public List<Tenant> findByCodeOfTenant(@RequestParam String code, HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            // The service returns a list, so a code can match more than one tenant.
            return tenantQueryService.findByCode(code);
        }catch(Exception e){
            log.error(e.getMessage());
            return new ArrayList<Tenant>();
        }
    }

    /**
     * 根据名称、编码及租户ID集合,查询租户
     * @param name 租户名称
     * @param code 租户编码
     * @param ids 租户ID集合
     * @param response HttpServletResponse对象
     * @return 返回租户列表对象
     */
    @GetMapping(value = "/findByNameLikeAndCodeLikeAndTenantIdsIn", produces = "application/json;charset=utf-8")
    @ResponseBody
    public List<Tenant> findByNameLikeAndCodeLikeAndTenantIdsIn(@RequestParam String name,
                                                                @RequestParam String code,
                                                                @RequestParam String ids,
                                                                HttpServletResponse response) {
        try {
            // Only name is URL-decoded a second time after Spring's own decoding; code is used as
            // bound.
            String decodeName = URLDecoder.decode(name, "utf-8");

            // Status is set after decoding but before the ID parsing, so a bad ID still leaves 200
            // on the response.
            response.setStatus(HttpServletResponse.SC_OK);
            // The ids text is split on commas. For example, "3,,5" gives ["3","","5"] and then the
            // list [3,5].
            String[] strIds = ids.split(",");
            List<Long> idList = new ArrayList<>();
            for (String strId : strIds) {
                // Blank pieces are skipped, so an empty ids string gives an empty list instead of
                // a parse error.
                if (null != strId && !strId.trim().isEmpty()) {
                    // A piece that is not a number throws NumberFormatException, which is caught
                    // below and gives an empty list. The piece is parsed untrimmed, so a piece
                    // with spaces around it also throws.
                    idList.add(Long.parseLong(strId));
                }
            }
            // Both terms are wrapped in % for a contains-style LIKE match. For example, name "abc"
            // becomes "%abc%".
            return tenantQueryService.findByNameLikeAndCodeLikeAndTenantIdsIn("%" + decodeName + "%",
                    "%" + code + "%",
                    idList);
        } catch (Exception e) {
            log.error(e.getMessage());
            return new ArrayList<Tenant>();
        }
    }

    /**
     * 根据界面入参创建开始、结束日期查询租户
     * @param dataStatus 数据状态
     * @param startDate 创建开始时间
     * @param endDate 创建结束时间
     * @param response HttpServletResponse对象
     * @return 返回租户列表对象
     */
    @GetMapping(value = "/findByDataStatusAndCreateDateBetweenOfTenant", produces = "application/json;charset=utf-8")
    @ResponseBody
    public List<Tenant> findByDataStatusAndCreateDateBetweenOfTenant(@RequestParam String dataStatus,
                                                                     @RequestParam String startDate,
                                                                     @RequestParam String endDate,
                                                                     HttpServletResponse response) {
        try {
            // Both dates are URL-decoded before parsing, because the space between date and time
            // may arrive encoded.
            String decodeStart = URLDecoder.decode(startDate, "utf-8");
            String decodeEnd = URLDecoder.decode(endDate, "utf-8");
            // A new formatter is built on each call. Both values must match this pattern, down to
            // the seconds, or parse throws and an empty list is returned.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date start = sf.parse(decodeStart);
            Date end = sf.parse(decodeEnd);
            // Status is set only after both dates parse.
            response.setStatus(HttpServletResponse.SC_OK);
            return tenantQueryService.findByDataStatusAndCreateDateBetween(dataStatus, start, end);
        } catch (Exception e) {
            log.error(e.getMessage());
            return new ArrayList<Tenant>();
        }
    }

    /**
     * 根据租户ID集合获得租户列表对象
     * @param ids 租户ID集合
     * @param response HttpServletResponse对象
     * @return 返回租户列表对象
     */
    @GetMapping(value = "/findByTenantIdsOfTenant", produces = "application/json;charset=utf-8")
    @ResponseBody
    public List<Tenant> findByTenantIdsOfTenant(@RequestParam List<Long> ids,HttpServletResponse response) {
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            // Spring binds ids from repeated parameters or one comma-separated value, so both
            // ids=1&ids=2 and ids=1,2 give [1,2].
            return tenantQueryService.findByTenantIdIn(ids);
        }catch(Exception e){
            log.error(e.getMessage());
            return null;
        }
    }

    /**
     * 更新租户信息
     * @param commandParamJsonString 租户信息JSON字符串
     * @param response HttpServletResponse对象
     * @return 返回租户ID
     */
    @PostMapping(value = "/saveTenant", produces = "application/json;charset=utf-8")
    @ResponseBody
    public String saveTenant(@RequestBody String commandParamJsonString,HttpServletResponse response) {
        try {
            // The body is bound directly to the Tenant model rather than picked field by field as
            // in createTenant.
            ObjectMapper objectMapper = new ObjectMapper();
            // Fails with an exception if the JSON has properties that Tenant does not declare,
            // since a default ObjectMapper rejects unknown properties.
            Tenant aTenant = objectMapper.readValue(commandParamJsonString, Tenant.class);
            Tenant retTenant = tenantService.saveTenant(aTenant);
            response.setStatus(HttpServletResponse.SC_OK);
            // String concatenation turns a null ID into the text "null" rather than throwing.
            return "" + retTenant.getTenantId();
        }catch(Exception e){
            log.error(e.getMessage());
            // "0" is the failure marker returned to the caller, and the status set on success is
            // not applied here.
            return "0";
        }
    }

    /**
     * 创建租户对象
     * @param commandParamJsonString 租户信息JSON字符串
     * @param response HttpServletResponse对象
     * @return 返回OK字符串
     */
    @PostMapping(value = "/createTenant", produces = "application/json;charset=utf-8")
    @ResponseBody
    public String createTenant(@RequestBody String commandParamJsonString, HttpServletResponse response) {
        try {
            // Invalid JSON makes this constructor throw, and the error goes to the catch block.
            JSONObject commandParamJson = new JSONObject(commandParamJsonString);
            String name = null;
            // The same pattern repeats for each of the five fields: a missing key or a JSON null
            // leaves the value null.
            if (commandParamJson.has("name")) {
                Object nameJ = commandParamJson.get("name");
                if (null != nameJ && !JSONObject.NULL.equals(nameJ)) {
                    // A present value that is not a string, such as a number, causes a
                    // ClassCastException. That lands in the catch block, so no tenant is created.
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
            String decisionContent = null;
            if (commandParamJson.has("decisionContent")) {
                Object decisionContentJ = commandParamJson.get("decisionContent");
                if (null != decisionContentJ && !JSONObject.NULL.equals(decisionContentJ)) {
                    decisionContent = (String) decisionContentJ;
                }
            }
            String description = null;
            if (commandParamJson.has("description")) {
                Object descriptionJ = commandParamJson.get("description");
                if (null != descriptionJ && !JSONObject.NULL.equals(descriptionJ)) {
                    description = (String) descriptionJ;
                }
            }
            String status = null;
            if (commandParamJson.has("status")) {
                Object statusJ = commandParamJson.get("status");
                if (null != statusJ && !JSONObject.NULL.equals(statusJ)) {
                    status = (String) statusJ;
                }
            }
            // The service receives the five values as positional arguments, in this order, any of
            // which may be null.
            tenantService.createTenant(name, code, decisionContent, description, status);
            response.setStatus(HttpServletResponse.SC_OK);
            return "ok";
        }catch(Exception e){
            log.error(e.getMessage());
            // The exception and the response are handed to ReturnExceptionMsgUtil, which builds
            // the returned text.
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

    /**
     * 根据租户ID删除租户对象
     * @param tenantId 租户ID
     * @param response HttpServletResponse对象
     * @return 返回OK字符串
     */
    @DeleteMapping(value = "/deleteTenant/{tenantId}",  produces = "text/html;charset=utf-8")
    @ResponseBody
    public String deleteTenant(@PathVariable Long tenantId, HttpServletResponse response) {
        try {
            // Status 200 is set only after the delete returns without an exception.
            tenantService.deleteTenant(tenantId);
            response.setStatus(HttpServletResponse.SC_OK);
            return "ok";
        }catch(Exception e){
            log.error(e.getMessage());
            return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
        }
    }

}
