/*
 * Answers license questions against the context from LicenseUtil: whether a module or function is
 * supported, whether a requested number of items fits the licensed count, and which option bits a
 * module's major value sets. Most count checks run through isCountOutRange, which calls
 * supportModule first, returns any non-SUCCESS result unchanged, and only then compares the
 * licensed count with the requested one. LicenseModule links each constant to a Module and its
 * code, and ResultCode carries the outcome. Precondition failures surface as
 * IllegalArgumentException from Spring's Assert.
 */
package com.zk.common.guard;

import com.google.common.collect.Lists;
import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.guard.license.bean.Country;
import com.zk.common.guard.license.bean.Module;
import com.zk.common.guard.license.bean.ModuleBean;
import com.zk.common.guard.license.bean.SystemFunction;
import com.zk.common.util.PageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.Assert;

@InmutableClassSign
public class LicenseCheckUtil {

    /**
     * support module
     *
     * @param function Function
     * @return ResultCode
     */
    public static ResultCode isSupportFunction(SystemFunction function) {
        Assert.notNull(function, "license function can not be empty");
        Module functionModule = function.getModule();

        // The support decision comes entirely from the license context for the function's module.
        ResultCode resultCode = LicenseUtil.getLicenseContext().isSupportFunction(functionModule);
        return resultCode;
    }

    /**
     * get control count
     *
     * @param module Module
     * @return ControlCount
     */
    public static int getDeviceCount(LicenseModule module) {
        Assert.notNull(module, "module can not be empty");

        // This passes the Module itself, whereas the private getControlCount below passes the
        // module's code.
        int count = LicenseUtil.getLicenseContext().getControlCount(module.getModule());
        return count;
    }
    
    /**
     * Handles only PULL and PUSH, and requires all four count keys even though each path reads
     * just some of them. The support check runs first. The licensed count is then compared with
     * the device count of the same module in local mode. Otherwise PULL is compared with
     * pullDevCount and PUSH with the sum of both gate counts. For example, a non-local PUSH with
     * 10 licensed, pushGateCount 6 and pullGateCount 4 gives 10 >= 10, so SUCCESS; a licensed
     * count of 9 gives OVER.
     */
    public static ResultCode isCountOutRangeAcc(LicenseModule module, Map<String,Integer> countParams){
    	Assert.isTrue(countParams != null,"countParams must not be null!");

    	Assert.isTrue(module == LicenseModule.PULL||module == LicenseModule.PUSH,"module must be LicenseModule.PULL or LicenseModule.PUSH");
    	Integer pullGateCount= countParams.get("pullGateCount");
    	Integer pullDevCount= countParams.get("pullDevCount");
    	Integer pushGateCount= countParams.get("pushGateCount");
    	Integer pushDevCount= countParams.get("pushDevCount");
    	Assert.isTrue(pullGateCount != null,"countParams must contains pullGateCount param >=0 ");
    	Assert.isTrue(pullDevCount != null,"countParams must contains pullDevCount param >=0");
    	Assert.isTrue(pushGateCount != null,"countParams must contain pushGateCount param >=0");
    	Assert.isTrue(pushDevCount != null,"countParams must contains pushDevCount param >=0");

    	boolean noOverLimit =false;
    	 ResultCode result = LicenseUtil.getLicenseContext().supportModule(module.getModule());
         if (result != ResultCode.SUCCESS) {
             return result;
         }
         // Despite its name, this holds the licensed limit, not the caller's count.
         int controlCount = LicenseCheckUtil.getControlCount(module.getModule());
             if(LicenseUtil.isLocal()){
            	 if(module== LicenseModule.PULL){
                 	noOverLimit = controlCount >= pullDevCount;
                 }else{
                 	noOverLimit = controlCount >= pushDevCount;
                 }
             }else{
                 if (module == LicenseModule.PULL) {
                     noOverLimit = controlCount >= pullDevCount;
                 }else{
                	 noOverLimit = controlCount >= (pushGateCount+pullGateCount);
                 }
             }
         if (noOverLimit) {
             return ResultCode.SUCCESS;
         } else {
             return ResultCode.OVER;
         }
    }

    /**
     * number of controllable legal modules
     *
     * @param module     Module
     * @param controlCount number of controlled items
     * @return SUCCESS if within the licensed count, OVER if exceeded, otherwise the module support result
     */
    public static ResultCode isCountOutRange(LicenseModule module, int controlCount) {
        // PULL and PUSH are rejected here because their limits depend on several counts and go
        // through isCountOutRangeAcc.
        Assert.notNull(module, "module can not be empty");
        Assert.isTrue(module != LicenseModule.PULL, "module can not be LicenseModule.PULL");
        Assert.isTrue(module != LicenseModule.PUSH, "module can not be LicenseModule.PUSH");
        ResultCode result = LicenseUtil.getLicenseContext().supportModule(module.getModule());
        if (result != ResultCode.SUCCESS) {
            return result;
        }

        int licenseCount = LicenseCheckUtil.getControlCount(module.getModule());
        // Equality passes: licensed 5 with a request of 5 is SUCCESS, and a request of 6 is OVER.
        if (licenseCount >= controlCount) {
            return ResultCode.SUCCESS;
        } else {
            return ResultCode.OVER;
        }
    } 
    
