/*
 * Builds a JSON tree of entity nodes, reading entities through the commonGenericBiz bean. loadTree
 * wraps the array from traverseTree in a root object with id 0. traverseTree loads one node by id,
 * takes its label from a getter named by reflection, and recurses into children found with the
 * common.getEntityByNodeId HQL template, so SQLUtil.init must have run first. A failure anywhere
 * in the tree makes loadTree return null.
 */
package com.zk.common.util;

import com.zk.common.biz.generic.ICommonGenericBiz;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

public class TreeUtil {
  private static Logger logger = Logger.getLogger(TreeUtil.class);
  /**
   * The bean lookup runs when the class is initialized, so the Spring context must be available
   * before TreeUtil is first used.
   */
  private static ICommonGenericBiz commonGenericBiz = (ICommonGenericBiz) ApplicationContextUtil
      .getContext().getBean("commonGenericBiz");

  /**
   * load Tree, top node's id == 0
   * 
   * @param nodeId
   *          node id
   * @param parentNodeName
   *          parent node name
   * @param entityClass
   * @param firstMethod
   *          return table main key method name, ex: getGid
   * @param secondMethod
   *          return table name method name, ex: getName
   * @param level
   *          load level, ex:1(top node),2
   * @return JSON string, or null on error
   */
  public static String loadTree(Integer nodeId, String parentNodeName, Class<?> entityClass,
      String firstMethod, String secondMethod, Integer level) {
    try {
      JSONArray treeGroup = traverseTree(nodeId, parentNodeName, entityClass, firstMethod,
          secondMethod, level);

      JSONObject tree = new JSONObject();
      tree.put("id", 0);
      tree.put("item", treeGroup);

      return tree.toString();
    } catch (Exception e) {
      logger.error("", e);
      return null;
    }
  }

  /**
   * 根据id递归构建树节点及其子节点
   * 
   * @param level
   *          层级
   * @return array
   */
  public static JSONArray traverseTree(Integer nodeId, String parentNodeName, Class<?> entityClass,
      String firstMethod, String secondMethod, Integer level) {
    JSONArray jsonArray = new JSONArray();
    try {
      JSONObject subJson = new JSONObject();
      Object object = commonGenericBiz.get(entityClass, nodeId);
      subJson.put("id", nodeId);// value
      subJson.put("text", getMethodValue(object, secondMethod)); // title
      subJson.put("open", 1);

      // level counts the remaining depth: level 2 yields the node plus its direct children, which
      // have no item key. A level of 0 or less never equals 1, so the whole subtree loads, and a
      // null level throws.
      if (level == 1) {
        return jsonArray.put(subJson);
      }

      level -= 1;
      // The template is filled in order with the entity class name, the parent property name and
      // the node id.
      List<?> children = commonGenericBiz.find(String.format(SQLUtil.getHQL("common.getEntityByNodeId"), entityClass.getName(), parentNodeName, nodeId));
      for (Object obj : children) {
        // Each recursive call returns a one-element array: the first child becomes the item array
        // itself, and later children append element 0 of their result.
        if (!subJson.isNull("item")) {
          ((JSONArray) subJson.get("item"))
              .put(traverseTree((Integer) getMethodValue(obj, firstMethod), parentNodeName,
                  entityClass, firstMethod, secondMethod, level).get(0));
        } else {
          subJson.put("item", traverseTree((Integer) getMethodValue(obj, firstMethod),
              parentNodeName, entityClass, firstMethod, secondMethod, level));
        }
      }
      jsonArray.put(subJson);
    } catch (Exception e) {
      throw new RuntimeException(e);// 子节点出错时整棵树失败(loadTree返回null)，不返回残缺的树
    }
    return jsonArray;
  }

  /**
   * Invokes a public no-argument method by name; any error, including a null entity or an unknown
   * method, is logged and gives null.
   */
  public static Object getMethodValue(Object entityObj, String methodName) {
    Object objValue = null;
    try {
      Class<?> entityClass = entityObj.getClass();
      Method method = entityClass.getMethod(methodName);
      objValue = method.invoke(entityObj);
    } catch (Exception e) {
      logger.error("", e);
    }
    return objValue;
  }
}
