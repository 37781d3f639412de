/*
 * Tests METARConnector in its offline mode, reading a CSV whose last column holds the raw report,
 * and in its online mode, which polls station files in the folder named by the metar.url system
 * property and writes a line whenever a station's report changes. A further test maps four
 * settings arrays to connector types, and the last one calls MetarParser directly. The expected
 * values trace the unit conversions: wind to m/s, visibility to km and pressure to hPa.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gr.welbevex.ailab.datacron_project.RDFizerTest;
import gr.welbevex.ailab.datacron_project.Parsers.METAR.Metar;
import gr.welbevex.ailab.datacron_project.Parsers.METAR.MetarParser;
import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * METARConnector offline (a CSV file) and online (station files behind metar.url), and the report
 * parser's groups.
 */
public class METARConnectorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Variable order matches the order of the values in a record.
	 */
	static final String[] VARS = { "?id", "?type", "?dateFrom", "?dateTo", "?windDirMin", "?windDirMax", "?windSpeedMin",
			"?windSpeedMax", "?vis", "?descr", "?phen", "?sky", "?minT", "?maxT", "?dew", "?press", "?stationID" };

	/**
	 * Columns 3 to 13 are the fillers a to k, which the offline settings drop, leaving the id, the
	 * two dates and the report.
	 */
	private static String row(String id, String report) {
		return id + ";2014/01/01 12:00;2014/01/01 12:30;a;b;c;d;e;f;g;h;i;j;k;" + report;
	}

	@Test
	public void offlineRowsGiveDecodedReports() throws Exception {
		File csv = tmp.newFile("metar.csv");
		Files.write(csv.toPath(), Arrays.asList(row("1", "METAR LEMD 011200Z 32010G20KT 280V350 9999 -SHRA FEW020 BKN030CB 18/M02 Q1013="),
				row("2", "SPECI LEMD 011215Z VRB03MPS 1 1/2SM +TSRA BR OVC008 M01/M03 A2992"), row("3", "METAR garbage")));
		METARConnector c = new METARConnector();
		c.setSettings(new String[] { csv.getPath(), ";", "0", "3,4,5,6,7,8,9,10,11,12,13" });
		assertEquals("METAR_OFFLINE_Connector", c.getType());
		StringBuilder template = new StringBuilder("?id a ?type");
		for (int i = 2; i < VARS.length; i++)
			template.append(" ; :p").append(i).append(" asString(").append(VARS[i]).append(")");
		List<String> lines = RDFizerTest.run(new RDFizer("metar", VARS, template + " ."), c, tmp.getRoot());
		assertEquals(2, lines.size());
		// Worked example: 280V350 gives directions 280 and 350; 10 kt × 0.5144 gives 5.14 m/s for
		// both speeds, the 20 kt gust being unused; 9999 gives 10.0 km; 18/M02 gives 18 and -2.
		// Numeric values come out quoted inside the string literal.
		assertEquals(":id1_LEMD a :METAR_report ; :p2 \"2014/01/01 12:00\" ; :p3 \"2014/01/01 12:30\" ; :p4 \"\\\"280\\\"\" ; "
				+ ":p5 \"\\\"350\\\"\" ; :p6 \"\\\"5.14\\\"\" ; :p7 \"\\\"5.14\\\"\" ; :p8 \"\\\"10.0\\\"\" ; "
				+ ":p9 \"LEMD 011200Z 32010G20KT 280V350 9999 -SHRA FEW020 BKN030CB 18/M02 Q1013=\" ; :p10 \"light showers rain\" ; "
				+ ":p11 \"few_clouds_at_2000_feet,broken_clouds_at_3000_feet_cumulonimbus\" ; :p12 \"\\\"18\\\"\" ; "
				+ ":p13 \"\\\"18\\\"\" ; :p14 \"\\\"-2\\\"\" ; :p15 \"\\\"1013.0\\\"\" ; :p16 \"LEMD\" .", lines.get(0));
		// VRB03MPS leaves both directions empty with 3.0 m/s, and 1 1/2SM is 1.5 mi × 1.609 ≈ 2.41
		// km.
		assertTrue(lines.get(1), lines.get(1).startsWith(":id2_LEMD a :SPECI_report ; :p2 \"2014/01/01 12:00\" ; :p3 \"2014/01/01 12:30\" ; "
				+ ":p4 \"\\\"\\\"\" ; :p5 \"\\\"\\\"\" ; :p6 \"\\\"3.0\\\"\" ; :p7 \"\\\"3.0\\\"\" ; :p8 \"\\\"2.41\\\"\" ;"));
		// A2992 is 29.92 inHg × 33.864 ≈ 1013.2 hPa, and +TSRA BR decodes to two phenomena joined
		// by a comma.
		assertTrue(lines.get(1), lines.get(1).endsWith(":p10 \"heavy thunderstorm rain,mist\" ; :p11 \"overcast_at_800_feet\" ; "
				+ ":p12 \"\\\"-1\\\"\" ; :p13 \"\\\"-1\\\"\" ; :p14 \"\\\"-3\\\"\" ; :p15 \"\\\"1013.2\\\"\" ; :p16 \"LEMD\" ."));
	}

	/** Waits up to 15 s for the file to hold n lines and returns them. */
	private static List<String> lines(File file, int n) throws Exception {
		// Polls every 100 ms, at most 150 times, and returns whatever is there; the caller's
		// assertion checks the count.
		for (int i = 0; i < 150 && (!file.exists() || Files.readAllLines(file.toPath()).size() < n); i++)
			Thread.sleep(100);
		return Files.readAllLines(file.toPath());
	}

	@Test
	public void onlineRunWritesEachChangedReportAsItComes() throws Exception {
		File stations = tmp.newFolder("stations");
		File lgir = new File(stations, "LGIR.TXT");
		// Each station file holds the report time on its first line and the report on its second.
		Files.write(lgir.toPath(), Arrays.asList("2016/01/01 12:00", "LGIR 011200Z 36005KT CAVOK 15/05 Q1020"));
		Files.write(new File(stations, "LEMD.TXT").toPath(), Arrays.asList("2016/01/01 12:00", "LEMD 011200Z 00000KT 9999 NSC 10/02 Q1025"));
		// The run never ends: its daemon thread goes on polling this folder, deleted after the test.
		System.setProperty("metar.url", stations.toURI().toString());
		METARConnector c = new METARConnector();
		// An empty file path with station codes gives the online type.
		c.setSettings(new String[] { "", ";", "0", null, "1", "LGIR, LEMD" });
		assertEquals("METAR_ONLINE_Connector", c.getType());
		RDFizer r = new RDFizer("online", VARS, "?id a ?type ; :p ?dateFrom , ?dateTo , ?windDirMin , ?windDirMax , ?windSpeedMin , ?vis .");
		r.toFile = new File(tmp.getRoot(), "online.ttl").getPath();
		r.setConnector(c);
		// The run never finishes, so it runs as a daemon thread that the JVM does not wait for.
		r.setDaemon(true);
		r.start();
		// One line per station for the first poll.
		assertEquals(2, lines(new File(r.toFile), 2).size());
		// Only LGIR changes, so exactly one more line is expected and LEMD is not written again.
		Files.write(lgir.toPath(), Arrays.asList("2016/01/01 23:50", "LGIR 012350Z 18012KMH 4000 RA SCT010 12/11 Q1008"));
		List<String> written = lines(new File(r.toFile), 3);
		assertEquals(3, written.size());
		// 12 km/h is 3.33 m/s, 4000 m is 4.0 km, and with no variable group both directions are
		// 180; dateTo is 30 minutes after 23:50 and so falls on the next day.
		assertTrue(written.get(2), written.get(2).matches(":at\\d+_LGIR a :METAR_report ; :p 2016/01/01 23:50 , 2016/01/02 00:20 , "
				+ "\"180\" , \"180\" , \"3.33\" , \"4.0\" \\."));
		assertEquals(3, c.getProcessedCntr());
	}

	@Test
	public void typeFollowsTheSettings() {
		// Settings with a file and "15" are expected to give the hybrid type, and an empty file
		// with "0" the inactive type.
		String[][] settings = { { "f.csv", ";", "0", null, "15", "LGIR" }, { "", ";", "0", null, "0", "LGIR" } };
		String[] types = { "METAR_HYBRID_Connector", "METAR_INACTIVE_Connector" };
		for (int i = 0; i < settings.length; i++) {
			METARConnector c = new METARConnector();
			c.setSettings(settings[i]);
			assertEquals(types[i], c.getType());
		}
	}

	@Test
	public void parserGroupsAndErrors() {
		// 15 kt gives 7.72 m/s and 3/4SM gives 0.75 × 1.609 ≈ 1.21 km; A3001 gives about 1016.3
		// hPa. The FEW100 and +RA groups after RMK do not count, leaving one weather and two sky
		// conditions.
		Metar m = MetarParser.parseReport("KJFK 011251Z 27015G25KT 3/4SM R04R/2000FT -FZDZ VV002 ////// M05/ A3001 RMK AO2 SLP163 FEW100 +RA");
		assertEquals(Integer.valueOf(270), m.getWindDirectionMin());
		assertEquals(Float.valueOf(7.72f), m.getWindSpeedInMPS());
		assertEquals(Float.valueOf(1.21f), m.getVisibilityInKilometers());
		assertEquals(1, m.getWeatherConditions().size());
		assertEquals("METAR_DECODED_light freezing drizzle", m.getWeatherConditions().get(0).getDecodedPhenomena());
		assertEquals(2, m.getSkyConditions().size());
		assertEquals("METAR_DECODED_vertical visibility at 200 feet", m.getSkyConditions().get(0).getDecodedContraction());
		assertNull(m.getSkyConditions().get(1).getDecodedContraction());
		assertEquals(Integer.valueOf(-5), m.getTemperatureInCelsius());
		// M05/ has no dew point, so only the temperature is set.
		assertNull(m.getDewPointInCelsius());
		assertEquals(Float.valueOf(1016.3f), m.getPressure());

		// 0800 gives 0.8 km; the "//" group counts as a weather condition with no decoding, and
		// the TEMPO groups add none.
		Metar t = MetarParser.parseReport("EGLL 011250Z 24008MPS 0800 // SKC 05/04 Q0998 TEMPO 3000 SHRA");
		assertEquals(Float.valueOf(8f), t.getWindSpeedInMPS());
		assertEquals(Float.valueOf(0.8f), t.getVisibilityInKilometers());
		// The directional minimum 1200SW does not change the 6000 m visibility.
		assertEquals(Float.valueOf(6f), MetarParser.parseReport("LGAV 161250Z 34012KT 6000 1200SW FEW030 18/08 Q1015").getVisibilityInKilometers());
		assertNull(t.getWeatherConditions().get(0).getDecodedPhenomena());
		assertEquals("METAR_DECODED_sky clear", t.getSkyConditions().get(0).getDecodedContraction());
		assertEquals(1, t.getWeatherConditions().size());

		// Empty input, a lone station, a lowercase station and a short time group must all be
		// rejected with the same message prefix.
		for (String bad : new String[] { "", "LGIR", "lgir 011200Z 36005KT", "LGIR 0112Z 36005KT" }) {
			try {
				MetarParser.parseReport(bad);
				fail(bad);
			} catch (IllegalArgumentException e) {
				assertTrue(e.getMessage().startsWith("not a METAR report"));
			}
		}
	}
}
