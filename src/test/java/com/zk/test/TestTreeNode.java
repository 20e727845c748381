/*
 * A JPA entity for t_test_tree_node: a tree whose nodes point to their parent by the plain integer
 * parentId, with no mapped association.
 */
package com.zk.test;

import javax.persistence.*;

/** 测试用实体: 以parentId指向上级节点的树 */
@Entity
@Table(name = "t_test_tree_node")
public class TestTreeNode {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	private String name;
	private Integer parentId;

	public TestTreeNode() {
	}

	public TestTreeNode(String name, Integer parentId) {
		this.name = name;
		this.parentId = parentId;
	}

	public Integer getId() { return id; }
	public String getName() { return name; }
}
