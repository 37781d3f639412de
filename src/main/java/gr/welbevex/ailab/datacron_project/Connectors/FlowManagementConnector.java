/*
 * Merges two delimited files into one record stream. hasNext reads the second file to its end
 * before turning to the first. It prefixes each line with a source tag, and Next uses the tag to
 * parse the line as either a flight row or a regulation row. Both kinds come out in one 23-field
 * layout, with the fields of the other kind left empty. Open must run before hasNext, and each
 * Next call handles only the line that the last hasNext call stored.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class FlowManagementConnector implements Connector {
	private FileReader fileReader1;
	protected BufferedReader bufferedReader1;
	private FileReader fileReader2;
	protected BufferedReader bufferedReader2;
	private String[] connSettings;

	protected String nextLine;

	private String delimiter;
	/**
	 * Separates the source tag from the raw line inside nextLine.
	 */
	private String custom_delimiter = "!";

	/**
	 * Number of records to skip after opening. It stays at its prior value when the fifth setting
	 * is missing or not a number.
	 */
	Integer startFrom = 0;

	private String delimiter2;

	protected int cntr = 0;

	/**
	 * Settings are used as follows: [0] the regulations file, [1] the flights file, [2] the
	 * delimiter for the first file, [3] the delimiter for the second file, and [4] an optional
	 * skip count.
	 */
	@Override
	public void Open() throws IOException {
		try {
			String filename_table1 = connSettings[0];
			String filename_table2 = connSettings[1];
			delimiter = connSettings[2];
			delimiter2 = connSettings[3];
			try {
				startFrom = Integer.valueOf(connSettings[4]);
			} catch (Exception e) {

			}

			// Closing any earlier readers first lets Open be called again to restart from the top.
			if (bufferedReader1 != null)
				bufferedReader1.close();
			if (fileReader1 != null)
				fileReader1.close();
			fileReader1 = new FileReader(filename_table1);
			bufferedReader1 = new BufferedReader(fileReader1);

			if (bufferedReader2 != null)
				bufferedReader2.close();
			if (fileReader2 != null)
				fileReader2.close();
			fileReader2 = new FileReader(filename_table2);
			bufferedReader2 = new BufferedReader(fileReader2);

			// Skipping works by calling hasNext, so skipped lines also increase cntr.
			for (int x = 0; startFrom > x; x++) {
				this.hasNext();
			}

		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * Tries the second file first. Only when its readLine returns null does it read from the first
	 * file. The source tag is "0" for the second file and "1" for the first, so a line "A;B" from
	 * the second file is stored as "0!A;B".
	 */
	@Override
	public boolean hasNext() {
		nextLine = "";
		String doRegulations = "0";
		try {
			boolean result1 = (nextLine = bufferedReader2.readLine()) != null;
			nextLine = doRegulations + custom_delimiter + nextLine;
			if (result1) {
				// cntr counts every line read, from either file.
				cntr++;
				return result1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Once the second file is exhausted, each later call first tries it again, gets null,
			// and then falls through to here.
			doRegulations = "1";
			boolean result1 = (nextLine = bufferedReader1.readLine()) != null;
			nextLine = doRegulations + custom_delimiter + nextLine;
			if (!result1)
				return false;

			cntr++;
			return result1;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public String[] Next() {
		String RegulationId = "", RegulationStart = "", RegulationEnd = "", dateReference = "", TrafficVolumeSet = "",
				ReferenceLocation = "", ReferenceLocationType = "", TrafficVolume = "", RegulationCancelTime = "",
				RegulationDuration = "", RegulationReasonCode = "", RegulationDescription = "",
				RegulationActivity = "";
		String ADEP = "";
		String ADES = "";
		String aircraftID = "";
		String ATOT = "";
		String ATA = "";
		String ETA = "";
		String FlightId = "";
		String RegulationsCount = "";
		String AircraftType = "";
		// Index 0 holds the source tag, and index 1 holds the original line.
		String nextLineSplitted[] = nextLine.split(custom_delimiter);// first element tells which file the line came from
		String nextLine1 = nextLineSplitted[1];
		String doRegulations = nextLineSplitted[0];
		// Tag "0" means a flight row from the second file, split with the second delimiter. Any
		// other tag means a regulation row from the first file.
		if (doRegulations.equals("0")) {
			System.out.println(nextLine1);
			nextLineSplitted = nextLine1.split(delimiter2);
			FlightId = nextLineSplitted[1];
			ADEP = nextLineSplitted[2];
			ADES = nextLineSplitted[3];
			aircraftID = nextLineSplitted[7];
			AircraftType = nextLineSplitted[8];
			ATOT = nextLineSplitted[9];
			ATA = nextLineSplitted[14];
			RegulationsCount = nextLineSplitted[20];
			System.out.println("File1: " + FlightId + "," + ADEP + "," + ADES + "," + aircraftID + "," + AircraftType
					+ "," + ATOT + "," + ATA + "," + RegulationsCount);
		} else {
			// Regulation rows need at least 11 fields, indexes 0 through 10.
			nextLineSplitted = nextLine1.split(delimiter);
			dateReference = nextLineSplitted[0];

			RegulationStart = nextLineSplitted[1];
			RegulationId = nextLineSplitted[2];
			TrafficVolumeSet = nextLineSplitted[3];
			ReferenceLocation = nextLineSplitted[4];
			ReferenceLocationType = nextLineSplitted[5];
			TrafficVolume = nextLineSplitted[6];
			RegulationEnd = nextLineSplitted[7];
			RegulationActivity = nextLineSplitted[8];
			RegulationCancelTime = nextLineSplitted[9];
			RegulationDuration = nextLineSplitted[10];
			System.out.println("File2: " + dateReference + "," + RegulationStart + "," + RegulationId + ","
					+ TrafficVolumeSet + "," + ReferenceLocation + "," + ReferenceLocationType + "," + TrafficVolume
					+ "," + RegulationEnd + "," + RegulationActivity + "," + RegulationCancelTime + ","
					+ RegulationDuration);
		}

		// The layout is fixed at 23 slots, with the tag first. RegulationReasonCode,
		// RegulationDescription and ETA are never set, so they stay empty.
		String[] retArray = { doRegulations, RegulationId, RegulationStart, RegulationEnd, dateReference,
				TrafficVolumeSet, ReferenceLocation, ReferenceLocationType, TrafficVolume, RegulationCancelTime,
				RegulationDuration, RegulationReasonCode, RegulationDescription, RegulationActivity, ADEP, ADES,
				aircraftID, ATOT, ATA, ETA, FlightId, AircraftType, RegulationsCount };

		return retArray;
	}

	/**
	 * Each file is closed in its own try block, so a failure on the first does not stop the second
	 * from closing.
	 */
	@Override
	public void Close() {
		try {
			if (bufferedReader1 != null)
				bufferedReader1.close();
			if (fileReader1 != null)
				fileReader1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (bufferedReader2 != null)
				bufferedReader2.close();
			if (fileReader2 != null)
				fileReader2.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public String[] getSettings() {
		return connSettings;
	}

	@Override
	public String getType() {
		return "FlowManagementConnector";
	}

	@Override
	public void setSettings(String[] connectionSettings) {
		connSettings = connectionSettings.clone();
	}

	@Override
	public int getProcessedCntr() {
		return cntr;
	}

}
