/*
 * Walks a file or folder tree and, for each file ending in .shp, appends one line to
 * FeaturesAll.txt in the working directory. That line holds the file name followed by
 * tab-separated attribute names. exportAll and exportFile call each other, so subfolders are
 * visited recursively. readFeatureNames opens the shapefile with GeoTools and takes the names from
 * the properties of its first feature.
 */
package tests;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;

import org.geotools.data.FeatureSource;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.opengis.feature.Feature;
import org.opengis.feature.Property;

/**
 * Help util which exports all the attribute names of the shapefiles listed in the root directory provided.
 */
public class exportShapeFileAttributes {
	
	public static void main(String[] args) {
		
		String path = "/home/asmith/Desktop/ShapeFiles/";
		// When a first argument is given, it replaces the default root.
		if(args != null && args.length > 0)
			path = args[0];
		
		exportAll(path);
	}
	
	private static void exportAll(String path) {
		
		System.out.println("Exporting " + path);
		File f = new File(path);
		
		// Any other existing path that is not a regular file is listed as a directory.
		if(!f.exists())
			System.out.println(path + " does not exist");
		else if(!f.isFile()) {
			for(File x: f.listFiles())
				exportFile(x);
		}
		else
			exportFile(f);
	}
	
	private static boolean isShapeFile(File f) {
		return f.getName().endsWith(".shp");
	}
	
	private static void exportFile(File f) {
		
		// Folders are passed back to exportAll by canonical path, which makes the walk recursive.
		if(f.isDirectory()) {
			
			try {
				exportAll(f.getCanonicalPath());
			} catch(Exception e) {e.printStackTrace();}
			
			return;
		}
		
		if(!isShapeFile(f))
			return;
		
		LinkedList<String> features = readFeatureNames(f);
		writeFile("FeaturesAll.txt", f.getName() + "\t" + toString(features, "\t"), true);
	}
	
	public static void writeFile(String filename, String data, boolean append ) {
		try {
			
			FileWriter fstream = new FileWriter(filename,append);
			BufferedWriter out = new BufferedWriter(fstream);
			// A newline is added only if one is missing, so every record ends with one newline.
			out.write(data.endsWith("\n") ? data : data + "\n");
			out.close();
			
		} catch(Exception e) {e.printStackTrace();}
			
	}
	
	private static String toString(LinkedList<String> features, String sep) {
		
		String result = "";
		
		for(String s: features) {
			
			// The first name goes in without a separator: ["a", "b"] joined with a tab gives
			// "a\tb".
			if(result.isEmpty())
				result = s;
			else
				result += sep + s;
		}
		
		return result;
	}
	
	/**
	 * Read ShapeFile attributes.
	 * @param f shapeFile
	 */
	@SuppressWarnings("unchecked")
	private static LinkedList<String> readFeatureNames(File f) {
		
		LinkedList<String> result = new LinkedList<String>();
		
		try {
		
			URL shpFileURL = f.toURL();
			ShapefileDataStore ds = new ShapefileDataStore(shpFileURL);
		    FeatureSource fs = ds.getFeatureSource();
		    FeatureCollection fc = fs.getFeatures();
		    FeatureIterator iterator = fc.features();
		    // Only the first feature is read, and its properties supply the attribute names.
		    Feature feature = iterator.next();
		    
		    Iterator<Property> it = feature.getProperties().iterator();
	        
		    while(it.hasNext()) {
		    	Property p = it.next();
	            result.add(p.getName().getURI());
		    }
		    iterator.close();
		    ds.dispose();

		} catch(Exception e) {e.printStackTrace();}
		
		// Any failure prints the stack trace and returns the names gathered so far, possibly none.
		return result;
		
	}

}
