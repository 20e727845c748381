/*
 * Business exception that wraps a connection failure cause under the ${common_net_connError}
 * message placeholder.
 */
package com.zk.common.net.http;

import com.zk.common.exception.ZKBusinessException;

public class ConnectException extends ZKBusinessException {
	private static final long serialVersionUID = 7572416792996570330L;

	public ConnectException(Throwable e) {
		super("${common_net_connError}", e);
	}
}
