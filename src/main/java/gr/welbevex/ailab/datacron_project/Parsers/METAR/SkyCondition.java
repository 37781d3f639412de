package gr.welbevex.ailab.datacron_project.Parsers.METAR;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A sky-cover group of a METAR report: a cloud layer such as BKN030CB (cover, height in hundreds
 * of feet, cloud type), vertical visibility VV002, or a clear sky (SKC, CLR, NSC, NCD).
 */
public class SkyCondition {
	static final Pattern GROUP = Pattern.compile("(FEW|SCT|BKN|OVC|VV)(\\d{3}|///)(CB|TCU|///)?|SKC|CLR|NSC|NCD|/{6}");

	private final String decoded;

	SkyCondition(String group) {
		Matcher m = GROUP.matcher(group);
		m.matches();
		String words;
		if (group.startsWith("/")) {
			words = null;
		} else if (m.group(1) == null) {
			words = group.equals("NSC") ? "no significant clouds" : group.equals("NCD") ? "no clouds detected" : "sky clear";
		} else {
			String cover = m.group(1);
			words = cover.equals("FEW") ? "few clouds" : cover.equals("SCT") ? "scattered clouds"
					: cover.equals("BKN") ? "broken clouds" : cover.equals("OVC") ? "overcast" : "vertical visibility";
			if (!m.group(2).startsWith("/"))
				words += " at " + Integer.parseInt(m.group(2)) * 100 + " feet";
			if ("CB".equals(m.group(3)))
				words += " cumulonimbus";
			else if ("TCU".equals(m.group(3)))
				words += " towering cumulus";
		}
		decoded = words == null ? null : "METAR_DECODED_" + words;
	}

	/** METAR_DECODED_ and the group in words, e.g. "broken clouds at 3000 feet", or null. */
	public String getDecodedContraction() {
		return decoded;
	}
}
