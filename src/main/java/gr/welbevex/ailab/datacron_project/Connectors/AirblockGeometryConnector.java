package gr.welbevex.ailab.datacron_project.Connectors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads a .gar and a .gsl file (settings: 0 .gar, 1 .gsl, 2 the delimiter, 3 lines to skip) and
 * gives {airblock, POLYGON WKT} for each airblock of the .gar that the .gsl uses.
 */
public class AirblockGeometryConnector extends DDRFileConnector {

	@Override
	protected List<String[]> records() throws IOException {
		Map<String, String> polygons = polygons(read(connSettings[0], connSettings[2], setting(3)));
		Set<String> used = new HashSet<String>();
		for (String[] l : read(connSettings[1], connSettings[2], "0")) {
			if (l[0].equals("A"))
				used.add(l[1]);
		}
		List<String[]> records = new ArrayList<String[]>();
		for (Map.Entry<String, String> e : polygons.entrySet()) {
			if (used.contains(e.getKey()))
				records.add(new String[] { e.getKey(), e.getValue() });
		}
		return records;
	}

	@Override
	public String getType() {
		return "AirblockGeometryConnector";
	}
}
