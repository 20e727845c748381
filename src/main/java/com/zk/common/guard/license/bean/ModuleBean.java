/*
 * Holds one decoded license entry for a module: counts, version, language, type flags and the
 * trial and license end dates, and answers whether the module is usable now. Availability combines
 * the license date, checked through LicenseUtil.getDaysBetween, with the trial flag and
 * LicenseUtil.getLeftTrialDay for the module code; getControlCount reports zero for an unusable
 * module. The numeric constructors derive the license end date from limitNumberOfDays when none is
 * given. The code-based constructors build a bean whose license date is already past, so only a
 * trial can make it available.
 */
package com.zk.common.guard.license.bean;

import com.zk.common.guard.LicenseUtil;
import com.zk.common.guard.annotation.InmutableClassSign;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

@InmutableClassSign
public class ModuleBean {

    /**
     * The only field that is not final; the numeric constructors leave it null until setCode runs,
     * and isPull, isC3 and the positive-count branch of the count getters call methods on it.
     */
    private String code;

    private final int licenseID; /* license id */
    private final int controlCount;/* control value */
    private final int limitNumberOfDays;/* limit number of days */
    private final int languagePack; /* language */
    private final int companyNameCrc16; /* company name */
    private final int licenseType;/* license type:software type; machine type */
    private final int major;/* module version hight */
    private final int minor;/* module version low */
    private final int module;/* key type:module status */
    private final int productCode;
    private final int extCode;
    
    public int getExtCode() {
		return extCode;
	}

	private final boolean isTrial;/* key type:module status */
    private final Date trialFinishDate;/* trial end date */
    private final Date licenseDate;/* license end date */
    /**
     * Marks limitNumberOfDays as unlimited: the constructor turns it into a license date 1000
     * years ahead, and getLimitNumberOfDays reports it as a far-future yyyyMMdd number.
     */
    public static final int UNLIMITED_VALUE = -1;

    @SuppressWarnings("deprecation")
    public boolean isPull() {
	// Matching ignores letter case, and both the C3 and the PULL codes return true, so a C3 module
	// also counts as pull.
	if (code.equalsIgnoreCase(Module.MODULE_ACC_C3.getCode())) {
	    return true;
	}
	if (code.equalsIgnoreCase(Module.MODULE_ACC_PULL.getCode())) {
	    return true;
	}
	return false;
    }

    
    
    public boolean isC3() {
	if (code.equalsIgnoreCase(Module.MODULE_ACC_C3.getCode())) {
	    return true;
	}
	return false;
    }

    public boolean avaiable() {
	// The license check comes first, and the trial check runs only when it fails.
	return (licenseAvaiable() || trialAvaiable());
    }

    public boolean licenseAvaiable() {
	// The >= lets a zero day count from LicenseUtil.getDaysBetween still count as licensed, unlike
	// the trial check, which needs more than zero days.
	return (getLeftLicenseDays() >= 0);
    }

    public boolean trialAvaiable() {
	// Needs both the trial flag and more than zero days left from LicenseUtil for this code;
	// getTrialDays returns the same LicenseUtil value without checking the flag.
	return isTrial && (LicenseUtil.getLeftTrialDay(this.code) > 0);
    }

    public int getTrialDays() {
	return LicenseUtil.getLeftTrialDay(this.code);
    }

    public int getLeftLicenseDays() {
	Date now = new Date();
	return LicenseUtil.getDaysBetween(now, licenseDate);
    }

    @SuppressWarnings("deprecation")
    public ModuleBean(int licenseID, int controlCount, int limitNumberOfDays, int languagePack, int companyNameCrc16, int licenseType, int major, int minor,
	    int module, int productCode, boolean isTrial, Date trialFinishDate, Date licenseDate, int extCode) {
	super();
	this.licenseID = licenseID;
	this.controlCount = controlCount;
	this.limitNumberOfDays = limitNumberOfDays;
	this.languagePack = languagePack;
	this.companyNameCrc16 = companyNameCrc16;
	this.licenseType = licenseType;
	this.major = major;
	this.minor = minor;
	this.module = module;
	this.productCode = productCode;
	this.isTrial = isTrial;
	this.trialFinishDate = trialFinishDate;
	this.extCode = extCode;
	// With no explicit end date, a positive limitNumberOfDays is read as an eight-digit
	// year-month-day value; a value that does not parse leaves the date at the current time. -1
	// gives the current time plus 1000 years, and 0 or any other negative value leaves the current
	// time.
	Date d = null;
	if (licenseDate == null) {
	    d = new Date();
	    if (limitNumberOfDays > 0) {
		try {
		    d = DateUtils.parseDate(limitNumberOfDays + "", new String[] { DAYS_PATTERN });
		} catch (ParseException e) {
		}
	    } else if (limitNumberOfDays == ModuleBean.UNLIMITED_VALUE) {
		d = DateUtils.addYears(d, 1000);
	    }
	    this.licenseDate = d;
	} else {
	    this.licenseDate = licenseDate;
	}
    }
    
