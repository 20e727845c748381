/*
 * Declares a startup hook that implementations fill in to act on the ServletContext, ranked
 * against other implementations by order().
 */
package com.zk.common.servlet;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;


public interface WebApplicationInitializer {
    /**
     * 加载顺序，数字越小越早
     * 
     * @return
     */
    int order();

    /**
     * 加载内容
     * 
     * @param servletContext
     * @throws ServletException
     */
    void load(ServletContext servletContext) throws ServletException;
}
