package gr.welbevex.ailab.datacron_project.Connectors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a .spc file (settings: 0 the file, 1 the delimiter, 2 lines to skip, 4 the AIRAC cycle)
 * and gives {airspace, AIRAC, its sectors joined by ","} per airspace.
 */
public class AirspaceConnector extends DDRFileConnector {

	@Override
	protected List<String[]> records() throws IOException {
		List<String[]> records = new ArrayList<String[]>();
		for (Map.Entry<String, List<String>> e : airspaces(read(connSettings[0], connSettings[1], setting(2))).entrySet())
			records.add(new String[] { e.getKey(), setting(4), String.join(",", e.getValue()) });
		return records;
	}

	@Override
	public String getType() {
		return "AirspaceConnector";
	}
}
