/*
 * Startup hook whose init delegates to EchartsTimerUtil.scanChartConfig to set up chart timers.
 */
package com.zk.common.init;

import com.zk.common.bean.InitRunnable;
import com.zk.echarts.util.EchartsTimerUtil;

/**
 * 数据可视化，图表初始化，定时器初始化
 */
public class EchartTimerInit implements InitRunnable {
	
	

	public void init() {
		//echart定时器初始化
		EchartsTimerUtil.scanChartConfig();
	}
}
