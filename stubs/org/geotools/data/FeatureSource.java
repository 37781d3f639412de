package org.geotools.data;

import java.io.IOException;

import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.feature.FeatureCollection;

/**
 * Stand-in for the GeoTools feature source (GeoTools is not served by any registry): hands out
 * the features of a shapefile.
 */
public class FeatureSource {
	private final ShapefileDataStore store;

	public FeatureSource(ShapefileDataStore store) {
		this.store = store;
	}

	public FeatureCollection getFeatures() throws IOException {
		return new FeatureCollection(store.readFeatures());
	}
}
