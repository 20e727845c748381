/*
 * Immutable pair returned by the paged queries: the total row count of the whole query and only
 * the rows of the requested page.
 */
package com.zk.common.dao.generic.support;

import java.io.Serializable;
import java.util.List;

/**
 * 分页查询结果: 总条数及当前页数据.
 */
public class Page implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long totalCount;
	private final List<?> data;

	public Page(long totalCount, List<?> data) {
		this.totalCount = totalCount;
		this.data = data;
	}

	public long getTotalCount() {
		return totalCount;
	}

	/** 当前页的数据 */
	public List<?> getResult() {
		return data;
	}
}
