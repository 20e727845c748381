package com.zk.common.aop.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 记录要日志的id和指定属性列表
 * 
 * 以法律条目为例： 
 * 		当拟制文档时，原条目数据被拟制文档的ID列集合{reviseEntryIds}替换，
 *      当废止文档时，原条目数据被废止文档的ID集合{cancelEntryIds}替换
 * 
 * 当前接受的是法律条目扩展表的部分属性，即以下属性
 * <column name="title" jfield="title" length="255"
 * 			valueBinds="editComment1;maxLen:255;" nullable="false" />
 * <column name="shortTitle" jfield="shortTitle" length="255"
 * 			valueBinds="editComment1;maxLen:255;" nullable="false" />
 * <column name="theoryLawInfo" jfield="theoryLawInfo" length="255"
 * 			valueBinds="editComment1;maxLen:255;" nullable="false" />
 * <column name="realLawInfo" jfield="realLawInfo" length="255"
 * 			valueBinds="editComment1;maxLen:255;" nullable="false" />
 * <column name="remarks" jfield="remarks" length="255"
 * 			valueBinds="editComment1;maxLen:255;" nullable="false" />
 */
@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE })
public @interface LogDBItem {
	/* 
	 * Action中接受记录的id集合的参数名称
	 * 注：只能是String或者是Array类型
	 *     且String类型时，Id之间必须以","分隔
	 */
	String idsNameInReq() default "ids";
	
	/* 
	 * 即将进行操作的实体类对应的临时表的Entity类型
	 */
	String entityClass();

	/* 即将进行操作的实体类对应的临时表所需要更新的属性
	 * 
	 * 注：只能是更新的实体类的属性
	 *     且当更新属性不在更新到数据库中时，需要在Spring中建立对应的属性的bean及@propXX
	 * 例如：@prop1={“title”,"shortTitle","theoryLawInfo"}，Spring需要写成：
	 *      <bean id="prop1" class="java.util.ArrayList">
	 * 			<property name="arrayList">
	 *				<list>
	 *				    <value>title</value>
	 *					<value>shortTitle</value>
	 *					<value>theoryLawInfo</value>
	 *				</list>
	 *			</property>
	 *		</bean>
	 */
	String[] entityFields();
	
}
