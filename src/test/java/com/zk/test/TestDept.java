/*
 * A JPA entity for t_test_dept, with a generated id and a name, kept in Hibernate's second-level
 * cache in read-write mode.
 */
package com.zk.test;

import javax.persistence.*;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/** 测试用实体: 部门(二级缓存) */
@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
@Table(name = "t_test_dept")
public class TestDept {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	private String name;

	public TestDept() {
	}

	/**
	 * With no setters, the name can be given only here.
	 */
	public TestDept(String name) {
		this.name = name;
	}

	public Integer getId() { return id; }
	public String getName() { return name; }
}
