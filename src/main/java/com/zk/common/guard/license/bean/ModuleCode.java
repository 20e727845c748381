/*
 * Builds the license summary rows for the product's modules. Each constant carries a license code,
 * a display name, an i18n key for its label, a unit key and a sort value. proccessLicenseStr hides
 * modules that the deployment (local or remote) or the "system.module" property leaves out. It
 * then builds a localized label and unit, finds the module's entry in the license context and
 * passes them to assembleLicInfoStr. That method formats a comma-separated row
 * "label,count+unit,period,sort" and appends it to the caller's list. The method returns true only
 * for a formal, unexpired license.
 */
package com.zk.common.guard.license.bean;

import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.LicenseUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * license文件中模块编码的枚举
 *
 */
public enum ModuleCode {

	/**
	 * The constructor used decides the defaults: ACC passes a String unit, so its sort stays 999.
	 * ACCADVANCED passes an int, so its unit stays "${common_points}" and its sort becomes 4.
	 */
	ACC("acc", "Access Control", "${acc_module}", "${common_doors}"),
	ACCADVANCED("accadvanced", "Advanced Access Control", "${auth_license_moduleAccAdvanced}",4),
	PULL("pull", "Pull Access Control", "${auth_license_moduleAccPull}", "${common_devices}",2),
	PUSH("push", "Push Access Control", "${auth_license_moduleAccPush}",
			"${common_devices}",1),
	C3("c3", "C3 Acccess Control", "${auth_license_moduleAccPullC3}", "${common_devices}"),
	VIS("vis", "Vistior Control", "${vis_module}","${auth_license_passengers}",3),
	VID("vid", "Video Control", "${vid_module}", "${common_cameras}"),
	ELE("ele", "Elevator Control", "${ele_module}", "${common_devices}"), // 梯控
	PAT("patrol", "Pat Control", "${patrol_module}"),
	HOTEL("hotel", "ZKBiolock3.0 Control", "${hotel_module}"), // 宾馆
	LED("led", "LED Control", "${led_module}"),
	PARK("park", "Park Control", "${park_module}"),
	ATT("att", "Att Control", "${att_module}","${common_points}",975),
	ACCATT("accatt","Acc Att Control","${accatt_module}"),
	ARTECO("arteco", "Arteco Control", "${auth_license_arteco}"),
	C2P("c2p", "C2p Control", "${auth_license_c2p}"),
	OCR("ocr", "Ocr Control", "${auth_license_ocr}", "${common_clients}",987),
	AD("ad", "Ad Control", "${auth_license_ad}"),
	PRINTCARD("printcard", "Print Card Control", "${auth_license_print_card}", "${common_clients}", 1111),
	API("api", "Api Control", "API"),
	APP("app", "App Control", "${auth_license_app}"),
	PERSIDREADER("persidreader", "Personnel ID Reader Control", "${auth_license_id_reader}", "${common_clients}" , 1001),
	VISOCR("visocr", "Visitor OCR Control", "${auth_license_ocr}", "${common_clients}", 988),
	VISIDREADER("visidreader", "Visitor Id Reader Control", "${auth_license_id_reader}", "${common_clients}" , 1002),
	VISPRINTCARD("visprintcard", "Visitor Print Card Control", "${auth_license_print_card}", "${common_clients}", 1112),
	/**
	 * Sort values can repeat. VISOCR and HOTELOCR both use 988, so sort alone does not give these
	 * rows a fixed order.
	 */
	HOTELOCR("hotelocr", "Hotel OCR Control", "${auth_license_ocr}", "${common_clients}", 988),
	HOTELIDREADER("hotelidreader", "Hotel Id Reader Control", "${auth_license_id_reader}", "${common_clients}" , 1002),
	HOTELPRINTCARD("hotelprintcard", "Hotel Print Card Control", "${auth_license_print_card}", "${common_clients}", 1112),
	SYSTEMPERS("systempers","System Pers Control","${auth_license_persons}"),
	SYSTEMDEPARTMENT("systemdepartment", "System Department Control", "${pers_leftMenu_dept}"),
	SYSTEMAREA("systemarea", "System Area Control", "${base_area_entity}"),
	ACCESSCONTROLDOOR("accesscontroldoor", "access control door", "${att_module}","${common_points}", 976),
	PARKINGLPRCAMERA("parkinglprcamera", "parking lpr camera", "${att_module}","${common_points}", 977),
	POS("pos", "Pos Control", "${pos_module}");

