/*
 * Enumerates ten operator constants: comparisons, pattern matching, null checks and membership.
 */
package com.zk.common.hibernate.query;

public enum Operator {
	EQ, NE, LIKE, GT, LT, GE, LE, ISNULL, NOTNULL, IN
}
