package com.sm5.renault;

/**
 * juyu type 에 대한 Util 
 */
public class util_JUYUTYPE {

	public static util_JUYUTYPE instance = new util_JUYUTYPE();

	/** 
	 * instance 반환 
	 */
	public static util_JUYUTYPE getInstance() {
		return instance;
	}

	/**
	 * 선택된 value 반환 
	 * @param JUYUType 	: 주유 타입 이름
	 * @return 주유 타입 코드 ("F" / "P", 해당 없으면 빈 문자열)
	 */
	public String selectedJUYUTYPE(String JUYUType) {

		String selectedJUYUType = "" ;//default
		// Only an exact, case-sensitive match counts. Anything else returns the empty string, and
		// null throws NullPointerException.
		if(JUYUType.equals("가득주유")){		selectedJUYUType = "F";			}
		else if(JUYUType.equals("부분주유")){	selectedJUYUType = "P";		}

		return selectedJUYUType;
	}

}
