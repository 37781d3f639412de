package org.opengis.feature;

import org.opengis.feature.type.Name;

/**
 * Stand-in for the GeoTools/OpenGIS feature property (GeoTools is not served by any registry):
 * a named value of a feature, only the members the project calls.
 */
public class Property {
	private final Name name;
	private final Object value;

	public Property(String name, Object value) {
		this.name = new Name(name);
		this.value = value;
	}

	public Name getName() {
		return name;
	}

	/** A JTS geometry for the_geom, else the value the .dbf holds. */
	public Object getValue() {
		return value;
	}
}
