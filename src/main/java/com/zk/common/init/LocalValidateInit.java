/*
 * Decides at startup whether the application holds a valid license, stores the result as an
 * application attribute, and stops initialization threads when it does not. A class loaded through
 * an encrypted class loader supplies a signature string, which is compared with a signature of
 * reboot.properties. If a ping to the licensing host gets no reply, an offline check runs instead.
 * In dev mode, that check compares a decrypted expiry date with today. When the host replies and
 * the app is in dev mode, an access key and the machine's MAC addresses are posted to a
 * verification endpoint, and its result code decides the outcome.
 */
package com.zk.common.init;

import com.zk.common.bean.InitRunnable;
import com.zk.common.guard.FileUtil;
import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.DecryptHelper;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.FileReadUtil;
import com.zk.common.util.PropertiesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.reflect.MethodUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * 本地版本验证激活码
 */
@InmutableClassSign
public class LocalValidateInit implements InitRunnable{
	    
    private static Logger logger=Logger.getLogger(LocalValidateInit.class);
	
	@Override
	public void init() {
		// The attribute holds the text "true" or "false", not a boolean, so readers must compare
		// strings.
		if(isHasLicense()) {
			ApplicationContextUtil.getApplication().setAttribute("isHasLicense", "true");
		}else {
			ApplicationContextUtil.getApplication().setAttribute("isHasLicense", "false");
			// Every live thread is scanned, and those whose names contain "startStop" or "main"
			// are stopped so that startup cannot complete.
			for(Thread t : Thread.getAllStackTraces().keySet()){
				logger.info(t.getName());
				if(t.getName().contains("startStop") || t.getName().contains("main")) {
					logger.info("done "+t.getName());
					t.stop();//停止初始化线程
				}
			}
		}
	}
	
	private boolean isHasLicense() {
		try {
			// The checker class is loaded by name and its static method is invoked reflectively;
			// any exception here is logged and the method falls through to return true.
			Class<?> cls=FileUtil.getEncryptClassLoader("com.zk.common.guard.security.LicenseCodeUtil");
			String sign=MethodUtils.invokeStaticMethod(cls,"getCodeSignString").toString();
			return checkLicenseCode(sign);
		}catch(Exception e) {
			logger.error(e);
		}
        return true;
	}
	
	/**
	 * Runs a system ping and reads its output as GBK text; any line containing "TTL=" counts as a
	 * reply, and no such line or any exception gives false.
	 */
	private boolean hasNetWork() {
		 String line = null;
		 try {
			 Process pro = Runtime.getRuntime()
			           .exec("ping devca.vendor.example");
			 BufferedReader buf = new BufferedReader(new InputStreamReader(
										pro.getInputStream(), "GBK"));
				while((line = buf.readLine()) != null) {
					if(line.indexOf("TTL=") != -1) {
						return true;
					}
				}
				return false;
		 }catch(Exception ex) {
			 logger.error(ex);
			 return false;
		 }
		
	}
	
	/**
	 * Outside dev mode this returns true. In dev mode, system.key must decrypt to a yyyyMMdd date
	 * with at least one whole day left: an expiry 36 hours ahead gives ret 1 and passes, while 20
	 * hours ahead gives 0 and fails.
	 */
	private boolean checkLicenseOffLine() {
		if(EnvironmentUtil.isDevMode()){
			try {
		        String expireDate = PropertiesUtil.getValue("system.key");  
		        if(expireDate==null || "".equals(expireDate)){
		        	logger.error("Develop Mode Config.properties:system.key Can't be empty.");
		    		return false;
		        }
		        
		        byte[] expireDateByte = DecryptHelper.xansi_pwd("KEY_PLACEHOLDER_".getBytes(),expireDate.getBytes());  
		        if(expireDateByte==null){
		        	logger.error("Develop Mode Config.properties:system.key is invaild");
		    		return false;
		        }
		        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		        long time = format.parse(new String(expireDateByte)).getTime() - new Date().getTime();
		        // Division truncates toward zero, so a partial remaining day counts as none.
		        int ret = (int) (time / (1000 * 60 * 60 * 24l));
		       if(ret>0) {
		        	return true;
		        }else {
		        	return false;
		        }
		    }catch(Exception e) {
		    	logger.error(e);
		    	return false;
		    }
		}else {
			return true;
		}
	}
	
	public boolean checkLicenseCode(String s) {
		logger.info("check license code");
		if(!hasNetWork()) {
			return checkLicenseOffLine();
		}
		// Reached only after a ping reply; a signature mismatch returns false without any web
		// request.
		String sign = com.zk.common.util.FileUtil.getFileSign("reboot.properties");
		logger.info(sign);
		if(s.equals(sign)) {
			if(EnvironmentUtil.isDevMode()){
				List<String> macs = EnvironmentUtil.getMac();
				// The access key comes from accesskey.lbs at the class path root, read as UTF-8
				// and trimmed before sending.
				String sn=FileReadUtil.readToString(new File(ClassUtil.getClassPath()+"/accesskey.lbs"), "UTF-8");
				String url="http://devca.vendor.example/api/accesskey/verify";
				try {
				sn=sn.trim();
				JSONObject params=new JSONObject();
				JSONObject payload=new JSONObject();
				JSONObject param=new JSONObject();
				JSONArray mac=new JSONArray(macs);
				param.put("accesskey", sn);
				param.put("macs", mac);
				param.put("productCode", "001");
				// The request body nests as payload.params, holding accesskey, the macs array and
				// productCode "001".
				payload.put("params", param);
				params.put("payload", payload);
				JSONObject result=PropertiesUtil.sendJsonWebRequest(url, params);
			
				// Only the exact code "00000000" passes; any other code, or any exception from the
				// request or a missing code field, returns false.
				if(result.get("code").equals("00000000")) {
					logger.info(result);
					return true;
				}else {
					logger.error(result);
					return false;
				}
				}catch(Exception e) {
					logger.error(e);
					return false;
				}
			}else {
				// Outside dev mode, a matching signature alone is enough.
				return true;
			}
		}else {
	    	return false;
		}
	}

}
