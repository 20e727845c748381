/*
 * Turns chart input into a parenthesized string: it picks a resolver by type name, lets that
 * resolver resolve the data and formats the result with EchartsGsonUtil. Resolvers are kept in a
 * map keyed by their own getTpye value. The constructor fills it with the xml, list and sql
 * resolvers, and registResolver can add or replace entries.
 */
package com.zk.echarts.engine;

import com.zk.echarts.resolver.EchartsListResolver;
import com.zk.echarts.resolver.EchartsSqlResolver;
import com.zk.echarts.resolver.EchartsXmlResolver;
import com.zk.echarts.resolver.IEchartsResolver;
import com.zk.echarts.util.EchartsGsonUtil;

import java.util.HashMap;
import java.util.Map;

public class EchartsEngine {

	private  Map<String,IEchartsResolver> resolvers =  new HashMap<String,IEchartsResolver>();
	
	public static final String DEFAULT_RESOLVER_TYPE_LIST = "list";
	
	public static final String DEFAULT_RESOLVER_TYPE_XML = "xml";
	
	public static final String DEFAULT_RESOLVER_TYPE_SQL = "sql";
	
	protected EchartsEngine(){
		
		this.registResolver(new EchartsXmlResolver());
		
		this.registResolver(new EchartsListResolver());
		
		this.registResolver(new EchartsSqlResolver());
		
	}
	
	public void registResolver(IEchartsResolver resolver){
		// A resolver whose type key is already in the map replaces the earlier one.
		resolvers.put(resolver.getTpye(),resolver);
	}
	
	public Object createCharts(Object data){
		
		return this.createCharts(data,null);
	}
	
	public Object createCharts(Object data,String type){
		
		 IEchartsResolver resolver = this.getResolver(data,type);
		
		 return "("+EchartsGsonUtil.format(resolver.resolve(data))+")";		
	}
	
	
	private IEchartsResolver getResolver(Object data,String type){
		
		// A null or empty type falls back to the default resolver; a type with no registered
		// resolver gets null from the map.
		if(type != null && !"".equals(type)){
			
			return resolvers.get(type);
			
		}else{
			
			return this.getResolverFromDefault(data);
		}
		
	}

	private IEchartsResolver getResolverFromDefault(Object data){
		// 默认都选择xml模式
		 return resolvers.get(DEFAULT_RESOLVER_TYPE_XML);
	}
	
	public static void main(String[] args) {
		

	}
}
