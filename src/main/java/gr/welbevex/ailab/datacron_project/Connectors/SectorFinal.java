/*
 * Reshapes SectorOnlyConnector's seven-field sector records into five, dropping the union polygon
 * and ACC fields; reading and iteration stay with the inherited DDRFileConnector logic.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * SectorOnlyConnector's sectors, given as {sector, AIRAC, place, airspaces, airblocks}.
 */
public class SectorFinal extends SectorOnlyConnector {

	@Override
	protected List<String[]> records() throws IOException {
		List<String[]> records = new ArrayList<String[]>();
		// The parent puts airblocks at r[3] and airspaces at r[4], so they swap here, and r[5] and
		// r[6] are never copied.
		for (String[] r : super.records())
			records.add(new String[] { r[0], r[1], r[2], r[4], r[3] });
		return records;
	}

	@Override
	public String getType() {
		return "SectorFinal";
	}
}
