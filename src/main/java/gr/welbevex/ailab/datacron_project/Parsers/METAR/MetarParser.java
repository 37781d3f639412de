package gr.welbevex.ailab.datacron_project.Parsers.METAR;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decodes a METAR or SPECI report given from its station identifier on, e.g.
 * "LGIR 011250Z 32010G20KT 280V350 9999 -SHRA FEW020 BKN030CB 18/M02 Q1013": station, day and time,
 * wind (KT, MPS or KMH, gusts, variable direction), visibility (metres, statute miles or CAVOK),
 * weather phenomena, sky cover layers, temperature and dew point (M for minus) and pressure (Q in
 * hPa or A in inches of mercury). Parsing stops at the trend or remarks (TEMPO, BECMG, RMK).
 */
public class MetarParser {
	private static final Pattern STATION = Pattern.compile("[A-Z][A-Z0-9]{3}");
	private static final Pattern TIME = Pattern.compile("\\d{6}Z");
	private static final Pattern WIND = Pattern.compile("(\\d{3}|VRB)(\\d{2,3})(?:G(\\d{2,3}))?(KT|MPS|KMH)");
	private static final Pattern VARIABLE = Pattern.compile("(\\d{3})V(\\d{3})");
	private static final Pattern METRES = Pattern.compile("(\\d{4})(?:[NSEW]{1,2}|NDV)?");
	private static final Pattern MILES = Pattern.compile("[MP]?(?:(\\d+)|(\\d+)/(\\d+))SM");
	private static final Pattern TEMPERATURE = Pattern.compile("(M?\\d{2})/(M?\\d{2})?");
	private static final Pattern PRESSURE = Pattern.compile("([QA])(\\d{4})");

	/**
	 * The decoded report; IllegalArgumentException when it does not start with a station and a
	 * ddhhmmZ time.
	 */
	public static Metar parseReport(String report) {
		String[] tokens = report.trim().replaceAll("=$", "").split("\\s+");
		if (tokens.length < 2 || !STATION.matcher(tokens[0]).matches() || !TIME.matcher(tokens[1]).matches())
			throw new IllegalArgumentException("not a METAR report: " + report);
		Metar metar = new Metar();
		metar.reportString = report;
		metar.stationID = tokens[0];
		for (int i = 2; i < tokens.length; i++) {
			String t = tokens[i];
			Matcher m;
			if (t.equals("RMK") || t.equals("TEMPO") || t.equals("BECMG"))
				break;
			if ((m = WIND.matcher(t)).matches()) {
				metar.windDirection = m.group(1).equals("VRB") ? null : Integer.valueOf(m.group(1));
				float speed = Float.parseFloat(m.group(2));
				float factor = m.group(4).equals("KT") ? 0.514444f : m.group(4).equals("KMH") ? 1 / 3.6f : 1;
				metar.windSpeedInMPS = Math.round(speed * factor * 100) / 100f;
			} else if ((m = VARIABLE.matcher(t)).matches()) {
				metar.windDirectionMin = Integer.valueOf(m.group(1));
				metar.windDirectionMax = Integer.valueOf(m.group(2));
			} else if (t.equals("CAVOK")) {
				metar.visibilityInKilometers = 10f;
			} else if ((m = METRES.matcher(t)).matches()) {
				int metres = Integer.parseInt(m.group(1));
				if (metar.visibilityInKilometers == null)
					metar.visibilityInKilometers = metres == 9999 ? 10f : metres / 1000f;
			} else if (t.matches("\\d") && i + 1 < tokens.length && tokens[i + 1].matches("\\d/\\d+SM")) {
				String[] fraction = tokens[++i].replace("SM", "").split("/");
				metar.visibilityInKilometers = miles(Integer.parseInt(t) + Float.parseFloat(fraction[0]) / Float.parseFloat(fraction[1]));
			} else if ((m = MILES.matcher(t)).matches()) {
				metar.visibilityInKilometers = miles(m.group(1) != null ? Float.parseFloat(m.group(1))
						: Float.parseFloat(m.group(2)) / Float.parseFloat(m.group(3)));
			} else if ((m = TEMPERATURE.matcher(t)).matches()) {
				metar.temperatureInCelsius = celsius(m.group(1));
				metar.dewPointInCelsius = m.group(2) == null ? null : celsius(m.group(2));
			} else if ((m = PRESSURE.matcher(t)).matches()) {
				float value = Float.parseFloat(m.group(2));
				metar.pressure = m.group(1).equals("Q") ? value : Math.round(value / 100 * 33.8639f * 10) / 10f;
			} else if (SkyCondition.GROUP.matcher(t).matches()) {
				metar.skyConditions.add(new SkyCondition(t));
			} else if (t.equals("//") || (!t.isEmpty() && WeatherCondition.GROUP.matcher(t).matches())) {
				metar.weatherConditions.add(new WeatherCondition(t));
			}
		}
		return metar;
	}

	private static float miles(float miles) {
		return Math.round(miles * 1.609344f * 100) / 100f;
	}

	private static Integer celsius(String value) {
		return value.startsWith("M") ? -Integer.parseInt(value.substring(1)) : Integer.parseInt(value);
	}
}
