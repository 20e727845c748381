/*
 * Maps a lookup key, made of a language prefix, an underscore and a module code, to that module's
 * display name in that language. initMap builds the table once when the class initializes, and it
 * is read-only after that; getModuleName is a single map lookup on it. The prefixes are not
 * uniform: zh_CN, en_US, ja_JP, vi_VN and cs_CZ include a country, while es, tr and th do not. A
 * caller must therefore build the key in exactly that form, for example "es_park" rather than
 * "es_ES_park".
 */
package com.zk.common.guard.license.bean;

import com.google.common.collect.ImmutableMap;

/** 
 * @ClassName: ModuleName 
 * @Description: 版权模块名称 
 */
public final class ModuleName {
  	/**
  	 * This field is filled during class initialization, before getModuleName can run, so a lookup
  	 * never sees a partly filled table; the ImmutableMap rejects put and remove at runtime.
  	 */
  	private static final ImmutableMap<String, String> immutalbeModuleNameMap = initMap();
  	
  	private static ImmutableMap<String, String> initMap() {
  		// Each of the eight language blocks below adds the same 18 module codes, so a new module
  		// needs a put in every block, or lookups for the languages left out return null. Some
  		// codes share a label: pers and ecopers, att and ecoatt, pos and ecopos.
  		ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
  		// 中文
		builder.put("zh_CN_base", "系统管理").put("zh_CN_pers", "人事").put("zh_CN_ecopers", "人事")
				.put("zh_CN_acc", "门禁").put("zh_CN_vid", "视频").put("zh_CN_vis", "访客").put("zh_CN_ele", "梯控")
				.put("zh_CN_hotel", "酒店").put("zh_CN_patrol", "巡更").put("zh_CN_att", "考勤").put("zh_CN_ecoatt", "考勤")
				.put("zh_CN_pos", "消费").put("zh_CN_ecopos", "消费").put("zh_CN_led","led管理").put("zh_CN_park","停车")
				.put("zh_CN_meeting","会议室").put("zh_CN_itcm","可视对讲").put("zh_CN_adms", "ADMS");
		// 英语
		builder.put("en_US_base", "System").put("en_US_pers", "Personnel").put("en_US_ecopers", "Personnel")
				.put("en_US_acc", "Access").put("en_US_vid", "Video").put("en_US_vis", "Visitor")
				.put("en_US_ele", "Elevator").put("en_US_hotel", "Hotel").put("en_US_patrol", "Patrol")
				.put("en_US_att", "Attendance").put("en_US_ecoatt", "Attendance").put("en_US_pos", "pos")
				.put("en_US_ecopos", "pos").put("en_US_led","led").put("en_US_park","Parking")
				.put("en_US_meeting","meeting").put("en_US_itcm","Intercom").put("en_US_adms", "ADMS");
		// 西班牙语
		builder.put("es_base", "Sistema").put("es_pers", "Personal").put("es_ecopers", "Personal")
				.put("es_acc", "Acceso").put("es_vid", "Video").put("es_vis", "Visitante").put("es_ele", "Elevador")
				.put("es_hotel", "Hotel").put("es_patrol", "Rondas").put("es_att", "Asistencia")
				.put("es_ecoatt", "Asistencia").put("es_pos", "pos").put("es_ecopos", "pos").put("es_led","led")
				.put("es_park", "Estacionamiento")
				.put("es_meeting","meeting").put("es_itcm","Intercom").put("es_adms", "ADMS");
				
		//日语
		builder.put("ja_JP_base", "システム").put("ja_JP_pers", "ユーザー").put("ja_JP_ecopers", "ユーザー")
				.put("ja_JP_acc", "アクセス").put("ja_JP_vid", "ビデオ").put("ja_JP_vis", "ビジター")
				.put("ja_JP_ele", "エレベータ").put("ja_JP_hotel", "ホテル").put("ja_JP_patrol", "パトロール")
				.put("ja_JP_att", "Attendance").put("ja_JP_ecoatt", "Attendance").put("ja_JP_pos", "pos")
				.put("ja_JP_ecopos", "pos").put("ja_JP_led","led")
				.put("ja_JP_park", "parking")
				.put("ja_JP_meeting","meeting").put("ja_JP_itcm","Intercom").put("ja_JP_adms", "ADMS");
		
		//土耳其
		builder.put("tr_base", "Sistem").put("tr_pers", "Personel").put("tr_ecopers", "Personel")
        .put("tr_acc", "Erişim").put("tr_vid", "Video").put("tr_vis", "Ziyaretçi")
        .put("tr_ele", "Asansör").put("tr_hotel", "Oteller").put("tr_patrol", "Karakol")
        .put("tr_att", "Attendance").put("tr_ecoatt", "Attendance").put("tr_pos", "pos")
        .put("tr_ecopos", "pos").put("tr_led","led")
        .put("tr_park", "parking")
        .put("tr_meeting","meeting").put("tr_itcm","Intercom").put("tr_adms", "ADMS");
		
		//越南语
		builder.put("vi_VN_base", "Hệ thống").put("vi_VN_pers", "Nhân viên").put("vi_VN_ecopers", "Nhân viên").put("vi_VN_acc", "Kiểm soát").put("vi_VN_vid", "Video")
		.put("vi_VN_vis", "Khách").put("vi_VN_ele","Thang máy").put("vi_VN_hotel", "Khách sạn").put("vi_VN_patrol", "Tuần tra")
		.put("vi_VN_att", "Chấm công").put("vi_VN_ecoatt", "Chấm công").put("vi_VN_pos", "Vị trí").put("vi_VN_ecopos", "Vị trí")
		.put("vi_VN_led","LED").put("vi_VN_park", "Bãi đậu xe").put("vi_VN_meeting","Cuộc họp").put("vi_VN_itcm","Intercom")
		.put("vi_VN_adms", "ADMS");
		//捷克
		builder.put("cs_CZ_base", "Systém").put("cs_CZ_pers", "Osoba").put("cs_CZ_ecopers", "Osoba")
		.put("cs_CZ_acc", "Přístup").put("cs_CZ_vid", "Video").put("cs_CZ_vis", "Návštěva")
		.put("cs_CZ_ele", "Výtah").put("cs_CZ_hotel", "Hotel").put("cs_CZ_patrol", "Strážní služba")
		.put("cs_CZ_att", "Docházka").put("cs_CZ_ecoatt", "Docházka").put("cs_CZ_pos", "POS").put("cs_CZ_ecopos", "POS")
		.put("cs_CZ_led","LED").put("cs_CZ_park", "Parkoviště").put("cs_CZ_meeting","Setkání").put("cs_CZ_itcm","Interkom").put("cs_CZ_adms", "ADMS");
		
		//泰文
		builder.put("th_base", "ระบบการจัดการ").put("th_pers", "บุคคล").put("th_ecopers", "บุคคล").put("th_acc", "ควบคุมการเข้า-ออก").put("th_vid", "วิดีโอ").put("th_vis", "ผู้มาติดต่อ")
		.put("th_ele","ลิฟท์").put("th_hotel", "การจัดการระบบโรงแรม").put("th_patrol", "การลาดตระเวน").put("th_att", "เวลาการเข้าร่วม").put("th_ecoatt", "เวลาการเข้าร่วม")
		.put("th_pos", "ค่าใช้จ่าย").put("th_ecopos", "ค่าใช้จ่าย").put("th_led","led").put("th_park", "ระบบลานจอดรถ").put("th_meeting","การประชุม").put("th_itcm","อินเตอร์คอม")
		.put("th_adms", "ADMS");


		
  		// Guava's builder throws IllegalArgumentException on a repeated key, which would fail
  		// class initialization and make every later use of this class throw.
  		return builder.build();
  	}
  	
  	/**
  	 * The key must match exactly, including case; any key not put above, such as "fr_FR_acc" or
  	 * "ZH_CN_acc", gives null, so callers must handle a missing name.
  	 */
  	public static String getModuleName(String lanAndSys) {
  		return immutalbeModuleNameMap.get(lanAndSys);
  	}
  	
  	/**
  	 * Prints the label stored under "zh_CN_base" to standard output as a quick check of the table.
  	 */
  	public static void main(String[] args) {
		String moduleName = getModuleName("zh_CN_base");
		System.out.println(moduleName);
	}

}
