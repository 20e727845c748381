/*
 * A worker thread that times encryption: each instance repeatedly encrypts a fixed string with
 * EncrypAESUtil and decrypts it again, logging at debug level whenever either step takes more than
 * 300 ms.
 */
package com.zk.common.util;

import org.apache.log4j.Logger;

class Test extends Thread {
  private static Logger logger = Logger.getLogger(Test.class);
  int num = 0;
  String s = null;
  static volatile boolean running = true;

  Test(int num, String str) {
    this.num = num;
    this.s = str;
  }

  @Override
  public void run() {
    while (running) {
      try {
        long start = System.currentTimeMillis();
        s = EncrypAESUtil.encrytToString("我是密码");
        if (System.currentTimeMillis() - start > 300)
          logger.debug("线程ID:" + num + "加密时间：" + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        String str = new String(EncrypAESUtil.decryptToString(s));
        if (System.currentTimeMillis() - start > 300)
          logger.debug("线程ID：" + num + "解密时间：" + (System.currentTimeMillis() - start) + "-密文：" + str);
      } catch (Exception e) {
        // The flag is static and volatile, so clearing it here stops the loops of every Test
        // thread, not only this one.
        running = false;
        e.printStackTrace();
      }
    }
  }
}
