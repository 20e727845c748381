/*
 * Business exception that wraps a timeout cause under the ${common_net_timeout} message
 * placeholder.
 */
package com.zk.common.net.http;

import com.zk.common.exception.ZKBusinessException;

public class TimeoutException extends ZKBusinessException{
	private static final long serialVersionUID = 7572416792996570330L;

	public TimeoutException(Throwable e) {
		super("${common_net_timeout}", e);
	}
}
