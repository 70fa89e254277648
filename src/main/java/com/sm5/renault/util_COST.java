package com.sm5.renault;

/**
 * cost type 에 대한 Util 
 */
public class util_COST {

	public static util_COST instance = new util_COST();
	
	public String[] arr_cost_item = {"세차비",	"주차비", "수리비", "세금", "보험비", "범칙금", "기타" };
	
	/** 
	 * instance 반환 
	 */
	public static util_COST getInstance() {
		return instance;
	}

	/**
	 * 선택된 value 반환 
	 * @param cost_category 	: cost 타입 index
	 * @return 해당 cost 이름 (범위 밖이면 빈 문자열)
	 */
	public String selectedCostTYPE(int cost_category) {
		
		String costCategory = "";
		
		// Cases follow the arr_cost_item order, so index 2 gives "수리비". Any index outside 0 to 6
		// keeps the empty string.
		switch(cost_category){
		case 0:			costCategory = "세차비";
			break;
		case 1:			costCategory = "주차비";
			break;
		case 2:			costCategory = "수리비";
			break;
		case 3:			costCategory = "세금";
			break;
		case 4:			costCategory = "보험비";
			break;
		case 5:			costCategory = "범칙금";
			break;
		case 6:			costCategory = "기타";
			break;
		}
		
		return costCategory;
	}

}
