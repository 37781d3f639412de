package gr.welbevex.ailab.datacron_project.Connectors;

/**
 * Reads class A static AIS records: ClassB_Vessel_Connector's layout, with the IMO number from
 * column 9.
 */
public class ClassA_Vessel_Connector extends ClassB_Vessel_Connector {

	@Override
	public String[] Next() {
		String[] result = super.Next();
		result[7] = removeIgnored(nextLine.split(delimiter, -1))[9].trim();
		return result;
	}

	@Override
	public String getType() {
		return "ClassA_Vessel_Connector";
	}
}
