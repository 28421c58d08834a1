/*
 * Exposes service-catalog reads and writes over HTTP under /bmgWebBoot/serviceCatalog, sending
 * reads to ServiceCatalogQueryService and writes to ServiceCatalogService. Write endpoints take
 * the raw request body as a string and parse it with Jackson into a CatalogServices, a
 * ServiceCatalog or a list of CatalogServices before passing it on. Every handler catches any
 * exception, logs only its message and answers with a fallback instead of propagating: an empty
 * list, null, the string "0", or, for deletion, whatever ReturnExceptionMsgUtil builds from the
 * response and the exception.
 */
package com.ai.bmg.bmgwebboot;

import com.ai.abc.util.ReturnExceptionMsgUtil;
import com.ai.bmg.service_catalog.model.CatalogServices;
import com.ai.bmg.service_catalog.model.ServiceCatalog;
import com.ai.bmg.service_catalog.service.ServiceCatalogQueryService;
import com.ai.bmg.service_catalog.service.ServiceCatalogService;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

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
@RequestMapping("/bmgWebBoot/serviceCatalog")
public class ServiceCatalogController {

	private static final Logger log = LoggerFactory.getLogger(ServiceCatalogController.class);

	@Autowired
	private ServiceCatalogQueryService serviceCatalogQueryService;

	@Autowired
	private ServiceCatalogService serviceCatalogService;

	/**
	 * @Title: findServiceCatalog
	 * @Description: 查询ServiceCatalog
	 * @return: List<ServiceCatalog>
	 */
	@GetMapping(value = "/findServiceCatalog", produces = "application/json;charset=utf-8")
	public @ResponseBody List<ServiceCatalog> findServiceCatalog(final HttpServletResponse response) throws Exception {
		try {
			// The status is set to 200 before the query runs, so a query that throws still leaves
			// 200 in place, with an empty JSON array as the body.
			response.setStatus(HttpServletResponse.SC_OK);
			return serviceCatalogQueryService.findServiceCatalog();
		} catch (final Exception e) {
			// Only the message is logged; the stack trace is not written.
			log.error(e.getMessage());
			return new ArrayList<ServiceCatalog>();
		}
	}

