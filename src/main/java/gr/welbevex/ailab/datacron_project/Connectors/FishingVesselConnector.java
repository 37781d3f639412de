/*
 * Picks fixed columns from a delimited fleet-register line and reorders them into a twelve-field
 * record. It rebuilds two dates as slash-separated strings.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

public class FishingVesselConnector extends csvConnector {
	
	@Override
	public String[] Next() {
	// This split has no limit, so trailing empty fields are dropped, and a short line can leave
	// high indexes out of range.
	String initial_line[]= removeIgnored(nextLine.split(delimiter));
	String CFR_CODE = initial_line[1];
	String CountryCode = initial_line[0];
	String VesselName = initial_line[8];
	String TonRef = initial_line[18];
  	String PowerMain = initial_line[22];
	String PowerAux = initial_line[23];
	String ConstructionPlace = initial_line[35];
	String ConstructionYear = initial_line[34];
	String PortName = initial_line[10];
	String Loa = initial_line[16];
	// The three columns are joined as they stand, with no reformatting.
	String CompanyDate = initial_line[25]+"/"+initial_line[26]+"/"+ initial_line[27];
	
	String dateString = initial_line[4];
	
	// Expects a yyyyMMdd string. For example, "20180305" gives year 2018, month 3 and day 5.
	int year = Integer.parseInt(dateString.substring( 0, 4) );
	int month = Integer.parseInt(dateString.substring( 4, 6) );
	int day = Integer.parseInt(dateString.substring( 6) );
	
	// Integer parsing drops leading zeros, so "20180305" becomes "2018/3/5".
	String EventDateEnd = year + "/" + month + "/" + day;
	
	
	String[] retArray={CFR_CODE,CountryCode,CompanyDate,PowerMain,PowerAux,TonRef,Loa,ConstructionPlace,ConstructionYear,PortName,EventDateEnd,VesselName};
	return retArray;	
	}

}
