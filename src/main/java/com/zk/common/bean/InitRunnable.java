/*
 * Declares one no-argument init() hook for setup work.
 */
package com.zk.common.bean;

public interface InitRunnable {

    /**
     * 做一些初始化工作
     */
    void init();
}
