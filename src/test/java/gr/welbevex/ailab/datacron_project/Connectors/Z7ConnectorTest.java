/*
 * Tests z7Connector on a folder of 7z archives made by archive(), plus
 * Common.parseIntendedTrajectory. The connector is opened on the folder and read with
 * hasNext/Next; getCurrentEntry names the entry that each record came from.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

import static org.junit.Assert.assertEquals;

import GraphTemplate.Functions.Common;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * z7Connector over folders of 7z archives, and the intended-trajectory rules.
 */
public class Z7ConnectorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes an archive whose entries are given as name, content, name, content, ... */
	public static void archive(File file, String... entries) throws Exception {
		try (SevenZOutputFile out = new SevenZOutputFile(file)) {
			for (int i = 0; i < entries.length; i += 2) {
				SevenZArchiveEntry entry = new SevenZArchiveEntry();
				entry.setName(entries[i]);
				out.putArchiveEntry(entry);
				out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
				out.closeArchiveEntry();
			}
		}
	}

	@Test
	public void readsEveryEntryOfEveryArchiveInNameOrder() throws Exception {
		File folder = tmp.newFolder("archives");
		// b.7z is written before a.7z, and notes.txt is a 7z archive with another extension that
		// must not be read.
		archive(new File(folder, "b.7z"), "dir/c.csv", "h;h;h\n5;6;7\n");
		archive(new File(folder, "a.7z"), "a1.csv", "h;h;h\n1;2;3\n\n", "a2.csv", "h;h;h\n4;x;5\n");
		archive(new File(folder, "notes.txt"), "n.csv", "h\n9;9;9\n");
		z7Connector c = new z7Connector();
		// The ";" separator is given here; the expected records skip each entry's header and keep
		// the first and third columns: "1;2;3" gives "1,3".
		c.setSettings(new String[] { folder.getPath(), ";", "1", "1" });
		c.Open();
		List<String> read = new ArrayList<String>();
		while (c.hasNext())
			read.add(c.getCurrentEntry() + ":" + String.join(",", c.Next()));
		c.Close();
		// A blank line yields an empty record, and entry names lose their folder ("dir/c.csv"
		// gives "c.csv").
		assertEquals(Arrays.asList("a1.csv:1,3", "a1.csv:", "a2.csv:4,5", "c.csv:5,7"), read);
		assertEquals(4, c.getProcessedCntr());
	}

	@Test
	public void intendedTrajectoryKeepsNumericPoints() {
		// A point token is time:name:lat:lon, optionally with one letter before lat, and is
		// written as "lon lat". A token with non-numeric coordinates or too few parts is dropped.
		assertEquals("LINESTRING (2.5 41.3, -3.5 40.4)",
				Common.parseIntendedTrajectory(" 160401100000:LEBL:41.3:2.5 160401101000:NAV1:N:x  160401102000:LEMD:V:40.4:-3.5 short:1 "));
		// One usable point is not enough for a line, so the result is "".
		assertEquals("", Common.parseIntendedTrajectory("160401100000:LEBL:41.3:2.5 160401101000:NAV1:north:west"));
	}
}
