package com.zk.date.convert;

/**
 * 日期转换器应该实现的接口
 * 
 * 
 */
public interface IDateConvertor {
	/**
	 * 转换为公历
	 * 
	 * @param d
	 * @return
	 */
	public String convertToGregorian(String d);

	/**
	 * 指定格式的与公历互转
	 * 
	 * @param d
	 * @param dataFormat
	 * @return
	 */
	public String convertToGregorian(String d, String dataFormat);

	/**
	 * 转换为本地日期
	 * 
	 * @param d
	 * @return
	 */
	public String convertFromGregorian(String d);

	/**
	 * 指定格式的与公历互转
	 * 
	 * @param d
	 * @param dataFormat
	 * @return
	 */
	public String convertFromGregorian(String d, String dataFormat);
}
