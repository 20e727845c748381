/*
 * Serves permission-filtered page definitions and paged grid data by delegating to the inherited
 * PageUtil methods. Checked exceptions from those methods are wrapped in RuntimeException, so
 * callers of IAuthPageBiz need not declare them. PageUtil calls back into isAuthPermitted for XML
 * value elements, and that hook asks the current Shiro subject about the permission named in the
 * element's shiro attribute. commonGenericBiz must be injected before responsePagerData is called,
 * because it is handed straight to the inherited method.
 */
package com.zk.common.auth;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.SecurityUtils;
import org.dom4j.Element;

import com.zk.common.bean.PagerBean;
import com.zk.common.biz.generic.ICommonGenericBiz;
import com.zk.common.util.PageUtil;

/**
 * 页面权限管理Service的实现：交由PageUtil处理，权限由Shiro校验
 */
public class AuthPageBiz extends PageUtil implements IAuthPageBiz {

	/**
	 * Set through the setter and passed unchanged to the inherited responsePagerData; null until
	 * injected.
	 */
	private ICommonGenericBiz commonGenericBiz;

	public void setCommonGenericBiz(ICommonGenericBiz commonGenericBiz) {
		this.commonGenericBiz = commonGenericBiz;
	}

	@Override
	public void responsePagerData(HttpServletRequest request, HttpServletResponse response, PagerBean pager, Object data, String jsonFormatDate) {
		try {
			responsePagerData(request, response, pager, commonGenericBiz, data, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getPageXML(String xmlPath, String type, String actionName, HttpServletRequest request) {
		try {
			return super.getPageXML(xmlPath, type, actionName, request);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Map<String, String> getGridHeader(String xmlPath, String actionName, HttpServletRequest request) {
		try {
			return super.getGridHeader(xmlPath, actionName, request);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 节点的shiro权限由当前用户校验
	 */
	@Override
	protected boolean isAuthPermitted(Element valueElement) {
		// The permission string is taken from the element's shiro attribute.
		// SecurityUtils.getSubject resolves the subject bound to the current thread, so this only
		// gives a user's answer inside a request that Shiro has set up.
		return SecurityUtils.getSubject().isPermitted(valueElement.attributeValue("shiro"));
	}
}
