/*
 * A JPA entity for t_test_record that exercises custom Hibernate column types, table backup by
 * timestamp and lazy many-to-one links to TestPerson and TestDept. Its values are set through the
 * constructor and read through getters.
 */
package com.zk.test;

import com.zk.common.aop.annotation.TableBackup;
import com.zk.common.aop.annotation.TableBackupTimestamp;

import java.util.Date;

import javax.persistence.*;

import org.hibernate.annotations.Type;

/** 测试用实体: 加密/布尔自定义类型的列, 按 createTime 备份(30天), 关联人员和部门 */
@Entity
@Table(name = "t_test_record")
@TableBackup(days = 30)
public class TestRecord {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	/**
	 * Stored through the EncryptStringType user type; flag below uses BooleanType.
	 */
	@Type(type = "com.zk.common.hibernate.usertype.EncryptStringType")
	private String secret;
	@Type(type = "com.zk.common.hibernate.usertype.BooleanType")
	private Boolean flag;
	@TableBackupTimestamp
	private Date createTime;
	/**
	 * LAZY means the person and dept are not loaded with the record.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private TestPerson person;
	@ManyToOne(fetch = FetchType.LAZY)
	private TestDept dept;

	public TestRecord() {
	}

	public TestRecord(String secret, Boolean flag, Date createTime, TestPerson person, TestDept dept) {
		this.secret = secret;
		this.flag = flag;
		this.createTime = createTime;
		this.person = person;
		this.dept = dept;
	}

	public Integer getId() { return id; }
	public String getSecret() { return secret; }
	public Boolean getFlag() { return flag; }
}
