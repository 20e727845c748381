/*
 * Helpers for the class-loading guard: readFile turns a classpath resource into bytes for
 * EncryptClassLoader, getEncryptClassLoader builds a chain of loader stages and asks the last
 * stage for the requested class, loadWebappClass searches the jars of the servlet container's
 * webapp loader, and randomString builds random lowercase-alphanumeric text. Most errors are
 * swallowed, so callers see null or partial results instead of exceptions.
 */
package com.zk.common.guard;

import com.zk.common.guard.annotation.InmutableClassSign;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Random;

import javax.crypto.Cipher;

import org.apache.catalina.loader.WebappClassLoader;

@InmutableClassSign
public class FileUtil {
	public final static String base = "abcdefghijklmnopqrstuvwxyz0123456789";
	public static Cipher deCipher;
	/**
	 * The path is resolved against FileUtil's class; a missing resource makes ins null, so the
	 * loop is skipped and an empty array is returned, not null.
	 */
	public static byte[] readFile(String filename)
			throws IOException {
		ByteArrayOutputStream swapStream = null;
		InputStream ins = null;
		
		try {
			swapStream = new ByteArrayOutputStream();
			ins =FileUtil.class.getResourceAsStream(filename); 
			byte[] buff = new byte[1024];
			int rc = 0;
			// Reads in 1024-byte chunks until read returns -1; a read of 0 would also end the
			// loop.
			while (ins!=null && (rc = ins.read(buff, 0, 1024)) > 0) {
				swapStream.write(buff, 0, rc);
			}
			byte[] in2b = swapStream.toByteArray();
			
			return in2b;
		} finally {
			if(ins !=null){
				ins.close();
			}
			if(swapStream != null){
				swapStream.close();
			}
		}
		
	}
	/**
	 * Starts from stage 0 in the shared EncryptClassLoader; each of the 60 iterations makes the
	 * current stage class into a loader instance (parent: FileUtil's loader) and uses its
	 * loadClass to get the next stage, and the last stage then loads className. Exceptions are
	 * swallowed, so the result is whatever encryptClazz last held, possibly null.
	 */
	public static Class<?> getEncryptClassLoader(String className){
		Class<?> clazz = null;
		Class<?> encryptClazz = null;
		Method method = null;	
		Constructor constructor = null;
		try{
			// each loader stage loads the next one
			clazz= EncryptClassLoader.loader.loadClass("com.zkteco.iot.common.security.InnorClassLoaderCrypt0");
			for(int i = 1;i<61;i++){
				method = clazz.getDeclaredMethod("loadClass", new Class[]{String.class});
				constructor = clazz.getConstructor(new Class[]{ClassLoader.class});
				encryptClazz = (Class)method.invoke(constructor.newInstance(new Object[]{FileUtil.class.getClassLoader()}),"com.zkteco.iot.common.security.InnorClassLoaderCrypt"+i);
				clazz = encryptClazz;
			}
				
		}catch(Exception e){}
		try{
			method = clazz.getDeclaredMethod("loadClass", new Class[]{String.class});
			constructor = clazz.getConstructor(new Class[]{ClassLoader.class});
			encryptClazz = (Class)method.invoke(constructor.newInstance(new Object[]{FileUtil.class.getClassLoader()}),className);
		}catch(Exception e){}
		
		return encryptClazz;
	}
	public static Class loadWebappClass(String className){
		// The context loader must be the container's WebappClassLoader; any other loader makes
		// this cast throw, and that exception is not caught here.
		WebappClassLoader webappClassLoader = (WebappClassLoader)Thread.currentThread().getContextClassLoader();
		String pathString = null;
		Class clasz = null;
		for(URL url : webappClassLoader.getURLs()){
			pathString = url.getPath();
			// Only .jar entries are tried, each in a fresh URLClassLoader; the first jar that
			// loads the class wins, and null is returned if none does.
			if(pathString.endsWith(".jar")){
				File file = new File(pathString);
				URL[] urls;
				try{
					urls = new URL[] {file.toURI().toURL()};
		            ClassLoader classLoader =new URLClassLoader(urls);
		            clasz = classLoader.loadClass(className);
		            if(clasz != null){
		            	return clasz;
		            }
				}catch(Exception e){
					
				}
			}
		}
		return clasz;
	}
	/**
	 * Each character is drawn uniformly from the 36 characters of base with java.util.Random; for
	 * example length 4 gives four draws, and zero or a negative length gives an empty string.
	 */
	public static String randomString(int length) {
		Random random = new Random();
       
       StringBuffer sb = new StringBuffer();
       for (int i = 0; i < length; i++) {
          int number = random.nextInt(base.length());
          sb.append(base.charAt(number));
       }
       
       return sb.toString();
   }
}
