/*
 * A module whose control counts are kept per key in a map.
 */
package com.zk.common.guard.auth;

import com.zk.common.guard.annotation.InmutableClassSign;

import java.util.Map;

@InmutableClassSign
public interface IModuleAuthAcc extends IModuleAuth {
	public Map<String, Integer> controlCount();
}
