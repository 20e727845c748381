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
	
	private Set<String> keepAliveTreadSet = new HashSet<String>(20);
	
	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		try{
			//应用关闭时停止默认的定时器调度
            Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler(); 
            scheduler.shutdown(); 
        } catch (SchedulerException e) {
            logger.error("",e);
        }
	}
	
	@Override
	public void contextInitialized(ServletContextEvent sce) {
		//需要保留的线程名（或名称片段）清单
		keepAliveTreadSet.add("main");
		keepAliveTreadSet.add("Reference Handler");
		keepAliveTreadSet.add("Finalizer");
		keepAliveTreadSet.add("Signal Dispatcher");
		keepAliveTreadSet.add("Attach Listener");
		keepAliveTreadSet.add("RMI");
		keepAliveTreadSet.add("GC Daemon");
		keepAliveTreadSet.add("ContainerBackground");
		keepAliveTreadSet.add("-bio-");
		keepAliveTreadSet.add("JMX");
		keepAliveTreadSet.add("DefaultQuartzScheduler");
		keepAliveTreadSet.add("ehcache");
		keepAliveTreadSet.add(".data");
	}

	private boolean isKeepAlive(String threadname) {
        if(keepAliveTreadSet.contains(threadname)){
            return true;
        }
        for(String name : keepAliveTreadSet){
            if(threadname.contains(name)){
            	return true;
            }
        }
        return false;
    }

}
