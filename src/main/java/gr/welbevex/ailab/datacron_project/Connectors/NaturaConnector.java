/*
 * Reads features from a shapefile and turns each into a row of site name, country code, geometry
 * text and bounding-box WKT. setSettings stores the file path, Open builds the data store and its
 * feature iterator, and hasNext and Next then walk that iterator one feature at a time. Open must
 * run before hasNext or Next, since the iterator starts null.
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

/**
 * Natura2000 shapefile parser
 */
public class NaturaConnector implements Connector {
	private String input = "";
	protected FeatureIterator iterator = null;
	private ShapefileDataStore ds = null;
	protected int cntr = 0;
	String mySettings[];

	public void setSettings(String[] connectionSettings) {
		mySettings = connectionSettings.clone();
		input = connectionSettings[0];
	}

	public void Open() throws IOException {
		try {

			URL shpFileURL = new File(input).toURL();
			ds = new ShapefileDataStore(shpFileURL);
			FeatureSource fs = ds.getFeatureSource();
			FeatureCollection fc = fs.getFeatures();
			iterator = fc.features();

		} catch (Exception e) {
			// Wrapping every failure lets callers handle it through Open's declared IOException.
			throw new IOException(e);
		}
	}

	public String[] getSettings() {
		return mySettings;
	}

	public String getType() {
		return "NaturaConnector";
	}

	public boolean hasNext() {
		return iterator.hasNext();
	}

	public String[] Next() {
		Feature f = iterator.next();
		// The counter grows even when conversion below fails and an empty array is returned.
		cntr++;
		try {
			// attributes read: the_geom, MS, SITENAME
			Object[] geom = Common.makeGeometryObject(f
					.getProperties("the_geom").iterator().next().getValue()
					.toString());
			String countryCode = f.getProperties("MS").iterator()
					.next().getValue().toString().trim();
			String name = f.getProperties("SITENAME").iterator()
					.next().getValue().toString();
			// If geom[1] is not a Geometry, the cast throws and the empty array is returned.
			String mbr_wkt = ((Geometry) geom[1]).getEnvelope().toText();

			return new String[] { name, countryCode, geom[0].toString(),
					mbr_wkt };
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] {};
	}

	@Override
	public void Close() {
		// The null checks let Close run even when Open never ran or failed partway.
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
