/*
 * Tests csvConnector and the connectors built on it by writing small files into a temporary folder
 * and running each through an RDFizer template that prints every variable as a quoted string in
 * order. The settings arrays take the file, the separator, the number of leading lines to skip and
 * the columns to drop, followed by any connector-specific extras. The expected lines show how each
 * connector reorders, trims and reformats fields, e.g. dates and names with spaces.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gr.welbevex.ailab.datacron_project.RDFizerTest;
import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * csvConnector and the connectors built on it, each feeding an RDFizer.
 */
public class CsvConnectorsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * newFile fails if the name already exists, so file names must differ within one test.
	 */
	private String file(String name, String... lines) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), Arrays.asList(lines));
		return f.getPath();
	}

	/** A template that lists every variable as a string, so a line shows the record. */
	private List<String> rdfize(Connector c, String... vars) throws Exception {
		// For vars ?a, ?b this builds ":r :p asString(?a) ; :p asString(?b) ; :end 0 ."; the
		// closing :end 0 gives the trailing semicolon something to finish on.
		StringBuilder template = new StringBuilder(":r");
		for (String v : vars)
			template.append(" :p asString(").append(v).append(") ;");
		template.append(" :end 0 .");
		return RDFizerTest.run(new RDFizer(c.getType() + "_run", vars, template.toString()), c, tmp.getRoot());
	}

	/**
	 * Fills columns c0..c(n-1) and then overwrites them from index/value pairs: cols(3, "1", "x")
	 * gives "c0;x;c2". An empty value leaves an empty column, including the last one.
	 */
	private static String cols(int n, String... set) {
		String[] columns = new String[n];
		for (int i = 0; i < n; i++)
			columns[i] = "c" + i;
		for (int i = 0; i < set.length; i += 2)
			columns[Integer.parseInt(set[i])] = set[i + 1];
		return String.join(";", columns);
	}

	@Test
	public void csvSkipsLinesAndDropsColumns() throws Exception {
		csvConnector c = new csvConnector();
		// "2" skips the lines h1;h2;h3 and h, and "0, 2" drops columns 0 and 2 even with the
		// space, so a;b;c yields just b.
		c.setSettings(new String[] { file("a.csv", "h1;h2;h3", "h", "a;b;c", "d;e;f"), ";", "2", "0, 2" });
		assertEquals(Arrays.asList(":r :p \"b\" ; :end 0 .", ":r :p \"e\" ; :end 0 ."), rdfize(c, "?v"));
		assertEquals(2, c.getProcessedCntr());

		// With "none" nothing is skipped and null drops nothing, so the first record is the whole
		// header line.
		c.setSettings(new String[] { c.getSettings()[0], ";", "none", null });
		c.Open();
		assertTrue(c.hasNext());
		assertArrayEquals(new String[] { "h1", "h2", "h3" }, c.Next());
		c.Close();
	}

	@Test
	public void classBVessels() throws Exception {
		ClassB_Vessel_Connector c = new ClassB_Vessel_Connector();
		c.setSettings(new String[] { file("b.csv", "header",
				"237000001,x,x,x,x,x,x, SEA  STAR ,\\NSV\"A\",x,30,10,20,3,4,1,,"), ",", "1", null });
		assertEquals(Collections.singletonList(":r :p \"237000001\" ; :p \"30\" ; :p \"10\" ; :p \"20\" ; :p \"3\" ; "
				+ ":p \"4\" ; :p \"1\" ; :p \"\" ; :p \"SVA\" ; :p \"SEA_STAR\" ; :end 0 ."),
				rdfize(c, "?mmsi", "?type", "?a", "?b", "?c", "?d", "?fix", "?imo", "?callsign", "?name"));
	}

	@Test
	public void configurations() throws Exception {
		ConfigurationConnector c = new ConfigurationConnector();
		// The extra setting "411" is output as a value of its own and joined to the configuration
		// to form C7_411; columns S1 and S2 do not appear.
		c.setSettings(new String[] { file("c.cfg", "ACC;CONF", "LECM;C7;S1;S2"), ";", "1", null, "411" });
		assertEquals(Collections.singletonList(":r :p \"LECM\" ; :p \"411\" ; :p \"C7_411\" ; :end 0 ."),
				rdfize(c, "?ACC", "?AIERAC", "?confID"));
	}

	@Test
	public void fishingVessels() throws Exception {
		FishingVesselConnector c = new FishingVesselConnector();
		// The date 20150307 in column 4 is expected as 2015/3/7 without leading zeros, and columns
		// 25, 26 and 27 (12, 3, 2001) as 12/3/2001.
		c.setSettings(new String[] { file("f.csv", "h", cols(36, "0", "ESP", "1", "CFR1", "4", "20150307", "8", "Mar",
				"10", "Vigo", "16", "21.5", "18", "40", "22", "300", "23", "50", "25", "12", "26", "3", "27", "2001",
				"34", "1999", "35", "Bilbao")), ";", "1", null });
		assertEquals(Collections.singletonList(":r :p \"CFR1\" ; :p \"ESP\" ; :p \"12/3/2001\" ; :p \"300\" ; :p \"50\" ; "
				+ ":p \"40\" ; :p \"21.5\" ; :p \"Bilbao\" ; :p \"1999\" ; :p \"Vigo\" ; :p \"2015/3/7\" ; :p \"Mar\" ; :end 0 ."),
				rdfize(c, "?cfr", "?cc", "?cd", "?pm", "?pa", "?ton", "?loa", "?cp", "?cy", "?port", "?end", "?name"));
	}

	@Test
	public void flightsReadEtaAndEmptyLastColumn() throws Exception {
		FlightsConnector c = new FlightsConnector();
		// Column 20 is empty, so the row ends with a separator; the expected list still has an
		// empty value before the ETA from column 16.
		String row = cols(21, "1", "F1", "2", "LEMD", "3", "LEBL", "7", "IBE1", "8", "A320", "9", "T9", "14", "T14",
				"16", "ETA16", "20", "");
		c.setSettings(new String[] { file("fl.csv", "h", row), ";", "1" });
		assertEquals(Collections.singletonList(":r :p \"F1\" ; :p \"LEMD\" ; :p \"LEBL\" ; :p \"IBE1\" ; :p \"A320\" ; "
				+ ":p \"T9\" ; :p \"T14\" ; :p \"\" ; :p \"ETA16\" ; :end 0 ."),
				rdfize(c, "?FlightId", "?ADEP", "?ADES", "?AircraftId", "?AircraftType", "?ATOT", "?ATA",
						"?RegulationsCount", "?ETA"));
	}

	@Test
	public void flowManagementMergesTwoFiles() throws Exception {
		FlowManagementConnector c = new FlowManagementConnector();
		String regulations = file("r.csv", "d0;start;REG1;tvs;loc;AD;tv;end;act;cancel;60");
		// The regulations file has no header, yet its one line still yields a record, while the
		// flights file's header is skipped.
		String flights = file("fl.csv", "header", cols(21, "1", "F1", "2", "LEMD", "20", "2"));
		c.setSettings(new String[] { regulations, flights, ";", ";", "1" });
		// All 23 variables are printed, so each line shows the whole merged record whichever file
		// it came from.
		String[] vars = new String[23];
		for (int i = 0; i < vars.length; i++)
			vars[i] = "?v" + i;
		List<String> lines = rdfize(c, vars);
		assertEquals(2, lines.size());
		// The first value is 0 on the flight's line and 1 on the regulation's line.
		assertTrue(lines.get(0), lines.get(0).startsWith(":r :p \"0\" ; :p \"\" ;"));
		assertTrue(lines.get(0), lines.get(0).contains(":p \"LEMD\" ;"));
		// The regulation fields are reordered: REG1 (column 2), start (1), end (7), then d0 (0).
		assertTrue(lines.get(1), lines.get(1).startsWith(":r :p \"1\" ; :p \"REG1\" ; :p \"start\" ; :p \"end\" ; :p \"d0\" ;"));
	}

	@Test
	public void jsonPrintsParsedValue() throws Exception {
		JSONConnector c = new JSONConnector();
		c.setSettings(new String[] { new File(file("j.json", "{\"a\": [1, 2]}")).toURI().toString() });
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is captured because this connector prints the parsed JSON rather than
		// returning records; finally restores it even if the assertion fails.
		System.setOut(new PrintStream(printed, true));
		try {
			assertTrue(rdfize(c, "?x").isEmpty());
		} finally {
			System.setOut(out);
		}
		// Whitespace is removed before the check so any pretty-printing of the JSON still matches.
		assertTrue(printed.toString(), printed.toString().replaceAll("\\s", "").contains("{\"a\":[1,2]}"));
		assertFalse(printed.toString().contains("Exception"));
	}
}
