/*
 * Maps each delimited vessel record to a fixed ten-field array in a new column order, and echoes
 * that array to standard output. The line is read and split using the nextLine and delimiter
 * fields this class inherits.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

import GraphTemplate.Functions.Common;

public class ClassB_Vessel_Connector extends csvConnector {
	
	
	/**
	 * Joins the values with a comma after each one, trailing comma included, so {"a","b"} prints
	 * as "a,b,".
	 */
	private void printArray(String myArray[]) {
		String retStr = "";
		for (String currSymbol : myArray) {
			retStr += currSymbol + ",";
		}
		System.out.println(retStr);
	}
	
	
	
	@Override
	public String[] Next() {
		// The -1 limit keeps trailing empty fields. The indexes below refer to the array that
		// removeIgnored returns, not to raw column positions.
		String tokens[] = removeIgnored(nextLine.split(delimiter, -1));
		String mmsi 		= tokens[0];
		String imo 			= "";
		// Removes the two-character text backslash-N from the call sign, so a value of exactly
		// that text becomes an empty string.
		String callsign 	= Common.simpleString(tokens[8]).replace("\\N", "");
		String name 		= Common.simpleString(tokens[7]);
		String typeOfship 	= tokens[10];
		String dimensionA 	= tokens[11];
		String dimensionB 	= tokens[12];
		String dimensionC 	= tokens[13];
		String dimensionD 	= tokens[14];
		String electronicFixingDevice = tokens[15];

		// The output order is mmsi, type, the four dimensions, fixing device, imo, call sign,
		// name. imo is empty for every record.
		String[] myArray =  {
								Common.simpleString(mmsi),typeOfship,dimensionA,dimensionB,
						        dimensionC,dimensionD,
						        electronicFixingDevice,imo,callsign,name
							};
		
		printArray(myArray);
		
		
		
		return myArray; 
	}
	
	
	@Override
	public String getType() {
		return "ClassB_Vessel_Connector";
	}

}
