package org.geotools.data.shapefile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.geotools.data.FeatureSource;
import org.opengis.feature.Feature;
import org.opengis.feature.Property;

import com.linuxense.javadbf.DBFReader;
import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

/**
 * Stand-in for the GeoTools shapefile reader (GeoTools is not served by any registry). Reads the
 * .shp file (Null, Point, PolyLine, Polygon, MultiPoint and their Z and M forms, two-dimensional)
 * into JTS geometries and the .dbf file beside it with javadbf. Each feature has the property
 * the_geom first, then the .dbf fields in order. Polygon rings: a clockwise ring starts a
 * polygon, the others are holes of the polygon before.
 */
public class ShapefileDataStore {
	private static final GeometryFactory FACTORY = new GeometryFactory();
	private File shp;

	public ShapefileDataStore(URL url) {
		try {
			shp = new File(url.toURI());
		} catch (URISyntaxException e) {
			// File.toURL() leaves characters such as spaces unescaped: the path is then the file's own.
			shp = new File(url.getPath());
		}
	}

	public FeatureSource getFeatureSource() {
		return new FeatureSource(this);
	}

	/** All features of the shapefile, in file order. */
	public List<Feature> readFeatures() throws IOException {
		ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(shp.toPath()));
		File dbf = sibling(".dbf");
		DBFReader reader = null;
		InputStream in = null;
		if (dbf != null) {
			in = new FileInputStream(dbf);
			// Rows marked deleted are kept, so that shape i gets row i.
			reader = new DBFReader(in, true);
		}
		List<Feature> features = new ArrayList<Feature>();
		try {
			int fileEnd = buffer.order(ByteOrder.BIG_ENDIAN).getInt(24) * 2;
			int position = 100;
			while (position + 8 <= Math.min(fileEnd, buffer.limit())) {
				int length = buffer.order(ByteOrder.BIG_ENDIAN).getInt(position + 4) * 2;
				buffer.order(ByteOrder.LITTLE_ENDIAN).position(position + 8);
				List<Property> properties = new ArrayList<Property>();
				properties.add(new Property("the_geom", readGeometry(buffer)));
				Object[] record = reader == null ? null : reader.nextRecord();
				// Field 0 is javadbf's deleted mark of the row: the .dbf fields follow it.
				for (int i = 1; record != null && i < record.length; i++) {
					properties.add(new Property(reader.getField(i).getName(), record[i]));
				}
				features.add(new Feature(properties));
				position += 8 + length;
			}
		} finally {
			if (in != null)
				in.close();
		}
		return features;
	}

	/** Releases the store; readFeatures closes both files itself, so nothing stays open here. */
	public void dispose() {
	}

	private File sibling(String extension) {
		String base = shp.getPath().substring(0, shp.getPath().length() - 4);
		for (String ext : new String[] { extension, extension.toUpperCase() }) {
			File f = new File(base + ext);
			if (f.exists())
				return f;
		}
		return null;
	}

	private static Geometry readGeometry(ByteBuffer b) {
		int type = b.getInt();
		switch (type > 28 ? -1 : type % 10) {
		case 0:
			return null;
		case 1:
			return FACTORY.createPoint(new Coordinate(b.getDouble(), b.getDouble()));
		case 8:
			b.position(b.position() + 32);
			return FACTORY.createMultiPoint(points(b, b.getInt()));
		case 3:
		case 5:
			b.position(b.position() + 32);
			int numParts = b.getInt();
			int numPoints = b.getInt();
			int[] starts = new int[numParts + 1];
			for (int i = 0; i < numParts; i++)
				starts[i] = b.getInt();
			starts[numParts] = numPoints;
			Coordinate[] all = points(b, numPoints);
			List<Coordinate[]> parts = new ArrayList<Coordinate[]>();
			for (int i = 0; i < numParts; i++) {
				Coordinate[] part = new Coordinate[starts[i + 1] - starts[i]];
				System.arraycopy(all, starts[i], part, 0, part.length);
				parts.add(part);
			}
			return type % 10 == 3 ? lines(parts) : polygons(parts);
		default:
			throw new IllegalArgumentException("shape type " + type + " is not read");
		}
	}

	private static Coordinate[] points(ByteBuffer b, int n) {
		Coordinate[] points = new Coordinate[n];
		for (int i = 0; i < n; i++)
			points[i] = new Coordinate(b.getDouble(), b.getDouble());
		return points;
	}

	private static Geometry lines(List<Coordinate[]> parts) {
		LineString[] lines = new LineString[parts.size()];
		for (int i = 0; i < lines.length; i++)
			lines[i] = FACTORY.createLineString(parts.get(i));
		return lines.length == 1 ? lines[0] : FACTORY.createMultiLineString(lines);
	}

	private static Geometry polygons(List<Coordinate[]> rings) {
		List<LinearRing> shells = new ArrayList<LinearRing>();
		List<List<LinearRing>> holes = new ArrayList<List<LinearRing>>();
		for (Coordinate[] ring : rings) {
			LinearRing linearRing = FACTORY.createLinearRing(ring);
			if (shells.isEmpty() || !CGAlgorithms.isCCW(ring)) {
				shells.add(linearRing);
				holes.add(new ArrayList<LinearRing>());
			} else {
				holes.get(holes.size() - 1).add(linearRing);
			}
		}
		Polygon[] polygons = new Polygon[shells.size()];
		for (int i = 0; i < polygons.length; i++)
			polygons[i] = FACTORY.createPolygon(shells.get(i), holes.get(i).toArray(new LinearRing[0]));
		return polygons.length == 1 ? polygons[0] : FACTORY.createMultiPolygon(polygons);
	}
}
