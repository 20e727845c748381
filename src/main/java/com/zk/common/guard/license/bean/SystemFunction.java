/*
 * Ties each screen-level feature to the Module that carries its license code and id, and to the
 * SystemModule that owns it. getCode and getId just delegate to that Module, and every constant
 * here belongs to ACC.
 */
package com.zk.common.guard.license.bean;

/**
 * @ClassName: SystemFunction
 * @Description: 界面功能，如：C3、视频联动、印卡等功能
 */
public enum SystemFunction {

	C3(Module.MODULE_ACC_C3, SystemModule.ACC),
	ADVANCDACC(Module.MODULE_ACC_ADVANCED,SystemModule.ACC),
	PRINTCARD(Module.MODULE_PRINTCARD,SystemModule.ACC),
	API(Module.MODULE_API,SystemModule.ACC),
	AD(Module.MODULE_AD,SystemModule.ACC);
	
	private SystemModule systemModule;
	
	private Module module;

	private SystemFunction(Module module,SystemModule systemModule) {
		this.module = module;
		this.systemModule=systemModule;
	}

	public Module getModule() {
		return module;
	}
	
	public SystemModule getSystemModule() {
		return systemModule;
	}
	
	public String getCode() {
		return module.getCode();
	}

	public Integer getId() {
		return module.getId();
	}
	
	

}
