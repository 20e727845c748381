/*
 * Resolves Spring resource patterns with one shared resolver, searching all classpath roots when
 * no prefix is given.
 */
package com.zk.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * 资源加载（Spring资源模式；无前缀时按classpath*:查找）
 */
public class ResourceUtil {

	private static final PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();

	/** 按模式加载所有匹配的资源，如 conf/sql-*.xml */
	public static Resource[] loadResources(String pattern) {
		try {
			// Any colon keeps the pattern as given, as with "file:/etc/a.xml", while "conf/a.xml"
			// becomes "classpath*:conf/a.xml".
			return resolver.getResources(pattern.contains(":") ? pattern : "classpath*:" + pattern);
		} catch (IOException e) {
			throw new UncheckedIOException("load resources error: " + pattern, e);
		}
	}

	/** 第一个匹配资源的输入流，没有时返回null */
	public static InputStream loadResourcesOneAsInputStream(String path) {
		Resource[] resources = loadResources(path);
		try {
			// Which resource counts as first follows the resolver's order; the caller owns the
			// returned stream and must close it.
			return resources.length > 0 ? resources[0].getInputStream() : null;
		} catch (IOException e) {
			throw new UncheckedIOException("open resource error: " + path, e);
		}
	}
}
