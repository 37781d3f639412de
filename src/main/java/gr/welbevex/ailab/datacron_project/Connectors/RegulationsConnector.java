package gr.welbevex.ailab.datacron_project.Connectors;

/**
 * Reads a regulations file (columns 0 dateReference, 1 RegulationStart, 2 RegulationId,
 * 3 TrafficVolumeSet, 4 ReferenceLocation, 5 ReferenceLocationType, 6 TrafficVolume,
 * 7 RegulationEnd, 8 RegulationActivity, 9 RegulationCancelTime, 10 RegulationDuration,
 * 11 AiracCycle, 12 RegulationCategory, 13 RegulationReasonCode, 14 RegulationDescription) and gives
 * RegulationId, dateReference, TrafficVolumeSet, ReferenceLocation, ReferenceLocationType,
 * TrafficVolume, RegulationActivity, RegulationCancelTime, RegulationDuration,
 * RegulationReasonCode, RegulationDescription, RegulationStart, RegulationEnd.
 */
public class RegulationsConnector extends csvConnector {

	@Override
	public String[] Next() {
		String[] c = nextLine.split(delimiter, -1);
		return new String[] { c[2], c[0], c[3], c[4], c[5], c[6], c[8], c[9], c[10], c[13], c[14], c[1], c[7] };
	}

	@Override
	public String getType() {
		return "RegulationsConnector";
	}
}
