/*
 * Parses one flight-plan XML file with FlightPlanXmlParser and prints the returned
 * FlightPlanObject.
 */
package tests;

import gr.welbevex.ailab.datacron_project.Parsers.FlightPlanObject;
import gr.welbevex.ailab.datacron_project.Parsers.FlightPlanXmlParser;

public class TestXmlParser {

	public static void main(String[] args) {
		String XmlFile = "/Users/jdoe/datacron_data/DLH394.xml"; 
		FlightPlanXmlParser myParser = new FlightPlanXmlParser(XmlFile);
		FlightPlanObject myObj = myParser.parseFlightPlanXml();
		System.out.println(myObj);
	}

}
