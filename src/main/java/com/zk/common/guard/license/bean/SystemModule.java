/*
 * Lists the licensable system modules, each keyed by a ModuleCode and holding the Module entries
 * that make it up, in the order given. A module built from more than one Module is marked
 * non-leaf. containCode and getByCode find a module by its code string, scanning values() in
 * declaration order with a case-insensitive compare.
 */
package com.zk.common.guard.license.bean;

import com.google.common.collect.Lists;

import java.util.List;

/** 
 * @ClassName: SystemModule 
 * @Description: 系统模块，用于描述ACC，VID等模块 
 */
public enum SystemModule {
	
	ACC(ModuleCode.ACC,Module.MODULE_ACC_PULL,Module.MODULE_ACC_PUSH,Module.MODULE_API,Module.MODULE_AD,Module.MODULE_ARTECO,Module.MODULE_C2P),
	VID(ModuleCode.VID,Module.MODULE_VID),
	VIS(ModuleCode.VIS,Module.MODULE_VIS),
	ELE(ModuleCode.ELE,Module.MODULE_ELE),
	PAT(ModuleCode.PAT,Module.MODULE_PAT),
	HOTEL(ModuleCode.HOTEL,Module.MODULE_HOTEL),
	LED(ModuleCode.LED,Module.MODULE_LED),
	/**
	 * Also lists the two Modules that PARKINGLPRCAMERA and ACCESSCONTROLDOOR each wrap on their
	 * own, so those Modules belong to two constants.
	 */
	ATT(ModuleCode.ATT,Module.MODULE_ATT,Module.MODULE_PARKING_LPR_CAMERA,Module.MODULE_ACCESS_CONTROL_DOOR),
	ACCATT(ModuleCode.ACCATT,Module.MODULE_ACC_ATT),
	PARK(ModuleCode.PARK,Module.MODULE_PARK),
	OCR(ModuleCode.OCR,Module.MODULE_OCR),
	APP(ModuleCode.APP,Module.MODULE_APP),
	PERSIDREADER(ModuleCode.PERSIDREADER,Module.MODULE_PERS_ID_READER),
	VISOCR(ModuleCode.VISOCR,Module.MODULE_VIS_OCR),
	VISIDREADER(ModuleCode.VISIDREADER,Module.MODULE_VIS_ID_READER),
	VISPRINTCARD(ModuleCode.VISPRINTCARD,Module.MODULE_VIS_PRINT_CARD),
	HOTELOCR(ModuleCode.HOTELOCR,Module.MODULE_HOTEL_OCR),
	HOTELIDREADER(ModuleCode.HOTELIDREADER,Module.MODULE_HOTEL_ID_READER),
	PRINTCARD(ModuleCode.PRINTCARD,Module.MODULE_PRINTCARD),
	SYSTEMPERS(ModuleCode.SYSTEMPERS,Module.MODULE_SYSTEM_PERS),
	SYSTEMDEPARTMENT(ModuleCode.SYSTEMDEPARTMENT,Module.MODULE_SYSTEM_DEPARTMENT),
	SYSTEMAREA(ModuleCode.SYSTEMAREA,Module.MODULE_SYSTEM_AREA),
	PARKINGLPRCAMERA(ModuleCode.PARKINGLPRCAMERA,Module.MODULE_PARKING_LPR_CAMERA),
	ACCESSCONTROLDOOR(ModuleCode.ACCESSCONTROLDOOR,Module.MODULE_ACCESS_CONTROL_DOOR),
	POS(ModuleCode.POS,Module.MODULE_POS);



public static boolean containCode(String code){
		for (SystemModule systemModule : SystemModule.values()) {
			if(systemModule.getModuleCode().getCode().equalsIgnoreCase(code)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first constant in declaration order whose code matches ignoring case, or null
	 * when none does; containCode gives the same answer as a boolean.
	 */
	public static SystemModule getByCode(String code) {
		for (SystemModule systemModule : SystemModule.values()) {
			if(systemModule.getModuleCode().getCode().equalsIgnoreCase(code)){
				return systemModule;
			}
		}
		return null;
	}
	
	private ModuleCode moduleCode;
	
	private List<Module> modules = Lists.newArrayList();

	/**
	 * Only ACC, with six Modules, and ATT, with three, end up false here; every other constant
	 * passes a single Module.
	 */
	private boolean isLeaf = true;

	private SystemModule(ModuleCode moduleCode, Module... modules) {
		this.moduleCode = moduleCode;
		this.modules = Lists.newArrayList(modules);

		if (modules.length > 1) {
			this.isLeaf = false;
		}
	}

	public List<Module> getModules() {
		return modules;
	}

	

	public boolean isLeaf() {
		return isLeaf;
	}

	public ModuleCode getModuleCode() {
		return moduleCode;
	}

	public String getCode() {
		return moduleCode.getCode();
	}

	
	

}
