package gr.welbevex.ailab.datacron_project.Connectors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a .gsl file (settings: 0 the file, 1 the delimiter, 2 lines to skip) and gives a record
 * per airblock line: {sector, airblock, lower flight level, upper flight level}.
 */
public class AirblockConnector extends DDRFileConnector {

	@Override
	protected List<String[]> records() throws IOException {
		List<String[]> records = new ArrayList<String[]>();
		String sector = "";
		for (String[] l : read(connSettings[0], connSettings[1], setting(2))) {
			if (l[0].equals("S"))
				sector = l[1];
			else if (l[0].equals("A"))
				records.add(new String[] { sector, l[1], l[2], l[3] });
		}
		return records;
	}

	@Override
	public String getType() {
		return "AirblockConnector";
	}
}
