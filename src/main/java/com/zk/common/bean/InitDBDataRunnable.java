/*
 * Pairs a list of data to write with an order number; lower numbers come first, so data that
 * others refer to exists before them.
 */
package com.zk.common.bean;

import java.util.List;

public interface InitDBDataRunnable {
    public static final String INIT_DB_DATA_METHOD_NAME = "getInitDBData";
    public static final String INIT_DB_ORDER_METHOD_NAME = "getInitOrder";

    /**
     * 获取需要处理的数据的集合
     * 结合getInitOrder方法
     * 提供的顺序来保证数据的正常性
     * @return 需要初始化的数据集合
     */
    List<?> getInitDBData();

    /**
     * 获取初始化数据库的顺序，与方法getInitDBData结合，保证
     * 数据引用的正确性，顺序从小到大
     *
     * @return 顺序编号
     */
    int getInitOrder();



}
