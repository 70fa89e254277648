package com.sm5.renault;

/**
 * fuel type 에 대한 Util 
 */
public class util_FUELTYPE {
	
	public static util_FUELTYPE instance = new util_FUELTYPE();
	
	
	/** 
	 * instance 반환 
	 */
	public static util_FUELTYPE getInstance() {
		return instance;
	}

	/**
	 * 선택된 value 반환 
	 * @param fuelType 	: 연료 타입 이름
	 * @return 연료 타입 index
	 */
	public int selectedFUELTYPE(String fuelType) {
		
		// Unknown names get 0, the same as gasoline. Matching is case-sensitive, so "lpg" also
		// gives 0, and null throws.
		int selectedFuelType = 0 ;//default : 가솔린 
		if(fuelType.equals("gasoline")){		selectedFuelType=0;			}
		else if(fuelType.equals("diesel")){		selectedFuelType=1;			}
		else if(fuelType.equals("LPG")){		selectedFuelType=2;			}
		
		return selectedFuelType;
	}

}
