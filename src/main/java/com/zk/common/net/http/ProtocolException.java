/*
 * Business exception that wraps a protocol-level failure cause under the
 * ${common_net_protocolError} message placeholder.
 */
package com.zk.common.net.http;

import com.zk.common.exception.ZKBusinessException;

public class ProtocolException extends ZKBusinessException{
	private static final long serialVersionUID = -807505172190510323L;

	public ProtocolException(Throwable e) {
		super("${common_net_protocolError}", e);
	}
}
