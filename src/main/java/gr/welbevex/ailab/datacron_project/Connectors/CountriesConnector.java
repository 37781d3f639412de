/*
 * Reads country polygons from a shapefile and emits one record per feature. Each record holds the
 * name, an ISO two-letter code looked up from the sovereign name, a geometry string and the
 * bounding-box WKT. setSettings supplies the path, and Open must run before hasNext or Next,
 * because the feature iterator starts as null. Close releases both the iterator and the data
 * store.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

import GraphTemplate.Functions.Common;

import com.vividsolutions.jts.geom.Geometry;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.geotools.data.FeatureSource;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.opengis.feature.Feature;

public class CountriesConnector implements Connector {

	private String input = "";
	private FeatureIterator iterator = null;
	private ShapefileDataStore ds = null;
	private int cntr = 0;

	String[] mySettings;

	@Override
	public void setSettings(String[] connectionSettings) {
		mySettings = connectionSettings.clone();
		input = connectionSettings[0];

	}

	/**
	 * Any failure opening or reading the shapefile is rethrown wrapped in an IOException.
	 */
	@Override
	public void Open() throws IOException {
		try {
			URL shpFileURL = new File(input).toURL();
			ds = new ShapefileDataStore(shpFileURL);

			FeatureSource fs = ds.getFeatureSource();
			FeatureCollection fc = fs.getFeatures();

			iterator = fc.features();
		} catch (Exception e) {
			throw new IOException(e);
		}

	}

	@Override
	public String[] getSettings() {
		return mySettings;
	}

	@Override
	public String getType() {
		return "CountriesConnector";
	}

	@Override
	public boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public String[] Next() {
		Feature f = iterator.next();
		// The counter rises before parsing, so a feature that fails below is still counted as
		// processed.
		cntr++;
		try {
			// geom[0] is written out as text, and geom[1] is cast to a JTS Geometry to build the
			// envelope.
			Object[] geom = Common
					.makeGeometryObject(f.getProperties("the_geom").iterator().next().getValue().toString());
			String countryCode = Common.getCountryISO2CodeByName(
					f.getProperties("SOVEREIGNT").iterator().next().getValue().toString());
			String name = f.getProperties("NAME").iterator().next().getValue().toString();
			// getEnvelope gives the minimum bounding rectangle, which is serialised as WKT.
			String mbr_wkt = ((Geometry) geom[1]).getEnvelope().toText();
			String[] ret_args = { name, countryCode, geom[0].toString(), mbr_wkt };

			return ret_args;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// When any attribute is missing or conversion fails, an empty array is returned instead of
		// a record.
		return (new String[] {});
	}

	/**
	 * The null checks let Close run safely even if Open failed or was never called.
	 */
	@Override
	public void Close() {
		if (iterator != null)
			iterator.close();
		if (ds != null)
			ds.dispose();
	}

	@Override
	public int getProcessedCntr() {
		return cntr;
	}

}
