package GraphTemplate.Functions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import gr.welbevex.ailab.datacron_project.Parsers.aixm;

import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

/**
 * The functions a graph template may call, and the lookup maps they use. Every template function
 * is a public static method taking and returning Strings; the RDFizer finds it by name and number
 * of arguments. prepare() fills the country map from java.util.Locale and the aerodrome map from
 * METAR_stations_cleaned.txt in the working directory (tab-separated, one header line, columns cd,
 * station, icao, iata, lat, long, elev, countrycode).
 */
public class Common {

	private static final HashMap<String, String> countries = new HashMap<String, String>();
	private static final HashMap<String, String[]> aerodromes = new HashMap<String, String[]>();
	private static final HashMap<String, String> aixmAirports = new HashMap<String, String>();
	private static final Map<String, RemoteCall> remoteCalls = new ConcurrentHashMap<String, RemoteCall>();
	private static boolean prepared = false;

	/**
	 * Fills the country and aerodrome maps once; later calls do nothing.
	 */
	public static synchronized void prepare() {
		if (prepared)
			return;
		for (String code : Locale.getISOCountries()) {
			countries.put(new Locale("", code).getDisplayCountry(Locale.ENGLISH).toLowerCase(Locale.ROOT), code);
		}
		File stations = new File("METAR_stations_cleaned.txt");
		if (stations.exists()) {
			try (BufferedReader reader = new BufferedReader(new FileReader(stations))) {
				String line = reader.readLine();
				while ((line = reader.readLine()) != null) {
					String[] row = line.split("\t", -1);
					if (row.length > 2)
						aerodromes.put(row[2].trim(), row);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		prepared = true;
	}

	/**
	 * The ISO 3166 alpha-2 code of an English country name, in any letter case, or "".
	 */
	public static String getCountryISO2CodeByName(String name) {
		prepare();
		String code = name == null ? null : countries.get(name.trim().toLowerCase(Locale.ROOT));
		return code == null ? "" : code;
	}

	/**
	 * The row of METAR_stations_cleaned.txt for an ICAO code, or null.
	 */
	public static String[] getAerodromeByICAO(String icao) {
		prepare();
		return icao == null ? null : aerodromes.get(icao.trim());
	}

	/** A Turtle string literal, with backslashes and double quotes escaped. */
	public static String asString(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** A name in the empty prefix, every character outside [A-Za-z0-9_-] made "_". */
	public static String asURI(String value) {
		return ":" + clean(value);
	}

	/** An IRI in angle brackets. */
	public static String asQuotedURI(String value) {
		return "<" + value.trim() + ">";
	}

	/**
	 * An xsd:dateTime literal: "/" becomes "-", a space "T", HH:mm gets ":00" and a bare date
	 * gets "T00:00:00".
	 */
	public static String asDateTime(String value) {
		String dateTime = value.trim().replace('/', '-').replace(' ', 'T');
		if (!dateTime.contains("T"))
			dateTime += "T00:00:00";
		else if (dateTime.matches(".*T\\d{1,2}:\\d{2}"))
			dateTime += ":00";
		return "\"" + dateTime + "\"^^xsd:dateTime";
	}

	/** The URI of an aircraft, cleaned as asURI cleans. */
	public static String aircraftID(String value) {
		return ":aircraft_" + clean(value);
	}

	/**
	 * Trimmed, double quotes removed, runs of whitespace made "_". Backslashes stay.
	 */
	public static String simpleString(String value) {
		return value.trim().replace("\"", "").replaceAll("\\s+", "_");
	}

	private static String clean(String value) {
		return value.replaceAll("[^A-Za-z0-9_-]", "_");
	}
	/**
	 * {":geom_" + a UUID named from the WKT, the JTS geometry read from the WKT}.
	 */
	public static Object[] makeGeometryObject(String wkt) throws ParseException {
		return makeGeometryObject(wkt, "geom");
	}

	/**
	 * {":" + type + "_" + a UUID named from the WKT, the JTS geometry read from the WKT}; bad WKT
	 * throws.
	 */
	public static Object[] makeGeometryObject(String wkt, String type) throws ParseException {
		String id = ":" + type + "_" + UUID.nameUUIDFromBytes(wkt.getBytes(StandardCharsets.UTF_8));
		return new Object[] { id, new WKTReader().read(wkt) };
	}

	/** The URI of an FAO area. */
	public static String makeFao_uri(String id) {
		return ":FAO_" + simpleString(id);
	}

	/**
	 * The URI of the weather at a grid point and time: ":weather_" + the four values joined by
	 * "_", each character outside [A-Za-z0-9_.-] made "_".
	 */
	public static String makeWeatherConditionURI(String lat, String lon, String height, String time) {
		return ":weather_" + String.join("_", lat, lon, height, time).replaceAll("[^A-Za-z0-9_.-]", "_");
	}

	/**
	 * The points of an intended trajectory as WKT: points are separated by spaces, the fields of a
	 * point by ":" (0 the time, 1 the point's name, the last two latitude and longitude in decimal
	 * degrees). Gives "LINESTRING (lon lat, ...)" of the points whose coordinates are numbers, or
	 * "" when fewer than two are.
	 */
	public static String parseIntendedTrajectory(String points) {
		StringBuilder line = new StringBuilder();
		int n = 0;
		for (String point : points.trim().split("\\s+")) {
			String[] fields = point.split(":");
			if (fields.length < 4)
				continue;
			String lat = fields[fields.length - 2], lon = fields[fields.length - 1];
			try {
				Double.parseDouble(lat);
				Double.parseDouble(lon);
			} catch (NumberFormatException e) {
				continue;
			}
			line.append(n++ == 0 ? "" : ", ").append(lon).append(' ').append(lat);
		}
		return n < 2 ? "" : "LINESTRING (" + line + ")";
	}

	/**
	 * prepare(), then maps the gml:identifier of each airport of AIXM/AirportHeliport.BASELINE
	 * (in the working directory, when present) to its ICAO code.
	 */
	public static synchronized void prepareAIXMmaps() {
		prepare();
		if (new File("AIXM/AirportHeliport.BASELINE").exists()) {
			aixmAirports.putAll(aixm.createMap("AIXM/AirportHeliport.BASELINE", "/ADRMessage/hasMember/AirportHeliport",
					"/gml:identifier", "/aixm:timeSlice/aixm:AirportHeliportTimeSlice/aixm:locationIndicatorICAO"));
		}
	}

	/** The ICAO code of an airport by its gml:identifier, once prepareAIXMmaps has run, or null. */
	public static String getAirportICAO(String identifier) {
		return aixmAirports.get(identifier);
	}

	/** Registers a remote call under the name that templates call as remote:name. */
	public static void registerRemoteCall(String name, RemoteCall call) {
		remoteCalls.put(name, call);
	}

	public static Map<String, RemoteCall> getRemoteCallRegistry() {
		return remoteCalls;
	}
}
