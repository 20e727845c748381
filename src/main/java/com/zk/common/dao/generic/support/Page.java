package com.zk.common.dao.generic.support;

import java.io.Serializable;
import java.util.List;

/**
 * 分页查询结果: 起始位置、每页条数、总条数及当前页数据.
 */
public class Page implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int start;// 当前页第一条数据在全部数据中的位置,从0开始
	private final int pageSize;
	private final long totalCount;
	private final List<?> data;

	public Page(int start, long totalCount, int pageSize, List<?> data) {
		this.start = start;
		this.totalCount = totalCount;
		this.pageSize = pageSize;
		this.data = data;
	}

	public int getStart() {
		return start;
	}

	public int getPageSize() {
		return pageSize;
	}

	public long getTotalCount() {
		return totalCount;
	}

	/** 当前页的数据 */
	public List<?> getResult() {
		return data;
	}
}
