package gr.welbevex.ailab.datacron_project.Connectors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a .cos, a .ncap and a .cfg file (settings: 0 .cos, 1 .ncap, 2 .cfg, 3 the delimiter,
 * 4 lines to skip, 6 the AIRAC cycle) and gives per opening-scheme line {ACC, AIRAC,
 * CONF_AIRAC, TIME_START, TIME_END, the sum of the capacities of the configuration's sectors};
 * a sector with no capacity counts 0.
 */
public class OpeningSchemeConnector extends DDRFileConnector {

	@Override
	protected List<String[]> records() throws IOException {
		String delimiter = connSettings[3], airac = setting(6);
		Map<String, Integer> capacities = new HashMap<String, Integer>();
		for (String[] l : read(connSettings[1], delimiter, "0")) {
			try {
				capacities.put(l[0], Integer.valueOf(l[1]));
			} catch (Exception e) {
				// a line that is no SECTOR;CAPACITY pair
			}
		}
		Map<String, Integer> confCapacity = new HashMap<String, Integer>();
		for (String[] l : read(connSettings[2], delimiter, "0")) {
			int sum = 0;
			for (int i = 2; i < l.length; i++)
				sum += capacities.getOrDefault(l[i], 0);
			confCapacity.merge(l[0] + "\t" + (l.length > 1 ? l[1] : ""), sum, Integer::sum);
		}
		List<String[]> records = new ArrayList<String[]>();
		for (String[] l : read(connSettings[0], delimiter, setting(4))) {
			records.add(new String[] { l[0], airac, l[1] + "_" + airac, l[2], l[3],
					String.valueOf(confCapacity.getOrDefault(l[0] + "\t" + l[1], 0)) });
		}
		return records;
	}

	@Override
	public String getType() {
		return "OpeningSchemeConnector";
	}
}
