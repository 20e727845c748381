/*
 * Endpoints for a progress display. getProcess asks ProcessUtil to write the current progress.
 * testDealData runs a simulated 15-item job that reports each step through ProcessUtil and then
 * writes "true" or "false".
 */
package com.zk.common.web;

import com.zk.common.util.ProcessUtil;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ProcessAction  extends BaseAction { 
	
	/**
	 * 返回process信息
	 * @return
	 */
	public String getProcess() {
		ProcessUtil processUtil = new ProcessUtil();
		processUtil.getProcess(); //主动获得进度并写入输出流
		return null;
	}
	
	/**
	 * 处理数据线程
	 */
	public String testDealData() {
		ProcessUtil processUtil = new ProcessUtil();
		try {
			int totalCount = 15, currentCount = 10; //假设此操作有15个需要处理，因此需要处理15次
			processUtil.beginProcess("${common_op_startProcessing}<br/>"); //正在启动处理数据
			for (int i = 1; i <= totalCount; i++) {
				// Integer division: i=1 gives 0, i=2 gives 6, i=15 gives 93. The loop never
				// reports 100; finishProcess closes the run.
				int totalProcess = (i - 1) * 100 / totalCount;//算出总体进度,这里i=1此操作为0%
				//开始处理当前设备，当前项目进度为0%
				processUtil.setProcess(processUtil.new ProcessBean(
						0,
						totalProcess, "<font color='#ebdd37'>正在连接设备0000" + i
								+ "................</font><br/>", "当前0000" + i+ "设备进度"));
				// The inner step j reports j*100/10, so 10, 20, up to 100 for each item.
				for (int j = 1; j <= currentCount; j++) {//通过内循环当前某个设备的进度
					processUtil.setProcess(processUtil.new ProcessBean(
							(j * 100) / currentCount, //当前操作进度
							totalProcess, 
							"",
							"当前0000" + i + "设备进度"));
					Thread.sleep(200);
				}
				// Item 2 is always reported as failed and every other item as connected.
				if (i == 2) {
					processUtil.setProcess(processUtil.new ProcessBean(0, totalProcess,
							"<font color='red'>设备0000" + i + "连接失败!!!!!!!!!!!!!!</font><br/>",
							"当前0000" + i + "设备进度"));
				} else {
					processUtil.setProcess(processUtil.new ProcessBean(0,
							totalProcess,
							"<font color='#5debb0'>设备0000" + i + "连接成功!!!!!!!!!!!!!!</font><br/>",
							"当前0000" + i + "设备进度"));
				}
				// The whole run sleeps about 15 × (10 × 200 + 200) = 33000 ms.
				Thread.sleep(200);
			}
			processUtil.finishProcess("已完成");//完成进度
			printWriter("true");
		} catch (Exception e) {
			// Any exception, including an InterruptedException from sleep, produces "false".
			printWriter("false");
		}
		return null;
	}
}
