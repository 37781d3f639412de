/*
 * Tests the grid weather connector and the weather socket server against GRIB2 files made by
 * Grids.write. One test reads grid cells straight into RDF lines through RDFizerTest.run, and
 * another checks that two connectors open at once each read their own file. The third starts the
 * socket RDFizer as a thread, waits until port 4444 listens, and runs AisConnectorSocket over an
 * AIS file. It then checks the weather URI linked to each record, that the server stops listening,
 * and, through /proc/self/fd, that no grid file is left open.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gr.welbevex.ailab.datacron_project.RDFizerTest;
import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * NetCDFConnector on a grid, and the weather socket answering AisConnectorSocket over localhost.
 */
public class WeatherConnectorsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Field names in the order the weather connectors return them; the template builds a URI from
	 * the first four and lists the five measurements.
	 */
	static final String[] WEATHER_VARS = { "?lat", "?lon", "?height", "?time", "?windDir", "?windSpeed", "?Temp", "?dew", "?pressure" };
	static final String WEATHER_TEMPLATE = "makeWeatherConditionURI(?lat, ?lon, ?height, ?time) :w ?windDir , ?windSpeed , ?Temp , ?dew , ?pressure .";
	/**
	 * Base time in epoch seconds; the expected URIs use it plus 6 hours for a grid written with 6
	 * as its second argument.
	 */
	static final long T2016 = 1451606400L;

	@Test
	public void netCdfGivesTheCellsOfTheGrid() throws Exception {
		File grid = Grids.write(tmp.newFile("gfs.grb2"), 6, 4, 4);
		// Limits hasNext to three calls: left-- compares before it decrements, so 3, 2 and 1
		// answer true and 0 answers false.
		NetCDFConnector c = new NetCDFConnector() {
			int left = 3;

			@Override
			public boolean hasNext() {
				return left-- > 0;
			}
		};
		c.setSettings(new String[] { grid.getPath() });
		List<String> lines = RDFizerTest.run(new RDFizer("grid", WEATHER_VARS, WEATHER_TEMPLATE), c, tmp.getRoot());
		long time = T2016 + 6 * 3600;
		assertEquals(Arrays.asList(":weather_0.0_0.0_0.0_" + time + " :w 216.8699 , 5.0 , 7.0 , -3.0 , 100000.0 .",
				":weather_0.0_0.5_0.0_" + time + " :w 216.8699 , 5.0 , 8.0 , -2.0 , 100001.0 .",
				":weather_0.0_1.0_0.0_" + time + " :w 216.8699 , 5.0 , 9.0 , -1.0 , 100002.0 ."), lines);
		// A global half-degree grid: latitudes 0 to 179.5, longitudes 0 to 359.5.
		Tuple<Float, Float> last = ((LinkedList<Tuple<Float, Float>>) c.latLonQueue).getLast();
		// The connector queues every cell of the grid, even though only three are turned into RDF.
		assertEquals("179.5 359.5", last.x + " " + last.y);
	}

	@Test
	public void eachConnectorReadsItsOwnGrid() throws Exception {
		// Both connectors are open together; a's second record must keep its own ?Temp (index 6)
		// of 8.0 after b opened another file.
		NetCDFConnector a = new NetCDFConnector(), b = new NetCDFConnector();
		a.setSettings(new String[] { Grids.write(tmp.newFile("a.grb2"), 0, 4, 4).getPath() });
		b.setSettings(new String[] { Grids.write(tmp.newFile("b.grb2"), 6, 1, 1).getPath() });
		a.Open();
		b.Open();
		a.Next();
		assertEquals("8.0", a.Next()[6]);
		a.Close();
		b.Close();
	}

	@Test
	public void aisRecordsGetTheWeatherTheSocketAnswers() throws Exception {
		File folder = tmp.newFolder("weather");
		Grids.write(new File(folder, "a.grb2"), 0, 4, 4);
		Grids.write(new File(folder, "b.grb2"), 6, 4, 4);
		NetCFDConnectorSocket weather = new NetCFDConnectorSocket();
		weather.setSettings(new String[] { folder.getPath() });
		RDFizer server = new RDFizer("weather", WEATHER_VARS, WEATHER_TEMPLATE);
		server.toFile = new File(tmp.getRoot(), "weather.ttl").getPath();
		server.setConnector(weather);
		server.start();
		// Polls every 100 ms, for about 10 s at most, until the server thread listens.
		for (int i = 0; i < 100 && !listening(4444); i++)
			Thread.sleep(100);

		long a = T2016, b = T2016 + 6 * 3600;
		File ais = tmp.newFile("ais.csv");
		// Fields are split on single spaces. m1 lies an hour before b at 0.4, 0.9 and so gets the
		// b cell 0.5, 1.0; m2 gets the a cell. m3, a day later, m4, with a non-numeric latitude,
		// and m5, whose double space leaves the time empty, get no weather.
		Files.write(ais.toPath(), Arrays.asList("m1 " + (b - 3600) + " x 0.4 0.9 f h s", "m2 " + (a + 600) + " x 1 0 f h s",
				"m3 " + (a + 86400) + " x 1 0 f h s", "m4 " + b + " x lat 0 f h s", "m5  x 1 0 f h s"));
		AisConnectorSocket c = new AisConnectorSocket();
		c.setSettings(new String[] { ais.getPath(), " ", "0", null });
		List<String> lines = RDFizerTest.run(new RDFizer("ais", new String[] { "?mmsi", "?t1", "?t2", "?lat", "?lon", "?flag", "?heading", "?speed", "?weatherCondition" },
				"asURI(?mmsi) :at ?t1 ; :weather ?weatherCondition ."), c, tmp.getRoot());
		// Waits up to 10 s for the server to end after the AIS run, then checks that its port is
		// closed.
		server.join(10000);
		assertFalse(listening(4444));
		assertEquals(Arrays.asList(":m1 :at " + (b - 3600) + " ; :weather :weather_0.5_1.0_0.0_" + b + " .",
				":m2 :at " + (a + 600) + " ; :weather :weather_1.0_0.0_0.0_" + a + " .",
				":m3 :at " + (a + 86400) + " ; :weather :unknown_weather .", ":m4 :at " + b + " ; :weather :unknown_weather .",
				":m5 :at  ; :weather :unknown_weather ."), lines);
		List<String> served = Files.readAllLines(Paths.get(server.toFile));
		// The server wrote two weather lines, and the second is the cell that m2 asked for.
		assertEquals(2, served.size());
		assertTrue(served.get(1), served.get(1).startsWith(":weather_1.0_0.0_0.0_" + a + " :w 216.8699 , 5.0 , 27.0 ,"));
		// No grid file of the folder is left open.
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			// Resolves each descriptor link of this process; a link under the weather folder means
			// a grid file is still open. This works only on Linux.
			assertFalse(fds.map(fd -> fd.toFile().getAbsolutePath()).anyMatch(fd -> open(fd).startsWith(folder.getPath())));
		}
	}

	/**
	 * Gives the link target, or "" when it cannot be read, for example when a descriptor closes
	 * after the listing; "" never matches the folder path.
	 */
	private static String open(String fd) {
		try {
			return Files.readSymbolicLink(Paths.get(fd)).toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** Whether a socket listens on the port, from /proc/net/tcp*, without connecting to it. */
	private static boolean listening(int port) throws Exception {
		// Port 4444 appears as ":115C " in the local_address column. The space appended to cols[1]
		// makes the port match exactly, and state 0A is LISTEN; the header row fails the state
		// check.
		String local = String.format(":%04X ", port);
		for (String table : new String[] { "/proc/net/tcp", "/proc/net/tcp6" }) {
			for (String line : Files.readAllLines(Paths.get(table))) {
				String[] cols = line.trim().split("\\s+");
				if ((cols[1] + " ").endsWith(local) && cols[3].equals("0A"))
					return true;
			}
		}
		return false;
	}
}
