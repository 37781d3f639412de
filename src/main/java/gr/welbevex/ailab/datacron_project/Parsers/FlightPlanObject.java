package gr.welbevex.ailab.datacron_project.Parsers;

/**
 * The fields of a flight plan, as FlightPlanXmlParser reads them; a field the file lacks is "".
 */
public class FlightPlanObject {
	static final String[] FIELDS = { "ifplId", "aerodromeOfDeparture", "aerodromesOfDestination", "aircraftId", "aircraftType",
			"totalEstimatedElapsedTime", "wakeTurbulenceCategory", "flightRules", "flightType", "estimatedOffBlockTime", "icaoRoute",
			"eetsToLocations" };

	/** The values in the order of FIELDS. */
	final String[] values = new String[FIELDS.length];

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("FlightPlanObject");
		for (int i = 0; i < FIELDS.length; i++)
			s.append(i == 0 ? " [" : ", ").append(FIELDS[i]).append('=').append(values[i]);
		return s.append(']').toString();
	}
}
