/*
 * Chooses a Struts result name for rendering page templates from the servlet path: a request whose
 * path ends in ".action" must first be authenticated in Shiro, then current-time values are put on
 * the request and date formats on the servlet context, and finally the path is matched against
 * "list", script suffixes and "Template" in that order.
 */
package com.zk.common.web;

import com.opensymphony.xwork2.ActionSupport;
import com.zk.common.util.EnvironmentUtil;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.apache.struts2.ServletActionContext;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * <b>功能：</b>渲染模版Action<br>
 */
@Controller
@Scope("prototype")
public class TemplateAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	
	private static final String RENDER_PUBLIC_LIST_TEMPLATE = "public"; //简单列表公用模版
	private static final String RENDER_CUSTOM_DATA_TEMPLATE = "custom"; //自定义的页面
	private static final String RENDER_PUBLIC_TEMPLATE_TEMPLATE = "template"; //公用通用开发模版，路径中含Template
	private static final String RENDER_PUBLIC_SCRIPT_TEMPLATE = "script"; //业务脚本JS mvc/js/**.js.action
	
	@Override
	public String execute() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		try {
			Subject subject = SecurityUtils.getSubject();
	        if (request.getServletPath().endsWith(".action")) {
	        	// When the subject is not authenticated, LOGIN is returned whether or not the
	        	// permission check throws.
	        	if(!subject.isAuthenticated()){
	        		try {
						SecurityUtils.getSubject().checkPermission("login");
					} catch (Exception e) {
						return LOGIN;
		    		}
					return LOGIN;
	        	}
	        }
		} catch (Exception e) { 
			//获取subject失败时忽略，继续渲染页面
		}
        request.setAttribute("sysTime", new Date());
        request.setAttribute("sysTimeMillis", System.currentTimeMillis());
        // Servlet-context attributes are shared by every session and are rewritten on each request
        // with the current EnvironmentUtil formats.
        request.getSession().getServletContext().setAttribute("sysShortDateFmt", EnvironmentUtil.getSysShortDataFmt());
        request.getSession().getServletContext().setAttribute("sysLongDateFmt", EnvironmentUtil.getSysLongDataFmt());
        request.getSession().getServletContext().setAttribute("dhxShortDateFmt", EnvironmentUtil.getDHXShortDataFmt());
        request.getSession().getServletContext().setAttribute("dhxLongDateFmt", EnvironmentUtil.getDHXLongDataFmt());
        // "list" is tested first, so "/base/group-list.js.action" returns the type parameter or
        // "public", never "script".
        if (request.getServletPath().contains("list")) {
        	//base/group-list
        	if(request.getParameter("type") != null){
        		// The type parameter is used as the result name exactly as sent.
        		return request.getParameter("type");
        	}else{
        		return RENDER_PUBLIC_LIST_TEMPLATE; //未指定type时以简单列表显示
        	}
        } else if(request.getServletPath().contains(".js.action") || request.getServletPath().contains(".js.do")){
        	return RENDER_PUBLIC_SCRIPT_TEMPLATE;
        } else if (request.getServletPath().contains("Template")) {
        	return RENDER_PUBLIC_TEMPLATE_TEMPLATE; //使用公用的模版显示
        } else {
        	return RENDER_CUSTOM_DATA_TEMPLATE; //使用自定义的模版显示（把此种称之为自定义页面）
        }
	}
	
}
