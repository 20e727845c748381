/*
 * JPA entity on table example_item, with a generated integer key and length-bounded name and code
 * strings exposed through plain getters and setters.
 */
package com.zk.example;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 示例模块的实体：平台调用方的最小例子
 */
@Entity
@Table(name = "example_item")
public class ExampleItem {

	/**
	 * Assigned by the persistence provider on insert.
	 */
	@Id
	@GeneratedValue
	private Integer id;

	@Column(length = 50)
	private String name;

	@Column(length = 30)
	private String code;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