    /**
     * Same flow as isCountOutRange, but the limit comes from the context's offline count; only
     * isCountOutRangeOfflineEle calls it, and it passes ELE.
     */
    private static ResultCode isCountOutOfflineEleRange(LicenseModule module, int controlCount) {
        Assert.notNull(module, "module can not be empty");
        Assert.isTrue(module != LicenseModule.PULL, "module can not be LicenseModule.PULL");
        Assert.isTrue(module != LicenseModule.PUSH, "module can not be LicenseModule.PUSH");
        
        ResultCode result = LicenseUtil.getLicenseContext().supportModule(module.getModule());
        if (result != ResultCode.SUCCESS) {
            return result;
        }

        int licenseCount = LicenseCheckUtil.getControlOfflineEleCount(module.getModule());
        if (licenseCount >= controlCount) {
            return ResultCode.SUCCESS;
        } else {
            return ResultCode.OVER;
        }
    } 
    
    public static boolean isSupportOnvif(){
    	boolean isOnvifSupported = false;
    	ResultCode result = LicenseUtil.getLicenseContext().supportModule(LicenseModule.VID.getModule());
    	
        if (result == ResultCode.SUCCESS) {
            ModuleBean module = LicenseUtil.getLicenseContext().getLicenseModule(LicenseModule.VID.getCode());
            // Only a major value of exactly 1 counts; any other value, such as 3, gives false.
            isOnvifSupported =(module.getMajor()==1);
        }else{
        	isOnvifSupported = false;
        }
    	
    	return isOnvifSupported;
    }

	/**
	 * This and the other isCountOutRange wrappers below only fix which module is checked.
	 */
	public static ResultCode isCountOutRangeVis(int controlCount) {
		return isCountOutRange(LicenseModule.VIS, controlCount);
	}

	/**
	 * check whether the visitor station is more than the maximum specified
	 * 
	 * @param controlCount
	 * @return ok,OVER(,UNAUTH,UNSUPPORT)
	 */
	public static ResultCode isCountOutRangeVisPlace(int controlCount) {
		ResultCode result = LicenseUtil.getLicenseContext().supportModule(LicenseCheckUtil.LicenseModule.VIS.module);
		if (result != ResultCode.SUCCESS) {
			return result;
		}
		// The visitor-place limit comes from its own context method, not from the per-module count
		// used by isCountOutRange.
		int licenseCount = LicenseUtil.getLicenseContext().getVisPlaceControlCount();
		if (licenseCount >= controlCount) {
			return ResultCode.SUCCESS;
		} else {
			return ResultCode.OVER;
		}
	}

	public static ResultCode isCountOutRangeVid(int controlCount) {
		return isCountOutRange(LicenseModule.VID, controlCount);
	}

	public static ResultCode isCountOutRangePos(int controlCount) {
		return isCountOutRange(LicenseModule.POS, controlCount);
	}

	public static ResultCode isCountOutRangeEle(int controlCount) {
		return isCountOutRange(LicenseModule.ELE, controlCount);
	}
	
	public static ResultCode isCountOutRangeOfflineEle(int controlCount) {
		return isCountOutOfflineEleRange(LicenseModule.ELE, controlCount);
	}

	public static ResultCode isCountOutRangeLed(int controlCount) {
		return isCountOutRange(LicenseModule.LED, controlCount);
	}

	public static ResultCode isCountOutRangePersIdReader(int controlCount) {
		return isCountOutRange(LicenseModule.PERSIDREADER, controlCount);
	}

	public static ResultCode isCountOutRangeVisOcr(int controlCount) {
		return isCountOutRange(LicenseModule.VISOCR, controlCount);
	}

	public static ResultCode isCountOutRangeVisIdReader(int controlCount) {
		return isCountOutRange(LicenseModule.VISIDREADER, controlCount);
	}

	public static ResultCode isCountOutRangeVisPrintCard(int controlCount) {
		return isCountOutRange(LicenseModule.VISPRINTCARD, controlCount);
	}

	public static ResultCode isCountOutRangePat(int controlCount) {
		return isCountOutRange(LicenseModule.PAT, controlCount);
	}

	public static ResultCode isCountOutRangePark(int controlCount) {
		return isCountOutRange(LicenseModule.PARK, controlCount);
	}

