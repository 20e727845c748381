package com.zk.common.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.test.WebApp;

import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

public class CloseThreadListenerTest {

	@Test
	public void stoppingTheApplicationShutsTheSchedulerDown() throws Exception {
		WebApp.context();// RedisDataInit has opened the Redis pool
		// Fetched before the listener runs, so the same instance is checked afterwards.
		Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
		// Called with a null event because no container runs here.
		new CloseThreadListener().contextDestroyed(null);
		assertTrue(scheduler.isShutdown());
		for (Thread thread : Thread.getAllStackTraces().keySet()) {// nor does the pool keep a thread that holds the JVM
			assertFalse(thread.getName(), thread.getName().startsWith("commons-pool-evictor"));
		}
	}
}
