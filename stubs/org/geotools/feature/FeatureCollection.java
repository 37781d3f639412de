package org.geotools.feature;

import java.util.List;

import org.opengis.feature.Feature;

/**
 * Stand-in for the GeoTools feature collection (GeoTools is not served by any registry): the
 * features of one shapefile.
 */
public class FeatureCollection {
	private final List<Feature> features;

	public FeatureCollection(List<Feature> features) {
		this.features = features;
	}

	public FeatureIterator<Feature> features() {
		return new FeatureIterator<Feature>(features.iterator());
	}
}
