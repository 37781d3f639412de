package gr.welbevex.ailab.datacron_project.Connectors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins three CSV tables (settings: 0 table 1, 1 table 2, 2 table 3, 3 the delimiter, 4 lines to
 * skip in each, 5 columns to drop from table 1, 6 columns to drop from table 2). After the drops,
 * table 1 is CID;SCTS;SCTE;SECTOR, table 2 SECTOR;CAPACITY;VOLUME;AIRBLOCK;LB;UB;SECTORIZATION;ATC;PLACE
 * and table 3 AIRBLOCK;GEOM. A record per table-1 row and table-2 row of the same sector:
 * {CID, SCTS, SCTE, SECTOR, CAPACITY, VOLUME, AIRBLOCK, LB, UB, SECTORIZATION, ATC, PLACE, GEOM},
 * GEOM from table 3 or "".
 */
public class SectorConnector extends DDRFileConnector {

	@Override
	protected List<String[]> records() throws IOException {
		String delimiter = connSettings[3], skip = setting(4);
		Map<String, String> geometries = new HashMap<String, String>();
		for (String[] l : read(connSettings[2], delimiter, skip))
			geometries.put(l[0], l.length > 1 ? l[1] : "");
		List<String[]> table2 = new ArrayList<String[]>();
		ignoreColumns = columns(setting(6));
		for (String[] l : read(connSettings[1], delimiter, skip))
			table2.add(removeIgnored(l));
		List<String[]> records = new ArrayList<String[]>();
		ignoreColumns = columns(setting(5));
		for (String[] l : read(connSettings[0], delimiter, skip)) {
			String[] t1 = removeIgnored(l);
			for (String[] t2 : table2) {
				if (t2[0].equals(t1[3])) {
					String[] record = new String[13];
					System.arraycopy(t1, 0, record, 0, 4);
					System.arraycopy(t2, 1, record, 4, 8);
					record[12] = geometries.getOrDefault(t2[3], "");
					records.add(record);
				}
			}
		}
		return records;
	}

	@Override
	public String getType() {
		return "SectorConnector";
	}
}
