/*
 * Copies startup data into servlet application attributes, but only in a web environment. It loads
 * system properties, the final fields of PromptMsgAbstract, the i18n property files for the
 * install language, the licensed company name with an encrypted email token, and a test-version
 * flag, in that order. A later setAttribute with the same key replaces the earlier one, so i18n
 * keys override system properties of the same name. Any exception is logged, and the steps after
 * it are skipped.
 */
package com.zk.common.init;

import com.zk.common.bean.InitRunnable;
import com.zk.common.bean.PromptMsgAbstract;
import com.zk.common.guard.license.bean.LicCompany;
import com.zk.common.guard.license.util.LicFileHelper;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.DecryptHelper;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PropertiesUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * tomcat启动时将系统配置、国际化资源及企业信息加载到application
 */
public class ApplicationDataInit implements InitRunnable {
	
	private static Logger logger = Logger.getLogger(ApplicationDataInit.class);
	
	/**
	 * Attribute keys, public so other code can read the stored company values.
	 */
	public final static String PARAM_COMPANY_NAME = "companyName";
	public final static String PARAM_COMPANY_EMAIL = "companyEmailToken";

	public void init() {
		try {
			if (ApplicationContextUtil.isWebEnv()) {
				
				this.loadSysCfgToApplication();
				this.loadI18NToApplication();
				this.loadCompanyInfoToApplication();//加载企业license信息
				this.loadExtCfgToApplication();
				
			} else {
				logger.warn("no web env, don't init application cfg and i18n.");
			}
		} catch (Exception e) {
			logger.error("ApplicationDataInit exception:",e);
		}

	}
	/**其他系统配置*/
	private void loadExtCfgToApplication(){
		loadIsTestVersion();//校验是否测试版
	}
	
	private void setIsTestVersion(boolean isTest){
		ApplicationContextUtil.getApplication().setAttribute("isTestVersion", isTest);
	}
	private boolean loadIsTestVersion(){
		// An existing non-empty attribute wins and is parsed without being rewritten: "TRUE" gives
		// true, "yes" gives false.
		Object test = ApplicationContextUtil.getApplication().getAttribute("isTestVersion");
		
		if(test!=null && !"".equals(test.toString())){
			return Boolean.parseBoolean(test.toString());
		}else{
			String version = PropertiesUtil.getValue("system.version");
			// The match is case-sensitive: "2.1.0-SNAPSHOT" gives true, while "2.1.0" or
			// "2.1.0-beta" gives false.
			if(version.contains("Alpha") || version.contains("SNAPSHOT") || version.contains("Beta")){
				setIsTestVersion(true);
				return true;
			}
		}
		setIsTestVersion(false);
		return false;
	}
	
	private void loadI18NToApplication() throws Exception {
		PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
		Resource[] resources = resolver.getResources("classpath*:**/local/*_"+ EnvironmentUtil.getInstallLanguage() + ".properties");
		InputStream inputStream = null;
		BufferedReader reader = null;
		Properties properties = null;
		for (Resource resource : resources) {
			logger.info("load i18n properties to application: " + resource.getFilename());
			try {
				properties = new Properties();
				inputStream = resource.getInputStream();
				// UTF-8 is given explicitly because Properties.load on a raw stream reads
				// ISO-8859-1.
				reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
				properties.load(reader);
				Set<String> keys = properties.stringPropertyNames();
				for (String key : keys) {
					ApplicationContextUtil.getApplication().setAttribute(key, properties.getProperty(key));
				}
			} finally {
				if (reader != null) {
					// Closing the reader also closes the underlying resource stream.
					reader.close();
				}
			}
		}
	}

	private void loadSysCfgToApplication() throws Exception {
		logger.info("load SysCfg to Application start");
		Properties properties = PropertiesUtil.getProperties();
		for(Object key : properties.keySet()){
			String keyStr = key.toString();
			ApplicationContextUtil.getApplication().setAttribute(keyStr, properties.get(key));
		}
		Field[] fields=PromptMsgAbstract.class.getDeclaredFields();
		for(Field field:fields){
			// Only fields whose modifier string includes "final" are published, under the field's
			// own name.
			if(Modifier.toString(field.getModifiers()).contains("final")){ 
				ApplicationContextUtil.getApplication().setAttribute(field.getName(), PromptMsgAbstract.getFieldValue(field.getName()));
			}
		}
		logger.info("load SysCfgToApplication end---");
	}

	/** 
	 * @Description: 加载license中的企业信息到application 
	 */
	private void loadCompanyInfoToApplication(){
		String companyName = null;//企业名称
		String companyEmail = null;//企业邮箱
		// If the license is missing or invalid, both values stay null, so the name attribute is
		// null and the email token is "".
		LicCompany company = LicFileHelper.readLicCompany(LicFileHelper.getLicPath());
		if(company != null){
			if(company.isValidate()){
				// defaultString turns a null name or email into "".
				companyName = StringUtils.defaultString(company.getName());
				companyEmail = StringUtils.defaultString(company.getEmail());
			}
		}
		setCompanyNameToApplication(companyName);
		setCompanyEmailTokenToApplication(companyEmail);
	}
	
	public static void setCompanyNameToApplication(String companyName){
		ApplicationContextUtil.getApplication().setAttribute(PARAM_COMPANY_NAME, companyName);
	}
	/** 
	 * @Description: 加密企业邮箱并存到application 
	 * @param companyEmail 
	 * @return void 
	 */
	public static void setCompanyEmailTokenToApplication(String companyEmail){
		String psd = "ENCRYPTION_PASSWORD_PLACEHOLDER";
		String token = "";
		// A blank email leaves the token as "", never null.
		if(!StringUtils.isBlank(companyEmail)){
			token = DecryptHelper.processEncrypt(psd, companyEmail);
		}
		ApplicationContextUtil.getApplication().setAttribute(PARAM_COMPANY_EMAIL, token);
	}
	
	public static String getCompanyNameFromApplication(){
		// Returns null if the attribute was never set.
		return (String)ApplicationContextUtil.getApplication().getAttribute(PARAM_COMPANY_NAME);
	}
	
}
