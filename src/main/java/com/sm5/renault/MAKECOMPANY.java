/*
 * Maps a make-company table id to a fixed Korean company name through one eagerly created shared
 * instance.
 */
package com.sm5.renault;

public class MAKECOMPANY {
	
    public static MAKECOMPANY instance=new MAKECOMPANY();
    
    public static MAKECOMPANY getInstance() {return instance;}

	//Select Make Company Choose in Mycar Select
	public String MakeMyCarCompany(int idMAKECOMPANY_TBL){
		
		String makeCompanyName="";
		
		// Only ids 0 to 4 have a name, so id 3 returns the fourth one. Any other id, such as 5 or
		// -1, returns the empty string.
		switch(idMAKECOMPANY_TBL){
			case 0: makeCompanyName="현대"; break;
			case 1: makeCompanyName="기아"; break;
			case 2: makeCompanyName="GM대우"; break;
			case 3: makeCompanyName="르노삼성"; break;
			case 4: makeCompanyName="쌍용"; break;
		}
		return makeCompanyName;
	
	}
}
