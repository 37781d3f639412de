package gr.welbevex.ailab.datacron_project.Connectors;

import GraphTemplate.Functions.Common;

import com.ibm.icu.util.Calendar;

import gr.welbevex.ailab.datacron_project.Parsers.METAR.Metar;
import gr.welbevex.ailab.datacron_project.Parsers.METAR.MetarFetcher;
import gr.welbevex.ailab.datacron_project.Parsers.METAR.MetarParser;
import gr.welbevex.ailab.datacron_project.Parsers.METAR.SkyCondition;
import gr.welbevex.ailab.datacron_project.Parsers.METAR.WeatherCondition;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * 
 * Reads METAR reports from a CSV file or fetches them online for a list of
 * stations
 * 
 */
public class METARConnector implements Connector {
	private boolean offline = false, online = false;
	private int cntr = 0;
	private String settings[];
	private String nextLine;
	private csvConnector offlineCon = null;
	private int interval = 0;
	private String[] stations;
	HashMap<String, String> onlineStations = new HashMap<String, String>();

	/**
	 * settings[0] -> offline file (fileName) settings[0..3] -> CSV settings
	 * settings[4] -> polling interval in seconds (online if >= 1)
	 * settings[5] -> comma separated stations to listen to
	 */
	public void setSettings(String[] connectionSettings) {
		settings = connectionSettings.clone();
		// 0 -> offline
		if (!settings[0].isEmpty()) {
			offline = true;
			offlineCon = new csvConnector();
			offlineCon.setSettings(new String[] { settings[0], settings[1],
					settings[2], settings[3] });
		}
		// if more that 4 then check for online
		if (settings.length > 4) {
			try {
				interval = Integer.valueOf(settings[4]);
				// fetch every x-seconds
				if (interval >= 1) {
					// read the station names
					stations = settings[5].split(",");
					trim(stations);
					// add to online handlers
					online = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void trim(String[] data) {
		for (int i = 0; i < data.length; i++) {
			data[i] = data[i].trim();
			onlineStations.put(data[i], "");
		}
	}

	public void Open() throws IOException {
		if (offlineCon != null) {
			offlineCon.Open();
		}
	}

	public String[] getSettings() {
		return settings;
	}

	public String getType() {
		String type = "";
		if (offline && online) {
			type = "HYBRID";
		} else if (offline) {
			type = "OFFLINE";
		} else if (online) {
			type = "ONLINE";
		} else {
			type = "INACTIVE";
		}
		return "METAR_" + type + "_Connector";
	}

	public boolean hasNext() throws IOException {
		if (offlineCon != null) {
			boolean h = offlineCon.hasNext();
			if (h) {
				cntr++;
				return true;
			} else {
				// close and make null (java gc will handle it)
				offlineCon.Close();
				offline = false;
				offlineCon = null;
			}
		}
		if (online) {
			nextLine = sleepUntilNewReportArrives();
			return true;
		}
		return false;
	}

	public String[] Next() {
		if (offlineCon != null) {
			return processOfflineData(offlineCon.Next());
		} else {
			return processOnlineData(nextLine);
		}
	}

	/**
	 * Converts a CSV row holding a METAR/SPECI report into the output fields
	 */
	private String[] processOfflineData(String[] data) {
		try {
			String type = data[3].split(" ")[0];
			Metar report = MetarParser.parseReport(data[3].substring(6).trim());

			// get all phenomena
			String phenomena = "";
			List<WeatherCondition> conditions = report.getWeatherConditions();
			for (WeatherCondition s : conditions) {
				// skip conditions without decoded phenomena
				if (s.getDecodedPhenomena() == null) {
					continue;
				} else {
					if (phenomena.isEmpty())
						phenomena = s.getDecodedPhenomena().replaceFirst(
								"METAR_DECODED_", "");
					else
						phenomena += ","
								+ s.getDecodedPhenomena().replaceFirst(
										"METAR_DECODED_", "");
				}
			}
			// get all sky conditions
			String skyConditions = "";
			ArrayList<SkyCondition> sky = report.getSkyConditions();
			for (SkyCondition s : sky) {
				try {
					// skip conditions without decoded contraction
					if (s.getDecodedContraction() == null) {
						continue;
					} else {
						if (skyConditions.isEmpty())
							skyConditions = Common.simpleString(s
									.getDecodedContraction().replaceFirst(
											"METAR_DECODED_", ""));
						else
							skyConditions += ","
									+ Common.simpleString(s
											.getDecodedContraction()
											.replaceFirst("METAR_DECODED_", ""));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return new String[] { ":id" + data[0].trim() + "_"
					+ report.getStationID(),
					(type.equalsIgnoreCase("METAR")
							|| type.equalsIgnoreCase("SPECI") ? ":" + type.trim()
							: ":METAR") + "_report",
					data[1],
					data[2],
					asString(report.getWindDirectionMin()),
					asString(report.getWindDirectionMax()),
					asString(report.getWindSpeedInMPS()),
					asString(report.getWindSpeedInMPS()),
					asString(report.getVisibilityInKilometers()),
					report.getReportString(), phenomena, skyConditions,
					asString(report.getTemperatureInCelsius()),
					asString(report.getTemperatureInCelsius()),
					asString(report.getDewPointInCelsius()),
					asString(report.getPressure()), report.getStationID() };
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] {};
	}

	/**
	 * Wraps the value in double quotes; null becomes an empty quoted string
	 */
	private String asString(Object a) {
		if (a == null) {
			return "\"\"";
		}

		return "\"" + String.valueOf(a) + "\"";
	}

	/**
	 * Converts a fetched report (time line followed by the report line) into
	 * the output fields
	 */
	private String[] processOnlineData(String data) {
		String[] dataR = data.split("\n");
		try {
			String type = "METAR";
			Metar report = MetarParser.parseReport(dataR[1].trim());

			// get all phenomena
			String phenomena = "";
			List<WeatherCondition> conditions = report.getWeatherConditions();
			for (WeatherCondition s : conditions) {
				// skip conditions without decoded phenomena
				if (s.getDecodedPhenomena() == null) {
					continue;
				} else {
					if (phenomena.isEmpty())
						phenomena = s.getDecodedPhenomena().replaceFirst(
								"METAR_DECODED_", "");
					else
						phenomena += ","
								+ s.getDecodedPhenomena().replaceFirst(
										"METAR_DECODED_", "");
				}
			}
			// get all sky conditions
			String skyConditions = "";
			ArrayList<SkyCondition> sky = report.getSkyConditions();
			for (SkyCondition s : sky) {
				try {
					// skip conditions without decoded contraction
					if (s.getDecodedContraction() == null) {
						continue;
					} else {
						if (skyConditions.isEmpty())
							skyConditions = s.getDecodedContraction()
									.replaceFirst("METAR_DECODED_", "");
						else
							skyConditions += ","
									+ s.getDecodedContraction().replaceFirst(
											"METAR_DECODED_", "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// EVENT TIME
			String time = String.valueOf(Calendar.getInstance()
					.getTimeInMillis() / 1000);
			// REPORT TIME
			String from = dataR[0];
			String to = later(dataR[0], 30);

			cntr++;
			return new String[] {
					":at" + time + "_" + report.getStationID(),
					(type.equalsIgnoreCase("METAR")
							|| type.equalsIgnoreCase("SPECI") ? ":" + type
							: ":METAR") + "_report",
					from,
					to,
					asString(report.getWindDirectionMin()),
					asString(report.getWindDirectionMax()),
					asString(report.getWindSpeedInMPS()),
					asString(report.getWindSpeedInMPS()),
					asString(report.getVisibilityInKilometers()),
					report.getReportString(), phenomena, skyConditions,
					asString(report.getTemperatureInCelsius()),
					asString(report.getTemperatureInCelsius()),
					asString(report.getDewPointInCelsius()),
					asString(report.getPressure()), report.getStationID() };

		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] {};
	}

	private String later(String date, int minutes) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date d = new Date((sdf.parse(date).getTime() + (minutes * 60000)));
			return sdf.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private String sleepUntilNewReportArrives() throws IOException {
		String newReport = "";
		String[] data = null;

		// wait for new data to arrive online
		while (newReport.isEmpty()) {
			try {
				Thread.sleep(1000 * interval);
			} catch (InterruptedException e) {
				throw new InterruptedIOException("METAR polling interrupted");
			}

			System.out.println("checking for " + onlineStations.keySet());

			newReport = hasNewData();
		}

		// return the new report of the updated station
		return onlineStations.get(newReport);
	}

	/**
	 * Fetches the latest report of each station and returns the first station
	 * whose report changed, or an empty string if none did
	 * 
	 * @throws IOException
	 * 
	 */
	private String hasNewData() throws IOException {
		String report = "";
		String update = "";
		for (String k : onlineStations.keySet()) {
			report = MetarFetcher.fetch(k);
			if (report != null) {
				if (!onlineStations.get(k).equalsIgnoreCase(report)) {
					// has updated reports
					update = k;
					break;
				}
			}
		}

		if (!update.isEmpty()) {
			// store the new report
			onlineStations.put(update, report);
		}

		return update;
	}

	@Override
	public void Close() {
		if (offlineCon != null) {
			offlineCon.Close();
			offlineCon = null;
		}
	}

	@Override
	public int getProcessedCntr() {
		return cntr;
	}

}
