/*
 * A JPA entity for t_test_person, with a generated id, name, age and a many-to-one link to
 * TestDept; its values are set only through the constructor.
 */
package com.zk.test;

import javax.persistence.*;

/** 测试用实体: 人员, 属于一个部门 */
@Entity
@Table(name = "t_test_person")
public class TestPerson {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	private String name;
	private Integer age;
	/**
	 * Defaults to eager loading, unlike the lazy links in TestRecord.
	 */
	@ManyToOne
	private TestDept dept;

	public TestPerson() {
	}

	public TestPerson(String name, Integer age, TestDept dept) {
		this.name = name;
		this.age = age;
		this.dept = dept;
	}

	public Integer getId() { return id; }
	public String getName() { return name; }
	public Integer getAge() { return age; }
}
