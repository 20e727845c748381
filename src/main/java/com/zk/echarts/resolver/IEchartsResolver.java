package com.zk.echarts.resolver;

/**
 * 图表数据解析器：把某种格式的图表数据解析成ECharts的option(Map)
 */
public interface IEchartsResolver {

	/**
	 * 解析器类型(xml、list、sql)，用于在EchartsEngine中注册
	 */
	public String getTpye();

	/**
	 * 解析数据，返回ECharts的option对象
	 */
	public Object resolve(Object data);
}
