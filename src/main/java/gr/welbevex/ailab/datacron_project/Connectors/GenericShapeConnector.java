/*
 * Reads any shapefile and emits, for each feature, a set of configured attribute values followed
 * by a geometry field and a bounding-box WKT. The settings name the file, the attribute list, the
 * geometry attribute and a type label. That label feeds both geometry conversion and getType. Open
 * must run before hasNext or Next. Subclasses share the iterator and counter through protected
 * access.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

import GraphTemplate.Functions.Common;

import com.vividsolutions.jts.geom.Geometry;

import java.io.File;
import java.net.URL;
import java.util.NoSuchElementException;

import org.geotools.data.FeatureSource;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.opengis.feature.Feature;

public class GenericShapeConnector implements Connector {

    private String input = "";
    protected FeatureIterator iterator = null;
    private ShapefileDataStore ds = null;
    protected int cntr = 0;

    String[] fields;
    String geomField;
    String[] mySettings;
    /**
     * When true, the geometry slot holds the converted geometry string. When false, it holds the
     * raw WKT of the geometry.
     */
    public boolean geomAsURI = true;

    /**
     * Settings are used as follows: [0] the shapefile path, [1] comma-separated attribute names,
     * [2] the geometry attribute name, and [3] the type label. Names are trimmed where they are
     * used.
     */
    @Override
    public void setSettings(String[] connectionSettings) {
        mySettings = connectionSettings.clone();
        input = connectionSettings[0];
        fields = mySettings[1].split(",");
        geomField = mySettings[2].trim();
    }


    @Override
    public void Open() {
        try {
            URL shpFileURL = new File(input).toURL();
            ds = new ShapefileDataStore(shpFileURL);

            FeatureSource fs = ds.getFeatureSource();
            FeatureCollection fc = fs.getFeatures();

            iterator = fc.features();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String[] getSettings() {
        return mySettings;
    }

    @Override
    public String getType() {
        return mySettings[3].trim();
    }

    @Override
    public boolean hasNext() {
        if (iterator == null)
            return false;

        return iterator.hasNext();
    }

    @Override
    public String[] Next() {
        Feature f = iterator.next();
        // The counter rises before extraction, so features that fail are still counted.
        cntr++;

        try {
            Object[] geom = Common.makeGeometryObject(
                    f.getProperties(geomField).iterator().next().getValue().toString(),
                    mySettings[3]
            );
            String geomURI = geom[0].toString();
            String mbr_wkt = ((Geometry) geom[1]).getEnvelope().toText();

            // With fields "NAME, CODE", the result is [NAME value, CODE value, geometry, MBR],
            // which is fields.length + 2 slots.
            String[] result = new String[fields.length + 2];
            for (int i = 0; i < fields.length; i++) {
                result[i] = f.getProperties(fields[i].trim()).iterator().next().getValue().toString().trim();
            }
            result[fields.length] = (geomAsURI) ? geomURI : ((Geometry) geom[1]).toText();
            result[fields.length + 1] = mbr_wkt;
            return result;
        } catch (NoSuchElementException e) {
            e.printStackTrace();
            iterator = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure yields an empty array for that feature.
        return (new String[]{});
    }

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
