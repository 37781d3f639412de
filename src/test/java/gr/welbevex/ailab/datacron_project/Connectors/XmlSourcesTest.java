/*
 * Tests the XML connectors: flight-plan files read one record per file, AIXM records read through
 * field paths with airport references resolved to ICAO codes, the aixm parser's maps and structure
 * export, and synthetic trajectories read one record per point. Flight plans and airports go
 * through RDFizerTest.run to Turtle lines, while the AIXM reference and trajectory checks call
 * Open, hasNext and Next directly.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import GraphTemplate.Functions.Common;

import gr.welbevex.ailab.datacron_project.RDFizerTest;
import gr.welbevex.ailab.datacron_project.Parsers.aixm;
import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Flight-plan XML, AIXM files and synthetic trajectories.
 */
public class XmlSourcesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Relative to the working directory; two tests read this airport file.
	 */
	static final String AIRPORTS = "Threads/AirportHeliport/AirportHeliport.xml";

	/**
	 * Writes text as UTF-8, replacing any file of that name.
	 */
	private File file(File folder, String name, String text) throws Exception {
		File f = new File(folder, name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	@Test
	public void flightPlansGiveOneRecordPerFile() throws Exception {
		File folder = tmp.newFolder("plans");
		for (String id : new String[] { "AA1", "AA2" }) {
			// The aircraft id holds a newline and extra spaces, and the second eetsToLocations has
			// text but no point or time child.
			file(folder, id + ".xml", "<fp:flightPlan xmlns:fp='urn:fp'><fp:ifplId>" + id + "</fp:ifplId><fp:aircraftId> IBE\n 3 </fp:aircraftId>"
					+ "<fp:eetsToLocations><fp:point>NAV1</fp:point><fp:time>0035</fp:time></fp:eetsToLocations><fp:eetsToLocations>NAV2</fp:eetsToLocations></fp:flightPlan>");
		}
		FlightPlanConnector c = new FlightPlanConnector();
		c.setSettings(new String[] { folder.getPath() });
		String[] vars = { "?iFPLid", "?dep", "?dest", "?aircraftId", "?type", "?eet", "?wake", "?rules", "?ftype", "?eobt", "?route", "?eets" };
		List<String> lines = RDFizerTest.run(new RDFizer("plans", vars, "asURI(?iFPLid) :aircraft asString(?aircraftId) ; :dep asString(?dep) ; :eets asString(?eets) ."),
				c, tmp.getRoot());
		// Sorted because the order in which the files are read is not fixed here.
		Collections.sort(lines);
		// Whitespace in the aircraft id collapses to one space, the missing departure gives "",
		// and the locations join as "point time" items separated by commas.
		assertEquals(Arrays.asList(":AA1 :aircraft \"IBE 3\" ; :dep \"\" ; :eets \"NAV1 0035,NAV2\" .", ":AA2 :aircraft \"IBE 3\" ; :dep \"\" ; :eets \"NAV1 0035,NAV2\" ."), lines);
		// Counts one processed record per file.
		assertEquals(2, c.getProcessedCntr());
	}

	@Test
	public void aixmAirportsAndReferences() throws Exception {
		// The first line of input.src names the connector, so only the lines after it are
		// settings.
		List<String> settings = Files.readAllLines(new File("Threads/AirportHeliport/input.src").toPath());
		AIXM_connector c = new AIXM_connector();
		c.setSettings(settings.subList(1, settings.size()).toArray(new String[0]));
		List<String> lines = RDFizerTest.run(new RDFizer("airports", new String[] { "?id", "?icao", "?name", "?pos" },
				new File("Threads/AirportHeliport/Template.q")), c, tmp.getRoot());
		assertEquals(3, lines.size());
		assertEquals(":LEMD a :Airport ; :hasIdentifier \"0c2ec7a3-8a3f-4d8e-9b1d-6f0d1c2a0001\" ; :hasICAO \"LEMD\" ; "
				+ ":hasName \"MADRID BARAJAS\" ; :hasPosition \"40.4719 -3.5626\" .", lines.get(0));

		// The airport file is present at this path only while prepareAIXMmaps runs, and the
		// finally block removes it and its folder even if the call throws. Files.copy throws if
		// the file already exists.
		File baseline = new File("AIXM/AirportHeliport.BASELINE");
		baseline.getParentFile().mkdirs();
		Files.copy(new File(AIRPORTS).toPath(), baseline.toPath());
		try {
			Common.prepareAIXMmaps();
		} finally {
			baseline.delete();
			baseline.getParentFile().delete();
		}
		// One runway refers to an airport uuid from the airport file and also to an unknown uuid;
		// it also has an empty note.
		File runways = file(tmp.getRoot(), "rwy.xml", "<a:ADRMessage xmlns:a='urn:a' xmlns:x='urn:x'><a:hasMember><a:Runway><a:designator>18L</a:designator>"
				+ "<a:associatedAirportHeliport x:href='urn:uuid:0c2ec7a3-8a3f-4d8e-9b1d-6f0d1c2a0002'/>"
				+ "<a:associatedAirportHeliport x:href='urn:uuid:unknown'/><a:note/><a:note>x</a:note><a:note>y</a:note></a:Runway></a:hasMember></a:ADRMessage>");
		// File, record path, then one path per field; an attribute path keeps its prefix, and
		// "missing" matches nothing.
		c.setSettings(new String[] { runways.getPath(), "ADRMessage/hasMember/Runway", "designator", "associatedAirportHeliport/@x:href", "missing", "note" });
		c.Open();
		assertTrue(c.hasNext());
		// The known uuid is replaced by its ICAO code and the unknown one is kept, repeated values
		// join with commas, the missing field gives "", and the empty note leads ",x,y".
		assertArrayEquals(new String[] { "18L", "LEBL,urn:uuid:unknown", "", ",x,y" }, c.Next());
	}

	@Test
	public void aixmMapsValuesAndStructure() throws Exception {
		String record = "/ADRMessage/hasMember/AirportHeliport";
		// Maps each record's gml identifier to its ICAO indicator, one entry per airport.
		HashMap<String, String> map = aixm.createMap(AIRPORTS, record, "/gml:identifier", "/aixm:timeSlice/aixm:AirportHeliportTimeSlice/aixm:locationIndicatorICAO");
		assertEquals(3, map.size());
		assertEquals("LGAV", map.get("0c2ec7a3-8a3f-4d8e-9b1d-6f0d1c2a0003"));
		// Every airport has the same codeSpace, so the set has one value; a record path that
		// matches nothing gives an empty set.
		assertEquals(Collections.singleton("urn:uuid:"), aixm.getDistinctValues(AIRPORTS, record, "/identifier/@codeSpace"));
		assertTrue(aixm.getDistinctValues(AIRPORTS, "/Other/hasMember", "/x").isEmpty());

		File out = tmp.newFile("structure.fields");
		aixm.exportStructure(aixm.parse(AIRPORTS), out.getPath());
		List<String> paths = Files.readAllLines(out.toPath());
		// Twelve distinct element paths are exported, each written with its namespace prefixes.
		assertEquals(12, paths.size());
		assertEquals("/adrmsg:ADRMessage/adrmsg:hasMember/aixm:AirportHeliport/gml:identifier", paths.get(3));
	}

	@Test
	public void syntheticTrajectoriesGiveOneRecordPerPoint() throws Exception {
		File folder = tmp.newFolder("XML");
		// b.xml is written first, but KLM1 from a.xml is expected first, so files are read in name
		// order.
		file(folder, "b.xml", "<trajectory flightId='KLM2' date='2016-04-02'><point time='10:00:00' lat='52.3' lon='4.7' alt='0'/></trajectory>");
		File a = file(folder, "a.xml", "<trajectory flightId='KLM1' date='2016-04-01'><point time='09:00:00' lat='50' lon='4' alt='100'/>"
				+ "<point time='09:00:05' lat='50.1' lon='4.1' alt='200'/></trajectory>");
		// Runs twice. On the second run getTimePrefix is called on a.xml before reading, and
		// KLM2's points then carry a's date instead of their own.
		for (boolean prefix : new boolean[] { false, true }) {
			SyntheticTrajectoryConnector c = new SyntheticTrajectoryConnector();
			c.setSettings(new String[] { folder.getPath() });
			c.Open();
			if (prefix)
				assertEquals("2016-04-01", c.getTimePrefix(a.getPath()));
			List<String> records = new ArrayList<String>();
			while (c.hasNext())
				records.add(String.join(" ", c.Next()));
			// Each record is flight id, date and time joined by T, then latitude, longitude and
			// altitude.
			assertEquals(Arrays.asList("KLM1 2016-04-01T09:00:00 50 4 100", "KLM1 2016-04-01T09:00:05 50.1 4.1 200",
					"KLM2 " + (prefix ? "2016-04-01" : "2016-04-02") + "T10:00:00 52.3 4.7 0"), records);
		}
	}
}
