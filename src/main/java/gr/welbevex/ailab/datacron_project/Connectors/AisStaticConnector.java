package gr.welbevex.ailab.datacron_project.Connectors;

import GraphTemplate.Functions.Common;

/**
 * Reads static AIS records (columns mmsi, callsign, to_bow, to_stern) and gives them in that
 * order, the callsign cleaned as ClassB_Vessel_Connector cleans it.
 */
public class AisStaticConnector extends csvConnector {

	@Override
	public String[] Next() {
		String[] c = removeIgnored(nextLine.split(delimiter, -1));
		return new String[] { c[0].trim(), Common.simpleString(c[1]).replace("\\N", ""), c[2].trim(), c[3].trim() };
	}

	@Override
	public String getType() {
		return "AisStaticConnector";
	}
}
