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
	 * @param date
	 * @return
	 */
	public String convertToGregorian(String date);

	/**
	 * 指定格式的与公历互转
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public String convertToGregorian(String date, String format);

	/**
	 * 转换为本地日期
	 * 
	 * @param date
	 * @return
	 */
	public String convertFromGregorian(String date);

	/**
	 * 指定格式的与公历互转
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public String convertFromGregorian(String date, String format);
}
