/*
 * Builds a shapefile from WKT strings, plus a dBase table of text columns beside it. Each geometry
 * becomes one record in a little-endian body buffer, and each record's 8-byte big-endian header is
 * filled in only after its content is written. The 100-byte file header is built once the body's
 * length is known, and then the .dbf is written from the field names and rows.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.WKTReader;

/**
 * Writes small shapefiles (points or polygons, rings as given) and their .dbf for the tests.
 */
public class Shapefiles {

	/** Writes base.shp and base.dbf: one record per WKT, with the text fields of its row. */
	public static File write(File folder, String base, String[] wkts, String[] fields, String[][] rows) throws Exception {
		// All records share this 64 KiB buffer, and a body that grows past it makes the put calls
		// throw BufferOverflowException.
		ByteBuffer body = ByteBuffer.allocate(1 << 16).order(ByteOrder.LITTLE_ENDIAN);
		// The file header gets the type of the last record, 5 for a polygon and 1 for anything
		// else; with no WKTs it stays 0.
		int type = 0;
		for (int r = 0; r < wkts.length; r++) {
			Geometry g = new WKTReader().read(wkts[r]);
			int start = body.position();
			// Leaves room for the record number and content length, which are written at their
			// absolute positions once the record's size is known.
			body.position(start + 8);
			if (g instanceof Polygon) {
				type = 5;
				Polygon p = (Polygon) g;
				body.putInt(5);
				// The four bounding-box doubles are written as zeros.
				for (int i = 0; i < 4; i++)
					body.putDouble(0);
				// The number of parts is the exterior ring plus the holes, followed by the point
				// count over all rings.
				body.putInt(1 + p.getNumInteriorRing()).putInt(p.getNumPoints());
				int offset = 0;
				for (int i = 0; i <= p.getNumInteriorRing(); i++) {
					body.putInt(offset);
					// Each offset is the index of a ring's first point in the shared point list:
					// an exterior of 5 points and one hole give offsets 0 and 5.
					offset += (i == 0 ? p.getExteriorRing() : p.getInteriorRingN(i - 1)).getNumPoints();
				}
			} else {
				type = 1;
				body.putInt(1);
			}
			for (Coordinate c : g.getCoordinates())
				body.putDouble(c.x).putDouble(c.y);
			// Record numbers start at 1, and content length is in 16-bit words without the 8-byte
			// header: a point is 4 + 16 bytes, so 10.
			body.order(ByteOrder.BIG_ENDIAN).putInt(start, r + 1).putInt(start + 4, (body.position() - start - 8) / 2);
			body.order(ByteOrder.LITTLE_ENDIAN);
		}
		ByteBuffer header = ByteBuffer.allocate(100).order(ByteOrder.BIG_ENDIAN);
		// File code and total file length, also in 16-bit words, with the 100-byte header
		// included.
		header.putInt(0, 9994).putInt(24, (100 + body.position()) / 2);
		// Version and shape type are little-endian, unlike the first fields of the header.
		header.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, type);
		File shp = new File(folder, base + ".shp");
		try (OutputStream out = new FileOutputStream(shp)) {
			out.write(header.array());
			out.write(body.array(), 0, body.position());
		}
		DBFWriter dbf = new DBFWriter(Files.newOutputStream(new File(folder, base + ".dbf").toPath()));
		DBFField[] dbfFields = new DBFField[fields.length];
		// Every column is character data 30 wide, and each row gives one string per field in this
		// order.
		for (int i = 0; i < fields.length; i++)
			dbfFields[i] = new DBFField(fields[i], DBFDataType.CHARACTER, 30);
		dbf.setFields(dbfFields);
		for (String[] row : rows)
			dbf.addRecord(row);
		dbf.close();
		return shp;
	}
}
