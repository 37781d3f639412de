package gr.welbevex.ailab.datacron_project.Connectors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;

/**
 * Reads a .cfg, a .gsl, a .gar and a .spc file (settings: 0 .cfg, 1 .gsl, 2 .gar, 3 .spc, 4 the
 * delimiter, 5 lines to skip, 7 the AIRAC cycle when given) and gives per sector of the .gsl
 * {sector, AIRAC, place, its airblocks, the airspaces listing it, the union of its airblocks'
 * polygons as WKT, the ACCs whose configurations list it}, lists joined by ",". Airblocks with no
 * polygon are left out of the union; a sector with none has "" there.
 */
public class SectorOnlyConnector extends DDRFileConnector {

	@Override
	protected List<String[]> records() throws IOException {
		String delimiter = connSettings[4];
		Map<String, Set<String>> accs = new LinkedHashMap<String, Set<String>>();
		for (String[] l : read(connSettings[0], delimiter, setting(5))) {
			for (int i = 2; i < l.length; i++)
				accs.computeIfAbsent(l[i], k -> new LinkedHashSet<String>()).add(l[0]);
		}
		Map<String, String> places = new LinkedHashMap<String, String>();
		Map<String, List<String>> airblocks = new LinkedHashMap<String, List<String>>();
		String sector = null;
		for (String[] l : read(connSettings[1], delimiter, "0")) {
			if (l[0].equals("S")) {
				sector = l[1];
				places.put(sector, l.length > 2 ? l[2] : "");
				airblocks.put(sector, new ArrayList<String>());
			} else if (l[0].equals("A") && sector != null) {
				airblocks.get(sector).add(l[1]);
			}
		}
		Map<String, String> polygons = polygons(read(connSettings[2], delimiter, "0"));
		Map<String, List<String>> airspaces = airspaces(read(connSettings[3], delimiter, "0"));
		List<String[]> records = new ArrayList<String[]>();
		for (String s : places.keySet()) {
			List<String> listing = new ArrayList<String>();
			for (Map.Entry<String, List<String>> a : airspaces.entrySet()) {
				if (a.getValue().contains(s))
					listing.add(a.getKey());
			}
			records.add(new String[] { s, setting(7), places.get(s), String.join(",", airblocks.get(s)), String.join(",", listing),
					union(airblocks.get(s), polygons), String.join(",", accs.getOrDefault(s, new LinkedHashSet<String>())) });
		}
		return records;
	}

	private static String union(List<String> airblocks, Map<String, String> polygons) throws IOException {
		Geometry union = null;
		try {
			for (String airblock : airblocks) {
				if (polygons.containsKey(airblock)) {
					Geometry g = new WKTReader().read(polygons.get(airblock));
					union = union == null ? g : union.union(g);
				}
			}
		} catch (Exception e) {
			throw new IOException("bad airblock polygon: " + e.getMessage(), e);
		}
		return union == null ? "" : union.toText();
	}

	@Override
	public String getType() {
		return "SectorOnlyConnector";
	}
}
