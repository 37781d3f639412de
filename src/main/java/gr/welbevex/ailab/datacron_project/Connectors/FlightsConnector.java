/*
 * Picks nine fields from each delimited flight line, using the delimiter and current line it
 * inherits.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

public class FlightsConnector extends csvConnector
{
	
	@Override
	public String[] Next() {
		// The -1 limit keeps trailing empty fields, so an empty last column 20 still has an index.
		String nextLineSplitted[] 	= nextLine.split(delimiter, -1);
		String FlightId 			= nextLineSplitted[1];
		String ADEP 				= nextLineSplitted[2];
		String ADES 				= nextLineSplitted[3];
		String aircraftID 			= nextLineSplitted[7];
		String AircraftType 		= nextLineSplitted[8];
		String ATOT 				= nextLineSplitted[9];
		String ATA 					= nextLineSplitted[14];
		// Column 20 is the highest index read, so every line needs at least 21 fields.
		String RegulationsCount		= nextLineSplitted[20];
		
		// ETA is read from column 16 but placed last in the output, after RegulationsCount.
		String ETA 					= nextLineSplitted[16];
		return (new String[]{FlightId,ADEP,ADES,aircraftID,AircraftType,ATOT,ATA,RegulationsCount,ETA});
	}
	
	
	@Override
	public String getType() {
		return "FlightsConnector";
	}

	

}
