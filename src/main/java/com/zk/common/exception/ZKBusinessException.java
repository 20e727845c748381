/*
 * Business exception carrying a level string that defaults to EXCEPTIONLEVEL_WARN; only the
 * two-argument string constructor changes it.
 */
package com.zk.common.exception;

public class ZKBusinessException extends BaseException {
	private static final long serialVersionUID = 5297298516365351834L;

	//如果catch到系统自生的Exception，则应该抛ZKBusinessException，并且应该给出level=error,给出提示或者打印异常栈。
	public static final String EXCEPTIONLEVEL_WARN = "500";
	public static final String EXCEPTIONLEVEL_ERROR = "400";
	private String level = EXCEPTIONLEVEL_WARN;
	
	public String getLevel() {
		return this.level;
	}

	public ZKBusinessException() {
		super();
	}

	public ZKBusinessException(String msg) {
		super(msg);
	}
	
	/**
	 * The level comes first and the message second, unlike the (String msg, Throwable t)
	 * constructor.
	 */
	public ZKBusinessException(String level, String msg) {
		super(msg);
		this.level = level;
	}

	public ZKBusinessException(String msg, Throwable t) {
		super(msg, t);
	}

	public ZKBusinessException(Throwable t) {
		super(t);
	}

}
