/*
 * Pairs an ordering name with an ascending or descending direction; both fields stay public and
 * mutable.
 */
package com.zk.common.hibernate.query;

import org.springframework.util.Assert;

public class QueryOrder {
	public String orderName;
	public OrderDirection orderDirection;

	public enum OrderDirection {
		ASC, DESC
	}

	public QueryOrder(String orderName, OrderDirection orderDirection){
		// Null, empty or whitespace-only names throw IllegalArgumentException; direction goes
		// unchecked.
		Assert.hasText(orderName);
		this.orderName = orderName;
		this.orderDirection = orderDirection;
	}

}
