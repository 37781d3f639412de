package gr.welbevex.ailab.datacron_project.Parsers.METAR;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the latest report of a station: the text of base + station + ".TXT", where base is the
 * system property metar.url (a folder URL ending in "/"; by default the public station-file
 * service). The text is a time line yyyy/MM/dd HH:mm, then the report.
 */
public class MetarFetcher {
	private static final String DEFAULT_URL = "https://tgftp.nws.noaa.gov/data/observations/metar/stations/";

	/** The station file's text, or null when it can't be read. */
	public static String fetch(String station) {
		String base = System.getProperty("metar.url", DEFAULT_URL);
		try (InputStream in = new URL(base + station + ".TXT").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		} catch (Exception e) {
			return null;
		}
	}
}
