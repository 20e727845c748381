package com.zk.example;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

import com.zk.common.web.CrudAction;

/**
 * 示例模块的Action：页面定义见 example/xml/ExampleItem.page.xml
 */
@Controller
@Scope("prototype")
public class ExampleItemAction extends CrudAction<ExampleItem, ExampleItemBiz> {
}
