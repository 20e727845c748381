/*
 * Merges plugin menu XML files into the application's base menu files under the web root,
 * rewriting the base files in place. System files named like "*Menu.xml" are mapped from base name
 * to path, and plugin files named like "*Menu-*.xml" are listed. First, items a previous run
 * marked with thirdMenu="true" are stripped from every system file. Each plugin file is then
 * joined into the system file whose name equals the plugin name before its first "-". Merged items
 * carry the thirdMenu marker, so clearing before joining keeps repeated startups from duplicating
 * entries. IO and parse errors are logged, not rethrown.
 */
package com.zk.common.init;

import com.google.common.collect.Lists;
import com.zk.common.bean.InitRunnable;
import com.zk.common.util.ClassUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

public class ResourceMenuExtendJoinInit implements InitRunnable {

	/**
	 * Resolved once when the class loads; main overwrites it so the merge can run outside a
	 * container.
	 */
	private static String webRoot = ClassUtil.getRootPath();

	/**
	 * 菜单树节点名
	 */
	private static final String treeNode = "tree";
	/**
	 * 子节点nade值
	 */
	private static final String itemNode = "item";

	/**
	 * 文件名分割标示
	 */
	private static final String splitStr = "-";

	/**
	 * 第三方菜单标示
	 */
	private static final String thirdMenu = "thirdMenu";
	
	/**
	 * 第三方菜单标示值
	 */
	private static final String thirdMenuValue = "true";
	/**
	 * 系统默认菜单文件
	 */
	private static final String sysMenu = "sysMenu";

	private static Logger logger = Logger.getLogger(ResourceMenuExtendJoinInit.class);

	@Override
	public void init() {
		try {

			Map<String, String> systemMap = new HashMap<String, String>();
			List<Map<String, String>> otherMenus = Lists.newArrayList();
			ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
			logger.info("ResourcesMenu  read !");
			// Only one directory level below the web root is searched. Example:
			// webRoot/x/userMenu.xml yields key "userMenu", and webRoot/x/userMenu-report.xml
			// yields a plugin entry.
			systemMap = this.getFileNameToMap(resolver.getResources("file:" + webRoot + "/*/*Menu.xml"));
			otherMenus = this.getFileNameToMapList(resolver.getResources("file:" + webRoot + "/*/*Menu-*.xml"));

			//清理之前第三方插件菜单信息
			this.clearOtherMenuXML(systemMap);

			logger.info("ResourcesMenu  clean!");

			//合并菜单信息
			this.joinMenu(systemMap, otherMenus);

			logger.info("ResourcesMenu  join success!");
		} catch (IOException e) {
			logger.error("exception：", e);
		} catch (DocumentException e) {
			logger.error("exception：", e);
		}

	}

	public static void main(String[] args) {
		ResourceMenuExtendJoinInit tm = new ResourceMenuExtendJoinInit();
		webRoot = "C:\\work\\workspace\\.metadata\\.plugins\\org.eclipse.wst.server.core\\tmp0\\wtpwebapps\\zksecurity-system-web";
		tm.init();
	}

