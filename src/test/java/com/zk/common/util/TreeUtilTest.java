/*
 * Saves a root with parentId 0, a child and a grandchild linked by parentId, and checks that
 * TreeUtil.loadTree, given the root id, the parent field, the id and text getters and depth 2,
 * returns the root and child nested under an outer id 0, each with open 1. The grandchild, below
 * level 2, is left out.
 */
package com.zk.common.util;

import static org.junit.Assert.assertEquals;

import com.zk.common.biz.generic.ICommonGenericBiz;
import com.zk.test.TestTreeNode;
import com.zk.test.WebApp;

import org.junit.Test;

public class TreeUtilTest {

	@Test
	public void loadTreeFollowsParentIdDownToLevel() {
		ICommonGenericBiz biz = (ICommonGenericBiz) WebApp.context().getBean("commonGenericBiz");
		TestTreeNode root = new TestTreeNode("root", 0);
		biz.save(root);
		// root.getId() is usable here because the IDENTITY id is filled in by the save above.
		TestTreeNode child = new TestTreeNode("child", root.getId());
		biz.save(child);
		biz.save(new TestTreeNode("grandchild", child.getId())); // below level 2: left out
		assertEquals("{\"id\":0,\"item\":[{\"id\":" + root.getId() + ",\"text\":\"root\",\"open\":1,\"item\":[{\"id\":"
				+ child.getId() + ",\"text\":\"child\",\"open\":1}]}]}",
				TreeUtil.loadTree(root.getId(), "parentId", TestTreeNode.class, "getId", "getName", 2));
	}
}
