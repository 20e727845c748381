/*
 * Holds one JedisPool, created eagerly when the class loads, using the host and port settings read
 * at that moment.
 */
package com.zk.common.util;

import org.apache.commons.lang3.StringUtils;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Redis访问（单例，连接池指向配置redis.host/redis.port，默认localhost:6379）
 */
public class Redis {

	private static final Redis instance = new Redis();

	private final JedisPool pool;

	private Redis() {
		String host = StringUtils.defaultIfBlank(PropertiesUtil.getValue("redis.host"), "localhost").trim();
		// A non-numeric port fails class initialization, so getInstance then throws.
		int port = Integer.parseInt(StringUtils.defaultIfBlank(PropertiesUtil.getValue("redis.port"), "6379").trim());
		pool = new JedisPool(host, port);// 无空闲检测线程：应用停止后不留线程
	}

	public static Redis getInstance() {
		return instance;
	}

	/** 清空Redis所有数据 */
	public void flushAll() {
		Jedis jedis = pool.getResource();
		try {
			jedis.flushAll();
		} finally {
			// close returns the pooled connection to the pool instead of dropping it.
			jedis.close();
		}
	}
}
