/*
 * Unchecked base exception whose four constructors pass the message and cause straight to
 * RuntimeException, so callers need no throws clause.
 */
package com.zk.common.exception;

/**
 * 系统异常基类（非受检异常）
 */
public class BaseException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BaseException() {
		super();
	}

	public BaseException(String msg) {
		super(msg);
	}

	public BaseException(String msg, Throwable t) {
		super(msg, t);
	}

	public BaseException(Throwable t) {
		super(t);
	}
}
