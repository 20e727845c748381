/*
 * Loads classes from encrypted classpath resources by decrypting their bytes with a shared static
 * DES cipher before defining them. One shared loader, built on the parent of this class's own
 * loader, is where FileUtil.getEncryptClassLoader starts its chain. When a resource is empty or
 * absent, or any step throws, loading falls back to the parent loader and then to a scan of the
 * webapp's jars.
 */
package com.zk.common.guard;

import com.zk.common.guard.annotation.InmutableClassSign;

import java.lang.reflect.Field;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

@InmutableClassSign
public class EncryptClassLoader extends ClassLoader{
	public static SecretKey key;
	public static final String algorithm = "DES";
	/**
	 * Shared by every load on this loader and set up once in the static block, whose exceptions
	 * are swallowed; loadClass can replace it with a later stage's cipher.
	 */
	public static Cipher deCipher;
	public final static EncryptClassLoader loader = new EncryptClassLoader(EncryptClassLoader.class.getClassLoader());
	static{
		try{
			DESKeySpec dks = new DESKeySpec("".getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
			key = keyFactory.generateSecret(dks);
				SecureRandom sr = new SecureRandom();
				
				 deCipher = Cipher.getInstance(algorithm);
				 deCipher.init(Cipher.DECRYPT_MODE, key, sr);
				 
		}catch(Exception e){}
	}
	public EncryptClassLoader(ClassLoader parent) {
		super(parent);
	}
	@Override
	public Class<?> loadClass(String name)
			throws ClassNotFoundException {
		Class clasz = null;
		// Returning an already defined class matters because a second defineClass for the same
		// name throws LinkageError.
		clasz = findLoadedClass(name);
		if(clasz != null){
			return clasz;
		}
		try{
			// The resource path is "/" plus the dotted class name, with no dot-to-slash
			// conversion; readFile returns an empty array when nothing is found.
			byte[] classData = FileUtil.readFile("/"+name);
			if(classData != null && classData.length > 0)
			{
				// the second stage loader takes over the cipher of the first stage
				if("com.zkteco.iot.common.security.InnorClassLoaderCrypt1".equals(name))
				{
					Class innorClassLoaderCrypt0 = Class.forName("com.zkteco.iot.common.security.InnorClassLoaderCrypt0");
					// field.get(null) reads a static field, so the later stage decrypts with the
					// cipher the earlier stage prepared.
					Field field = innorClassLoaderCrypt0.getDeclaredField("deCipher");
					deCipher = (Cipher) field.get(null);
				}
				byte[] decryptedClassData = deCipher.doFinal(classData);
				clasz = defineClass(name,decryptedClassData, 0, decryptedClassData.length);
				resolveClass(clasz);
			}else{
				clasz = super.loadClass(name);
				resolveClass(clasz);
			}
		}catch(Exception e){
			try{
				clasz = super.loadClass(name);
				resolveClass(clasz);	
			}catch(Exception e2){
				clasz =FileUtil.loadWebappClass(name);
				
			}
			
			
		}
		return clasz;
	}
	
}
