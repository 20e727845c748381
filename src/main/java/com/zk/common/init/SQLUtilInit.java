/*
 * Initialization step whose init method only calls SQLUtil.init() and does not catch its failures.
 */
package com.zk.common.init;

import com.zk.common.bean.InitRunnable;
import com.zk.common.util.SQLUtil;

import org.apache.log4j.Logger;

public class SQLUtilInit implements InitRunnable{
	
	private static Logger logger=Logger.getLogger(SQLUtilInit.class);

	@Override
	public void init() {
		SQLUtil.init();
	}

}
