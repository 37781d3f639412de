package gr.welbevex.ailab.datacron_project.Parsers.METAR;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A present-weather group of a METAR report, such as -SHRA or +TSRAGR: an optional intensity or
 * proximity (-, +, VC), an optional descriptor and one or more phenomena.
 */
public class WeatherCondition {
	static final Pattern GROUP = Pattern.compile("(\\+|-|VC)?(MI|PR|BC|DR|BL|SH|TS|FZ)?((?:DZ|RA|SN|SG|IC|PL|GR|GS|UP|BR|FG|FU|VA|DU|SA|HZ|PY|PO|SQ|FC|SS|DS)*)");
	private static final Map<String, String> WORDS = new HashMap<String, String>();
	static {
		String[] words = { "-", "light", "+", "heavy", "VC", "in the vicinity", "MI", "shallow", "PR", "partial", "BC", "patches",
				"DR", "low drifting", "BL", "blowing", "SH", "showers", "TS", "thunderstorm", "FZ", "freezing", "DZ", "drizzle",
				"RA", "rain", "SN", "snow", "SG", "snow grains", "IC", "ice crystals", "PL", "ice pellets", "GR", "hail", "GS",
				"small hail", "UP", "unknown precipitation", "BR", "mist", "FG", "fog", "FU", "smoke", "VA", "volcanic ash", "DU",
				"widespread dust", "SA", "sand", "HZ", "haze", "PY", "spray", "PO", "dust whirls", "SQ", "squalls", "FC",
				"funnel cloud", "SS", "sandstorm", "DS", "duststorm" };
		for (int i = 0; i < words.length; i += 2)
			WORDS.put(words[i], words[i + 1]);
	}

	private final String decoded;

	/** The group as reported; "//" (not observed) has no decoded phenomena. */
	WeatherCondition(String group) {
		Matcher m = GROUP.matcher(group);
		if (!m.matches() || (m.group(2) == null && m.group(3).isEmpty())) {
			decoded = null;
			return;
		}
		StringBuilder words = new StringBuilder();
		for (int g = 1; g <= 2; g++) {
			if (m.group(g) != null)
				words.append(WORDS.get(m.group(g))).append(' ');
		}
		for (int i = 0; i < m.group(3).length(); i += 2)
			words.append(WORDS.get(m.group(3).substring(i, i + 2))).append(' ');
		decoded = "METAR_DECODED_" + words.toString().trim();
	}

	/** METAR_DECODED_ and the group in words, e.g. "light showers rain", or null. */
	public String getDecodedPhenomena() {
		return decoded;
	}
}
