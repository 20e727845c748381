/*
 * Spring service for ExampleItem whose behaviour all comes from BaseBiz bound to ExampleItemDao.
 */
package com.zk.example;

import org.springframework.stereotype.Service;

import com.zk.common.biz.generic.BaseBiz;

@Service
public class ExampleItemBiz extends BaseBiz<ExampleItem, ExampleItemDao> {
}