    /**
     * Delegates with extCode 0.
     */
    public ModuleBean(int licenseID, int controlCount, int limitNumberOfDays, int languagePack, int companyNameCrc16, int licenseType, int major, int minor,
    	    int module, int productCode, boolean isTrial, Date trialFinishDate, Date licenseDate) {
    	this(licenseID, controlCount, limitNumberOfDays, languagePack, companyNameCrc16, licenseType, major, minor,
        	    module, productCode, isTrial, trialFinishDate, licenseDate, 0);
        }
    
    @SuppressWarnings("deprecation")
    public ModuleBean(String code, int controlCount, int module, boolean isTrial, Date trialFinishDate, int extCode) {
	super();
	this.code = code;
	this.controlCount = controlCount;
	this.module = module;
	this.isTrial = isTrial;
	this.trialFinishDate = trialFinishDate;

	// Fields this form does not carry get fixed defaults; languagePack is -1 while the rest are 0.
	licenseID = 0;
	limitNumberOfDays = 0;
	languagePack = -1;
	companyNameCrc16 = 0;
	licenseType = 0;
	major = 0;
	minor = 0;
	productCode = 0;

	// One day before now puts the license end already in the past, so avaiable then rests on the
	// trial flag and the remaining trial days.
	licenseDate = DateUtils.addDays(new Date(), -1);
	
	this.extCode = extCode;

    }
    
    /**
     * Delegates with extCode 0.
     */
    public ModuleBean(String code, int controlCount, int module, boolean isTrial, Date trialFinishDate) {
    	this(code, controlCount, module, isTrial, trialFinishDate, 0);
        }

    public static final String DAYS_PATTERN = "yyyyMMdd";

    /**
     * 控制数量，访客模块按 1000 倍换算
     * 
     * @return
     */
    public int getControlCount() {
	// An unusable module reports 0 whatever count is stored.
	if (!this.avaiable())
	    return 0;
	if (this.controlCount > 0) {
	    // Visitor counts are stored in thousands, so a stored 5 is reported as 5000. Zero and
	    // negative values such as -1 are returned unscaled. The code comparison here is
	    // case-sensitive, unlike isPull.
	    return this.code.equals(Module.MODULE_VIS.getCode()) ? this.controlCount * 1000 : this.controlCount;
	}
	return this.controlCount;
    }

    /**
     * Same scaling as getControlCount but without the availability check, so an expired module
     * still reports its stored count.
     */
    public int getDefaultControlCount() {
	if (this.controlCount > 0) {
	    return this.code.equals(Module.MODULE_VIS.getCode()) ? this.controlCount * 1000 : this.controlCount;
	}
	return this.controlCount;
    }

    /**
     * Unlimited (-1) is returned as a yyyyMMdd date 1000 years ahead.
     * 
     * @return
     */
    public int getLimitNumberOfDays() {
	// Checks the literal -1, the same value as UNLIMITED_VALUE, and returns the date 1000 years
	// from now as an eight-digit yyyyMMdd integer, which fits well within int range. Any other
	// value, including a stored yyyyMMdd date, is returned as stored.
	if (this.limitNumberOfDays == -1) {
	    Date d = DateUtils.addYears(new Date(), 1000);
	    SimpleDateFormat sft = new SimpleDateFormat(DAYS_PATTERN);
	    String ds = sft.format(d);
	    return Integer.parseInt(ds);
	}
	return limitNumberOfDays;
    }

    public int getLanguagePack() {
	return languagePack;
    }

    public int getCompanyNameCrc16() {
	return companyNameCrc16;
    }

    public int getLicenseType() {
	return licenseType;
    }

    public int getMajor() {
	return major;
    }

    public int getMinor() {
	return minor;
    }

    public int getModule() {
	return module;
    }

    public int getProductCode() {
	return productCode;
    }

    public boolean isTrial() {
	return isTrial;
    }

    public Date getTrialFinishDate() {
	return trialFinishDate;
    }

    public String getCode() {
	return code;
    }

    public int getLicenseID() {
	return licenseID;
    }

    public Date getLicenseDate() {
	return licenseDate;
    }

    /**
     * The numeric constructors never set the code, so this setter is the only way those beans get
     * one.
     */
    public void setCode(String code) {
	this.code = code;
    }

}
