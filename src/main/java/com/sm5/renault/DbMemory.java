package com.sm5.renault;

import android.graphics.Bitmap;

public class DbMemory {

	// 아이디 스테이터스 지역 정보를 담고있는 클레스
	public static DbMemory instance = new DbMemory(); // 싱글톤 인스턴스

	private DbAdapter mDbHelper; //데이터어댑터
	public Bitmap selPhoto; //비트매프 저장

	public long myCarTbl = 0; // 선택된 MYCAR_TBL._id 값
	public int dateMonth = 0; //현재 월 저장.
	public int dateYear = 0; //현재 년 저장
	public int selectCost = 0; //비용 선택 
	public int selectRepair = 0; //정비 선택
	public int dateDay = 0;//현재 일
	public String selectedRepairExplanationTitle = "";// 선택된 설명을 저장
	public int rowId = 2;
	public String selectedCar = ""; // 추가정보부분.선택된 차의 닉네임or 차종을 표시.
	public boolean bool_AllList; // 정보를 표시하는 부분
	public boolean isMycar = false;
	public int totalLiter = 0; //총 기름 저장
	public int totalMoney = 0; //총 돈 저장
	public int totalDistance = 0; //거리 저장
	public int totalgetCount = 0; //쿼리결과 표시
	public int selectTab = 0; //선택한 tab 저장 
	public float MYCAR_Milege = 0; // 내 차 주행거리
	public int JUYU_Milege = 0; // 주유 정보. 총 누적킬로수
	
	public String selectedReportSpinnerYear; // 선택된 리포트 스피너의 년을 저장
	public String selectedReeportSpinnerMonth; //월 스피너 을 저장
	public int selectedReportButton = 0; //선택된 리포트 버튼 저장
	public String password = "";//비밀번호 입력 저장.
	public String initPassword="";// 비밀번호 지정/변경 시 확인 패스워드 용
	public int passwordcount =0;// 입력된 횟 수 저장
	public String str_selectedCost_List = "";
	public String str_selectedRepair_List = "";
	
	public String ImageURI = "";
	
	// 각 화면 버튼 상태 (기본값 false)
	public boolean btnState_mycar = false;
	public boolean btnState_juyu = false;
	public boolean btnState_repair = false;
	public boolean btnState_cost = false;
	public boolean btnState_report = false;

	public static DbMemory getInstance() {
		return instance;
	}

	/**
	 * 현재 데이터 초기화
	 * 
	 * @param idSelectedCar
	 *            선택된 차의 MYCAR_TBL._id
	 * @param distance
	 * @param currentYear
	 * @param currentMonth
	 * @param currentDay
	 */

	public void initData(long idSelectedCar, float distance, int currentYear,
			int currentMonth, int currentDay) {
		myCarTbl = idSelectedCar;
		this.MYCAR_Milege = distance;
		this.dateMonth = currentMonth;
		this.dateYear = currentYear;
		this.dateDay = currentDay;
	}
}
