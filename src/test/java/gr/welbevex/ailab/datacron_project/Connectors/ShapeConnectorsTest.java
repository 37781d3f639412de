/*
 * Tests the shapefile connectors on shapefiles written into a temporary folder, and the attribute
 * export, which appends one line per shapefile to FeaturesAll.txt in the working directory. The
 * generic connector takes the listed attribute fields, the geometry and its envelope, and gives
 * the geometry either as a generated URI or, with geomAsURI off, as WKT. The specific connectors
 * each map fixed attributes to a record, trimming or rewriting some values.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gr.welbevex.ailab.datacron_project.RDFizerTest;
import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The shapefile connectors on shapefiles made here, and the attribute export.
 */
public class ShapeConnectorsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The hole lets the tests tell the full polygon from its envelope and from the outer ring
	 * alone.
	 */
	static final String SQUARE_WITH_HOLE = "POLYGON ((0 0, 0 10, 10 10, 10 0, 0 0), (2 2, 4 2, 4 4, 2 4, 2 2))";
	/**
	 * Generated geometry URIs end in a random UUID, so lines are matched against this pattern.
	 */
	static final String UUID = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";

	private String[] first(Connector c) throws Exception {
		c.Open();
		assertTrue(c.hasNext());
		return c.Next();
	}

	@Test
	public void genericShapeGivesFieldsGeometryAndEnvelope() throws Exception {
		// The folder name has a space, and " Zakynthos " is expected trimmed.
		File shp = Shapefiles.write(tmp.newFolder("My Shapes"), "areas", new String[] { SQUARE_WITH_HOLE, "POLYGON ((20 20, 20 21, 21 21, 21 20, 20 20))" },
				new String[] { "SITECODE", "SITENAME" }, new String[][] { { "GR001", " Zakynthos " }, { "GR002", "Milos" } });
		GenericShapeConnector c = new GenericShapeConnector();
		c.setSettings(new String[] { shp.getPath(), "SITECODE, SITENAME", "the_geom", "Natura2000" });
		List<String> lines = RDFizerTest.run(new RDFizer("shape", new String[] { "?code", "?name", "?geom", "?mbr" },
				"asURI(?code) :name asString(?name) ; :geom ?geom ; :mbr asString(?mbr) ."), c, tmp.getRoot());
		assertEquals(2, lines.size());
		// The mbr is the envelope, the plain square without the hole.
		assertTrue(lines.get(0), lines.get(0).matches(":GR001 :name \"Zakynthos\" ; :geom :Natura2000_" + UUID
				+ " ; :mbr \"POLYGON \\(\\(0 0, 0 10, 10 10, 10 0, 0 0\\)\\)\" \\."));

		// The first .dbf row marked deleted still belongs to the first shape.
		try (RandomAccessFile dbf = new RandomAccessFile(new File(shp.getParentFile(), "areas.dbf"), "rw")) {
			// In the dBase header the two bytes at offset 8 hold the header length in
			// little-endian order; that offset is the first record's deletion flag, and '*' marks
			// it deleted.
			dbf.seek(8);
			dbf.seek(Short.reverseBytes(dbf.readShort()));
			dbf.write('*');
		}
		c.geomAsURI = false;
		String[] area = first(c);
		assertEquals("GR001", area[0]);
		assertEquals(SQUARE_WITH_HOLE, area[2]);
		assertEquals("GR002", c.Next()[0]);

		// With an attribute that does not exist, the first record is empty and there is no second
		// one.
		c.setSettings(new String[] { shp.getPath(), "SITECODE,MISSING", "the_geom", "Natura2000" });
		assertEquals(0, first(c).length);
		assertFalse(c.hasNext());
	}

	@Test
	public void countriesNaturaFaoAndPorts() throws Exception {
		File countries = Shapefiles.write(tmp.getRoot(), "countries", new String[] { SQUARE_WITH_HOLE },
				new String[] { "SOVEREIGNT", "NAME" }, new String[][] { { "greece", "Hellas" } });
		CountriesConnector cc = new CountriesConnector();
		cc.setSettings(new String[] { countries.getPath() });
		String[] country = first(cc);
		assertEquals("Hellas", country[0]);
		assertEquals("GR", country[1]);
		assertTrue(country[2], country[2].matches(":geom_" + UUID));
		// Only the outer ring of the polygon with a hole is expected here.
		assertEquals("POLYGON ((0 0, 0 10, 10 10, 10 0, 0 0))", country[3]);

		File natura = Shapefiles.write(tmp.getRoot(), "natura", new String[] { "POINT (1 2)" },
				new String[] { "MS", "SITENAME" }, new String[][] { { " GR ", "Kalamas" } });
		NaturaConnector nc = new NaturaConnector();
		nc.setSettings(new String[] { natura.getPath() });
		String[] site = first(nc);
		assertEquals("Kalamas", site[0]);
		assertEquals("GR", site[1]);
		assertEquals("POINT (1 2)", site[3]);

		File fao = Shapefiles.write(tmp.getRoot(), "fao", new String[] { "POINT (1 2)" },
				new String[] { "F_SUBAREA", "FID" }, new String[][] { { "27.4", "fao 27" } });
		FAOConnector fc = new FAOConnector();
		fc.setSettings(new String[] { fao.getPath() });
		// The FID "fao 27" becomes the URI :FAO_fao_27, and F_SUBAREA fills the last two fields.
		assertArrayEquals(new String[] { ":FAO_fao_27", "27.4", "27.4" }, first(fc));

		File wpi = Shapefiles.write(tmp.getRoot(), "wpi", new String[] { "POINT (23.6 37.9)" },
				new String[] { "PORT_NAME", "COUNTRY" }, new String[][] { { "PIRAIEVS", "GR" } });
		WPIConnector wc = new WPIConnector();
		wc.setSettings(new String[] { wpi.getPath() });
		// The point's y (37.9) comes before its x (23.6).
		assertArrayEquals(new String[] { "PIRAIEVS", "37.9", "23.6", "GR", "POINT (23.6 37.9)" }, first(wc));
	}

	@Test
	public void exportAppendsOneLinePerShapefile() throws Exception {
		File features = new File("FeaturesAll.txt");
		// FeaturesAll.txt is outside the temporary folder, so its content is saved and restored in
		// finally.
		byte[] before = features.exists() ? Files.readAllBytes(features.toPath()) : null;
		try {
			File empty = tmp.newFolder("none");
			tests.exportShapeFileAttributes.main(new String[] { empty.getPath() });
			// An empty folder must neither create nor change the file's existence.
			assertEquals(before == null, !features.exists());
			int kept = before == null ? 0 : Files.readAllLines(features.toPath()).size();

			File folder = tmp.newFolder("My Shapes");
			Shapefiles.write(folder, "points", new String[] { "POINT (1 2)" }, new String[] { "NAME" }, new String[][] { { "a" } });
			Shapefiles.write(folder, "polygons", new String[] { SQUARE_WITH_HOLE }, new String[] { "CODE", "AREA" },
					new String[][] { { "b", "4" } });
			tests.exportShapeFileAttributes.main(new String[] { folder.getPath() });
			List<String> lines = Files.readAllLines(features.toPath());
			// Only the lines appended after the kept ones belong to this run.
			lines = lines.subList(kept, lines.size());
			assertEquals(2, lines.size());
			// The order in which files in a folder are listed is not fixed, so the lines are
			// sorted before comparing.
			lines.sort(null);
			assertEquals("points.shp\tthe_geom\tNAME", lines.get(0));
			assertEquals("polygons.shp\tthe_geom\tCODE\tAREA", lines.get(1));
		} finally {
			if (before == null)
				features.delete();
			else
				Files.write(features.toPath(), before);
		}
	}
}
