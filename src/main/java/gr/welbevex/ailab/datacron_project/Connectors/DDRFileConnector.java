package gr.welbevex.ailab.datacron_project.Connectors;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the connectors of DDR airspace files, all delimited text: .gsl (S;SECTOR;PLACE then
 * A;AIRBLOCK;LOWER_FL;UPPER_FL lines), .gar (A;AIRBLOCK;N then N P;LAT;LON lines), .spc
 * (A;AIRSPACE;NAME;TYPE;N then N S;SECTOR lines), .cfg (ACC;CONF;SECTOR;...), .cos
 * (ACC;CONF;TIME_START;TIME_END) and .ncap (SECTOR;CAPACITY). A subclass builds its records from
 * its files at Open; the lines to skip apply to its first file.
 */
public abstract class DDRFileConnector extends csvConnector {
	private List<String[]> records;
	private int next;

	/** The records that the files of the settings give. */
	protected abstract List<String[]> records() throws IOException;

	@Override
	public void Open() throws IOException {
		records = records();
		next = 0;
	}

	@Override
	public boolean hasNext() {
		if (records == null || next >= records.size())
			return false;
		cntr++;
		return true;
	}

	@Override
	public String[] Next() {
		return records.get(next++);
	}

	/** The setting at index, or "" when it is absent or null. */
	protected String setting(int index) {
		return index < connSettings.length && connSettings[index] != null ? connSettings[index] : "";
	}

	/** The non-blank lines of a file after skip lines, split by the delimiter, fields trimmed. */
	protected static List<String[]> read(String file, String delimiter, String skip) throws IOException {
		int skipped;
		try {
			skipped = Integer.parseInt(skip.trim());
		} catch (Exception e) {
			skipped = 0;
		}
		List<String[]> lines = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.ISO_8859_1)) {
			if (skipped-- > 0 || line.trim().isEmpty())
				continue;
			String[] fields = line.split(delimiter, -1);
			for (int i = 0; i < fields.length; i++)
				fields[i] = fields[i].trim();
			lines.add(fields);
		}
		return lines;
	}

	/** Each airblock of .gar lines mapped to its POLYGON WKT (lon lat points, ring closed). */
	protected static Map<String, String> polygons(List<String[]> gar) {
		Map<String, List<String>> points = new LinkedHashMap<String, List<String>>();
		List<String> current = null;
		for (String[] l : gar) {
			if (l[0].equals("A")) {
				current = new ArrayList<String>();
				points.put(l[1], current);
			} else if (l[0].equals("P") && current != null) {
				current.add(l[2] + " " + l[1]);
			}
		}
		Map<String, String> polygons = new LinkedHashMap<String, String>();
		for (Map.Entry<String, List<String>> e : points.entrySet()) {
			List<String> ring = e.getValue();
			if (ring.isEmpty())
				continue;
			if (!ring.get(0).equals(ring.get(ring.size() - 1)))
				ring.add(ring.get(0));
			polygons.put(e.getKey(), "POLYGON ((" + String.join(", ", ring) + "))");
		}
		return polygons;
	}

	/** Each airspace of .spc lines mapped to its sectors. */
	protected static Map<String, List<String>> airspaces(List<String[]> spc) {
		Map<String, List<String>> airspaces = new LinkedHashMap<String, List<String>>();
		List<String> current = null;
		for (String[] l : spc) {
			if (l[0].equals("A")) {
				current = new ArrayList<String>();
				airspaces.put(l[1], current);
			} else if (l[0].equals("S") && current != null) {
				current.add(l[1]);
			}
		}
		return airspaces;
	}
}
