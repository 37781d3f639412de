package org.opengis.feature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the GeoTools/OpenGIS feature (GeoTools is not served by any registry): one
 * shapefile record, its geometry property the_geom first, then the .dbf fields in order.
 */
public class Feature {
	private final List<Property> properties;

	public Feature(List<Property> properties) {
		this.properties = properties;
	}

	public Collection<Property> getProperties() {
		return properties;
	}

	/** The properties of that name: empty when the record has none. */
	public Collection<Property> getProperties(String name) {
		List<Property> named = new ArrayList<Property>();
		for (Property p : properties) {
			if (p.getName().getURI().equals(name))
				named.add(p);
		}
		return named;
	}
}
