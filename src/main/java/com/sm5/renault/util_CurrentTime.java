package com.sm5.renault;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * current time 에 대한 Util 
 */
public class util_CurrentTime {

	public static util_CurrentTime instance = new util_CurrentTime();

	/** 
	 * instance 반환 
	 */
	public static util_CurrentTime getInstance() {
		return instance;
	}

	/**
	 * 오늘 날짜 반환 
	 * @return "yyyy-MM-dd" (예: 2011-03-05), JUYUDATE 등과 문자열로 비교된다
	 */
	public String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
