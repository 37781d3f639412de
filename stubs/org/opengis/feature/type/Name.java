package org.opengis.feature.type;

/**
 * Stand-in for the GeoTools/OpenGIS attribute name (GeoTools is not served by any registry):
 * only the member the project calls.
 */
public class Name {
	private final String uri;

	public Name(String uri) {
		this.uri = uri;
	}

	/** The attribute's name. */
	public String getURI() {
		return uri;
	}
}
