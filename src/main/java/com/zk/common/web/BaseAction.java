/*
 * Base Struts action for the web layer. It receives the servlet request, wrapped in
 * ParameterRequestWrapper, and the response, with no-cache headers and UTF-8 set, through the
 * Struts aware interfaces. It then gives subclasses helpers that write plain, i18n-processed or
 * ret/msg output. Two page-definition endpoints read request parameters to locate an XML file,
 * check that it resolves inside the web root, and hand it to authPageBiz to build a grid header
 * map or column XML. Handlers write straight to the response and return null, so Struts renders no
 * result view.
 */
package com.zk.common.web;

import com.zk.common.auth.IAuthPageBiz;
import com.zk.common.bean.PagerBean;
import com.zk.common.bean.PromptMsgAbstract;
import com.zk.common.servlet.ParameterRequestWrapper;
import com.zk.common.util.PageUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class BaseAction extends PromptMsgAbstract implements ServletRequestAware, ServletResponseAware {
	/**
	 * getClass() is the runtime subclass, so each concrete action logs under its own class name.
	 */
	protected Logger logger = Logger.getLogger(this.getClass());
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	protected PagerBean pager = new PagerBean();
	
	protected final String EDIT_PAGE = "editPage"; 
	protected boolean isExist = true; //默认一直存在
	
	/**
	 * With required=false the action can be created without an IAuthPageBiz bean, but
	 * getGridHeader, getPageXML and CrudAction.getAll call it.
	 */
	@Autowired(required = false)
	protected IAuthPageBiz authPageBiz;
	
	public PrintWriter getPrintWriter() {
		// Stays null when getWriter throws IOException; the error is only logged.
		PrintWriter pw = null;
		try {
			pw = response.getWriter();
		} catch (IOException e) {
			logger.error("exception：", e);
		}
		return pw;
	}

	/**
	 * Every value passes through PageUtil.i18n before it is written, and the writer is flushed
	 * afterwards.
	 */
	public void printWriter(Object object) {
		//给信息，统一执行I18n方法
        getPrintWriter().write(PageUtil.i18n(object));
        getPrintWriter().flush();
	}
	
	//重载两种不同的返回方式
	public void writerRetResult(String retStr, String msgStr) {
		// Formats the ret/msg pair with the inherited retMsgResult, then writes the inherited
		// retJson through the i18n writer.
		retMsgResult(retStr, msgStr); //处理ret fail msg 格式
		printWriter(retJson);
	}
	
	//还包含了data字段
	public void writerRetData(String retStr, String msgStr, Object dataObj) {
		retMsgDataResult(retStr, msgStr, dataObj);
		printWriter(retJson);
	}
	
	public void writerRetResult(boolean ret) {
		// Writes the raw text "true" or "false", with no i18n step and no flush.
		getPrintWriter().write(String.valueOf(ret));
	}
	
	/**
	 * 
	 * @方法功能说明：获得GridXML的Header内容
	 * @return
	 */
	public String getGridHeader() throws Exception {	
		String packageName = request.getParameter("packageName");//相对目录如“order”
        String actionName = request.getParameter("actionName");
        // Falls back to actionName, so actionName=order with no xmlFileName parameter reads the
        // file named order.
        String xmlFileName = actionName;//xml文件名
        if(request.getParameter("xmlFileName") != null){
            xmlFileName = request.getParameter("xmlFileName");
        }
        // The path is checked by inWebRoot before authPageBiz reads it, and the returned map is
        // written as one JSON object.
        Map<String, String> map = authPageBiz.getGridHeader(inWebRoot(PageUtil.getXMLFilePath(request, packageName, xmlFileName)), actionName, request);
        response.getWriter().write(JSONObject.fromObject(map).toString());
        response.getWriter().flush();
		return null;	
	}
	
	/**
	 * 
	 * @方法功能说明：根据页面定义xml得到页面column信息
	 * @return
	 * @throws Exception 
	 */
	public String getPageXML() throws Exception {	
		 String packageName = request.getParameter("packageName");//相对目录如“order”
         String actionName = request.getParameter("actionName");
         String rootType = request.getParameter("rootType");
         String xmlFileName = actionName;//xml文件名
         if(request.getParameter("xmlFileName") != null){
             xmlFileName = request.getParameter("xmlFileName");
         }
         String xmlPath = "";
         // A given xmlPath is appended directly to the real path of "/" and takes priority over
         // packageName and xmlFileName, but it still passes through inWebRoot.
         if(request.getParameter("xmlPath") != null){//自定义xmlPath（此路径优先于packageName和xmlFileName生成是xml路径）
        	 xmlPath = request.getSession().getServletContext().getRealPath("/") + request.getParameter("xmlPath");
         }else{
        	 xmlPath = PageUtil.getXMLFilePath(request, packageName, xmlFileName);
         }
         // Replaces the text/html content type set in setServletResponse.
         response.setContentType("text/xml");
         response.getWriter().write(authPageBiz.getPageXML(inWebRoot(xmlPath), rootType, actionName, request));
         response.getWriter().flush();
		 return null;
	}
	
	
	/**
	 * 页面xml须在web根目录内，请求参数中的..不能读到目录外的文件
	 */
	private String inWebRoot(String xmlPath) throws IOException {
		// getCanonicalPath resolves ".." and symbolic links. The trailing separator stops a
		// sibling such as /app2 from matching a root of /app by prefix.
		String root = new File(request.getSession().getServletContext().getRealPath("/")).getCanonicalPath() + File.separator;
		// On failure an IllegalArgumentException is thrown. On success the path is returned as
		// given, not in canonical form.
		if (!new File(xmlPath).getCanonicalPath().startsWith(root)) {
			throw new IllegalArgumentException("xml path outside the web root: " + xmlPath);
		}
		return xmlPath;
	}

	/**
	 * 此方法用于中断刷新页面的这个动作，它通过js请求调用此方法，等到默认时间过了页面就可以继续执行后面代码了
	 * 
	 * @return
	 */
	public String jsSleep() {
		try {
			// Defaults to 200 ms. A non-numeric timeout raises NumberFormatException, which the
			// catch does not handle, though the finally block still runs.
			long timeout = 200L;
			if (request.getParameter("timeout") != null) {
				timeout = Long.parseLong(request.getParameter("timeout"));
			}
			Thread.sleep(timeout);
		} catch (InterruptedException e) {
			logger.error("exception：", e);
		} finally {
			// In the finally block, so the waiting JS call always receives an empty reply.
			printWriter("");
		}
		return null;
	}
	
	@Override
	public void setServletRequest(HttpServletRequest request) {
		// Stores the wrapper, so every later parameter read in subclasses goes through
		// ParameterRequestWrapper.
		this.request = new ParameterRequestWrapper(request);
	}

	@Override
	public void setServletResponse(HttpServletResponse response) {
		/**
		 * HTTP/1.1中新增加了Cache-Control:no-store响应头 这个响应头取代了原有Pragrma:no-cache的作用，
		 * 但是由于有的浏览器可能不支持新增加的Cache-Control:no-store响应头 所以程序中还是继续保留了原有的Pragma:no-cache
		 */
		response.setHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-cache");
		// A date header of 0 is the epoch, so the page counts as already expired.
		response.setDateHeader("Expires", 0);
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=utf-8");
		// The headers are set before the response is stored, so every handler's output carries
		// them.
		this.response = response;
	}

	/**
	 * @param pager the pager to set
	 */
	public void setPager(PagerBean pager) {
		this.pager = pager;
	}

	/**
	 * @return the pager
	 */
	public PagerBean getPager() {
		return pager;
	}
	
}
