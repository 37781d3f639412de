package org.geotools.feature;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.opengis.feature.Feature;

/**
 * Stand-in for the GeoTools feature iterator (GeoTools is not served by any registry): walks the
 * features of a shapefile.
 */
public class FeatureIterator<F extends Feature> {
	private final Iterator<F> features;

	public FeatureIterator(Iterator<F> features) {
		this.features = features;
	}

	public boolean hasNext() {
		return features.hasNext();
	}

	/** The next feature; NoSuchElementException when there is none. */
	public F next() throws NoSuchElementException {
		return features.next();
	}

	public void close() {
	}
}
