/*
 * Turns each delimited line into an ACC, an AIRAC value and a configuration id joined to that
 * AIRAC.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

public class ConfigurationConnector extends csvConnector {
	
	private String AIRAC;
	
	
	@Override
	public String[] Next() {
		
		String splittedLine[]= nextLine.split(delimiter);
		
		String ACC=splittedLine[0];
		String confId=splittedLine[1];
		
		// AIRAC comes from the fifth connection setting, so it is the same for every line.
		AIRAC=connSettings[4];
		
		// For example, confId "C1" with AIRAC "1801" yields the id "C1_1801".
		String[] retArray= {ACC,AIRAC,confId+"_"+AIRAC};
		
		return retArray;
	}

}
