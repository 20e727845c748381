/*
 * Merges icon directories at startup in a web environment. It searches the web root for
 * directories whose path contains "menuTree" and copies each into the dhtmlx tree image directory,
 * then does the same for "opToolbar" into public/images/opToolbar. FileUtils.copyDirectory merges
 * into the destination and overwrites same-named files. An exception is logged and stops the
 * remaining copies.
 */
package com.zk.common.init;

import com.zk.common.bean.InitRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ClassUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * tomcat启动时将menuTree和opToolbar目录下的图标复制到公共图标目录
 */
public class DhtmlxImageMoveInit implements InitRunnable {
	
	private static Logger logger = Logger.getLogger(DhtmlxImageMoveInit.class);

	public void init() {
		try {
			if (ApplicationContextUtil.isWebEnv()) {
				logger.warn("init DhtmlxImageMove.");
				//复制menuTree/下的所有图标到dhxtree_web下
				List<File> menuTreeFileList = new ArrayList<File>();
				findAllFileByFileType(ClassUtil.getRootPath(),menuTreeFileList,"menuTree"); 
				final String treeDestDirPath = "public/controls/dhtmlx/skins/web/imgs/dhxtree_web".replace("/", File.separator);
				File treeDestDir = new File(ClassUtil.getRootPath() + treeDestDirPath);
				for(File srcDir : menuTreeFileList){
					// The destination itself matches the search, for example the path containing
					// "opToolbar", so it is skipped rather than copied onto itself; the comparison
					// ignores case.
					if(!srcDir.getPath().equalsIgnoreCase(treeDestDir.getPath())){
						FileUtils.copyDirectory(srcDir, treeDestDir);
					}
				}
				//复制opToolbar/下的所有图标到opToolbar/下
				List<File> opToolbarFileList = new ArrayList<File>();
				findAllFileByFileType(ClassUtil.getRootPath(),opToolbarFileList,"opToolbar"); 
				final String toolbarDestDirPath = "public/images/opToolbar/".replace("/", File.separator);
				File toolbarDestDir = new File(ClassUtil.getRootPath() + toolbarDestDirPath);
				for(File srcDir : opToolbarFileList){
					if(!srcDir.getPath().equalsIgnoreCase(toolbarDestDir.getPath())){
						FileUtils.copyDirectory(srcDir, toolbarDestDir);
					}
				}
			} else {
				logger.warn("no web env, don't init DhtmlxImageMove.");
			}
		} catch (Exception e) {
			logger.error("DhtmlxImageMoveInit exception:",e);
		}

	}
	
	/**
	 * Walks the tree depth-first and collects a directory whose full path contains fileType
	 * without descending into it. Other directories are descended into unless their path contains
	 * "WEB-INF", and plain files are ignored. listFiles returns null for unreadable paths, which
	 * adds nothing.
	 */
	private static void findAllFileByFileType(String rootPath,List<File> fileList,String fileType){
		File file = new File(rootPath);
		File[] subFile = file.listFiles();
		if (subFile != null) {
			for (int i = 0; i < subFile.length; i++) {
				if(subFile[i].isDirectory() && subFile[i].getPath().contains(fileType)){
					fileList.add(subFile[i]);
				}else if(subFile[i].isDirectory() && !subFile[i].getPath().contains("WEB-INF")){
					findAllFileByFileType(subFile[i].getAbsolutePath(), fileList, fileType);
				}
			}
		}
	}

	/**
	 * Debug entry point that logs each matching menuTree directory under a fixed path and ignores
	 * any exception.
	 */
	public static void main(String[] args) {
		try{
			List<File> treeImageFileList = new ArrayList<File>();
			findAllFileByFileType("D:/workspace/.metadata/.me_tcat7/webapps/ROOT".replace("/", File.separator),treeImageFileList,"menuTree"); 
			for(File srcDir : treeImageFileList){
				logger.debug("---------------" + srcDir.getPath());
			}
		}catch (Exception e) {
		}
	}

}