	/**
	 * @Title: findCatalogServiceByDomainServiceId
	 * @Description: 查询CatalogServices
	 * @param domainServiceId
	 * @return: List<CatalogServices>
	 */
	@GetMapping(value = "/findCatalogServiceByDomainServiceId", produces = "application/json;charset=utf-8")
	public @ResponseBody List<CatalogServices> findCatalogServiceByDomainServiceId(@RequestParam Long domainServiceId,
			final HttpServletResponse response) throws Exception {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
			return serviceCatalogQueryService.findCatalogServiceByDomainServiceId(domainServiceId);
		} catch (final Exception e) {
			log.error(e.getMessage());
			// On failure the response body is empty, because null is returned rather than an empty
			// list.
			return null;
		}
	}

	/**
	 * @Title: saveCatalogService
	 * @Description: 保存CatalogServices
	 * @param commandParamJsonString
	 * @return: "ok":成功 "0"：失败
	 */

	@PostMapping(value = "/saveCatalogService", produces = "application/json;charset=utf-8")
	public @ResponseBody String saveCatalogService(@RequestBody String commandParamJsonString,
			final HttpServletResponse response) {
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			// Jackson throws here on malformed JSON or on a property CatalogServices does not
			// declare, which sends control to the catch and yields "0".
			CatalogServices catalogServices = objectMapper.readValue(commandParamJsonString, CatalogServices.class);

			serviceCatalogService.saveCatalogService(catalogServices);
			// The status is set only after the save returns, so the failure path never sets it.
			response.setStatus(HttpServletResponse.SC_OK);
			return "ok";
		} catch (final Exception e) {
			log.error(e.getMessage());
		}
		// This line is reached only from the catch block, because the success path has already
		// returned "ok".
		return "0";
	}

	/**
	 * @Title: saveServiceCatalog
	 * @Description: 保存ServiceCatalog
	 * @param commandParamJsonString
	 * @return: String 保存后的serviceCatalogId，失败返回"0"
	 */
	@PostMapping(value = "/saveServiceCatalog", produces = "application/json;charset=utf-8")
	public @ResponseBody String saveServiceCatalog(@RequestBody String commandParamJsonString,
			final HttpServletResponse response) {
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			ServiceCatalog serviceCatalog = objectMapper.readValue(commandParamJsonString, ServiceCatalog.class);
			ServiceCatalog ret = serviceCatalogService.saveServiceCatalog(serviceCatalog);
			response.setStatus(HttpServletResponse.SC_OK);
			// The saved entity's id is returned as text, for example 42 becomes "42"; a null
			// result from the save throws inside the try and yields "0".
			return String.valueOf(ret.getServiceCatalogId());
		} catch (final Exception e) {
			log.error(e.getMessage());
		}
		return "0";
	}

	/**
	 * Builds a parameterized type such as ArrayList<CatalogServices>, so Jackson creates real
	 * CatalogServices elements instead of the generic maps it would produce for an untyped list.
	 */
	private JavaType getCollectionType(Class<?> collectionClass, Class<?>... elementClasses) {
		ObjectMapper objectMapper = new ObjectMapper();
		return objectMapper.getTypeFactory().constructParametricType(collectionClass, elementClasses);
	}

	/**
	 * @Title: saveBatchCatalogService
	 * @Description: 批量保存CatalogServices
	 * @param commandParamJsonString
	 * @return: String
	 */
	@PostMapping(value = "/saveBatchCatalogService", produces = "application/json;charset=utf-8")
	public @ResponseBody String saveBatchCatalogService(@RequestBody String commandParamJsonString,
			final HttpServletResponse response) {

		try {
			ObjectMapper objectMapper = new ObjectMapper();
			JavaType javaType = getCollectionType(ArrayList.class, CatalogServices.class);
			// The body must be a JSON array such as [{...},{...}]; a single JSON object fails to
			// parse and ends in the catch.
			List<CatalogServices> list = objectMapper.readValue(commandParamJsonString, javaType);
			serviceCatalogService.saveBatchCatalogService(list);

			response.setStatus(HttpServletResponse.SC_OK);
			return "ok";
		} catch (final Exception e) {
			log.error(e.getMessage());
		}
		// A failed batch save answers with a null body, not "0".
		return null;
	}

	/**
	 * @Title: findCatalogServiceByCode
	 * @Description: 查询ServiceCatalog
	 * @param code
	 * @return: ServiceCatalog
	 */
	@GetMapping(value = "/findCatalogServiceByCode", produces = "application/json;charset=utf-8")
	public @ResponseBody ServiceCatalog findCatalogServiceByCode(@RequestParam String code,
			final HttpServletResponse response) throws Exception {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
			// The code parameter is required, so Spring rejects a request without it before this
			// method runs.
			return serviceCatalogQueryService.findCatalogServiceByCode(code);
		} catch (final Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}

	/**
	 * @Title: findCatalogServicesByDomainServiceIds
	 * @Description: 查询findCatalogServicesByDomainServiceIds
	 * @param ids
	 * @return: List<CatalogServices>
	 */
	@GetMapping(value = "/findCatalogServicesByDomainServiceIds", produces = "application/json;charset=utf-8")
	public @ResponseBody List<CatalogServices> findCatalogServicesByDomainServiceIds(@RequestParam List<Long> ids,
			final HttpServletResponse response) throws Exception {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
			// Spring binds ids from a comma-separated value or from repeated parameters, so
			// ids=1,2,3 and ids=1&ids=2&ids=3 both give [1, 2, 3].
			return serviceCatalogQueryService.findCatalogServicesByDomainServiceIds(ids);
		} catch (final Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}

	/**
	 * @Title: findServiceCatalogsByServiceCatalogIds
	 * @Description: 查询findServiceCatalogsByServiceCatalogIds
	 * @param ids
	 * @return: List<ServiceCatalog>
	 */
	@GetMapping(value = "/findServiceCatalogsByServiceCatalogIds", produces = "application/json;charset=utf-8")
	public @ResponseBody List<ServiceCatalog> findServiceCatalogsByServiceCatalogIds(@RequestParam List<Long> ids,
			final HttpServletResponse response) throws Exception {
		try {
			response.setStatus(HttpServletResponse.SC_OK);
			return serviceCatalogQueryService.findServiceCatalogsByServiceCatalogIds(ids);
		} catch (final Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}

	/**
	 * @Title: deleteCatalogServices
	 * @Description: 删除服务分类信息
	 * @param serviceCatalogId
	 * @param catalogServicesId
	 * @return: String "ok"/错误提示
	 */
	@DeleteMapping(value = "/deleteCatalogServices/{serviceCatalogId}/{catalogServicesId}", produces = "text/html;charset=utf-8")
	public @ResponseBody String deleteCatalogServices(@PathVariable Long serviceCatalogId,
			@PathVariable Long catalogServicesId, final HttpServletResponse response) throws Exception {
		try {
			// Both path ids go to the service together; the response is declared as text/html, and
			// on failure its content comes from ReturnExceptionMsgUtil.
			serviceCatalogService.deleteCatalogServices(serviceCatalogId, catalogServicesId);
			response.setStatus(HttpServletResponse.SC_OK);
			return "ok";
		} catch (final Exception e) {
			log.error(e.getMessage());
			return ReturnExceptionMsgUtil.getExceptionMsg(response, e);
		}
	}
}
