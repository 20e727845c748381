/*
 * Enumerates the licensable modules, each pairing a numeric id with a ModuleCode, a flag for
 * count-limited licensing and a ModuleType grouping. The static lookups scan values() linearly to
 * map a code string or an id back to a constant, or to its code string, and return null when
 * nothing matches. containsCode, containsId and isMatch are built on getByCode and getById, so all
 * of them share the same scan and the same matching rules.
 */
package com.zk.common.guard.license.bean;

public enum Module {

    MODULE_VID(11, ModuleCode.VID, false,ModuleType.BUSSINESS),/* VIDEO */
    MODULE_ELE(12, ModuleCode.ELE, false,ModuleType.BUSSINESS),
    MODULE_VIS(13, ModuleCode.VIS, false,ModuleType.BUSSINESS),  /* VISITOR */
    MODULE_PAT(14, ModuleCode.PAT, false,ModuleType.BUSSINESS),
    MODULE_HOTEL(15, ModuleCode.HOTEL, false,ModuleType.BUSSINESS),

    /**
     * The id 10 is declared after 15, and PARK's 21 comes before ATT's 20; lookups scan every
     * constant, so declaration order does not affect them. getById returns the first match, so a
     * repeated id would hide any later constant that uses it.
     */
    MODULE_ACC_PULL(10, ModuleCode.PULL, false,ModuleType.LICENSE),  /* PULL / PUSH / C3 */
    /**
     * numberLimit is true only for MODULE_ACC_ADVANCED, MODULE_AD and MODULE_API; every other
     * constant passes false.
     */
    MODULE_ACC_ADVANCED(16, ModuleCode.ACCADVANCED, true,ModuleType.LICENSE),
    MODULE_ACC_PUSH(17, ModuleCode.PUSH, false,ModuleType.LICENSE),
    MODULE_ACC_C3(18, ModuleCode.C3, false,ModuleType.LICENSE),

    MODULE_LED(19, ModuleCode.LED, false,ModuleType.EXTEND),

    MODULE_PARK(21, ModuleCode.PARK, false,ModuleType.BUSSINESS),
    MODULE_ATT(20, ModuleCode.ATT, false,ModuleType.BUSSINESS),

    MODULE_ACC_ATT(22, ModuleCode.ACCATT, false,ModuleType.EXTEND),
    MODULE_ARTECO(23, ModuleCode.ARTECO, false,ModuleType.EXTEND),
    MODULE_C2P(24, ModuleCode.C2P, false,ModuleType.EXTEND),
    MODULE_OCR(25, ModuleCode.OCR, false,ModuleType.EXTEND),
    MODULE_AD(26, ModuleCode.AD, true,ModuleType.LICENSE),
    MODULE_PRINTCARD(27, ModuleCode.PRINTCARD, false,ModuleType.EXTEND),

    MODULE_API(28, ModuleCode.API, true,ModuleType.LICENSE),

    MODULE_APP(29, ModuleCode.APP, false,ModuleType.EXTEND),
    MODULE_PERS_ID_READER(30, ModuleCode.PERSIDREADER, false,ModuleType.EXTEND),

    MODULE_VIS_OCR(31, ModuleCode.VISOCR, false,ModuleType.EXTEND),
    MODULE_VIS_ID_READER(32, ModuleCode.VISIDREADER, false, ModuleType.EXTEND),
    MODULE_VIS_PRINT_CARD(33, ModuleCode.VISPRINTCARD, false, ModuleType.EXTEND),
    MODULE_HOTEL_OCR(34, ModuleCode.HOTELOCR, false, ModuleType.EXTEND),
    MODULE_HOTEL_ID_READER(35, ModuleCode.HOTELIDREADER, false, ModuleType.EXTEND),
    MODULE_HOTEL_PRINT_CARD(36, ModuleCode.HOTELPRINTCARD, false, ModuleType.EXTEND),
    MODULE_SYSTEM_PERS(37, ModuleCode.SYSTEMPERS, false, ModuleType.EXTEND),
    MODULE_SYSTEM_DEPARTMENT(38, ModuleCode.SYSTEMDEPARTMENT, false, ModuleType.EXTEND),
    MODULE_SYSTEM_AREA(39, ModuleCode.SYSTEMAREA, false, ModuleType.EXTEND),
    MODULE_PARKING_LPR_CAMERA(40, ModuleCode.PARKINGLPRCAMERA, false, ModuleType.EXTEND),
    MODULE_ACCESS_CONTROL_DOOR(41, ModuleCode.ACCESSCONTROLDOOR, false, ModuleType.EXTEND),

    MODULE_POS(42, ModuleCode.POS, false,ModuleType.BUSSINESS);

    /**
     * Every module allows a trial except the one whose code is ModuleCode.C3.
     */
    public boolean canTrial() {
	return this.moduleCode != ModuleCode.C3;
    }
    
    public boolean isExists() {
    	boolean exists = false;
    	if (this.moduleType == ModuleType.BUSSINESS || this.moduleType == ModuleType.BUSSINESS) {
    		
    	}
    	
    	return exists;
    }

    /**
     * Compares each constant's ModuleCode string with case-sensitive equals and returns the first
     * hit, so a code that differs only in letter case is not found; an unknown code yields null.
     */
    public static Module getByCode(String code) {
	for (Module m : Module.values()) {
	    if (m.getCode().equals(code))
		return m;
	}
	return null;
    }
    
    /**
     * 判断一个模块代码是否存在
     * @param code
     * @return
     */
    public static boolean containsCode(String code) {
    	return getByCode(code) == null ? false : true;
    }

    /**
     * The id is the receiver of equals, so a null id throws NullPointerException; an id with no
     * constant returns null.
     */
    public static String getIdCode(Integer id) {
	for (Module m : Module.values()) {
	    if (id.equals(m.getId()))
		return m.getCode();
	}
	return null;
    }

    /**
     * Same scan as getIdCode, but returns the constant itself rather than its code string.
     */
    public static Module getById(Integer id) {
	for (Module m : Module.values()) {
	    if (id.equals(m.getId()))
		return m;
	}
	return null;
    }
    /**
     * 判断一个模块id是否存在
     * @param id
     * @return
     */
    public static boolean containsId(Integer id) {
    	return getById(id) == null ? false : true;
    }

    /**
     * Resolves the code first and then compares its id, e.g. passing the code of MODULE_VID with
     * 11 gives true, and with 12 gives false.
     */
    public static boolean isMatch(String code, Integer id) {
	Module m = getByCode(code);
	return id.equals(m.getId());
    }

    private Integer id;
    /**
     * Not a constructor parameter, so every constant keeps "5".
     */
    private String productCode = "5";
    private ModuleCode moduleCode;
    private boolean numberLimit = false;
    private ModuleType moduleType = ModuleType.DEFAULT;

    Module(Integer id, ModuleCode moduleCode, boolean numberLimit, ModuleType moduleType) {
	this.id = id;
	this.moduleCode = moduleCode;
	this.numberLimit = numberLimit;
	this.moduleType = moduleType;
    }

    public String getCode() {
	return moduleCode.getCode();
    }

    public String getProductCode() {
	return productCode;
    }

    public Integer getId() {
	return id;
    }

    public ModuleCode getModuleCode() {
	return moduleCode;
    }

    public boolean isNumberLimit() {
	return numberLimit;
    }

    public ModuleType getModuleType() {
	return moduleType;
    }

}
