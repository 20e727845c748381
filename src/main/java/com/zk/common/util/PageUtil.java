/*
 * Turns page-definition XML files into data for a web grid or tree grid. Paging, sort and filter
 * parameters are read into a PagerBean, a business-layer query fills it, and each result row
 * becomes JSON whose cells follow the column elements of the matching "objects" entry. Cell values
 * come from reflective getters, "class#method#param" converter calls, date formats, dictionary
 * lookups and permission-gated fragments, after which "${key}" placeholders are replaced from the
 * session or configuration. The same XML also yields grid header maps and pruned page XML, with
 * isShow expressions deciding which columns and nodes are visible. Converter targets are cached
 * per Method in a shared concurrent map, and a per-thread flag carries "is a node selected" from
 * filterXMLByShiro back to getPageXML.
 */
package com.zk.common.util;

import com.google.common.collect.Maps;
import com.zk.common.bean.GridBean;
import com.zk.common.bean.PagerBean;
import com.zk.common.bean.TreeGridBean;
import com.zk.common.bean.TreeGridNode;
import com.zk.common.biz.IBaseBiz;
import com.zk.common.biz.generic.ICommonGenericBiz;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * PageUtil 页面解析工具类
 * 
 */
public class PageUtil {

	private static final Logger log = Logger.getLogger(PageUtil.class);

	/**
	 * Per-thread flag. getPageXML sets it to false, filterXMLByShiro sets it to true when a kept
	 * node has a "select" attribute, and getPageXML reads it afterwards. All three steps must run
	 * on the same thread in that order.
	 */
	private static final ThreadLocal<Boolean> isExistSelected = new ThreadLocal<Boolean>();

	/**
	 * Maps each converter Method to the object it is invoked on, so later calls skip the bean
	 * lookup or instantiation. The concurrent map is shared by all request threads, and entries
	 * are only added here.
	 */
	private static Map<Method, Object> reflectObjectMethodMap = Maps.newConcurrentMap();

	/**
	 * Builds "<webroot><packageName>/xml/<Name>.page.xml". The name comes from the xmlFileName
	 * parameter, else the actionName parameter, else the servlet path, and its first letter is
	 * upper-cased. With a null request, the given actionName and packageName are used and no
	 * webroot prefix is added.
	 */
	public static String getXMLFilePath(HttpServletRequest request, String packageName, String actionName) {
		String xmlFilePath = "";
		String xmlFileName = actionName;

		if (request != null) {
			if (request.getParameter("xmlFileName") != null) {
				xmlFileName = request.getParameter("xmlFileName");
			} else if (request.getParameter("actionName") != null) {
				xmlFileName = request.getParameter("actionName");
			} else {
				// Takes the text between the leading slash and the last "Action". Example:
				// "/userAction.action" has "Action" at index 5, so substring(1,5) gives "user" and
				// the file becomes "User.page.xml". A path without "Action" makes lastIndexOf
				// return -1 and substring throw.
				xmlFileName = request.getServletPath().substring(1, request.getServletPath().lastIndexOf("Action"));
			}
			// An explicit packageName wins, and the request parameter is only a fallback.
			packageName = packageName == null ? request.getParameter("packageName") : packageName;
			xmlFilePath += request.getSession().getServletContext().getRealPath("/");
		}
		xmlFileName = xmlFileName.substring(0, 1).toUpperCase() + xmlFileName.substring(1);
		xmlFilePath += packageName + "/xml/" + xmlFileName + ".page.xml";
		return xmlFilePath;
	}

