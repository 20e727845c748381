/*
 * Loads named query strings from every classpath resource matching conf/sql-*.xml into two static
 * maps, one for native SQL and one for HQL, which getSQL and getHQL then read by key. init must
 * run before any lookup, because both maps stay null until it does. Within each file, every child
 * of the root is one query named by its key attribute. A child named after the current database
 * type, taken from the configured JDBC driver class name, is preferred and stored as SQL;
 * otherwise a default child is stored as HQL or SQL according to its type attribute.
 */
package com.zk.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.core.io.Resource;

public class SQLUtil {
  private static Map<String, String> sqlMap = null;
  private static Map<String, String> hqlMap = null;
  private static String MYSQL = "mysql";
  private static String JTDS = "jtds";
  private static String SQLSERVER = "sqlserver";
  private static String ORACLE = "oracle";
  private static String DEFAULT = "default";
  private static String POSTGRESQL = "postgresql";
  private static String H2 = "h2";
  private static Logger log = Logger.getLogger(SQLUtil.class);

  public static String getSQL(String key) {
    return sqlMap.containsKey(key) ? sqlMap.get(key) : null;
  }

  public static String getHQL(String key) {
    return hqlMap.containsKey(key) ? hqlMap.get(key) : null;
  }

  public static void init() {
    try {
      // Each call builds fresh maps, so running init again drops every entry loaded before.
      sqlMap = new HashMap<String, String>(300, 0.75f);
      hqlMap = new HashMap<String, String>(300, 0.75f);

      String dbType = getDBType();
      List<InputStream> ins = getAllXMLSqlFile();
      SAXReader saxReader = new SAXReader();
      // do not resolve external entities or DTDs
      saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      for (InputStream in : ins) {
        Document document;
        // The stream is closed even when parsing fails; any failure reaches the outer catch and
        // stops loading the remaining files, leaving the maps partly filled.
        try {
          document = saxReader.read(in);
        } finally {
          in.close();
        }
        Element root = document.getRootElement();

        String label = "";
        for (Iterator<?> iter = root.elementIterator(); iter.hasNext();) {
          Element element = (Element) iter.next();
          String sqlKey = element.attributeValue("key");
          String sqlValue = "", type = "";
          // Keys are unique across both maps and across all files, so the first occurrence in
          // resource order wins and later ones are only logged.
          if (sqlMap.containsKey(sqlKey) || hqlMap.containsKey(sqlKey)) {
            log.error("Repeat SQL : [key:" + sqlKey + "]");
            continue;
          }

          // An element without child elements has neither a database-specific nor a default
          // variant, so it is skipped.
          if (element.elements().size() <= 0) {
            log.error("Object is null!===[key:" + sqlKey + "]");
            continue;
          }

          // 获得当前数据库的 sql
          label = dbType;
          // A database-specific variant accepts a missing type or "sql"; any other type skips the
          // whole key, and the default child is not tried. For example, under MySQL a mysql child
          // with type="hql" drops the key even if a default child exists.
          Element temp = element.element(label);
          if (temp != null) {
            sqlValue = temp.getTextTrim();
            type = temp.attributeValue("type");
            if (type != null && !type.equals("sql")) {
              log.error("Type error!Local SQL type can't be " + type + "!==[key:" + sqlKey + "],[type:"
                  + label + "]");
              continue;
            }

            sqlMap.put(sqlKey, sqlValue);
            continue;
          }

          // 获得默认值，default 标签
          label = DEFAULT;
          // Reached only when no variant matches the database. A default child with no type goes
          // to HQL, so <default>from User</default> ends up in hqlMap; a key with neither child is
          // stored nowhere.
          temp = element.element(label);
          if (temp != null) {
            sqlValue = temp.getTextTrim();
            type = temp.attributeValue("type");
            if (type == null || type.equals("hql")) {
              hqlMap.put(sqlKey, sqlValue);
            } else if (type.equals("sql")) {
              sqlMap.put(sqlKey, sqlValue);
            } else {
              log.error("Type error!Default type can't be " + type + "===[key:" + sqlKey + "],[type:"
                  + label + "]");
            }
          }
        }
      }
    } catch (Exception e) {
      log.error("SQLUtil exception:", e);
      // Wraps the failure so startup callers fail rather than run with incomplete maps.
      throw new RuntimeException("SQLUtil exception", e);
    }
  }

  private static String getDBType() {
    String driverClassName = PropertiesUtil.getValue("datasource.driverClassName");
    // Checks run in this order and return on the first substring match, so
    // "net.sourceforge.jtds.jdbc.Driver" maps to sqlserver and "org.h2.Driver" to h2; an unmatched
    // driver gives null, and the property must be set.
    if (driverClassName.contains(MYSQL))
      return MYSQL;
    else if (driverClassName.contains(SQLSERVER) || driverClassName.contains(JTDS))
      return SQLSERVER;
    else if (driverClassName.contains(ORACLE))
      return ORACLE;
    else if (driverClassName.contains(POSTGRESQL))
      return POSTGRESQL;
    else if (driverClassName.contains(H2))
      return H2;
    else
      return null;
  }

  private static List<File> getAllXMLFile() throws ClassNotFoundException {
    List<File> xmlFileList = new ArrayList<File>();
    String path = ClassUtil.getClassPath();
    File fileDir = new File(path);
    File[] files = fileDir.listFiles();
    String fileName = null;
    for (File file : files) {
      if (file.isFile()) {
        fileName = file.getName();
        if (fileName.startsWith("sql-") && fileName.endsWith(".xml")) {
          xmlFileList.add(file);
        }
      }
    }
    return xmlFileList;
  }

  private static List<InputStream> getAllXMLSqlFile() {
    List<InputStream> xmlInputStreamList = new ArrayList<InputStream>();
    // All matching streams are opened here before any parsing; init closes each one after reading
    // it. An IOException on any resource ends loading with a RuntimeException.
    Resource[] resources = ResourceUtil.loadResources("conf/sql-*.xml");
    for (Resource resource : resources) {
      try {
        xmlInputStreamList.add(resource.getInputStream());
        log.info("load success: " + resource.getFilename());
      } catch (IOException e) {
        log.info("load error: " + resource.getFilename());
        throw new RuntimeException(e);
      }
    }
    return xmlInputStreamList;
  }

  public static void main(String[] args) {
  }
}
