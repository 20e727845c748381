/*
 * Finds each echartsDefaultSetting-*.xml in a module's xml folder under the web root and registers
 * it with EchartsDefaultSetting by a path of the form /module/xml/file.
 */
package com.zk.echarts.util;

import com.zk.common.util.ClassUtil;
import com.zk.echarts.bean.EchartsDefaultSetting;

import java.io.File;

import org.apache.log4j.Logger;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * 图表配置初始化
 */
public class EchartsTimerUtil {

	private static Logger logger = Logger.getLogger(EchartsTimerUtil.class);

	/**
	 * 扫描各模块的图表配置(webapp下 模块/xml/echartsDefaultSetting-*.xml)，加入图表默认配置
	 */
	public static void scanChartConfig() {
		try {
			Resource[] rs = new PathMatchingResourcePatternResolver()
					.getResources("file:" + ClassUtil.getRootPath() + "/*/xml/echartsDefaultSetting-*.xml");
			for (Resource r : rs) {
				File file = r.getFile();
				// The module is the grandparent directory's name, which rebuilds the path relative
				// to the root.
				String path = "/" + file.getParentFile().getParentFile().getName() + "/xml/" + file.getName();
				EchartsDefaultSetting.addDefaultConfig(path);
				logger.info("echarts config loaded: " + path);
			}
		} catch (Exception e) {
			// Any exception is logged here, and the files after it in the loop are not registered.
			logger.error("exception：", e);
		}
	}
}
