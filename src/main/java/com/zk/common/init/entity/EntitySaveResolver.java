package com.zk.common.init.entity;

/**
 * 初始化数据实体保存解析器（DBDataInit通过setter注入）
 */
public class EntitySaveResolver {
}
