/*
 * Runs a native SQL query taken from a tag's text and converts the rows into chart data using the
 * tag's keyField and valueField. The SQL is first filled as a FreeMarker template from the
 * parameter map in args[0]. It then runs in a session and transaction opened for this call; on
 * failure the transaction is rolled back and the error rethrown, and the session is always closed.
 */
package com.zk.echarts.handler;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.FreeMarkerUtil;
import com.zk.echarts.annotation.TagHandler;
import com.zk.echarts.util.EchartsBeanUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.hibernate.Query;
import org.hibernate.Transaction;
import org.hibernate.classic.Session;
import org.hibernate.transform.ResultTransformer;
import org.springframework.orm.hibernate3.HibernateTemplate;

@TagHandler
public class SqlTagHandler implements ITagHandler {
	
	public Object doHandler(Element tag, Object... args) {
		Object result = tag;
		HibernateTemplate hibernateTemplate = (HibernateTemplate)ApplicationContextUtil.getContext().getBean("hibernateTemplate");
		String keyField = tag.attributeValue("keyField", "");
		
		String valueField = tag.attributeValue("valueField", "");
		
		String sql = tag.getText();
		
		Map params = (Map)args[0];
		
		// A blank valueField or empty SQL fails at once with a RuntimeException that carries no
		// message; keyField may be empty.
		if(valueField.trim().equals("") || sql.equals("")){
			
			throw new RuntimeException();
		}

		Session session = null;
		Transaction transaction = null;
		try {
			
			sql = FreeMarkerUtil.parseString(sql, params);
			
			session = hibernateTemplate.getSessionFactory().openSession();
			
			transaction = session.beginTransaction();
			
			Query query = session.createSQLQuery(sql).setResultTransformer(new ResultTransformer(){

				// Each row becomes a map from column alias to value, pairing values and columns by
				// position.
				public Object transformTuple(Object[] values, String[] columns) {
					
					Map<String,Object> map = new HashMap<String, Object>(1);
					
					int i=0;
					for (String column : columns) {
						
						map.put(column, values[i++]);
					}

					return map;
				}

				// The list is returned unchanged, so query.list() yields one map per row.
				public List transformList(List collection) {

					return collection;
				}
			});
			
			result = EchartsBeanUtil.convertEchartsList(query.list(), keyField, valueField);
			
			transaction.commit();
			
		} catch (Exception e) {
			
			if(transaction != null)
				transaction.rollback();
			
			throw new RuntimeException(e);
			
		} finally {
			
			if(session != null)
				session.close();
		}
		
		return result;
	}

	public String getTagName() {
		return "sql";
	}
	
	public String getJSFunctionParams(){
		
		return "keyField,valueField,CDATA#sql";
	}

}
