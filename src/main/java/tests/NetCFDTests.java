/*
 * Reads single grid values from a gridded weather file (main opens a .grb2 file) through the
 * NetCDF-Java library. Latitude and longitude are rounded up to a multiple of 0.5 and turned into
 * grid indices by doubling, and the time index is fixed at 0. Height-dependent readers look the
 * height up in a named height coordinate array, then pass all four indices to getMetric, which
 * reads one element of the named variable. The wind helpers turn u and v components into speed and
 * direction.
 */
package tests;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import ucar.ma2.Array;
import ucar.ma2.InvalidRangeException;
import ucar.ma2.Range;
import ucar.ma2.Section;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;

public class NetCFDTests {
	
	/**
	 * Rounds up to the next multiple of 0.5 by doubling, taking the ceiling and halving: 0.3 gives
	 * 0.5, 0.5 stays 0.5, and 0.6 gives 1.0.
	 */
	private static double roundToCloserHalfInteger(double x)
	{
		return 0.5*Math.ceil(2*x);
	}
	
	/**
	 * Expects a multiple of 0.5 and returns twice it, as an index on a grid with 0.5 steps
	 * starting at 0: 1.0 is whole and gives 2, while 0.5 is not and gives 2*0+1 = 1.
	 */
	private static int getRoundedIndex(double x)
	{
		boolean isRound = Math.ceil(x) == Math.floor(x);
		
		if (isRound)
			return (int)(2*x);
		else
			return (int)(2*Math.floor(x) + 1);
	}
	
	/**
	 * The section spec holds four single indices in time, height, latitude, longitude order, so
	 * the variable must have these four dimensions in that order. The read yields a one-element
	 * array, and the loop returns its first value.
	 */
	private static float getMetric(NetcdfFile ncf, String variableName, int timeIndex, int heightIndex, int latIndex, int lonIndex)
			throws IOException, InvalidRangeException
	{
		String SectionSpec = timeIndex + "," + heightIndex + "," + latIndex +","+lonIndex;
                
		Variable currVariable = ncf.findVariable(variableName);
        
        Array currArray = currVariable.read(SectionSpec); 
       
        while (currArray.hasNext())
        {
        	return currArray.nextFloat();
        }
        
        //should never reach here
        return 0.0f;
        
		
	}
	
	/**
	 * Arrays.binarySearch needs the height array sorted ascending. It returns the height's own
	 * index only when height is an exact entry, and a negative insertion point otherwise.
	 */
	private float getMetricHeightArray(NetcdfFile ncf, double lat, double lon, float height, String heightArrayName, String metricName) throws IOException, InvalidRangeException
	{	
		Variable availableHeights = ncf.findVariable(heightArrayName);
        
        float[] heightArrays = (float[])availableHeights.read().copyTo1DJavaArray();
        
        int heightIndex = Arrays.binarySearch(heightArrays, height);
        
        // Only the first time step is read.
        int timeIndex=0;
        double roundedLat = roundToCloserHalfInteger(lat);
        int latIndex = getRoundedIndex(roundedLat);
        
        double roundedLon = roundToCloserHalfInteger(lon);
        int lonIndex = getRoundedIndex(roundedLon);
               
        return getMetric(ncf, metricName, timeIndex, heightIndex, latIndex, lonIndex);
        
        
	}
	
	/** 
	 * 
	 * @param ncf	the netcdf file opened
	 * @param lat	the latitude
	 * @param lon	the longitude
	 * @param height	the height above surface (may not exist in array, must be rounded)
	 */
	private float getTemperature(NetcdfFile ncf, double lat, double lon, float height) throws IOException, InvalidRangeException
	{	
        String heightArrayName = "height_above_ground4";
        String metricName = "Temperature_height_above_ground";
       
		return getMetricHeightArray(ncf, lat, lon, height, heightArrayName, metricName);
        
	}
	
	private float getWindUcomponent(NetcdfFile ncf, double lat, double lon, float height) throws IOException, InvalidRangeException
	{	
        String heightArrayName = "height_above_ground3";
        String metricName = "u-component_of_wind_height_above_ground";
       
		return getMetricHeightArray(ncf, lat, lon, height, heightArrayName, metricName);
        
	}
	
