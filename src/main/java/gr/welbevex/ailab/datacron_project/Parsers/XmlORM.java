package gr.welbevex.ailab.datacron_project.Parsers;

/**
 * Maps a flight-plan XML file to the record FlightPlanConnector gives, through
 * FlightPlanXmlParser.
 */
public class XmlORM {
	private final String file;

	public XmlORM(String file) {
		this.file = file;
	}

	/**
	 * ifplId, aerodromeOfDeparture, aerodromesOfDestination, aircraftId, aircraftType,
	 * totalEstimatedElapsedTime, wakeTurbulenceCategory, flightRules, flightType,
	 * estimatedOffBlockTime, icaoRoute, eetsToLocations; an empty array when the file can't be read.
	 */
	public String[] return_variables() {
		FlightPlanObject plan = new FlightPlanXmlParser(file).parseFlightPlanXml();
		return plan == null ? new String[0] : plan.values.clone();
	}
}
