/*
 * Contract for a module's license state: whether it is enabled, and which system module it is.
 */
package com.zk.common.guard.auth;

import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.guard.license.bean.SystemModule;

/**
 * @category 模块所属License认证
 */
@InmutableClassSign
public interface IModuleAuth {
	public boolean enable();

	public SystemModule module();
}
