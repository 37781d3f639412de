package gr.welbevex.ailab.datacron_project.Connectors;

import com.vividsolutions.jts.geom.Geometry;

import org.opengis.feature.Feature;

/**
 * Reads the World Port Index shapefile (setting 0) through NaturaConnector's iteration. Each
 * record is {PORT_NAME, latitude (the point's Y), longitude (its X), COUNTRY, the geometry's WKT};
 * a record that can't be read gives an empty array.
 */
public class WPIConnector extends NaturaConnector {

	@Override
	public String[] Next() {
		Feature f = iterator.next();
		cntr++;
		try {
			Geometry geometry = (Geometry) f.getProperties("the_geom").iterator().next().getValue();
			String name = f.getProperties("PORT_NAME").iterator().next().getValue().toString().trim();
			String country = f.getProperties("COUNTRY").iterator().next().getValue().toString().trim();
			return new String[] { name, String.valueOf(geometry.getCentroid().getY()),
					String.valueOf(geometry.getCentroid().getX()), country, geometry.toText() };
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] {};
	}

	@Override
	public String getType() {
		return "WPIConnector";
	}
}