	/**
	 * 将request的数据加入pager中
	 * @param request
	 * @param pager
	 */
	public static void putRequestParamToPager(HttpServletRequest request, PagerBean pager) {
		if (request.getParameter("count") != null) {
			pager.setPageSize(Integer.parseInt(request.getParameter("count")));
		}
		if (request.getParameter("posStart") != null) {
			pager.setPosStart(Integer.parseInt(request.getParameter("posStart")));
		}
		if (request.getParameter("sortName") != null) {
			pager.setOrderBy(request.getParameter("sortName"));
		}
		if (request.getParameter("sortOrder") != null) {
			pager.setOrderType(request.getParameter("sortOrder"));
		}
		String tag = "filter:";
		String inTag = "inFilter:";
		// Keys containing "filter:" become equality conditions, and keys containing "inFilter:"
		// become list conditions. The lowercase "filter:" does not occur inside "inFilter:", so
		// the two branches stay apart.
		for (Iterator<?> it = request.getParameterMap().keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			// substring(tag.length()) assumes the key starts with the tag. Example:
			// "filter:userId" gives the condition field "userId".
			if (key.contains(tag)) {
				String[] values = request.getParameterMap().get(key);
				Object value = null;
				for (int i = 0; i < values.length; i++) {
					// Field names containing "id" or "Id" get an Integer value unless blank, and a
					// blank value is passed on as the raw string. When a key has several values,
					// each one is put under the same field name in turn.
					if ((key.contains("id") || key.contains("Id")) && !"".equals(values[i].trim())) {
						value = Integer.parseInt(values[i]);
					} else {
						value = values[i];
					}
					pager.putConditionField(key.substring(tag.length()), value);
				}
			} else if (key.contains(inTag)) {
				String[] values = request.getParameterMap().get(key);
				String value = null;
				for (int i = 0; i < values.length; i++) {
					value = values[i];
					if (value != null && !"".equals(value)) {
						// Example: "inFilter:roleId" = "3,x,,5" puts roleId_list = [3, 5], because
						// tokens that are empty or not all digits are dropped. Non-id fields keep
						// every token as a string, empty ones included.
						if ((key.contains("id") || key.contains("Id")) && !"".equals(values[i].trim())) {
							List<Integer> valueList = new ArrayList<Integer>();
							for (String str : value.split(",")) {
								if (!"".equals(str) && str.matches("\\d*")) {
									valueList.add(Integer.valueOf(str));
								}
							}
							if (!valueList.isEmpty()) {
								pager.putConditionField(key.substring(inTag.length()) + "_list", valueList);
							}
						} else {
							List<String> valueList = new ArrayList<String>();
							for (String str : value.split(",")) {
								valueList.add(str);
							}
							if (!valueList.isEmpty()) {
								pager.putConditionField(key.substring(inTag.length()) + "_list", valueList);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Hook for an extra HQL fragment that restricts results by authorisation. The default is
	 * empty.
	 */
	protected String getAuthConnectHql(Class<?> objectClass) {
		return "";
	}

	/**
	 * @deprecated 数据加载方法(已废弃)
	 * @param request
	 * @param response
	 * @param pager
	 * @param baseBiz
	 * @param object
	 * @param packageName
	 * @throws Exception
	 */
	@Deprecated
	public void responsePagerData(HttpServletRequest request, HttpServletResponse response, PagerBean pager,
			IBaseBiz baseBiz, Object object, String packageName) throws Exception {
		// The authorisation fragment is added only when no "type" parameter is sent and the pager
		// asks for auth filtering. It is added before the request parameters are merged.
		if (request.getParameter("type") == null && pager.getIsAuthFilter()) {
			pager.putConnectHql(getAuthConnectHql(object.getClass()));
		}
		putRequestParamToPager(request, pager);
		// putPagerDataToResponse reads the pager's total count and list next, so this query is
		// what has to fill them.
		baseBiz.findByExample(object, pager, null, null);
		putPagerDataToResponse(request, response, pager, packageName);
	}

	/**
	 * 数据加载方法
	 * @param request
	 * @param response
	 * @param pager
	 * @param commonGenericBiz
	 * @param object
	 * @param packageName
	 * @throws Exception
	 */
	public void responsePagerData(HttpServletRequest request, HttpServletResponse response, PagerBean pager,
			ICommonGenericBiz commonGenericBiz, Object object, String packageName) throws Exception {
		// Same flow as the deprecated overload, but the query goes through ICommonGenericBiz.
		if (request.getParameter("type") == null && pager.getIsAuthFilter()) {
			pager.putConnectHql(getAuthConnectHql(object.getClass()));
		}
		putRequestParamToPager(request, pager);
		commonGenericBiz.findByExample(object, pager, null, null);
		putPagerDataToResponse(request, response, pager, packageName);
	}

	/**
	 * 拼装in条件hql,该方法会把超过1000个的in条件数组按每1000个拆分成 (.. in(...) or .. in(...))处理
	 * @param condition (in 或 not in)
	 * @param fieldName
	 * @param values
	 * @return
	 */
	public static String processInConnectHql(String condition, String fieldName, String values) {
		String connectStr = " or ";
		if (condition != null && condition.startsWith("not")) {
			connectStr = " and ";
		}
		StringBuffer connectHql = new StringBuffer("");
		if (values == null)
			values = "-1";
		String[] strArr = values.split(",");
		if (strArr.length > 1000) {
			connectHql.append(" (");
			// Rounds the group count up. 2500 values give 2 + 1 = 3 groups, and 2000 values give
			// exactly 2.
			int cycleTime = strArr.length % 1000 == 0 ? strArr.length / 1000 : strArr.length / 1000 + 1;
			for (int i = 0; i < cycleTime; i++) {
				connectHql.append(fieldName + " " + condition);
				connectHql.append(" (" + subStrArr(strArr, i * 1000, (i + 1) * 1000) + ") " + connectStr);
			}
			// Cuts off the connector left after the last group before closing the parenthesis.
			connectHql = new StringBuffer(connectHql.substring(0, connectHql.lastIndexOf(connectStr)));
			connectHql.append(") ");
		} else {
			connectHql.append(" " + fieldName + " " + condition);
			connectHql.append(" (" + values + ") ");
		}

		return connectHql.toString();
	}

	// 数组转字符串
	private static String subStrArr(String[] strArr, int startIndex, int endIndex) {
		StringBuffer stringBuffer = new StringBuffer("");
		if (strArr.length < endIndex) {
			endIndex = strArr.length;
		}
		for (int i = startIndex; i < endIndex; i++) {
			stringBuffer.append(strArr[i] + ",");
		}
		return stringBuffer.substring(0, stringBuffer.lastIndexOf(","));
	}

	/**
	 * pager数据输出方法(load数据)
	 * @param request
	 * @param response
	 * @param pager
	 * @param packageName
	 * @throws Exception
	 */
	public void putPagerDataToResponse(HttpServletRequest request, HttpServletResponse response, PagerBean pager,
			String packageName) throws Exception {
		// The response always carries total_count and pos, and pos echoes the posStart parameter
		// when one is sent.
		JSONObject dataJson = new JSONObject();
		dataJson.put("total_count", pager.getTotalCount());
		if (request.getParameter("posStart") != null) {
			dataJson.put("pos", Integer.parseInt(request.getParameter("posStart")));
		} else {
			dataJson.put("pos", pager.getPosStart());
		}

		response.setCharacterEncoding("UTF-8");
		// With zero rows a fixed literal is written without reading the page XML, and the no-cache
		// headers are set only on the other branch.
		if (pager.getTotalCount() == 0) {
			response.getWriter().write("{total_count:0,pos:0,rows:[]}");
		} else {
			// A null actionName lets the file name come from the request parameters or the servlet
			// path.
			String xmlFilePath = getXMLFilePath(request, packageName, null);

			// 禁止缓存
			response.setHeader("Cache-Control", "no-store");
			response.setHeader("Pragma", "no-cache");
			response.setDateHeader("Expires", 0);
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/html;charset=utf-8");
			response.getWriter().write(getJsonDataByXMLFile(xmlFilePath, pager.getList(), dataJson, request));
		}
		response.getWriter().flush();

	}

	/**
	 * Picks the nested tree output when isTreeGrid=true and the flat list otherwise. Both put a
	 * "rows" array into dataJson and return its text.
	 */
	public String getJsonDataByXMLFile(String xmlFilePath, List<?> list, JSONObject dataJson, HttpServletRequest request)
			throws JSONException {
		String dataString = null;
		if (isTreeGrid(request)) {
			dataString = getJsonDataByXMLFile2Tree(xmlFilePath, list, dataJson, request);
		} else {
			dataString = getJsonDataByXMLFile2Grid(xmlFilePath, list, dataJson, request);
		}
		return dataString;
	}

	/**
	 * Places target in root's subtree and returns true once placed. Parents match by reference
	 * (==) between getParentNode() and a row's value, so parent objects must be the same instances
	 * as the list entries. For the top root, whose value is null, the children are searched first.
	 * If no child accepts the node, it goes straight under the root.
	 */
	private boolean createTreeNode(TreeGridBean root, TreeGridNode target) {
		if (root.getValue() == null) {// 父节点已在树中时放到其下
			for (TreeGridBean row : root.getRows()) {
				if (createTreeNode(row, target)) {
					return true;
				}
			}
		}
		if (target.getParentNode() == root.getValue() || root.getValue() == null) {
			TreeGridBean node = new TreeGridBean(target);
			root.getRows().add(node);
			List<TreeGridBean> rows = root.getRows();
			// Regroups siblings after each insert. If r1's parent is r2, r1 moves under r2 and i
			// steps back because the removal shifts later rows left. If r2's parent is r1, r2
			// moves under r1 and j steps back. This re-attaches children that arrived before their
			// parent.
			for (int i = 0; i < rows.size() - 1; i++) {
				TreeGridBean r1 = rows.get(i);
				TreeGridBean r2;
				for (int j = i + 1; j < rows.size(); j++) {
					r2 = rows.get(j);
					if (r1.getValue().getParentNode() == r2.getValue()) {
						r2.getRows().add(r1);
						root.getRows().remove(r1);
						i--;
						break;
					}
					if (r2.getValue().getParentNode() == r1.getValue()) {
						r1.getRows().add(r2);
						root.getRows().remove(r2);
						j--;
					}

				}
			}
			return true;
		} else {
			List<TreeGridBean> rows = root.getRows();
			for (int i = 0; i < rows.size(); i++) {
				if (createTreeNode(rows.get(i), target)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Depth-first. Each child row becomes a cell via getCellJson and receives its own children as
	 * a nested "rows" array. Leaf rows get no "rows" key, and only the null-valued top root gets
	 * an empty array when it has no children.
	 */
	private void createJsonFromTreeNode(TreeGridBean root, JSONObject datajson, String xmlFilePath,
			HttpServletRequest request) throws JSONException {
		List<TreeGridBean> rows = root.getRows();
		JSONArray rowJSONArray = new JSONArray();
		if (rows.size() > 0) {
			for (int i = 0; i < rows.size(); i++) {
				Object rowElement = rows.get(i).getValue();
				JSONObject cell = getCellJson(xmlFilePath, rowElement, request); // 获取每行元素
				createJsonFromTreeNode(rows.get(i), cell, xmlFilePath, request);
				rowJSONArray.put(cell);
			}
			datajson.put("rows", rowJSONArray);
		} else {
			if (root.getValue() == null) {
				datajson.put("rows", rowJSONArray);
			}
		}
	}

	/**
	 * Every list element must be a TreeGridNode, or the cast throws ClassCastException. Elements
	 * are inserted in list order, and the finished tree is then serialized.
	 */
	private String getJsonDataByXMLFile2Tree(String xmlFilePath, List<?> list, JSONObject dataJson,
			HttpServletRequest request) throws JSONException {
		TreeGridBean treeRoot = new TreeGridBean();// 树形结构的根节点。
		// 将所有list中的值存放到树形结构中
		for (int i = 0; i < list.size(); i++) {
			createTreeNode(treeRoot, (TreeGridNode) list.get(i));
		}
		// 遍历树形结构，将树形结构转变为json格式
		createJsonFromTreeNode(treeRoot, dataJson, xmlFilePath, request);
		return dataJson.toString();
	}

	/**
	 * One cell per list element, kept in list order.
	 */
	private String getJsonDataByXMLFile2Grid(String xmlFilePath, List<?> list, JSONObject dataJson,
			HttpServletRequest request) throws JSONException {
		JSONArray rowJSONArray = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			Object object = list.get(i);
			rowJSONArray.put(getCellJson(xmlFilePath, object, request));
		}
		dataJson.put("rows", rowJSONArray);
		return dataJson.toString();
	}

	/**
	 * Only the exact string "true" selects tree output.
	 */
	private boolean isTreeGrid(HttpServletRequest request) {
		String isTreeGrid = request.getParameter("isTreeGrid");// 请求isTreeGrid参数是否为true
		if (isTreeGrid != null && isTreeGrid.equals("true")) {// 是treegrid
			return true;
		}
		return false;
	}

	/**
	 * Builds {id, data} for one entity from the "objects" entry for the action name. This re-reads
	 * and parses the XML file on every call, that is, once per row. The row id comes from the
	 * first non-"fixed" column with an isKeyId attribute and defaults to 0. Any exception is
	 * logged, and the JSON built so far is returned.
	 */
	private JSONObject getCellJson(String xmlFilePath, Object exampleEntity, HttpServletRequest request) {
		JSONObject cellJson = new JSONObject();
		try {
			String actionName = "";
			if (request.getParameter("actionName") != null) {
				actionName = request.getParameter("actionName");
			} else {
				actionName = request.getServletPath().substring(1, request.getServletPath().lastIndexOf("Action"));
			}
			Element root = getRootElement(xmlFilePath, "objects", actionName, request);
			JSONObject cellDataJson = new JSONObject();
			Object id = 0;

			// 获取集合属性对象的主键ID
			for (Iterator<?> i = root.elementIterator(); i.hasNext();) {
				Element tempElement = (Element) i.next();
				if ("fixed".equals(tempElement.getName())) {
					continue;
				}
				String fieldName = tempElement.attributeValue("name");
				if (tempElement.attributeValue("isKeyId") != null) {
					id = getFieldValue(exampleEntity, fieldName);
					break;
				}
			}

			for (Iterator<?> i = root.elementIterator(); i.hasNext();) { // 循环解析解析xml文件元素
				Element headElement = (Element) i.next();
				if ("fixed".equals(headElement.getName())) {
					continue;
				}
				// "extend" columns call a converter with no entity or id that returns maps, each
				// map's "name" becoming a cell. A "%" prefix skips conversion, as for normal
				// columns.
				if ("extend".equals(headElement.attributeValue("type"))) {
					List<Map> list = (List<Map>) getConvertMethodValue(headElement.attributeValue("method"), request,
							null, null);
					for (Map map : list) {
						String name = (String) map.get("name");
						String oldFieldName = name;
						boolean isConvertValue = true;
						if (name.startsWith("%")) {
							name = name.substring(1, name.length());
							isConvertValue = false;
						}
						putCellValue(exampleEntity, cellDataJson, name, headElement.attributeValue("convertMethod"),
								headElement.elements("value"), request, id, oldFieldName, isConvertValue);
					}
					continue;
				}
				String fieldName = headElement.attributeValue("name");
				if (isShowExtension(headElement.attributeValue("isShow"))) {
					// Names without "#" are data fields. A "%" prefix is stripped for the getter
					// and turns off conversion and placeholders, while the JSON key keeps the
					// original name, "%" included.
					if (!fieldName.startsWith("#")) {
						boolean isConvertValue = true;
						String oldFieldName = fieldName;
						if (fieldName.startsWith("%")) {
							fieldName = fieldName.substring(1, fieldName.length());
							isConvertValue = false;
						}
						putCellValue(exampleEntity, cellDataJson, fieldName, headElement.attributeValue("convertMethod"),
								headElement.elements("value"), request, id, oldFieldName, isConvertValue);
					} else {
						// "#" names are built columns: a checkbox or radio input holding the row
						// id or the valueField value, the permission-gated text of child elements,
						// or a converter's output. Otherwise the content attribute is used as is.
						String content = "";
						if (headElement.attributeValue("content") != null) {
							content = headElement.attributeValue("content");
						}
						// checkbox is tested before radio, so a name containing both renders a
						// checkbox.
						if (fieldName.contains("checkbox")) {
							Object idValue = id;
							if (headElement.attributeValue("valueField") != null) {
								idValue = getFieldValue(exampleEntity, headElement.attributeValue("valueField"));
							}
							content = "&nbsp;&nbsp;<input type='checkbox' onclick=isCheckedAll('" + headElement.attributeValue("content") + "','" + headElement.attributeValue("label") +"','count') name='" + headElement.attributeValue("content")
									+ "' class='checkClass' value='" + idValue + "'/>";
						} else if (fieldName.contains("radio")) {
							Object idValue = id;
							if (headElement.attributeValue("valueField") != null) {
								idValue = getFieldValue(exampleEntity, headElement.attributeValue("valueField"));
							}
							content = "&nbsp;&nbsp;<input type='radio'  name='" + headElement.attributeValue("content")
									+ "' class='checkClass' value='" + idValue + "'/>";
						} else if (headElement.elements().size() > 0) {
							for (Object valueObj : headElement.elements()) {
								Element valueElement = (Element) valueObj;
								if (valueElement.attributeValue("shiro") != null) {
									content += getShiroValue(valueElement, request, exampleEntity, id);
								}
							}
						} else if (headElement.attributeValue("convertMethod") != null) {
							content = getConvertMethodValue(headElement.attributeValue("convertMethod"), request,
									exampleEntity, id).toString();
						}
						content = content.replace("(rootPath)", request.getContextPath());
						content = content.replace("(id)", String.valueOf(id));
						cellDataJson.put(fieldName, i18n(request,content));
					}
				}
			}
			cellJson.put("id", id);
			JSONArray cellDataJSONArray = new JSONArray();
			// data is a keyed object only when an actionName parameter is sent and dataToArrayFmt
			// is absent. Otherwise it is a plain array of values in the order the JSONObject
			// iterates its keys.
			if (request.getParameter("actionName") != null && request.getParameter("dataToArrayFmt") == null) {
				cellJson.put("data", cellDataJson);
			} else {
				for (Iterator<?> iter = cellDataJson.keys(); iter.hasNext();) {
					String key = (String) iter.next();
					cellDataJSONArray.put(cellDataJson.get(key));
				}
				cellJson.put("data", cellDataJSONArray);
			}
			return cellJson;
		} catch (Exception e) {
			log.error("解析xml出现错误", e);
		}
		return cellJson;
	}

	/**
	 * pageUtil权限过滤方法
	 * @param valueElement
	 * @return
	 */
	protected boolean isAuthPermitted(Element valueElement) {
		// 默认放行,重写此方法，在方法体中逐个对权限进行校验
		return true;
	}

	/**
	 * Picks the children whose "state" attribute, parsed as a boolean with missing meaning false,
	 * equals the permission result. A child with filterMethod adds its text when that converter
	 * returns "true". When the converter fails and permission was granted, the texts of all
	 * state-false children are appended instead. Other children add their convertMethod output or
	 * their text. Example: permitted, A(state=true, filter false), B(state=false) gives B's text.
	 */
	private String getShiroValue(Element valueElement, HttpServletRequest request, Object exampleEntity, Object id) {
		String content = "";
		Boolean result = isAuthPermitted(valueElement);
		for (Object paramObj : valueElement.elements()) {
			Element paramElement = (Element) paramObj;
			if (result == Boolean.parseBoolean(paramElement.attributeValue("state"))) {
				if (paramElement.attributeValue("filterMethod") != null) {
					if (Boolean.parseBoolean(String.valueOf(getConvertMethodValue(
							paramElement.attributeValue("filterMethod"), request, exampleEntity, id)))) {
						content += paramElement.getText();
					} else {
						if (result) { // 校验失败后，返回所有未配置param为需要鉴权的事件内容,事件后最后逐个拼装拼装
							for (Object tempParamObj : valueElement.elements()) {
								Element tempParamElement = (Element) tempParamObj;
								if (!Boolean.parseBoolean(tempParamElement.attributeValue("state"))) {
									content += tempParamElement.getText();
								}
							}
						}
					}
				} else {
					if (paramElement.attributeValue("convertMethod") != null) {
						content += getConvertMethodValue(paramElement.attributeValue("convertMethod"), request,
								exampleEntity, id).toString();
					} else {
						content += paramElement.getText();
					}
				}
			}
		}
		return content;
	}

	/**
	 * 根据转换方法MAP来转换对应的结果
	 * @param convertMethodStr 用#隔开的转换方法信息
	 * @param request
	 * @param exampleEntity
	 * @param id
	 * @return
	 */
	public static Object getConvertMethodValue(String convertMethodStr, HttpServletRequest request,
			Object exampleEntity, Object id) {
		Object result = "";
		try {
			String[] convertMethods = convertMethodStr.split("#");
			String className = convertMethods[0];
			String classMethod = convertMethods[1];
			Class<?> convertClass = Class.forName(className);
			Object value = id;
			if (convertMethods.length >= 3) {
				String paramStr = convertMethods[2];
				if (paramStr.startsWith("(") && paramStr.endsWith(")")) {
					paramStr = paramStr.substring(1, paramStr.length() - 1);
					String[] params = paramStr.split(",");
					Object[] values = new Object[params.length];
					for (int i = 0; i < params.length; i++) {
						String param = params[i].trim();
						if (param.startsWith("'") && param.endsWith("'")) {
							values[i] = param.substring(1, param.length() - 1);
						} else {
							values[i] = getFieldValue(exampleEntity, param);
						}
					}
					Method convertMethod = convertClass.getMethod(classMethod, Object[].class);
					// The values array is wrapped in new Object[]{...} so that invoke passes it as
					// the single Object[] argument instead of spreading it across parameters.
					result = convertMethod.invoke(getReflectObjByMethod(convertMethod), new Object[] { values });
				} else {
					if (paramStr.startsWith("'") && paramStr.endsWith("'")) {
						value = paramStr.substring(1, paramStr.length() - 1);
					} else {
						value = getFieldValue(exampleEntity, paramStr);
					}
					Method convertMethod = convertClass.getMethod(classMethod, Object.class, HttpServletRequest.class);
					result = convertMethod.invoke(getReflectObjByMethod(convertMethod), value, request);
				}
			} else {
				Method convertMethod = convertClass.getMethod(classMethod, Object.class, HttpServletRequest.class);
				result = convertMethod.invoke(getReflectObjByMethod(convertMethod), value, request);
			}
		} catch (Exception e) {
			result = "error";
			log.error("实体或方法不存在，或方法参数错误,MethodStr:" + convertMethodStr + " info:" + e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Static methods cache their Class object, since invoke ignores the target for them. Instance
	 * methods use the bean ApplicationContextUtil returns for the declaring class, or else a new
	 * instance from the no-arg constructor. The target is cached per Method on first use.
	 */
	private static Object getReflectObjByMethod(Method method) throws InstantiationException, IllegalAccessException {
		if (reflectObjectMethodMap.containsKey(method)) {
			return reflectObjectMethodMap.get(method);
		}
		Object ret = null;
		if (Modifier.isStatic(method.getModifiers())) {
			ret = method.getDeclaringClass();
		} else {
			Object o = ApplicationContextUtil.getBean(method.getDeclaringClass());
			if (o != null) {
				ret = o;
			} else {
				ret = method.getDeclaringClass().newInstance();
			}
		}
		reflectObjectMethodMap.put(method, ret);
		return ret;
	}

	/**
	 * Hook for "dict" value elements. The default returns the raw value unchanged.
	 */
	protected String getDeictionaryValue(Element typeElement, String value) {
		return value;
	}

	/**
	 * Writes one cell under oldFieldName. Dotted names walk one level per call: "dept.name" reads
	 * map key "dept" or getDept(), then recurses with "name". A null link writes "". The getter is
	 * derived from the name, "userName" becoming getUserName. Any exception is logged and the cell
	 * is left out.
	 */
	private void putCellValue(Object exampleEntity, JSONObject cellDataJson, String fieldName, String convertMethodStr,
			List<?> valueElementList, HttpServletRequest request, Object id, String oldFieldName,
			boolean isConvertValue) {
		try {
			if (fieldName.indexOf(".") > 0) { // 判断实体是否有,序列化取实体
				String fieldEntity = fieldName.substring(0, fieldName.indexOf("."));
				String entityFieldName = fieldName.substring(fieldName.indexOf(".") + 1);// 分离实体

				fieldName = fieldEntity;

				Object object = null;
				if (exampleEntity instanceof Map) {
					object = ((Map<?, ?>) exampleEntity).get(fieldName);
				} else {
					String getterName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
					Method method = exampleEntity.getClass().getMethod(getterName);
					object = method.invoke(exampleEntity);
				}
				if (object != null) {
					putCellValue(object, cellDataJson, entityFieldName, convertMethodStr, valueElementList, request, id,
							oldFieldName, isConvertValue);
				} else { // 如果子实体为空，则增加字段为空
					cellDataJson.put(oldFieldName, "");
				}
			} else {
				Object valueObj = null;
				if (exampleEntity instanceof Map) {
					valueObj = ((Map<?, ?>) exampleEntity).get(fieldName);
				} else {
					String getterName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
					Method method = exampleEntity.getClass().getMethod(getterName);
					valueObj = method.invoke(exampleEntity);
				}
				String value = (valueObj != null) ? valueObj.toString() : "";
				String content = value;
				// A convertMethod wins over value elements. Value elements apply in order, each
				// overwriting the content, except that a name match stops the loop.
				if (isConvertValue) {
					if (convertMethodStr != null) {
						content = getConvertMethodValue(convertMethodStr, request, exampleEntity, id).toString();
					} else {
						if (valueElementList != null) {
							for (Object obj : valueElementList) {
								Element element = (Element) obj;
								// Parses "yyyy-MM-dd HH:mm:ss" first. If that fails, the raw value
								// is cast to Date, and a ClassCastException there drops the cell
								// through the outer catch. The date is then formatted with the
								// system pattern named by the element text and passed to
								// DateTransUtils.gregorian2Any.
								if ("date".equals(element.attributeValue("type")) && !value.equals("")) {
									SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									SimpleDateFormat sysDateFormat = new SimpleDateFormat(
											EnvironmentUtil.getSysDataFormatByType(element.getText()));
									Date date = null;
									try {
										date = dbDateFormat.parse(value);
									} catch (Exception e) {
										date = (Date) valueObj;
									}
									content = sysDateFormat.format(date);
									content = DateTransUtils.gregorian2Any(content);
								} else if (element.attributeValue("shiro") != null) {
									content = getShiroValue(element, request, exampleEntity, id);
								} else if ("convertValue".equals(element.attributeValue("type"))) {
									content = element.getText();
								} else if ("dict".equals(element.attributeValue("type"))) {
									content = getDeictionaryValue(element, value);
								} else {
									// 值与name属性匹配时取其文本
									if (value.equals(element.attributeValue("name"))) {
										content = element.getText();
										break;
									}
								}
							}
						}
					}
					// 替换 content内的占位符
					content = content.replace("(id)", String.valueOf(id));
					content = content.replace("(rootPath)", request.getContextPath());
					content = content.replace("(realPath)",
							"http://" + request.getLocalAddr() + ":" + request.getLocalPort() + request.getContextPath());
					content = content.replace("(value)", value);
					// 替换国际化内容
					content = i18n(request,content);
				}
				cellDataJson.put(oldFieldName, content);
			}
		} catch (Exception e) {
			log.error("entity properties error ：" + oldFieldName, e);
		}
	}

	/**
	 * 获取实体对象字段值
	 * @param entityObj 实体对象
	 * @param fieldName 字段名称，可为多级关联键值 ，例：bsRequest.user.name(如：{@link Object}:entityObj );
	 * @return Object fieldName字段值 （关联实体为空时返回null，字段值为空时返回空字符串）
	 * @throws Exception
	 */
	public static Object getFieldValue(Object entityObj, String fieldName) throws Exception {
		Object value = null;
		if (fieldName.indexOf(".") > 0) { // 判断实体是否有,序列化取实体
			String fieldEntity = fieldName.substring(0, fieldName.indexOf(".")); // 分离字段的第一个对象方法名
			String entityFieldName = fieldName.substring(fieldName.indexOf(".") + 1);// 分离实体,并变更fieldName为下一层的内部对象结构
			fieldName = fieldEntity;
			String getterName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
			Method method = entityObj.getClass().getMethod(getterName);
			Object object = method.invoke(entityObj);
			if (object == null) {
				return null;
			} else {
				value = getFieldValue(object, entityFieldName);
			}
		} else if (value == null) {
			String getterName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
			Method method = entityObj.getClass().getMethod(getterName);
			value = (method.invoke(entityObj) != null) ? method.invoke(entityObj).toString() : "";
		}
		return value;
	}

	// 创建禁用外部实体的xml解析器
	private static SAXReader createSafeSAXReader() {
		SAXReader saxReader = new SAXReader();
		try {
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			log.warn("SAXReader feature not supported", e);
		}
		return saxReader;
	}

	/**
	 * With a systemCode parameter, the file is read as UTF-8 text and every "{#}" is replaced
	 * first. A rootType selects the first child with that name, then inside it the first element
	 * whose actionName attribute matches ignoring case. If nothing matches, the document root is
	 * returned. Without a rootType, the last "tree" child is returned.
	 */
	public static Element getRootElement(String xmlPath, String rootType, String actionName, HttpServletRequest request)
			throws DocumentException {
		File xmlFile = new File(xmlPath);
		Document document = null;
		String systemCode = request.getParameter("systemCode");
		if (systemCode == null) {
			SAXReader saxReader = createSafeSAXReader();
			document = saxReader.read(xmlFile);
		} else {
			String text = FileReadUtil.readToString(xmlFile, "utf-8");
			// Example: systemCode "a b<c" becomes "abc", since only word characters and '-' are
			// kept.
			text = text.replace("{#}", systemCode.replaceAll("[^\\w-]", ""));// 只保留标识符字符，不可改变xml及isShow表达式
			document = createSafeSAXReader().read(new StringReader(text));
		}
		Element root = document.getRootElement();
		if (rootType != null) {
			for (Iterator<?> i = root.elementIterator(); i.hasNext();) {
				Element typeRoot = (Element) i.next();
				if (rootType.equals(typeRoot.getName())) {
					for (Iterator<?> j = typeRoot.elementIterator(); j.hasNext();) {
						Element object = (Element) j.next();
						// With a non-null actionName, every element in the section needs an
						// actionName attribute, or equalsIgnoreCase throws NullPointerException.
						if (actionName != null && object.attributeValue("actionName").equalsIgnoreCase(actionName)) {
							root = object;
							break;
						}
					}
					break;
				}
			}
		} else {
			// 默认取tree元素
			for (Iterator<?> i = root.elementIterator(); i.hasNext();) {
				Element object = (Element) i.next();
				if ("tree".equalsIgnoreCase(object.getName())) {
					root = object;
				}
			}
		}
		return root;
	}

	/**
	 * xml权限过滤方法
	 * @param element
	 * @param type
	 */
	public void filterXMLByShiro(Element element, String type) {
		List<?> elements = element.elements();
		if (elements.size() > 0) {
			Iterator<?> it = elements.iterator();
			while (it.hasNext()) {
				Element tempElement = (Element) it.next();
				Boolean noShowFlag = false;
				//noShow标记xml过滤方法
				if (tempElement.attributeValue("noShow") != null) {
					HttpServletRequest request = ServletActionContext.getRequest();
					String systemCode = request.getParameter("systemCode");
					if (systemCode != null) {
						String[] noShowArr = tempElement.attributeValue("noShow").split(",");
						for (String noShow : noShowArr) {
							if (systemCode.equals(noShow)) {
								noShowFlag = true;
							}
						}
					}
				}
				//shiro权限标记xml过滤方法
				String shiroStr = tempElement.attributeValue("shiro");
				if (shiroStr != null && !isAuthPermitted(tempElement)) {
					element.remove(tempElement);
				} else {
					//记录是否已存在选中项
					if (tempElement.attributeValue("select") != null) {
						isExistSelected.set(true);
					}
					filterXMLByShiro(tempElement, type);
				}
				//删除带#的空节点
				if (type == null && element.attributeValue("shiro") != null && element.attributeValue("shiro").equals("#")
						&& element.elements().size() == 0) {
					element.getParent().remove(element);
				}
				if ("toolbars".equals(type) && element.elements().size() == 0) {
					element.getParent().remove(element);
				}
				//isShow标记xml过滤方法
				if ((tempElement.attributeValue("isShow") != null && !isShowExtension(tempElement.attributeValue("isShow"))) || noShowFlag) {
					element.remove(tempElement);
				}
			}
		}
	}

	/**
	 * 获取页面Page.xml文件（过滤shiro机制，没有权限的节点剔除）
	 * @param xmlPath page.xml文件路径
	 * @param type 节点类型，缺省空值时默认为tree元素
	 * @param actionName 对应page.xml中节点的actionName属性，{@link String}
	 * @param request
	 * @return String 返回page.xml文件内容(字符串) {@link String}
	 * @throws DocumentException
	 */
	public String getPageXML(String xmlPath, String type, String actionName, HttpServletRequest request)
			throws DocumentException {
		Element rootElement = getRootElement(xmlPath, type, actionName, request);
		isExistSelected.set(false);
		filterXMLByShiro(rootElement, type);
		if (type == null) { //树节点默认第一项为选中项
			List<?> elements = rootElement.elements();
			if (!isExistSelected.get() && elements.size() > 0) {
				Element defaultSelectElement = (Element) elements.get(0);
				if (defaultSelectElement.elements().size() > 0) {
					defaultSelectElement = (Element) defaultSelectElement.elements().get(0);
				}
				defaultSelectElement.addAttribute("select", "1");
				defaultSelectElement.addAttribute("open", "1");
			}
		}
		if (rootElement != null && rootElement.attributeValue("asJsonString") != null
				&& "true".equals(rootElement.attributeValue("asJsonString"))) {
			return i18n(parseXmlAsJsonString(rootElement));
		} else {
			return i18n(request,rootElement.asXML());
		}
	}

	// 将xml节点数据转化为json格式字符串
	private String parseXmlAsJsonString(Element chartRoot) {
		StringBuffer chart = new StringBuffer();
		String value = null;
		if (chartRoot != null) {
			chart.append("{");
			// 拼装attribute数据
			for (Object obj : chartRoot.attributes()) {
				Attribute attr = (Attribute) obj;
				value = attr.getValue().trim();
				if (value.startsWith("(") || value.startsWith("function")) {
					chart.append(attr.getName() + ":" + value + ",");
				} else {
					chart.append(attr.getName() + ":'" + value + "',");
				}
			}

			if (chartRoot.elements().size() > 0) { // 拼装element数据
				Set<String> nodeNames = new HashSet<String>();
				for (Object eobj : chartRoot.elements()) {
					Element element = (Element) eobj;
					nodeNames.add(element.getName());
				}

				for (String nodeName : nodeNames) {
					List<?> nodes = chartRoot.elements(nodeName);
					chart.append(((Element) nodes.get(0)).getName() + ":");
					// Repeated child names become arrays of nested objects. Example: two
					// <item>a</item> children give item:[{item:'a'},{item:'a'}].
					if (nodes.size() > 1) { // 节点数量大于>1，说明为集合对象(序列化为数组)
						chart.append("[");
						for (Object eobj : nodes) {
							Element element = (Element) eobj;
							chart.append(parseXmlAsJsonString(element));
							chart.append(",");
						}
						chart.deleteCharAt(chart.length() - 1);
						chart.append("],");
					} else {
						// 属性与子节点都不为0时按对象处理，否则取文本值
						if (((Element) nodes.get(0)).attributes().size() != 0
								&& ((Element) nodes.get(0)).elements().size() != 0) {
							chart.append(parseXmlAsJsonString((Element) nodes.get(0)));
						} else {
							value = ((Element) nodes.get(0)).getText().trim();
							if (value.startsWith("(") || value.startsWith("function")) {
								chart.append(value);
							} else {
								chart.append("'" + value + "'");
							}
						}
						chart.append(",");
					}
				}
			} else { // 判断是否存在标签值数据
				if (chartRoot.getText() != null && !"".equals(chartRoot.getText().trim())) {
					chart.append((chartRoot.getName() + ":"));
					value = chartRoot.getText().trim();
					if (value.startsWith("(") || value.startsWith("function")) {
						chart.append(value);
					} else {
						chart.append("'" + value + "'");
					}
				}
			}
			// 去除数据尾端的","特殊字符
			if (chart.charAt(chart.length() - 1) == ',') {
				chart.deleteCharAt(chart.length() - 1);
			}
			chart.append("}");
		}
		return chart.toString();
	}

	/**
	 * 替换Page的国际化值 ${property} ${requestAttribute}
	 * @param object 待转换对象
	 * @return string converted
	 */
	public static String i18n(Object object) {
		HttpServletRequest request = null;
		if (ServletActionContext.getContext() != null) {
			request = ServletActionContext.getRequest();
		}
		return i18n(request, object);
	}

	/**
	 * 替换Page的国际化值 ${property} ${requestAttribute}
	 * @param request
	 * @param object 待转换对象
	 * @return string converted
	 */
	@Deprecated
	public static String i18n(HttpServletRequest request, Object object) {
		String convertedStr = (object != null) ? object.toString() : "";
		String beforeTag = "${";
		String afterTag = "}";
		String key = "";
		if (convertedStr.contains(beforeTag)) {
			key = convertedStr.substring(convertedStr.indexOf(beforeTag) + beforeTag.length());
			if (key.indexOf(afterTag) > 0) {
				key = key.substring(0, key.indexOf(afterTag));
				if (!key.contains("${")) {
					String keyStr = beforeTag + key + afterTag;
					String text = "";
					if (key.contains("!")) {
						text = key.split("!").length > 1 ? key.split("!")[1] : "";
						key = key.split("!")[0];
					}
					if (request != null && request.getSession().getAttribute(key.trim()) != null) {
						text = (String) request.getSession().getAttribute(key.trim());
					} else {
						if (ApplicationContextUtil.isWebEnv()) {
							// 配置值为空时，使用键值本身替换
							text = (ApplicationContextUtil.getValue(key) != null && !"".equals(ApplicationContextUtil.getValue(key)))
								? ApplicationContextUtil.getValue(key)
								: key;
						}else{ //非WEB环境直接使用键值
							text = key;
						}
					}
					convertedStr = convertedStr.replace(keyStr, text);
					convertedStr = i18n(request, convertedStr);
				}
			}
		}
		return convertedStr;
	}

	private <T> T defaultIfNull(T value, T defaultValue) {
		return value == null ? defaultValue : value;
	}

	/**
	 * Builds comma-separated column lists from the "objects" entry. "extend" columns come from
	 * converter maps with defaults (width 100, type ro, sort na, align left, valign middle, min
	 * width 70, headerMenu and tooltip true). dataFmt=row returns separate lists; otherwise it
	 * returns a JSON column list plus secondHeads when any column sets one, with '#rspan' filling
	 * the others. If no column is emitted, the trailing-comma trims throw.
	 */
	public Map<String, String> getGridHeader(String xmlPath, String actionName, HttpServletRequest request)
			throws Exception {
		Map<String, String> headerMap = new HashMap<String, String>();
		List<GridBean> columnList = new ArrayList<GridBean>();
		StringBuffer minWidthBuffer = new StringBuffer();
		StringBuffer headerMenuBuffer = new StringBuffer();
		StringBuffer tooltipBuffer = new StringBuffer();
		String fixedColumn = "0";
		StringBuffer ids = new StringBuffer();
		StringBuffer headers = new StringBuffer();
		StringBuffer widths = new StringBuffer();
		StringBuffer types = new StringBuffer();
		StringBuffer sorts = new StringBuffer();
		StringBuffer aligns = new StringBuffer();
		StringBuffer valigns = new StringBuffer();
		StringBuffer secondHeads = new StringBuffer("[");
		boolean hasSecondHead = false;
		Element root = getRootElement(xmlPath, "objects", actionName, request);
		GridBean gridBean = null;
		for (Iterator<?> i = root.elementIterator(); i.hasNext();) {
			Element head = (Element) i.next();
			if ("fixed".equals(head.getName())) {
				if (null == head.attributeValue("coumt") && !"".equals(head.attributeValue("coumnt"))) {
					continue;
				}
				fixedColumn = head.attributeValue("coumt").trim();
			} else if ("extend".equals(head.attributeValue("type"))) {
				List<Map> extHeader = (List<Map>) PageUtil
						.getConvertMethodValue(head.attributeValue("method", ""), request, null, null);
				for (Map obj : extHeader) {
					GridBean bean = new GridBean();
					bean.setId((String) obj.get("name"));
					bean.setWidth(defaultIfNull((String) obj.get("width"), "100"));
					bean.setType(defaultIfNull((String) obj.get("type"), "ro"));
					bean.setSort(defaultIfNull((String) obj.get("sort"), "na"));
					bean.setAlign(defaultIfNull((String) obj.get("align"), "left"));
					bean.setValign(defaultIfNull((String) obj.get("valign"), "middle"));
					bean.setLabel(defaultIfNull((String) obj.get("label"), ""));
					columnList.add(bean);

					ids.append(bean.getId() + ",");
					headers.append(i18n(bean.getLabel()) + ",");
					widths.append(bean.getWidth() + ",");
					types.append(bean.getType() + ",");
					sorts.append(bean.getSort() + ",");
					aligns.append(bean.getAlign() + ",");
					valigns.append(bean.getValign() + ",");

					String secHead = (String) obj.get("secondHead");
					String columnMinWidth = (String) obj.get("columnMinWidth");
					String headerMenu = (String) obj.get("headerMenu");
					String tooltip = (String) obj.get("tooltip");
					if (secHead == null || secHead.equals("")) {
						secondHeads.append("'#rspan',");
					} else {
						hasSecondHead = true;
						secondHeads.append("'" + i18n(secHead) + "',");
					}

					minWidthBuffer.append((columnMinWidth == null ? "70" : columnMinWidth) + ",");
					headerMenuBuffer.append((headerMenu == null ? "true" : headerMenu) + ",");
					tooltipBuffer.append((tooltip == null ? "true" : tooltip) + ",");
					
				}
			} else {
				// The element is passed along so that "JAVA#" expressions receive it.
				Boolean showFlag = isShowExtension(head.attributeValue("isShow"), head);
				//noShow标记xml过滤方法
				if (head.attributeValue("noShow") != null) {
					String systemCode = request.getParameter("systemCode");
					if (systemCode != null) {
						String[] noShowArr = head.attributeValue("noShow").split(",");
						for (String noShow : noShowArr) {
							if (systemCode.equals(noShow)) {
								showFlag = false;
							}
						}
					}
				}
				if (showFlag) {
					String header=i18n(request, head.attributeValue("label"));
					if (head.attributeValue("name").endsWith("checkbox")) {
						// A checkbox column's header becomes an input whose id is the label text.
						header = "<input type=checkbox id=" + header + " class=checkClass>";
					}
					// labelConvertMethod "class#method" gets the header string on a new instance.
					// Any failure is logged and the header is kept.
					String labelConvertMethod=head.attributeValue("labelConvertMethod");
					if(labelConvertMethod!=null&&!labelConvertMethod.equals("")){
						try {
							Class labelClass=Class.forName(labelConvertMethod.split("#")[0]);
							Method convertMethod=labelClass.getMethod(labelConvertMethod.split("#")[1], String.class);
							header=(String) convertMethod.invoke(labelClass.newInstance(),header);
						} catch (Exception e) {
							log.error(e);
						}
					}
					String id = head.attributeValue("name");
					String width = head.attributeValue("width");
					String type = head.attributeValue("type");
					String sort = head.attributeValue("sort");
					String align = head.attributeValue("align");
					String valign = head.attributeValue("valign");
					String secHead = head.attributeValue("secondHead");

					gridBean = new GridBean();
					gridBean.setId(id);
					gridBean.setLabel(header);
					gridBean.setWidth(width);
					gridBean.setType(type);
					gridBean.setSort(sort);
					gridBean.setAlign(align);
					gridBean.setValign(valign);
					columnList.add(gridBean);

					ids.append(id + ",");
					headers.append(header + ",");
					widths.append(width + ",");
					types.append(type + ",");
					sorts.append(sort + ",");
					aligns.append(align + ",");
					valigns.append(valign + ",");
					if (secHead == null || secHead.equals("")) {
						secondHeads.append("'#rspan',");
					} else {
						hasSecondHead = true;
						secondHeads.append("'" + i18n(secHead) + "',");
					}

					// Missing columnMinWidth or headerMenu attributes are appended as the text
					// "null", unlike the extend defaults.
					minWidthBuffer.append(head.attributeValue("columnMinWidth") + ",");
					headerMenuBuffer.append(head.attributeValue("headerMenu") + ",");
					String tooltip = head.attributeValue("tooltip");
					// By default, tooltips are off for columns whose XML contains a link ("</a>")
					// and on otherwise.
					if (tooltip == null) {
						if (head.asXML().contains("</a>")) {
							tooltip = "false";
						} else {
							tooltip = "true";
						}
					}
					tooltipBuffer.append(tooltip + ",");
				}
			}
		}

		if (request.getParameter("dataFmt") != null && request.getParameter("dataFmt").equalsIgnoreCase("row")) {
			headerMap.put("ids", ids.substring(0, ids.length() - 1));
			headerMap.put("headers", headers.substring(0, headers.length() - 1));
			headerMap.put("widths", widths.substring(0, widths.length() - 1));
			headerMap.put("types", types.substring(0, types.length() - 1));
			headerMap.put("sorts", sorts.substring(0, sorts.length() - 1));
			headerMap.put("aligns", aligns.substring(0, aligns.length() - 1));
			headerMap.put("valigns", valigns.substring(0, valigns.length() - 1));
		} else {
			headerMap.put("columnList", JsonUtil.listToJson(columnList));
			if(hasSecondHead){
				secondHeads.deleteCharAt(secondHeads.length() - 1);
				secondHeads.append("]");
				headerMap.put("secondHeads", secondHeads.toString());
			}
		}
		headerMap.put("minWidthBuffer", minWidthBuffer.substring(0, minWidthBuffer.length() - 1));
		headerMap.put("headerMenuBuffer", headerMenuBuffer.substring(0, headerMenuBuffer.length() - 1));
		headerMap.put("tooltipBuffer", tooltipBuffer.substring(0, tooltipBuffer.length() - 1));
		headerMap.put("fixedColumn", fixedColumn.trim());
		// Joins the encrypted XML path and the action name with "#".
		headerMap.put("pageXmlPath", DecryptHelper.processEncrypt("path", xmlPath) + "#" + actionName);
		return headerMap;
	}

	/**
	 * 每列是否展示
	 * @param extension
	 * @param head
	 * @return
	 */
	public boolean isShowExtension(String extension, Element head) {
		if (extension == null) {// 未配置isShow时展示
			return true;
		}
		extension = extension.replace("`", "'");
		extension = i18n(extension);// 替换国际化

		if (extension.startsWith("true") || extension.startsWith("false")) {
			String[] strArr = extension.split("#");
			String tempExtension = "";
			for (int i = 0; i < strArr.length; i++) {
				tempExtension = strArr[i];

				// Each term must pass. "false" fails, "a==b" fails unless the two sides are equal
				// ignoring case, and "a!=b" fails when they are equal. Example: "true#zh==ZH" is
				// shown. Terms of any other shape are ignored.
				if (tempExtension.equals("true") || tempExtension.equals("false")) {
					if (tempExtension.equals("false")) {
						return false;
					}
				} else if (tempExtension.contains("==")) {
					if (!tempExtension.split("==")[0].equalsIgnoreCase((tempExtension.split("==")[1]))) {
						return false;
					}
				} else if (tempExtension.contains("!=")) {
					if (tempExtension.split("!=")[0].equalsIgnoreCase((tempExtension.split("!=")[1]))) {
						return false;
					}
				}
			}
			return true;
		} else if (extension.startsWith("JAVA")) {
			String[] javaExtension = extension.split("#");
			try {
				// Calls method(Element) on a new instance of the named class. Any failure is
				// logged and the column is shown.
				Class showClass = Class.forName(javaExtension[1]);
				Method showMethod = showClass.getMethod(javaExtension[2], Element.class);
				return (Boolean) showMethod.invoke(showClass.newInstance(), head);
			} catch (Exception e) {
				log.error(e);
			}
			return true;
		} else {
			// 按js表达式求值，#视为&&
			extension = extension.replace("#", "&&");
			ScriptEngineManager manager = new ScriptEngineManager();
			ScriptEngine se = manager.getEngineByName("js");
			try {
				return (Boolean) se.eval(extension);
			} catch (ScriptException e) {
				log.error("ScriptException:" + extension, e);
			}
			return false;
		}
	}

	public boolean isShowExtension(String extension) {
		// Passes a null element, so "JAVA#" methods receive null.
		return isShowExtension(extension, null);
	}

}