	private Map<String, String> getFileNameToMap(Resource[] rs) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		String fileName = null;
		for (Resource r : rs) {
			fileName = r.getFilename();
			if (fileName != null) {
				if (fileName.contains(".")) {
					// Keeps the text before the first dot, so "a.b.xml" becomes "a".
					fileName = fileName.split("\\.")[0];
				}
				// URI paths percent-encode spaces. Only "%20" is turned back into a space, and
				// other escapes stay as they are.
				map.put(fileName, r.getURI().getPath().replaceAll("%20", " "));
			}
		}
		fileName = null;
		// Removing this key means the sysMenu file is never cleared or merged into.
		map.remove(sysMenu);
		return map;
	}

	/**
	 * 第三方菜单文件
	 * @param rs
	 * @return
	 * @throws IOException
	 */
	private List<Map<String, String>> getFileNameToMapList(Resource[] rs) throws IOException {
		List<Map<String, String>> menuFiles = Lists.newArrayList();
		String fileName = null;
		for (Resource r : rs) {
			// Each plugin gets its own two-key map; joinMenu reads the "fileName" and "filePath"
			// keys back.
			Map<String, String> map = new HashMap<>();
			fileName = r.getFilename();
			if (fileName != null && !sysMenu.equals(fileName)) {
				if (fileName.contains(".")) {
					fileName = fileName.split("\\.")[0];
				}
				map.put("fileName", fileName);
				map.put("filePath", r.getURI().getPath().replaceAll("%20", " "));
				menuFiles.add(map);
			}
		}
		return menuFiles;
	}

	private void joinMenu(Map<String, String> systemMap, List<Map<String, String>> otherMenus)
			throws DocumentException, IOException {
		String fileName;
		String filePath;
		for (Map<String, String> other : otherMenus) {

			fileName = other.get("fileName");
			filePath = other.get("filePath");

			// Example: "userMenu-report" gives "userMenu". A plugin with no system file of that
			// name is skipped without any message.
			if (fileName.contains(splitStr)) {
				fileName = fileName.split(splitStr)[0];
			}

			if (systemMap.containsKey(fileName)) {
				this.joinXML(filePath, systemMap.get(fileName));
			}

		}
	}

	/**
	 * 合并菜单（将readFile对应的插件菜单项追加到writerFile的系统菜单文件中）
	 * 
	 * @param readFile
	 * @param writerFile
	 * @throws DocumentException
	 * @throws IOException
	 */
	private void joinXML(String readFile, String writerFile) throws DocumentException, IOException {
		InputStream readFileIs = null;
		InputStream writerFileIs = null;
		try {
			SAXReader reader = new SAXReader();
			readFileIs = new FileInputStream(new File(readFile));
			Document readDocument = reader.read(readFileIs);
			Element objRead = getElementByNodeName(readDocument, treeNode);
			// If either document has no tree element, nothing is written.
			if (objRead == null) {
				return;
			}

			SAXReader reader2 = new SAXReader();
			writerFileIs = new FileInputStream(new File(writerFile));
			Document writerDocument = reader2.read(writerFileIs);

			Element objWriter = getElementByNodeName(writerDocument, treeNode);
			if (objWriter == null) {
				return;
			}

			Iterator<Element> iter = objRead.elementIterator(itemNode);
			Element e;
			Element ex;
			while (iter.hasNext()) {
				e = iter.next();
				// dom4j refuses to add a node that still has a parent. Clearing the parent lets
				// the item move into the other document, and the read document is never saved.
				e.setParent(null);
				e.addAttribute(thirdMenu, thirdMenuValue);
				// Items with an id already present in the system document have their children
				// merged into that item. Items with no id, or a new id, are appended to the end of
				// the tree.
				ex = getElementById(objWriter, e.attributeValue("id", ""));
				if(ex != null) {
					copyThirdElement(ex,e);
				}else {
					objWriter.add(e);
				}
			}


			this.saveDocument(writerFile, writerDocument);

		} finally {
			if (readFileIs != null) {
				readFileIs.close();
			}
			if (writerFileIs != null) {
				writerFileIs.close();
			}
		}
	}

	private Element copyThirdElement(Element source, Element target) {
		if(source ==null || target == null) {
			return null;
		}
		// Only the children move; the existing system item keeps its own attributes. Each child is
		// marked so the next clear removes it.
		List<Element> list = target.elements();
		for(Element item : list) {
			item.setParent(null);
			item.addAttribute(thirdMenu, thirdMenuValue);
			source.add(item);
		}
		return source;
	}

	private Element getElementById(Element root,String id) {
		if(id == null || id.equals("")) {
			return null;
		}
		// The leading "//" searches the whole document, not just the given element. Example: id
		// "sys" becomes //item[@id='sys'], and the first match in document order is used.
		List<Element> list = root.selectNodes("//"+itemNode+"[@id='"+id+"']");
		if(list == null || list.isEmpty()) {
			return null;
		}
		return list.get(0);
	}

	private void saveDocument(String writerFile, Document writerDocument) throws IOException {
		// FileOutputStream truncates the target, and the whole file is re-indented and written as
		// UTF-8.
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setEncoding("utf-8");
		XMLWriter xmlWriter = new XMLWriter(new FileOutputStream(writerFile), format);
		xmlWriter.write(writerDocument);
		xmlWriter.flush();
		xmlWriter.close();
	}

	private Element getElementByNodeName(Document document, String nodeName) {
		Element rootEltWriter = document.getRootElement();
		// selectObject returns either a single Element or a List when several "tree" children
		// exist; in the list case the first one is used.
		Object o = rootEltWriter.selectObject(nodeName);
		Element objEm = null;
		if (o == null) {
			return null;
		}
		if (o instanceof Element) {
			objEm = (Element) o;
		} else if (o instanceof List) {
			if (((List<?>) o).size() > 0) {
				objEm = (Element) ((List<?>) o).get(0);
			}
		}
		return objEm;
	}

	/**
	 * 清理前次启动项目产生的第三方菜单配置
	 * @param systemMap
	 * @throws IOException
	 * @throws DocumentException
	 */
	private void clearOtherMenuXML(Map<String, String> systemMap) throws IOException, DocumentException {
		
		SAXReader reader = new SAXReader();
		Object[] keys = systemMap.keySet().toArray();
		for (Object key : keys) {
			String writerFile = systemMap.get(key);
			InputStream is = null;
			try {
				is = new FileInputStream(new File(writerFile));
				Document writerDocument = reader.read(is);
				Element objWriter = getElementByNodeName(writerDocument, treeNode);
				if (objWriter == null) {
					continue;
				}
				
				// Files with no marked items are not rewritten.
				if(this.removeElement(objWriter)) {
					this.saveDocument(writerFile, writerDocument);
				}
				
			} finally {
				if (is != null) {
					is.close();
				}
			}
		}
		
		
	}

	private boolean removeElement(Element root) {
		boolean isRemove = false;
		// The XPath matches marked items at any depth in the document. root.remove only detaches
		// those that are direct children of root, so deeper ones are reached by recursing into
		// each remaining child. isRemove is set whenever any match is found.
		List<Element> list = root.selectNodes("//"+itemNode+"[@"+thirdMenu+"='"+thirdMenuValue+"']");
		if(list != null && list.size() > 0) {
			for(Element e : list) {
				isRemove = true;
				root.remove(e);
			}
			
			List<Element> otherlist = root.elements();
			if(otherlist != null && otherlist.size() > 0){
				for(Element ex : otherlist) {
					if(this.removeElement(ex)) {
						isRemove = true;
					}
				}
			}
			
		}
		return isRemove;
	}
}
