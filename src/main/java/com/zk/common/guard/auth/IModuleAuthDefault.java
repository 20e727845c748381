/*
 * A module with one control count.
 */
package com.zk.common.guard.auth;

import com.zk.common.guard.annotation.InmutableClassSign;

@InmutableClassSign
public interface IModuleAuthDefault extends IModuleAuth {
	public int controlCount();
}