	public static ResultCode isCountOutRangeC2p(int controlCount) {
		return isCountOutRange(LicenseModule.C2P, controlCount);
	}

	public static ResultCode isCountOutRangeArteco(int controlCount) {
		return isCountOutRange(LicenseModule.ARTECO, controlCount);
	}

	public static ResultCode isCountOutRangeOcr(int controlCount) {
		return isCountOutRange(LicenseModule.OCR, controlCount);
	}

	public static ResultCode isCountOutRangeApp(int controlCount) {
		return isCountOutRange(LicenseModule.APP, controlCount);
	}
	
	public static ResultCode isCountOutRangeAtt(int controlCount) {
		return isCountOutRange(LicenseModule.ATT, controlCount);
	}

	public static ResultCode isCountOutRangeAccAtt(int controlCount) {
        return isCountOutRange(LicenseModule.ACCATT, controlCount);
    }
    
    public static ResultCode isCountOutRangeHotelOcr(int controlCount) {
		return isCountOutRange(LicenseModule.HOTELOCR, controlCount);
	}

	public static ResultCode isCountOutRangeHotelIdReader(int controlCount) {
		return isCountOutRange(LicenseModule.HOTELIDREADER, controlCount);
	}

	public static ResultCode isCountOutRangeSystemPers(int controlCount) {
		return isCountOutRange(LicenseModule.SYSTEMPERS, controlCount);
	}

	public static ResultCode isCountOutRangeSystemDepartment(int controlCount) {
		return isCountOutRange(LicenseModule.SYSTEMDEPARTMENT, controlCount);
	}

	public static ResultCode isCountOutRangeSystemArea(int controlCount) {
		return isCountOutRange(LicenseModule.SYSTEMAREA, controlCount);
	}

	public static ResultCode isCountOutRangeHotelPrintCard(int controlCount) {
		return isCountOutRange(LicenseModule.HOTELPRINTCARD, controlCount);
	}

	public static ResultCode isCountOutRangeHotel(int controlCount) {
		return isCountOutRange(LicenseModule.HOTEL, controlCount);
	}

    public static ResultCode isCountOutParkingLprCamera(int controlCount) {
        return isCountOutRange(LicenseModule.PARKINGLPRCAMERA, controlCount);
    }

    public static ResultCode isCountOutAccessControlDoor(int controlCount) {
        return isCountOutRange(LicenseModule.ACCESSCONTROLDOOR, controlCount);
    }
    /**
     * get module info
     *
     * @param module Module
     * @return ModuleBean
     */
    public static ModuleBean getModuleInfo(LicenseModule module) {

        // Trial modules are treated like absent ones, so callers get null in both cases and cannot
        // tell them apart.
        ModuleBean moduleBean = LicenseUtil.getLicenseContext().getLicenseModule(module.getCode());
        if (moduleBean == null || moduleBean.isTrial()) {
            return null;
        }

        return moduleBean;
    }
    
    public static String getCountry(String code) {
		// The lookup map from each country's new code to its enum name is rebuilt on every call;
		// an unknown code makes map.get return null, which string concatenation turns into the
		// text "null" inside the i18n key.
		List<Country> countries = Lists.newArrayList(Country.values());
		Map<String,Object> map = new HashMap<String,Object>();
		for(Country country:countries) {
			map.put(country.getNewCode(), country.name());
		}
		return PageUtil.i18n("${common_country_"+map.get(code)+"}");
	}
    
    /**
     * Reads the binary digits of the module's major value: the lowest bit goes under the
     * empty-string key, the next under "driving", the third under "passport", and missing higher
     * bits become '0'. For example, major 5 is "101", giving '1', '0', '1'. Values are Character
     * objects, and the map is returned only for a module that is present and not trial.
     */
    public static Map<String, Object> getIDType(LicenseModule module) {
    	Map<String, Object> map = new HashMap<String, Object>();
    	ModuleBean moduleBean = LicenseUtil.getLicenseContext().getLicenseModule(module.getCode());
    	if (moduleBean == null) {
    		return null;
    	}
    	String idType = Integer.toBinaryString(moduleBean.getMajor());
    	char id = idType.charAt(idType.length()-1);
    	if(idType.length() == 1) {
    		map.put("", id);
    		map.put("driving", '0');
    		map.put("passport", '0');
    	} else if (idType.length() == 2){
    		map.put("", idType.charAt(idType.length()-1));
    		map.put("driving", idType.charAt(idType.length()-2));
    		map.put("passport", '0');
    	} else if (idType.length() == 3){
    		map.put("", idType.charAt(idType.length()-1));
    		map.put("driving", idType.charAt(idType.length()-2));
    		map.put("passport", idType.charAt(idType.length()-3));
    	} else {
    		map.put("", '0');
    		map.put("driving", '0');
    		map.put("passport", '0');
    	} 
    	if (moduleBean == null || moduleBean.isTrial()) {
            return null;
        }
    	return map;
    }
    
