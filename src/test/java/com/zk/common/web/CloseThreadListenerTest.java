package com.zk.common.web;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

public class CloseThreadListenerTest {

	@Test
	public void stoppingTheApplicationShutsTheSchedulerDown() throws Exception {
		Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
		new CloseThreadListener().contextDestroyed(null);
		assertTrue(scheduler.isShutdown());
	}
}
