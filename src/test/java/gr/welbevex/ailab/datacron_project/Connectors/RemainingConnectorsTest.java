/*
 * Tests the vessel, regulation and airspace connectors by running each through an RDFizer whose
 * template prints every value of a record, comparing the lines with expected records. The airspace
 * files are cross-referenced: sectors (gsl) list airblocks with their levels, gar gives airblock
 * points, spc lists airspaces with their sectors, cfg maps configurations to sectors, ncap gives
 * sector capacities and cos gives opening times. The join tests check merged lists, summed
 * capacities and empty fields where a reference has no match.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gr.welbevex.ailab.datacron_project.RDFizerTest;
import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The vessel and regulation connectors, the DDR airspace connectors and their joins, each feeding
 * an RDFizer with the settings its caller in tests.testRDFizer passes.
 */
public class RemainingConnectorsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * new File plus Files.write truncates an existing file instead of failing, unlike
	 * TemporaryFolder.newFile.
	 */
	private String file(String name, String... lines) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), Arrays.asList(lines));
		return f.getPath();
	}

	/** Runs c through an RDFizer whose line lists the n values of a record; checks the lines. */
	private void assertRecords(Connector c, String[]... expected) throws Exception {
		// The record width is taken from the first expected record, so every expected record must
		// have the same length; {"a","b"} is expected as ":r :v "a" , "b" .".
		int n = expected[0].length;
		String[] vars = new String[n];
		StringBuilder template = new StringBuilder(":r :v");
		for (int i = 0; i < n; i++) {
			vars[i] = "?v" + i;
			template.append(i == 0 ? " " : " , ").append("asString(?v").append(i).append(")");
		}
		List<String> lines = new ArrayList<String>();
		for (String[] record : expected)
			lines.add(":r :v \"" + String.join("\" , \"", record) + "\" .");
		assertEquals(lines, RDFizerTest.run(new RDFizer("run", vars, template + " ."), c, tmp.getRoot()));
	}

	/**
	 * Returns the connector as its own class, so SectorOnlyConnector can be opened directly.
	 */
	private static <C extends Connector> C with(C c, String... settings) {
		c.setSettings(settings);
		return c;
	}

	@Test
	public void vesselAndRegulationConnectors() throws Exception {
		// The expected record reorders the regulation fields and omits 1604 and C.
		assertRecords(with(new RegulationsConnector(), file("reg.csv", "h", "d0;s1;R2;t3;l4;AD;v6;e7;a8;c9;10;1604;C;W;weather;"), ";", "1"),
				new String[] { "R2", "d0", "t3", "l4", "AD", "v6", "a8", "c9", "10", "W", "weather", "s1", "e7" });
		// "9123456 " is trimmed, and MARE NOSTRUM becomes MARE_NOSTRUM.
		assertRecords(with(new ClassA_Vessel_Connector(), file("a.csv", "h", "2470001,x,x,x,x,x,x,MARE NOSTRUM,IBCD,9123456 ,70,1,2,3,4,1"), ",", "1", null),
				new String[] { "2470001", "70", "1", "2", "3", "4", "1", "9123456", "IBCD", "MARE_NOSTRUM" });
		assertRecords(with(new AisStaticConnector(), file("s.csv", "h", "2470002,\\NSV A ,12,30"), ",", "1", null),
				new String[] { "2470002", "SV_A", "12", "30" });
		String[] twelve = { "r1", "IUU", "ES", "2015", "V1", "2014", "30", "trawler", "PA", "Name", "2013", "Co" };
		// Spaces around each separator and at the line ends are trimmed, giving back the twelve
		// values in order.
		assertRecords(with(new BlacklistedVesselConnector(), file("b.csv", "h", " " + String.join(" ; ", twelve) + " "), ";", "1", null), twelve);
	}

	@Test
	public void airspaceFilesAndTheirJoins() throws Exception {
		// An S line opens a sector with its ACC; the A lines after it are that sector's airblocks
		// with their levels.
		String gsl = file("s.gsl", "S;SEC1;LECM", "A;AB1;0;245", "A;AB2;245;660", "S;SEC2;LECB", "A;AB3;0;660", "S;SEC3;LECM", "A;AB9;0;100");
		String gar = file("a.gar", "A;AB1;4", "P;40;-4", "P;41;-4", "P;41;-3", "P;40;-4", "A;AB3;3", "P;42;1", "P;43;1", "P;43;2",
				"A;AB2;3", "P;40;-3", "P;41;-3", "P;40;-2", "A;AB4;3", "P;0;0", "P;1;0", "P;1;1");
		String spc = file("a.spc", "A;LECMCTA;MADRID;AUA;1", "S;SEC1", "A;LECBCTA;BARCELONA;AUA;2", "S;SEC2", "S;SEC1");
		String cfg = file("c.cfg", "ACC;CONF;SECTORS", "LECM;C1;SEC1;SEC3", "LECB;C2;SEC2;SEC9");
		String ncap = file("c.ncap", "SEC1;40", "SEC2;35", "SEC3;20");
		String cos = file("o.cos", "ACC;CONF;START;END", "LECM;C1;06:00;14:00", "LECB;C2;14:00;22:00");
		String ab3 = "POLYGON ((1 42, 1 43, 2 43, 1 42))";

		assertRecords(with(new AirblockConnector(), gsl, ";", "0", null), new String[] { "SEC1", "AB1", "0", "245" },
				new String[] { "SEC1", "AB2", "245", "660" }, new String[] { "SEC2", "AB3", "0", "660" }, new String[] { "SEC3", "AB9", "0", "100" });
		// P lines are latitude then longitude, so P;40;-4 becomes "-4 40" in the WKT. AB4 is not
		// in gsl and gives no record, and the order follows gar.
		assertRecords(with(new AirblockGeometryConnector(), gar, gsl, ";", "0", null), new String[] { "AB1", "POLYGON ((-4 40, -4 41, -3 41, -4 40))" },
				new String[] { "AB3", ab3 }, new String[] { "AB2", "POLYGON ((-3 40, -3 41, -2 40, -3 40))" });
		assertRecords(with(new AirspaceConnector(), spc, ";", "0", null, "411"), new String[] { "LECMCTA", "411", "SEC1" },
				new String[] { "LECBCTA", "411", "SEC2,SEC1" });
		// Capacity is the sum over the configuration's sectors: C1 is 40 (SEC1) + 20 (SEC3) = 60,
		// while C2 is only 35 because SEC9 has no capacity.
		assertRecords(with(new OpeningSchemeConnector(), cos, ncap, cfg, ";", "1", null, "411"),
				new String[] { "LECM", "411", "C1_411", "06:00", "14:00", "60" }, new String[] { "LECB", "411", "C2_411", "14:00", "22:00", "35" });

		SectorOnlyConnector sectors = with(new SectorOnlyConnector(), cfg, gsl, gar, spc, ";", "1", null, "411");
		sectors.Open();
		List<String> records = new ArrayList<String>();
		while (sectors.hasNext())
			records.add(String.join("|", sectors.Next()));
		// SEC1 has two airblocks, so its geometry is a MULTIPOLYGON, and it belongs to both
		// airspaces because spc lists it twice.
		assertTrue(records.get(0), records.get(0).matches("SEC1\\|411\\|LECM\\|AB1,AB2\\|LECMCTA,LECBCTA\\|MULTIPOLYGON .*\\|LECM"));
		// AB9 has no geometry and SEC3 no airspace, so both fields are empty.
		assertEquals(Arrays.asList("SEC2|411|LECB|AB3|LECBCTA|" + ab3 + "|LECB", "SEC3|411|LECM|AB9|||LECM"), records.subList(1, 3));
		assertRecords(with(new SectorFinal(), gsl, gsl, gar, spc, ";", "1", null, "411"), new String[] { "SEC1", "411", "LECM", "LECMCTA,LECBCTA", "AB1,AB2" },
				new String[] { "SEC2", "411", "LECB", "LECBCTA", "AB3" }, new String[] { "SEC3", "411", "LECM", "", "AB9" });
	}

	@Test
	public void sectorTablesJoin() throws Exception {
		String t1 = file("t1.csv", "c1;0600;1400;SEC1;x", "c2;0600;1400;SEC7;x");
		String t2 = file("t2.csv", "SEC1;40;V1;AB1;0;245;S1;ATC1;LECM;y", "SEC1;40;V2;AB2;245;660;S1;ATC1;LECM;y");
		String t3 = file("t3.csv", "AB1;" + "POLYGON ((0 0, 0 1, 1 1, 0 0))");
		// The expected records omit t1's column 4 and t2's column 9. SEC7 has no t2 rows and gives
		// no record, and AB2 has no geometry, so its last field is empty.
		assertRecords(with(new SectorConnector(), t1, t2, t3, ";", "0", "4", "9"),
				new String[] { "c1", "0600", "1400", "SEC1", "40", "V1", "AB1", "0", "245", "S1", "ATC1", "LECM", "POLYGON ((0 0, 0 1, 1 1, 0 0))" },
				new String[] { "c1", "0600", "1400", "SEC1", "40", "V2", "AB2", "245", "660", "S1", "ATC1", "LECM", "" });
	}
}
