package gr.welbevex.ailab.datacron_project.Connectors;

/**
 * Reads blacklisted vessels: the twelve columns (report id, reason, country, IMO date, vessel,
 * company date, length, type, controller country, name, name date, company), each trimmed.
 */
public class BlacklistedVesselConnector extends csvConnector {

	@Override
	public String[] Next() {
		String[] c = removeIgnored(nextLine.split(delimiter, -1));
		String[] result = new String[12];
		for (int i = 0; i < result.length; i++)
			result[i] = c[i].trim();
		return result;
	}

	@Override
	public String getType() {
		return "BlacklistedVesselConnector";
	}
}
