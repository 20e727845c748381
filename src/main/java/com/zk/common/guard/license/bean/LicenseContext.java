/*
 * Holds one read-only snapshot of the license state: licensed modules keyed by id, extra license
 * data, the trial end date and a language pack. It answers whether a module is licensed or in
 * trial, how many devices or records it allows, and whether login is possible. Many checks combine
 * per-module state with the global trial window from getTrialLeft, and code lookups go through the
 * static getLicenseModule.
 */
package com.zk.common.guard.license.bean;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Maps;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.LicenseUtil;
import com.zk.common.guard.annotation.InmutableClassSign;

import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;

@InmutableClassSign
public final class LicenseContext {

    /*
     * 语言包
     */
    private final int languagePack;

    private final Date trialFinishDate;

    private final Map<Integer, ModuleBean> moduleMap;

    private final Map<String, String> licenseDataMap;

    private final boolean TRIAL_SUPPORT_C3_LOCAL = false;

    private final boolean TRIAL_SUPPORT_C3_OVERSEA = false;

    /**
     * Both maps are copied into HashBiMap instances, so their values must be distinct as well as
     * their keys, or Guava throws IllegalArgumentException. The copies are wrapped read-only, but
     * the ModuleBean objects stay shared.
     */
    public LicenseContext(Date trialFinishDate, Map<Integer, ModuleBean> moduleMap,
            Map<String, String> licenseDataMap) {
        BiMap<Integer, ModuleBean> biMapModule = HashBiMap.create(moduleMap);
        this.moduleMap = Maps.unmodifiableBiMap(biMapModule);
        this.trialFinishDate = trialFinishDate;
        this.licenseDataMap = Maps.unmodifiableBiMap(HashBiMap.create(licenseDataMap));
        // With no modules the language pack stays LangPack.UNFOUND; otherwise it comes from the
        // first module the map yields, and the loop stops there.
        int lan = LangPack.UNFOUND.getLang();
        for (ModuleBean moduleBean : biMapModule.values()) {
            lan = moduleBean.getLanguagePack();
            break;
        }
        languagePack = lan;
    }

    public boolean containModule(String moduleCode) {
        ModuleBean moduleBean = getLicenseModule(moduleCode);
        if (moduleBean != null) {
            return true;
        }
        return false;
    }

    /**
     * Unlike getLicenseModule, this matches only the module's own code, ignoring case, with no
     * pull-to-C3 fallback; it returns null when nothing matches.
     */
    public ModuleBean getModuleBean(String moduleCode) {
        Collection<ModuleBean> modules = moduleMap.values();
        if (modules != null) {
            for (ModuleBean module : modules) {
                if (module.getCode().equalsIgnoreCase(moduleCode)) {
                    return module;
                }
            }
        }
        return null;
    }

    /**
     * 判断最大的更新日期是否有效
     */
    public boolean maxLicenseAvailable() {
        return getMaxLicenseDate() >= LicenseUtil.getNow();
    }

    /**
     * Takes the largest limitNumberOfDays, or 0 when there are no modules or none is positive.
     * getMaxLicenseLeft parses this value as yyyyMMdd, so the largest number is the latest date,
     * e.g. 20301231 beats 20291231.
     */
    public int getMaxLicenseDate() {
        Collection<ModuleBean> ms = getLicenseModules();
        int limitNumberOfDays = 0;
        for (ModuleBean module : ms) {
            if ((module.getLimitNumberOfDays()) > limitNumberOfDays) {
                limitNumberOfDays = module.getLimitNumberOfDays();
            }
        }
        return limitNumberOfDays;
    }