    /**
     * Linear scan over all constants with exact, case-sensitive matching. Note that PAT matches
     * "patrol", not "pat". An unknown or null code returns null.
     */
    public static ModuleCode getByCode(String code){
    	for (ModuleCode m : ModuleCode.values()) {
    		if (m.getCode().equals(code)) {
    			return m;
			}
		}
    	return null;
    }
	private String code;
	private String name;
	private String i18n;
	/**
	 * These initializers run before any constructor body, so they are the defaults that the four-
	 * and five-argument constructors override.
	 */
	private String unit = "${common_points}";
	private int sort = 999;

	ModuleCode(String code, String name, String i18n) {
		this.code = code;
		this.name = name;
		this.i18n = i18n;
	}

	ModuleCode(String code, String name, String i18n, int sort) {
		this(code, name, i18n);
		this.sort = sort;
	}

	/**
	 * Chains through the unit constructor and then sets sort, so both defaults are replaced.
	 */
	ModuleCode(String code, String name, String i18n, String unit, int sort) {
		this(code, name, i18n,unit);
		this.sort = sort;
	}

	ModuleCode(String code, String name, String i18n, String unit) {
		this(code, name, i18n);
		this.unit = unit;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getI18n() {
		return i18n;
	}

	public String getUnit() {
		return unit;
	}

	public int getSort() {
		return sort;
	}

	/**
	 * Reads the property again on every call and splits on commas without trimming. " acc" with a
	 * leading space would therefore not match "acc". The returned list is fixed-size.
	 */
	public static List<String> getSystemModule() {
		String modules = PropertiesUtil.getValue("system.module");
		String[] moduleList = modules.split(",");
		return Arrays.asList(moduleList);
	}

	/**
	 * Uses an exact string match against the current property value. For example, "acc" is found
	 * in "acc,vis" but not in "acc ,vis".
	 */
	public static boolean isExistInSystemModule(String module) {
		boolean isExist = false;
		List<String> moduleList = getSystemModule();
		if (moduleList.contains(module))
			isExist = true;
		return isExist;
	}

	/**
	 * 1 若是不在system.modules中,则过滤掉
	 * 2 根据不同的部署方式(local/remote),过滤掉不能支持的模块
	 * 3 处理角标(即正式版/试用版/已过期标识)
	 * 4 生成license info的字符串并返回是否有效
	 */
	public boolean proccessLicenseStr(List<String> licenseStrList) {
		// 过滤没有在system.modules中定义的模块
		if(!isExistInSystemModule("acc")&&(this==ACCADVANCED)){
			// ACCADVANCED is only listed when "acc" is a configured system module.
			return false;
		}
		// 非本地部署时不显示acc/pull/c3
		if (!LicenseUtil.isLocal() && (this == ACC || this == PULL || this == C3)) {
			return false;
		}
		// 本地不需要授权Arteco和C2P
		if (LicenseUtil.isLocal() && (this == ARTECO || this == C2P)) {
			return false;
		}
		// LED depends on "docking" being configured, not on its own code.
		if (!isExistInSystemModule("docking")&&(this==LED)) {
			return false;
		}
		// 本地不需要授权OCR和IDREADER
		if (LicenseUtil.isLocal() && (this == OCR || this == PERSIDREADER||this==VISIDREADER||this==VISOCR)) {
			return false;
		}
		if(LicenseUtil.isLocal()&&(this==HOTELIDREADER || this==HOTELOCR)){
			return false;
		}

		// Stays false unless a formal, still-valid license is found further down. Trial rows are
		// added to the list but never set it.
		boolean ret = false;
		// Modules shared by several products get the owning product's label appended. For example,
		// VISOCR becomes the OCR label followed by the visitor label.
		String i18n = PageUtil.i18n(this.getI18n());

		if (this == VISIDREADER || this == VISOCR || this==VISPRINTCARD) {
			i18n += PageUtil.i18n("${frame5.vis}");
		} else if (this == OCR || this==PERSIDREADER || this==PRINTCARD) {
			i18n += PageUtil.i18n("${pers_module}");
		} else if(this==HOTELOCR || this==HOTELIDREADER){
			i18n += PageUtil.i18n("${hotel_module}");
		}

		String pointsStr = PageUtil.i18n(this.getUnit());

		// On remote deployments PUSH is shown as the access-control module, counted in doors.
		if (!LicenseUtil.isLocal() && this == PUSH) {
			i18n = PageUtil.i18n(ACC.getI18n());
			pointsStr = PageUtil.i18n("${common_doors}");
		}

		// A null install language becomes "", which takes the non-Chinese branches below.
		String installLan = StringUtils.defaultString(EnvironmentUtil.getInstallLanguage());
		// For Chinese installs the extra text is appended to the label. Otherwise it replaces the
		// unit, so ATT in English shows its count with the attendance text as unit.
		if (this == PARKINGLPRCAMERA) {
			if (installLan.equals("zh_CN")) {
				i18n += PageUtil.i18n("${auth_license_parking_lpr_camera}");
			} else {
				pointsStr = PageUtil.i18n("${auth_license_parking_lpr_camera}");
			}
		} else if(this == ACCESSCONTROLDOOR){
			if (installLan.equals("zh_CN")) {
				i18n += PageUtil.i18n("${auth_license_access_control_door}");
			} else {
				pointsStr = PageUtil.i18n("${auth_license_access_control_door}");
			}
		} else if(this == ATT){
			if (installLan.equals("zh_CN")) {
				i18n += PageUtil.i18n("${auth_license_att}");
			} else {
				pointsStr = PageUtil.i18n("${auth_license_att}");
			}
		}

		// The Module is resolved from the license entry's code when one exists, otherwise from
		// this constant's code. Because of this, the row can describe a different module than this
		// constant.
		ModuleBean moduleBean = LicenseUtil.getLicenseContext().getLicenseModule(this.getCode());
		Module module = Module.getByCode(moduleBean == null ? this.getCode() : moduleBean.getCode());
        String licInfoStr = "";

		// For PULL or C3, a license that supports C3 switches both label and module to C3. A C3
		// entry alone only relabels, leaving the module as resolved above.
		if (this == Module.MODULE_ACC_PULL.getModuleCode() || this == Module.MODULE_ACC_C3.getModuleCode()) {
			if (LicenseUtil.getLicenseContext().isSupportFunction(Module.MODULE_ACC_C3) == LicenseCheckUtil.ResultCode.SUCCESS) {
				i18n = PageUtil.i18n(Module.MODULE_ACC_C3.getModuleCode().getI18n());
				module = Module.MODULE_ACC_C3;
			}
			if (moduleBean!=null && moduleBean.getCode().equals(Module.MODULE_ACC_C3.getCode())) {
				i18n = PageUtil.i18n(Module.MODULE_ACC_C3.getModuleCode().getI18n());
			}
		}

		String periodActivated = PageUtil.i18n("${auth_license_period_activated}");
		String periodExpired = PageUtil.i18n("${auth_license_period_expired}");
		String periodTrial = PageUtil.i18n("${auth_license_period_trial}");
		String periodTrialExpired = PageUtil.i18n("${auth_license_period_trialExpired}");

		// Four outcomes: formal valid, formal expired, trial valid and trial expired, each with
		// its own period label. Without a license entry nothing is added and false is returned.
		if (moduleBean != null) {
			if (!moduleBean.isTrial()) {
				if (moduleBean.licenseAvaiable()) {
					licInfoStr = assembleLicInfoStr(module, moduleBean, false, i18n, pointsStr, periodActivated);
					licenseStrList.add(licInfoStr);
					ret = true;
				} else {
					licInfoStr = assembleLicInfoStr(module, moduleBean, true, i18n, pointsStr, periodExpired);
					licenseStrList.add(licInfoStr);
				}
			} else {
				// 本地不需要授权AD和parking
				if (LicenseUtil.isLocal() && (this == AD || this == PARKINGLPRCAMERA)) {
					return false;
				}
				if (moduleBean.trialAvaiable()) {
					licInfoStr = assembleLicInfoStr(module, moduleBean, false, i18n, pointsStr, periodTrial);
					licenseStrList.add(licInfoStr);
				} else {
					licInfoStr = assembleLicInfoStr(module, moduleBean, true, i18n, pointsStr, periodTrialExpired);
					licenseStrList.add(licInfoStr);
				}
			}
		}

		return ret;
	}

	/**
	 * Expects module to be non-null. The sort printed comes from module's ModuleCode, which after
	 * the C3 swap may differ from this constant.
	 */
	private String assembleLicInfoStr(Module module, ModuleBean moduleBean, boolean expired, String i18n, String pointUnit, String licensePeriod) {
            ModuleCode moduleCode = module.getModuleCode();
            String licInfoStr = "";

            // Elevator labels get a suffix: major 0 means offline, major 1 means online. A trial
            // is always shown as online, whatever its major.
            if (module == Module.MODULE_ELE && 0 == moduleBean.getMajor() && !moduleBean.isTrial()) {
                i18n += "(" + PageUtil.i18n("${common_offline}") + ")";
            } else if (module == Module.MODULE_ELE && 1 == moduleBean.getMajor() && !moduleBean.isTrial()) {
                i18n += "(" + PageUtil.i18n("${common_online}") + ")";
            } else if (module == Module.MODULE_ELE && moduleBean.isTrial()) {
                i18n += "(" + PageUtil.i18n("${common_online}") + ")";
            }

            // The park device-type-2 suffix applies in any deployment. Device type 1 is only added
            // on remote deployments.
            if (!LicenseUtil.isLocal() && module == Module.MODULE_PARK && 0 == moduleBean.getMajor() && !moduleBean.isTrial()) {
                i18n += "(" + PageUtil.i18n("${auth_license_park_deviceType1}") + ")";
            } else if (module == Module.MODULE_PARK && 1 == moduleBean.getMajor() && !moduleBean.isTrial()) {
                i18n += "(" + PageUtil.i18n("${auth_license_park_deviceType2}") + ")";
            } else if (!LicenseUtil.isLocal() && module == Module.MODULE_PARK && moduleBean.isTrial()) {
                i18n += "(" + PageUtil.i18n("${auth_license_park_deviceType1}") + ")";
            }

            // Application attributes flag modules whose limit is exceeded, and a flagged label is
            // wrapped in a red span. For code "vid", the keys checked are "isaccvidover" and
            // "isvidover".
            if ("true".equals(ApplicationContextUtil.getApplication().getAttribute("isacc" + moduleCode.getCode() + "over"))) {
                i18n = "<span style='color:red;'>" + i18n + "</span>";
            }
            if ("true".equals(ApplicationContextUtil.getApplication().getAttribute("is" + moduleCode.getCode() + "over")) && !"pull".equals(moduleCode.getCode()) && !"push".equals(moduleCode.getCode()) && !"accadvanced".equals(moduleCode.getCode())) {
                i18n = "<span style='color:red;'>" + i18n + "</span>";
            }
            // Remote PULL and PUSH are flagged by the access-control attribute "isaccover" instead
            // of their own keys.
            if (("pull".equals(moduleCode.getCode()) || "push".equals(moduleCode.getCode())) && !LicenseUtil.isLocal() && "true".equals(ApplicationContextUtil.getApplication().getAttribute("isaccover"))) {
				i18n = "<span style='color:red;'>" + i18n + "</span>";
			}

            // System person, area and department rows show "-" as their period.
            if (module == Module.MODULE_SYSTEM_PERS || module == Module.MODULE_SYSTEM_AREA || module == Module.MODULE_SYSTEM_DEPARTMENT) {
                licensePeriod = "-";
            }

            // Modules limited by number show "-" as count, giving rows like "label,-,period,sort".
            // AD and API on trial show a red x instead.
            if (module.isNumberLimit()) {
                // When moduleBean is null, licInfoStr stays "".
                if (moduleBean != null) {
                    if (moduleBean.isTrial() && (this == AD || this == API)) {	// AD、API使用试用时，需要特殊显示
                        String x = "<span style='color:red;'>x</span>";
                        licInfoStr = String.format("%s,"+x+",%s,%s", i18n, licensePeriod, moduleCode.getSort());
                    } else {
                        licInfoStr = String.format("%s,-,%s,%s", i18n, licensePeriod, moduleCode.getSort());
                    }
                }
            } else {
                if (module == Module.MODULE_VIS) {
                    // The visitor row puts the place-control count before the entries text and the
                    // default count with its unit after it. For example, "label,3Entries
                    // 50Passengers,period,sort".
                    String displayVisPlaceControlCount = LicenseUtil.getLicenseContext().getVisPlaceControlCountDisplayStr();
                    String commonPointsStr = PageUtil.i18n("${common_entries}");
                    licInfoStr = String.format("%s,%s%s %s%s,%s,%s", i18n, displayVisPlaceControlCount, commonPointsStr, moduleBean.getDefaultControlCount(), pointUnit, licensePeriod, moduleCode.getSort());
                }else if (module == Module.MODULE_VID && LicenseCheckUtil.isSupportOnvif()) {
                    licInfoStr = String.format("%s,%s%s,%s,%s", i18n, moduleBean.getDefaultControlCount(), pointUnit + " (" + PageUtil.i18n("${auth_license_support_onvif}") + ")", licensePeriod, moduleCode.getSort());
                } else if (!LicenseUtil.isLocal() && module == Module.MODULE_ACC_PUSH) {
					String commonDeviceStr = PageUtil.i18n("${common_devices}");

					// Remote PUSH rows also report the PULL allowance from the PULL entry. For
					// example, push 10 and pull 4 give "label,10Devices(Include max 4 PULL
					// Devices),period,sort". A pull count of 0 or less drops the note.
					ModuleBean pullModuleBean = LicenseUtil.getLicenseContext().getLicenseModule(Module.MODULE_ACC_PULL.getCode());
					int pullCount = pullModuleBean.getDefaultControlCount();
					if (pullCount > 0) {
						licInfoStr = String.format("%s,%s%s(Include max %s PULL %s),%s,%s", i18n, moduleBean.getDefaultControlCount(), pointUnit, pullModuleBean.getDefaultControlCount(), commonDeviceStr, licensePeriod, moduleCode.getSort());
					} else {
						licInfoStr = String.format("%s,%s%s,%s,%s", i18n, moduleBean.getDefaultControlCount(), pointUnit, licensePeriod, moduleCode.getSort());
					}
				} else {
                    // The default row uses the raw count. For a valid license, system persons are
                    // counted in thousands and areas or departments in hundreds, so a count of 5
                    // shows as 5000 or 500. Trial or expired rows keep the raw count.
                    licInfoStr = String.format("%s,%s%s,%s,%s", i18n, moduleBean.getDefaultControlCount(), pointUnit, licensePeriod, moduleCode.getSort());
					if (moduleBean.licenseAvaiable()) {
						if (module == Module.MODULE_SYSTEM_PERS) {
							licInfoStr = String.format("%s,%s%s,%s,%s", i18n, moduleBean.getDefaultControlCount()*1000, pointUnit, licensePeriod, moduleCode.getSort());
						} else if (module == Module.MODULE_SYSTEM_AREA || module == Module.MODULE_SYSTEM_DEPARTMENT) {
							licInfoStr = String.format("%s,%s%s,%s,%s", i18n, moduleBean.getDefaultControlCount()*100, pointUnit, licensePeriod, moduleCode.getSort());
						}
					}
                }
            }

	    return licInfoStr;
	}

}
