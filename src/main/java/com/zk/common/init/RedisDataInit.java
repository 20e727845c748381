/*
 * When running in a web environment, this class fills Redis at startup. It first wipes every Redis
 * key if Hibernate's hbm2ddl.auto property is "create". It then finds every class implementing
 * InitCacheDataRunnable and reflectively calls its initDataToRedis method, passing the shared
 * "commonGenericBiz" bean. Any failure is logged and rethrown unchecked.
 */
package com.zk.common.init;

import com.zk.common.bean.InitCacheDataRunnable;
import com.zk.common.bean.InitRunnable;
import com.zk.common.biz.generic.ICommonGenericBiz;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Redis;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.log4j.Logger;

public class RedisDataInit implements InitRunnable{
	private Redis redis = Redis.getInstance();
    
    private static Logger logger=Logger.getLogger(DBDataInit.class);
    
    private ICommonGenericBiz commonGenericBiz;
	
	public RedisDataInit() {
		// The Spring context must already exist when this object is constructed, because the
		// business bean is fetched here by name and cast.
		this.commonGenericBiz=(ICommonGenericBiz)ApplicationContextUtil.getContext().getBean("commonGenericBiz");
	}
	
	@Override
	public void init() {
		try {
			if(ApplicationContextUtil.isWebEnv()) {
				this.loadInitRedisData();
			}else {
				logger.warn("no web env, don't init Redis data");
			}
		}catch(Exception e) {
			logger.error("RedisDataInit exception:",e);
			// Rethrowing unchecked sends the failure on to whoever runs init instead of hiding it
			// in the log.
			throw new RuntimeException("RedisDataInit exception",e);
		}
	}
	
	public void loadInitRedisData() throws Exception{
		String hbm2ddlAuto=PropertiesUtil.getValue("hibernate.hbm2ddl.auto");
		// The flush is tied to "create" so that cached data never outlives a freshly recreated
		// schema; any other value, including a missing property, leaves Redis untouched.
		if("create".equals(hbm2ddlAuto)){
			redis.flushAll();
		}
		List<Class> initDataClassList = ClassUtil.getAllClassByInterface(InitCacheDataRunnable.class);
		Object initDataEntity = null;
		Method initMethod = null;
		
		for(Class initDataClass:initDataClassList){
			logger.debug("  init "+initDataClass.getSimpleName()+"............");
			// newInstance needs an accessible no-argument constructor, and getMethod needs a
			// public initDataToRedis(ICommonGenericBiz). A missing one throws, and the exception
			// surfaces through init.
			initDataEntity = initDataClass.newInstance();
			initMethod=initDataClass.getMethod("initDataToRedis", ICommonGenericBiz.class);
			initMethod.invoke(initDataEntity, this.commonGenericBiz);
		}
	}
}