    public int getMaxLicenseLeft() {
        final int maxLicenseDate = getMaxLicenseDate();
        // A non-positive value means no dated license and is reported as -1. A value that fails
        // the yyyyMMdd parse surfaces as a RuntimeException wrapping the ParseException.
        if (maxLicenseDate > 0) {
            try {
                Date licenseDate = DateUtils.parseDate(maxLicenseDate + "", new String[] {"yyyyMMdd"});
                int left = LicenseUtil.getDaysBetween(new Date(), licenseDate);
                return left;
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
        return -1;
    }

    public int getTrialLeft() {
        Date now = new Date();
        // Without a trial end date, both ends of the span are now.
        if (trialFinishDate == null) {
            return LicenseUtil.getDaysBetween(now, now);
        }
        return LicenseUtil.getDaysBetween(now, trialFinishDate);
    }

    public boolean trialAvailable() {
        return getTrialLeft() > 0;
    }

    public boolean getCanLogin() {
        // Login is refused only when neither the trial window nor the latest license date is still
        // open.
        if (!trialAvailable() && !maxLicenseAvailable()) {
            return false;
        }

        return true;
    }

    public int getControlCount(Module module) {
        return getControlCount(module.getCode());
    }

    public int getControlCount(String moduleCode) {
        // moduleCode must be a code Module.getByCode knows, since its id is read directly. The
        // bean may still be null when that module is unlicensed.
        ModuleBean module = moduleMap.get(Module.getByCode(moduleCode).getId());

        // ELE is a special case, pay attention the other modules can be supported
        if ("ele".equals(moduleCode)) {
            // For ele, a licensed bean gives its own count; otherwise the trial count applies
            // while the global trial runs, else 0. No multiplier applies.
            if (module != null) {
                return module.getControlCount();
            }
            if (trialAvailable()) {
                return LicenseUtil.getTrialControlCount(moduleCode);
            }

            return 0;
        } else if (this.isSupportFunction(Module.MODULE_ACC_C3) == LicenseCheckUtil.ResultCode.SUCCESS
                && moduleCode.equals(Module.MODULE_ACC_PULL.getCode())) {
            // When C3 is supported, a pull access request is answered from the C3 module's entry
            // instead.
            module = moduleMap.get(Module.MODULE_ACC_C3.getId());
        }

        if (module != null) {
            // Non-trial counts are scaled for system modules: systempers by 1000, and
            // systemdepartment or systemarea by 100. A count of 5 thus yields 5000 or 500, while
            // trial beans return the raw count.
            if (!module.isTrial()) {
                if ("systempers".equals(moduleCode)) {
                    return module.getControlCount() * 1000;
                }
                if ("systemdepartment".equals(moduleCode) || "systemarea".equals(moduleCode)) {
                    return module.getControlCount() * 100;
                }
            }
            return module.getControlCount();
        } else {
            // With no bean at all, the trial count applies only while the global trial runs;
            // afterwards the result is 0.
            if (trialAvailable()) {
                return LicenseUtil.getTrialControlCount(moduleCode);
            }
        }
        return 0;
    }

    public int getControlOfflineEleCount(String moduleCode) {
        ModuleBean module = moduleMap.get(Module.getByCode(moduleCode).getId());

        // ELE is a special case, pay attention the other modules can be supported
        if ("ele".equals(moduleCode)) {
            // Here ele counts only with a bean of major 0 and a currently valid license, with no
            // trial fallback. Other modules get no multipliers.
            if (module != null && module.getMajor() == 0 && module.licenseAvaiable()) {
                return module.getControlCount();
            }

            return 0;
        } else if (this.isSupportFunction(Module.MODULE_ACC_C3) == LicenseCheckUtil.ResultCode.SUCCESS
                && moduleCode.equals(Module.MODULE_ACC_PULL.getCode())) {
            module = moduleMap.get(Module.MODULE_ACC_C3.getId());
        }

        if (module != null) {
            return module.getControlCount();
        } else {
            if (trialAvailable()) {
                return LicenseUtil.getTrialControlCount(moduleCode);
            }
        }
        return 0;
    }

    /**
     * 1到5个区域直接显示对应数值，6到9分别对应10、20、50、100个区域，10
     * 及以上则为无限制
     */
    public int getVisPlaceControlCount() {
        // Reads the VIS bean through LicenseUtil.getLicenseContext(), not this instance. A
        // licensed bean supplies its major value as the tier, a trial bean supplies the trial
        // count, and no bean gives tier 0.
        ModuleBean visModule = LicenseUtil.getLicenseContext()
                .getLicenseModule(LicenseCheckUtil.LicenseModule.VIS.getCode());

        int licenseCount = 0;
        if (visModule != null && !visModule.isTrial()) {
            licenseCount = visModule.getMajor();
        } else if (visModule != null && visModule.isTrial()) {
            licenseCount = LicenseUtil.getTrialControlCount(LicenseCheckUtil.LicenseModule.VIS.getCode());
        }

        return detemineVisPlaceCount(licenseCount);
    }

    public String getVisPlaceControlCountDisplayStr() {
        int ct = getVisPlaceControlCount();
        // Only the unlimited value 1000000 exceeds 100, so it shows as >100.
        return ct > 100 ? ">100" : ct + "";
    }

    /**
     * 判断并返回vis区域的数目
     */
    private int detemineVisPlaceCount(int oriCount) {
        // For example, 7 gives 20, 12 gives 1000000, and 0 or any negative tier gives 0.
        if (oriCount >= 1 && oriCount <= 5) {
            return oriCount;
        } else if (oriCount == 6) {
            return 10;
        } else if (oriCount == 7) {
            return 20;
        } else if (oriCount == 8) {
            return 50;
        } else if (oriCount == 9) {
            return 100;
        } else if (oriCount >= 10) {
            // 当为无限制时，返回100W作为区域无限数
            return 1000000;
        } else {
            return 0;
        }
    }

    public boolean isUseful(String moduleCode) {
        // During the global trial, api, ad and printcard, compared ignoring case, need their own
        // valid license. Any other module is usable under a license or the trial, so api with
        // trial only gives false.
        if (trialAvailable() && !licenseAvailable(moduleCode)) {
            if ("api".equalsIgnoreCase(moduleCode)) {
                return false;
            }

            if ("ad".equalsIgnoreCase(moduleCode)) {
                return false;
            }

            if ("printcard".equalsIgnoreCase(moduleCode)) {
                return false;
            }

        }

        return licenseAvailable(moduleCode) || trialAvailable();
    }

    public boolean licenseAvailable(String moduleCode) {
        // A code unknown to Module, or a known code without a bean, counts as unlicensed; the
        // lookup maps the pull code to C3.
        Module module = Module.getByCode(moduleCode);
        if (module != null) {
            ModuleBean moduleBean = getLicenseModule(moduleCode);
            if (moduleBean != null) {
                return moduleBean.licenseAvaiable();
            }
        }

        return false;
    }

    public LicenseCheckUtil.ResultCode isSupportFunction(Module functionModule) {
        ModuleBean module = getLicenseModule(functionModule.getCode());
        if (module != null) {
            // The bean's own trial is checked before its license, so an active trial wins. An
            // expired bean reports TRIALEXPIRED if it is a trial bean, else EXPIRED.
            if (module.trialAvaiable()) {
                return LicenseCheckUtil.ResultCode.SUCCESS;
            } else if (module.licenseAvaiable()) {
                return LicenseCheckUtil.ResultCode.SUCCESS;
            } else {
                if (module.isTrial()) {
                    return LicenseCheckUtil.ResultCode.TRIALEXPIRED;
                }
                return LicenseCheckUtil.ResultCode.EXPIRED;
            }
        } else {
            // Without a bean, a trial-capable module succeeds while LicenseUtil.getLeftTrialDay is
            // positive and is UNAUTH otherwise; other modules are UNSUPPORT.
            if (functionModule.canTrial()) {

                if (LicenseUtil.getLeftTrialDay(functionModule.getCode()) > 0) {
                    return LicenseCheckUtil.ResultCode.SUCCESS;
                }

                return LicenseCheckUtil.ResultCode.UNAUTH;
            }

        }

        return LicenseCheckUtil.ResultCode.UNSUPPORT;
    }

    public LicenseCheckUtil.ResultCode supportModule(Module module) {
        ModuleBean moduleBean = getLicenseModule(module.getCode());

        if (moduleBean != null) {
            if (moduleBean.trialAvaiable()) {
                return LicenseCheckUtil.ResultCode.SUCCESS;
            } else if (moduleBean.licenseAvaiable()) {
                return LicenseCheckUtil.ResultCode.SUCCESS;
            } else {
                if (moduleBean.isTrial()) {
                    return LicenseCheckUtil.ResultCode.TRIALEXPIRED;
                }
                return LicenseCheckUtil.ResultCode.EXPIRED;
            }
        } else {
            // Same checks as isSupportFunction, but a missing bean is always UNAUTH.
            return LicenseCheckUtil.ResultCode.UNAUTH;
        }
    }

    public Collection<ModuleBean> getLicenseModules() {
        Map<Integer, ModuleBean> mp = getModuleMap();
        return mp.values();
    }

    public ModuleBean getLicenseModule(String moduleCode) {
        return getLicenseModule(moduleCode, moduleMap);
    }

    public boolean isModuleLicensed(String moduleCode) {
        // A code that ModuleCode does not know is treated as licensed.
        ModuleCode module = ModuleCode.getByCode(moduleCode);
        if (module != null) {
            boolean useful = isUseful(moduleCode);

            if (useful) {
                return true;
            }

            // For a known code that is not usable itself, the SystemModule with that code decides.
            // An unknown one gives false, a leaf re-evaluates isUseful for the same code, and a
            // group is licensed when any of its sub-modules is usable.
            SystemModule systemModule = SystemModule.getByCode(moduleCode);
            if (systemModule != null) {
                if (systemModule.isLeaf()) {
                    // 系统分类
                    return isUseful(moduleCode);
                } else {
                    // 模块
                    List<Module> modules = systemModule.getModules();
                    for (Module subModule : modules) {
                        if (isUseful(subModule.getCode())) {
                            useful = true;
                        }
                    }
                    return useful;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public int getLanguagePack() {
        return languagePack;
    }

    public Date getTrialFinishDate() {
        return trialFinishDate;
    }

    public Map<Integer, ModuleBean> getModuleMap() {
        return moduleMap;
    }

    public Map<String, String> getLicenseDataMap() {
        return licenseDataMap;
    }

    public static boolean containModule(String moduleCode, Map<Integer, ModuleBean> moduleBeanMap) {
        ModuleBean moduleBean = getLicenseModule(moduleCode, moduleBeanMap);
        if (moduleBean != null) {
            return true;
        }
        return false;
    }

    public static ModuleBean getLicenseModule(String moduleCode, Map<Integer, ModuleBean> moduleBeanMap) {
        Collection<ModuleBean> modules = moduleBeanMap.values();
        for (ModuleBean module : modules) {
            // Returns the first match in map order: either a bean whose code equals moduleCode
            // ignoring case, or, for the pull access code, a bean whose code equals the C3 code
            // exactly. If both a pull bean and a C3 bean exist, whichever comes first wins.
            if (module.getCode().equalsIgnoreCase(moduleCode)) {
                return module;
            } else if (Module.MODULE_ACC_PULL.getCode().equalsIgnoreCase(moduleCode)) {
                if (module.getCode().equals(Module.MODULE_ACC_C3.getCode())) {
                    return module;
                }
            }

        }
        return null;

    }

    public static void putModule(ModuleBean moduleBean, Map<Integer, ModuleBean> moduleBeanMap) {
        if (moduleBean != null) {
            // Keys the bean by getModule(), replacing any bean under that key; null beans are
            // ignored.
            moduleBeanMap.put(moduleBean.getModule(), moduleBean);
        }
    }

}
