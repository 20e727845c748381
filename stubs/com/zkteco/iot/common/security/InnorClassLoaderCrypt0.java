/*
 * Plain stand-in for the first stage of the maker's encrypted class-loader chain
 * (com.zkteco.iot.common.security.InnorClassLoaderCrypt0..60), which no registry serves.
 * It decrypts nothing: it loads the named class from its parent loader. The later stages do not
 * exist, so com.zk.common.guard.FileUtil.getEncryptClassLoader stops at this one.
 */
package com.zkteco.iot.common.security;

public class InnorClassLoaderCrypt0 extends ClassLoader {

	public InnorClassLoaderCrypt0(ClassLoader parent) {
		super(parent);
	}

	@Override
	public Class<?> loadClass(String name) throws ClassNotFoundException {
		return super.loadClass(name);
	}
}
