/*
 * Declares how a tree item reports its parent and its children, both untyped.
 */
package com.zk.common.bean;

import java.util.List;

/**
 * 树形节点接口
 */
public interface TreeGridNode {

    public Object getParentNode();

    public List<?> getChildrenNode();
}
