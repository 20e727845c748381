/*
 * Rewrites upgrade_data_cfg.properties in the class path at startup in a web environment, using
 * the system properties. Keys containing ".userDataFolder." or ".userDataFile." come first, then a
 * blank line, then the selected version lines, each written as key=value. Order within each group
 * follows the Properties key iteration. An exception is logged instead of being propagated.
 */
package com.zk.common.init;

import com.zk.common.bean.InitRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.PropertiesUtil;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/** 
 * @Description: 生成需要升级备份数据的配置文件（upgrade_data_cfg.properties）的初始化类
 */
public class GenerateUpgradeDataCfgInit implements InitRunnable {
	
	private static Logger logger = Logger.getLogger(GenerateUpgradeDataCfgInit.class);
	
	private final String UPGRADE_DATA_CFG_FILE_PATH = "upgrade_data_cfg.properties";

	public void init() {
		try {
			if (ApplicationContextUtil.isWebEnv()) {
				logger.warn("init GenerateUpgradeDataCfg.");
				Properties properties = PropertiesUtil.getProperties();
				List<String> userDataFolderList = new ArrayList<String>();
				List<String> versionList = new ArrayList<String>();
				String tempLine = null;
				for(Object key : properties.keySet()){
					String keyStr = key.toString();
					tempLine = keyStr + "=" + properties.get(key);
					if(keyStr.contains(".userDataFolder.") || keyStr.contains(".userDataFile.")){
						userDataFolderList.add(tempLine);
					}else if(keyStr.contains(".version")){
						// The prefix before the first dot is looked up as a system: "crm.version"
						// is kept only if "crm" is a known system, and "crm.version.build" is
						// dropped. An unknown prefix is kept only for the exact key
						// "system.version".
						if(SystemXMLInit.getSystem(keyStr.split("\\.")[0]) != null){
							if(keyStr.equals((keyStr.split("\\.")[0] + ".version"))){
								versionList.add(tempLine);
							}
						}else if(keyStr.equals("system.version")){
							versionList.add(tempLine);
						}
					}
				}
				
				//逐行写入到upgrade_data_cfg.properties中
				PrintWriter printWriter = new PrintWriter(new FileWriter(ClassUtil.getClassPath()+UPGRADE_DATA_CFG_FILE_PATH,false),true);//true表示自动刷新，为false需手动刷新才能看到更新
				for(String line : userDataFolderList){
					printWriter.println(line);
				}
				printWriter.println();//换行以便分类
				for(int i = 0; i < versionList.size(); i ++){
					// The last version line gets no trailing newline; with no versions the file
					// ends on the separating blank line.
					if(i == versionList.size()-1){
						printWriter.print(versionList.get(i));//最后一行不换行
					}else{
						printWriter.println(versionList.get(i));
					}
				}
				printWriter.close();
			} else {
				logger.warn("no web env, don't init GenerateUpgradeDataCfg.");
			}
		} catch (Exception e) {
			logger.error("GenerateUpgradeDataCfgInit exception:",e);
		}

	}
	
	/**
	 * Manual test that overwrites a fixed file with "ccdd" and ignores any exception.
	 */
	public static void main(String[] args){
		
		try {
			FileWriter fileWriter = new FileWriter("D:\\工作空间\\workspace-dev\\workspace-branches\\.metadata\\.plugins\\org.eclipse.wst.server.core\\tmp0\\wtpwebapps\\zksecurity-system-web\\WEB-INF\\classes\\upgrade_data_cfg.properties",false);
			fileWriter.write("cc");
			fileWriter.write("dd");
			fileWriter.close();
		} catch (Exception e) {
		}
		
	}

}
