/*
 * Runs an HQL query taken from a tag's data and converts the rows into chart data using the tag's
 * keyField and valueField. When the parameters carry a queryCondition string, packageHQL first
 * appends conditions, an order by clause and positional values. FreeMarker then fills the template
 * from the same parameters. The query runs in its own session and transaction, with the values
 * bound in order.
 */
package com.zk.echarts.handler;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.FreeMarkerUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.echarts.annotation.TagHandler;
import com.zk.echarts.util.EchartsBeanUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Element;
import org.hibernate.Query;
import org.hibernate.Transaction;
import org.hibernate.classic.Session;
import org.springframework.orm.hibernate3.HibernateTemplate;

@TagHandler
public class HqlTagHandler implements ITagHandler {

	public Object doHandler(Element tag, Object... args) {
		Object result = tag;
		HibernateTemplate hibernateTemplate = (HibernateTemplate)ApplicationContextUtil.getContext().getBean("hibernateTemplate");
		String keyField = tag.attributeValue("keyField", "");
		
		String valueField = tag.attributeValue("valueField", "");
		
		String hql = (String)tag.getData();
		
		// args[0] must be the parameter Map; it feeds both the query condition and the FreeMarker
		// template.
		Map params = (Map)args[0];
		
		if(valueField.trim().equals("") || hql.equals("")){
			
			throw new RuntimeException();
		}
		List<String> values = new ArrayList<String>();
		if (params.get("queryCondition") != null) {

			// The column list passed here is empty, so every plain condition becomes a
			// case-insensitive like match.
			hql = packageHQL(params.get("queryCondition").toString(), new ArrayList<String>(), hql, values);
		}
		Session session = null;
		Transaction transaction = null;
		try {
			hql = FreeMarkerUtil.parseString(hql, params);
			
			session = hibernateTemplate.getSessionFactory().openSession();
			
			transaction = session.beginTransaction();
			
			Query query = session.createQuery(hql);
			
			// Values are bound as strings to positional parameters starting at 0, in the order
			// packageHQL added them.
			for (int i = 0; i < values.size(); i++)
				query.setString(i, values.get(i));
			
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
	
	/**
	 * 功能描述：生成HQL语句
	 *@param query
	 *@param columns
	 *@param hql
	 *@param values 收集条件的值，按顺序作为字符串绑定到返回的HQL中的?参数
	 *@return
	 *	      
	 */
	public String packageHQL(String query, List<String> columns, String hql, List<String> values) {

		String driverClassName = PropertiesUtil.getValue("datasource.driverClassName");

		StringBuffer sb = new StringBuffer(100);

		sb.append(hql);

		// 解析时间
		Pattern pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}\\s\\d{2}:\\d{2}:\\d{2}");

		Matcher matcher = null;

		// The condition is an &-separated list of key=value pairs; empty tokens and pairs without
		// a value are skipped.
		StringTokenizer st = new StringTokenizer(query, "&");

		StringBuffer orderByBuf = new StringBuffer(" order by ");

		while (st.hasMoreTokens()) {

			String token = st.nextToken();

			if ("".equals(token.trim())) {

				continue;
			}
			
			String pair[] = token.split("=", 2);

			if (pair.length < 2 || "".equals(pair[1])) {

				continue;
			}

			// Sort pairs only build the order by clause: sortName=age followed by sortOrder=desc
			// gives order by e.age desc, and the trailing comma is trimmed below.
			if (pair[0].startsWith("sort")) {

				if (token.startsWith("sortName")) {

					orderByBuf.append(" e." + field(pair[1]));

				} else if (token.startsWith("sortOrder")) {

					if (!pair[1].matches("(?i)asc|desc")) {

						throw new IllegalArgumentException("sortOrder: " + pair[1]);
					}

					orderByBuf.append(" " + pair[1] + ",");
				}

				continue;
			}

			matcher = pattern.matcher(pair[1]);
			
			// A value in the yyyy-MM-dd HH:mm:ss form becomes a range bound. For a key containing
			// filter, the name after the colon is an upper bound, so filter:createTime gives
			// e.createTime<?. Any other key uses the name after the dot as a lower bound. On an
			// Oracle driver the value is wrapped in to_date.
			if (matcher.matches()) {

				values.add(pair[1]);

				if (pair[0].contains("filter")) {

					if (driverClassName.contains("oracle")) {

						sb.append(" and e." + field(pair[0].substring(pair[0].indexOf(":") + 1)) + "<to_date(?,'yyyy-mm-dd hh24:mi:ss')");

					} else {

						sb.append(" and e." + field(pair[0].substring(pair[0].indexOf(":") + 1)) + "<?");
					}

				} else {

					if (driverClassName.contains("oracle")) {

						sb.append(" and e." + field(pair[0].substring(pair[0].indexOf(".") + 1)) + ">to_date(?,'yyyy-mm-dd hh24:mi:ss')");

					} else {

						sb.append(" and e." + field(pair[0].substring(pair[0].indexOf(".") + 1)) + ">?");
					}
				}
			} else {

				// Non-date filter keys add nothing. Other keys give an equality test when the
				// token contains a listed column. Otherwise q.name=abc gives lower(e.name) like
				// lower(?), bound to %abc%.
				if (!pair[0].contains("filter")) {

					boolean matched = false;

					for (String column : columns) {

						if (token.contains(column)) {

							sb.append(" and e." + field(pair[0].substring(pair[0].indexOf(".") + 1)) + "=?");

							values.add(pair[1]);

							matched = true;

							break;
						}
					}

					if (!matched) {

						sb.append(" and lower(e." + field(pair[0].substring(pair[0].indexOf(".") + 1)) + ") like lower(?)");

						values.add("%" + pair[1] + "%");
					}
				}
			}
		}

		hql = sb.toString();

		// The buffer starts as " order by ", which is 10 characters, so anything longer means a
		// sort was added.
		if (orderByBuf.length() > 10) {

			hql += orderByBuf.toString().replaceAll(",$", "");
		}

		// When no order by is present, the query is ordered by id ascending.
		if (!hql.contains("order by")) {

			hql += " order by id asc";
		}

		return hql;
	}

	/*字段名只能是属性路径(字母、数字、_和.)，不能绑定为参数*/
	private static String field(String name) {

		// Names must consist of word characters and dots, since they go into the query text
		// instead of being bound.
		if (!name.matches("[\\w.]+")) {

			throw new IllegalArgumentException("Not a property path: " + name);
		}

		return name;
	}

	public String getTagName() {
		return "hql";
	}
	
	public String getJSFunctionParams(){
		
		return "keyField,valueField,CDATA#hql";
	}

}