    public static Map<String, Object> getDeviceRegisterType(LicenseModule module) {
    	Map<String, Object> map = new HashMap<String, Object>();
    	ModuleBean moduleBean = LicenseUtil.getLicenseContext().getLicenseModule(module.getCode());
    	if (moduleBean == null) {
    		return null;
    	}
    	// Values come from the binary digits of major, read from the lowest bit up.
    	String idType = Integer.toBinaryString(moduleBean.getMajor());
    	String registerType = idType;
    	// pad to at least four bits
    	if (idType.length() < 4) {
    		// The bound uses idType, whose length does not change, so exactly 4 minus the original
    		// length zeros are added.
    		for (int i = 0; i < 4-idType.length(); i++) {
    			registerType = "0" + registerType;
    		}
    	}
    	// Keys "1", "3" and "4" map to bits 0, 2 and 3; bit 1 is not exposed. For example, major 5
    	// becomes "0101", giving "1"='1', "3"='1', "4"='0'. For longer values, only the lowest
    	// four positions are read.
    	map.put("1", registerType.charAt(registerType.length()-1));
		map.put("3", registerType.charAt(registerType.length()-3));
		map.put("4", registerType.charAt(registerType.length()-4));
    	if (moduleBean == null || moduleBean.isTrial()) {
            return null;
        }
    	return map;
    }
    

    private static int getControlCount(Module module) {
        // Passes the module code to the context, unlike getDeviceCount, which passes the Module.
        return LicenseUtil.getLicenseContext().getControlCount(module.getCode());
    }
    
    private static int getControlOfflineEleCount(Module module) {
        return LicenseUtil.getLicenseContext().getControlOfflineEleCount(module.getCode());
    }

    /**
     * get language pack
     *
     * @return int language pack
     */
    public static int getLanguagePack() {
        // The language pack number comes straight from LicenseUtil.
        return LicenseUtil.getLanguagePack();
    }


    /**
     * Each constant wraps one Module; getModule and getCode expose it to the checks above, and
     * isCountOutRangeVisPlace also reads the private field directly.
     */
    public enum LicenseModule {
        PULL(Module.MODULE_ACC_PULL),

        PUSH(Module.MODULE_ACC_PUSH),


        VIS(Module.MODULE_VIS),


        ELE(Module.MODULE_ELE),


        VID(Module.MODULE_VID),


        POS(Module.MODULE_POS),


        PAT(Module.MODULE_PAT),

        
        HOTEL(Module.MODULE_HOTEL),
        

        LED(Module.MODULE_LED),
        
        
        PARK(Module.MODULE_PARK),
        
        
        ATT(Module.MODULE_ATT),
        
        
        ACCATT(Module.MODULE_ACC_ATT),
        

        ARTECO(Module.MODULE_ARTECO),
        

        C2P(Module.MODULE_C2P),

        OCR(Module.MODULE_OCR),


        AD(Module.MODULE_AD),


        PRINTCARD(Module.MODULE_PRINTCARD),


        API(Module.MODULE_API),
        
        
        APP(Module.MODULE_APP),
        
        
        PERSIDREADER(Module.MODULE_PERS_ID_READER),


		VISOCR(Module.MODULE_VIS_OCR),


		VISIDREADER(Module.MODULE_VIS_ID_READER),


		VISPRINTCARD(Module.MODULE_VIS_PRINT_CARD),
		
		HOTELOCR(Module.MODULE_HOTEL_OCR),
		
		HOTELIDREADER(Module.MODULE_HOTEL_ID_READER),
		
		HOTELPRINTCARD(Module.MODULE_HOTEL_PRINT_CARD),

		SYSTEMPERS(Module.MODULE_SYSTEM_PERS),

		SYSTEMDEPARTMENT(Module.MODULE_SYSTEM_DEPARTMENT),

		SYSTEMAREA(Module.MODULE_SYSTEM_AREA),

        PARKINGLPRCAMERA(Module.MODULE_PARKING_LPR_CAMERA),

        ACCESSCONTROLDOOR(Module.MODULE_ACCESS_CONTROL_DOOR);

        /**
         * Module
         */
        private Module module;

        public Module getModule() {
            return module;
        }

        LicenseModule(Module module) {
            this.module = module;
        }

        public String getCode() {
            return module.getCode();
        }
    }

    /**
     * result code
     */
    public enum ResultCode {
        /**
         * The count checks here produce SUCCESS or OVER themselves and pass any other value from
         * supportModule through unchanged.
         */
        UNAUTH,
        EXPIRED,
        TRIALEXPIRED,
        OVER,
        UNSUPPORT,
        SUCCESS;
    }

}
