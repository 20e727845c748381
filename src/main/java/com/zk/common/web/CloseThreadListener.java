/*
 * Servlet context listener that shuts down the default Quartz scheduler when the web application
 * stops. On start it fills a set of thread names and name fragments. isKeepAlive checks a thread
 * name against that set, first by exact match and then by substring, so a fragment such as "-bio-"
 * matches any name that contains it.
 */
package com.zk.common.web;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import org.apache.log4j.Logger;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;

@WebListener //web 3.0的WebListener注解
public class CloseThreadListener implements ServletContextListener {
	protected static Logger logger = Logger.getLogger(CloseThreadListener.class);
	
	/**
	 * Filled only in contextInitialized; before that, isKeepAlive finds no match.
	 */
	private Set<String> keepAliveThreadSet = new HashSet<String>(20);
	
	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		try{
			//应用关闭时停止默认的定时器调度
            Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler(); 
            // shutdown() with no argument does not wait for running jobs. A SchedulerException is
            // only logged, so context destruction continues.
            scheduler.shutdown(); 
        } catch (SchedulerException e) {
            logger.error("",e);
        }
	}
	
	@Override
	public void contextInitialized(ServletContextEvent sce) {
		//需要保留的线程名（或名称片段）清单
		keepAliveThreadSet.add("main");
		keepAliveThreadSet.add("Reference Handler");
		keepAliveThreadSet.add("Finalizer");
		keepAliveThreadSet.add("Signal Dispatcher");
		keepAliveThreadSet.add("Attach Listener");
		keepAliveThreadSet.add("RMI");
		keepAliveThreadSet.add("GC Daemon");
		keepAliveThreadSet.add("ContainerBackground");
		keepAliveThreadSet.add("-bio-");
		keepAliveThreadSet.add("JMX");
		keepAliveThreadSet.add("DefaultQuartzScheduler");
		keepAliveThreadSet.add("ehcache");
		keepAliveThreadSet.add(".data");
	}

	private boolean isKeepAlive(String threadname) {
        if(keepAliveThreadSet.contains(threadname)){
            return true;
        }
        for(String name : keepAliveThreadSet){
            // For example, "http-bio-8080-exec-1" contains "-bio-" and returns true.
            if(threadname.contains(name)){
            	return true;
            }
        }
        return false;
    }

}