	private float getWindVcomponent(NetcdfFile ncf, double lat, double lon, float height) throws IOException, InvalidRangeException
	{	
        String heightArrayName = "height_above_ground3";
        String metricName = "v-component_of_wind_height_above_ground";
       
		return getMetricHeightArray(ncf, lat, lon, height, heightArrayName, metricName);
        
	}
	
	private float getDewpoint_temperature(NetcdfFile ncf, double lat, double lon, float height) throws IOException, InvalidRangeException
	{	
        // The height argument is not used here; the first height level and the first time step are
        // read.
        int timeIndex = 0;
        int heightIndex = 0;
        double roundedLat = roundToCloserHalfInteger(lat);
        int latIndex = getRoundedIndex(roundedLat);
        double roundedLon = roundToCloserHalfInteger(lon);
        int lonIndex = getRoundedIndex(roundedLon);
        
        String metricName = "Dewpoint_temperature_height_above_ground";
               
        return getMetric(ncf, metricName, timeIndex, heightIndex, latIndex, lonIndex); 
        
	}
	
	/**
	 * Uses the same index path as getDewpoint_temperature, with the height argument unused, and
	 * prints the rounded coordinates and indices before reading.
	 */
	private static float getPressure(NetcdfFile ncf, double lat, double lon, double height) throws IOException, InvalidRangeException
	{	
        int timeIndex = 0;
        int heightIndex = 0;
        double roundedLat = roundToCloserHalfInteger(lat);
        int latIndex = getRoundedIndex(roundedLat);
        double roundedLon = roundToCloserHalfInteger(lon);
        int lonIndex = getRoundedIndex(roundedLon);
        System.out.println("given " + lat + "we have " + roundedLat + " and" + latIndex);
        System.out.println("given " + lon + "we have " + roundedLon + " and" + lonIndex); 
        String metricName = "Pressure_height_above_ground";
               
        return getMetric(ncf, metricName, timeIndex, heightIndex, latIndex, lonIndex); 
        
	}
	
	/**
	 * Gives the direction the wind comes from, in degrees: u=1, v=0 gives 270, and u=0, v=-1 gives
	 * 270+90 = 360, which % 360 turns into 0. Because atan2 stays within ±180 degrees, the value
	 * before % lies in [90, 450], so the result lies in [0, 360).
	 */
	private double getWindDirection(double u_component,double v_component)
	{
		return (270 - Math.atan2(v_component, u_component) * 180 / Math.PI) % 360;
	}
	
	/**
	 * Magnitude of the (u, v) vector; for example, u=3 and v=4 give 5.
	 */
	private double getWindSpeed(double u_component, double v_component)
	{
		return Math.sqrt(u_component*u_component + v_component*v_component);
	}
    
    /**
     * Subtracts 273, so 300 K gives 27.
     */
    private float KtoCelcius(float kelvin)
    {
    	return kelvin-273;
    }
    
    private Array getVariable(NetcdfFile ncf, String variableName, Section targetSection) throws IOException, InvalidRangeException
    {
    	Variable targetVariable = ncf.findVariable(variableName);
    	
    	return targetVariable.read(targetSection);
    	
    	
    }
    
    private Section getSectionFromRanges(List<Range> listOfRanges, int [] shape) throws InvalidRangeException
    {
    	return new Section(listOfRanges, shape);
    }

	public static void main(String[] args) throws InvalidRangeException
	{
	    String fileName = "/Users/jdoe/datacron_data/gfs_4_20150919_0000_000.grb2";
	   
	    try {
	    	
	    	NetcdfFile ncf = NetcdfFile.open(fileName);
	    	
	    	// Latitude 0.5 stays 0.5 and gives index 1; longitude 0 stays 0 and gives index 0.
	    	double targetLat = 0.5;
	    	double targetLon = 0;
	    	double targetHeight = 0;
	    	
	    	float pressure = getPressure(ncf, targetLat, targetLon, targetHeight);
	    	
	    	System.out.println(pressure);
			
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
    
	}

}
