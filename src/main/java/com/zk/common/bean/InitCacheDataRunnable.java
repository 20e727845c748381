/*
 * Declares a hook that takes an ICommonGenericBiz to load data into Redis; the constant holds its
 * method name as text.
 */
package com.zk.common.bean;

import com.zk.common.biz.generic.ICommonGenericBiz;

public interface InitCacheDataRunnable {
    public static final String INIT_REDIS_DATA_METHOD_NAME = "initDataToRedis";

    /**
     * 初始化数据到Redis缓存中
     *
     * @param dataService 数据服务
     */
    void initDataToRedis(ICommonGenericBiz dataService);
}
