/*
 * Collects <system> elements from every system.xml on the classpath into a map keyed by their
 * trimmed code attribute, and getSystem reads from that map. The map is built once, lazily, the
 * first time getSystem touches the Holder class. A file that fails to open or parse is logged and
 * skipped. When several files define the same code, the one read later replaces the earlier.
 */
package com.zk.common.init;

import com.zk.common.util.ResourceUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.core.io.Resource;

/**
 * 子系统描述：读取类路径下所有system.xml中的system元素（按code属性区分），
 * 如 &lt;systems&gt;&lt;system code="acc" .../&gt;&lt;/systems&gt; 或以 &lt;system code="acc"&gt; 为根
 */
public class SystemXMLInit {

	private static Logger logger = Logger.getLogger(SystemXMLInit.class);

	private static final String SYSTEM_XML = "**/system.xml";

	/** 首次使用时加载 */
	private static class Holder {
		/**
		 * The JVM initializes this nested class on first access, so load() runs on the first
		 * getSystem call, and class-initialization locking makes concurrent first callers wait for
		 * that single load.
		 */
		static final Map<String, Element> systems = load();
	}

	private static Map<String, Element> load() {
		Map<String, Element> systems = new HashMap<String, Element>();
		for (Resource r : ResourceUtil.loadResources(SYSTEM_XML)) {
			try {
				InputStream in = r.getInputStream();
				try {
					Element root = new SAXReader().read(in).getRootElement();
					// The root is examined together with its direct children, so both a lone
					// <system code=...> root and a <systems> wrapper are accepted; deeper elements
					// are not searched.
					List<Element> nodes = new ArrayList<Element>();
					nodes.add(root);
					nodes.addAll(root.elements("system"));
					for (Element e : nodes) {
						if ("system".equals(e.getName()) && e.attributeValue("code") != null) {
							// Only the stored code is trimmed; getSystem looks up its argument as
							// given, so " acc" would not match "acc".
							systems.put(e.attributeValue("code").trim(), e);
						}
					}
				} finally {
					in.close();
				}
				logger.info("load system xml: " + r.getDescription());
			} catch (Exception e) {
				logger.error("load system xml error: " + r.getDescription(), e);
			}
		}
		return systems;
	}

	/** 按系统编码取system元素，没有时返回null */
	public static Element getSystem(String code) {
		return Holder.systems.get(code);
	}
}
