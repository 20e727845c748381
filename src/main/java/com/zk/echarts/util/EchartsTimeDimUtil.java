/*
 * Builds chart series over a fixed run of time units. It first positions one Calendar on a
 * reference instant and lists the units from it: the days of that month, months 1 to 12, weekdays
 * 1 to 7, or the five years ending at that year. It then sums each input item's value into its
 * unit and emits one value per unit in order. The same Calendar is reused to read item dates, so
 * the unit list must be built before the item loop overwrites it.
 */
package com.zk.echarts.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 图表时间维度工具
 */
public class EchartsTimeDimUtil {

	/**年维度时取的年数(含目标年)*/
	private static final int YEAR_SCOPE = 5;

	/**
	 * 按时间范围生成数据：时间单位由calendarField定(DAY_OF_MONTH:目标月的每一天，MONTH:一年的12个月，
	 * DAY_OF_WEEK:一周7天(周日为1)，YEAR:到目标年为止的5年)。
	 * target为Date或Long(毫秒)时为目标时间，为Integer时为相对当前的偏移(单位为范围：月、年、周、年)。
	 * map为空时返回{data:[各时间单位]}(作类目轴数据)；否则map中data为[{name:时间单位,value:值}]，
	 * 返回map的副本，其data按时间单位排成值列表，缺的补0；countType为1时值为占总数的百分比
	 */
	@SuppressWarnings("unchecked")
	public static Map getDataByTimeScope(Map map, int calendarField, Object target, int countType) {
		Calendar cal = Calendar.getInstance();
		if (target instanceof Date) {
			cal.setTime((Date) target);
		} else if (target instanceof Long) {
			cal.setTimeInMillis((Long) target);
		} else if (target instanceof Integer) {
			// An Integer target shifts from now by the range holding the unit: months for days,
			// weeks for weekdays, and years for both months and years; e.g. -1 with DAY_OF_MONTH
			// means last month.
			int scope = calendarField == Calendar.DAY_OF_MONTH ? Calendar.MONTH
					: calendarField == Calendar.DAY_OF_WEEK ? Calendar.WEEK_OF_YEAR : Calendar.YEAR;
			cal.add(scope, (Integer) target);
		}
		List<Integer> units = new ArrayList<Integer>();
		int first = 1, last;
		if (calendarField == Calendar.DAY_OF_MONTH) {
			// Depends on the month reached above, so February gives 28 or 29 units.
			last = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		} else if (calendarField == Calendar.MONTH) {
			last = 12;
		} else if (calendarField == Calendar.DAY_OF_WEEK) {
			last = 7;
		} else {
			last = cal.get(Calendar.YEAR);
			// E.g. reference year Y gives units Y-4 through Y.
			first = last - YEAR_SCOPE + 1;
		}
		for (int i = first; i <= last; i++) {
			units.add(i);
		}
		Map result = new LinkedHashMap();
		if (map == null) {
			result.put("data", units);
			return result;
		}
		result.putAll(map);
		Map<Integer, Double> values = new HashMap<Integer, Double>();
		double total = 0;
		for (Object o : (List) map.get("data")) {
			Map item = (Map) o;
			double value = item.get("value") == null ? 0 : Double.parseDouble(item.get("value").toString());
			Object name = item.get("name");
			int unit;
			if (name instanceof Date) {
				cal.setTime((Date) name);
				// Calendar.MONTH is zero-based, so 1 is added to match units 1 to 12; DAY_OF_WEEK
				// already runs 1 (Sunday) to 7.
				unit = cal.get(calendarField) + (calendarField == Calendar.MONTH ? 1 : 0);
			} else {
				// Other names are the unit number itself, taken from a Number or a trimmed numeric
				// string.
				unit = name instanceof Number ? ((Number) name).intValue() : Integer.parseInt(name.toString().trim());
			}
			// Items sharing a unit are summed, and values whose unit is not in the list still
			// count toward the total.
			values.put(unit, values.containsKey(unit) ? values.get(unit) + value : value);
			total += value;
		}
		List data = new ArrayList();
		for (Integer unit : units) {
			double value = values.containsKey(unit) ? values.get(unit) : 0;
			if (countType == 1) {
				// Rounds half-up to two places; e.g. 1 of a total of 3 gives 33.33, and a zero
				// total gives 0 instead of dividing.
				data.add(total == 0 ? 0 : new BigDecimal(value * 100 / total).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
			} else {
				// Whole values become long so that 5.0 is emitted as 5.
				data.add(value == Math.rint(value) ? (Object) (long) value : (Object) value);
			}
		}
		result.put("data", data);
		return result;
	}
}
