package com.zk.common.auth;

import com.zk.common.bean.PagerBean;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Element;

/**
 * 功    能：页面权限管理Service
 */
public interface IAuthPageBiz {

    /**
     * 功    能：生成Action的PageGrid的JSON数据
     *
     * @param pager 分页Pager信息
     * @param data 查询返回结果
     * @param jsonFormatDate 时间类型的转换类型
     */
    void responsePagerData(HttpServletRequest request, HttpServletResponse response, PagerBean pager, Object data, String jsonFormatDate);

    /**
     * 功    能：根据当前登录用户的角色，过滤配置的XML文件中的功能
     *
     * @param root XML文件页面配置文件的根节点
     */
    void filterXMLByShiro(Element root, String type);

    /**
     * 功    能：根据数据库中page的国际化关键字或XML国际化关键字，获取对应的页面的国际化信息
     * 参    数：request为HttpServletRequest
     *          page为前台页面对应的page的action名称，
     *          reportId为动态生成页面的标识
     * 返    回：配置的页面关键字和获取的国际化信息组成Map
     *
     * @return 返回整个页面的配置XML信息
     */
    String getPageXML(String xmlPath, String type, String actionName,HttpServletRequest request);

    /**
     * Unlike getPageXML, this takes no type argument, so the header map cannot vary by page type.
     */
    Map<String, String> getGridHeader(String xmlPath, String actionName, HttpServletRequest request);
}
