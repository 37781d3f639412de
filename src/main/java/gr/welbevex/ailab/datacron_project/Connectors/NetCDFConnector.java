package gr.welbevex.ailab.datacron_project.Connectors;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

import org.joda.time.DateTime;

import ucar.ma2.Array;
import ucar.ma2.InvalidRangeException;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;

public class NetCDFConnector implements Connector {

	/** NetCDF File */
	protected NetcdfFile ncf;

	/** Current filename */
	protected String fileName;

	/** Queue of (latitude, longitude) values */
	protected Queue<Tuple<Float, Float>> latLonQueue;

	protected long currTime;

	public float targetHeight;

	/** Array of connection settings */
	protected String connectionSettings[];

	/** Processed entries */
	private int processedCntr = 0;

	public static double roundToCloserHalfInteger(double x) {
		return 0.5 * Math.ceil(2.0 * x);
	}

	private static int getRoundedIndex(double x) {
		// Check for round number
		boolean isRound = (Math.ceil(x) == Math.floor(x));

		if (isRound) {
			return (int) (2.0 * x);
		} else {
			return (int) (2.0 * Math.floor(x) + 1);
		}
	}

	private float getMetric(String variableName, int timeIndex,
			int heightIndex, int latIndex, int lonIndex) throws IOException,
			InvalidRangeException {

		String SectionSpec = new StringBuilder().append(timeIndex)
				.append(",").append(heightIndex)
				.append(",").append(latIndex)
				.append(",").append(lonIndex).toString();

		Variable currVariable = ncf.findVariable(variableName);
		Array currArray = currVariable.read(SectionSpec);

		if (currArray.hasNext()) {
			return currArray.nextFloat();
		}
		return 0;
	}

	private float getMetricHeightArray(double lat, double lon, float height,
			String heightArrayName, String metricName) throws IOException,
			InvalidRangeException {

		// Take the height array from the dataset
		Variable availableHeights = ncf.findVariable(heightArrayName);

		// Copy to a float[] array
		float[] heightArrays = (float[]) availableHeights.read()
				.copyTo1DJavaArray();

		// Get the index of the target height
		int heightIndex = Arrays.binarySearch(heightArrays, height);

		heightIndex = 0;
		// Set time index
		int timeIndex = 0;

		// Round up the values of lat and lon
		double roundedLat = roundToCloserHalfInteger(lat);

		// Update lat value according to the index
		int latIndex = getRoundedIndex(roundedLat);

		// Round up the values of lat and lon
		double roundedLon = roundToCloserHalfInteger(lon);

		// Update lon value according to the index
		int lonIndex = getRoundedIndex(roundedLon);

		return getMetric(metricName, timeIndex, heightIndex, latIndex,
				lonIndex);
	}

	/**
	 * Computes the temperature at a specific height, latitude and longitude
	 * 
	 * @param lat
	 * @param lon
	 * @param height
	 * @return
	 * @throws IOException
	 * @throws InvalidRangeException
	 */
	protected float getTemperature(double lat, double lon, float height)
			throws IOException, InvalidRangeException {
		String heightArrayName = "height_above_ground4";
		String metricName = "Temperature_height_above_ground";

		return KtoCelcius(getMetricHeightArray(lat, lon, height,
				heightArrayName, metricName));
	}

	/**
	 * Computes the wind U component at a specific height, latitude and longitude
	 * 
	 * @param lat
	 * @param lon
	 * @param height
	 * @return
	 * @throws IOException
	 * @throws InvalidRangeException
	 */
	protected float getWindUcomponent(double lat, double lon, float height)
			throws IOException, InvalidRangeException {
		String heightArrayName = "height_above_ground3";
		String metricName = "u-component_of_wind_height_above_ground";

		return getMetricHeightArray(lat, lon, height, heightArrayName,
				metricName);
	}

	/**
	 * Compute time value from file
	 * 
	 * @return Time value
	 * @throws IOException
	 */
	protected long getTime() throws IOException {
		Variable timeVariable = ncf.findVariable("time");

		float time_val = (float) timeVariable.readScalarDouble();
		// hours to seconds
		time_val = time_val * 3600;

		String timeUnits = timeVariable.getUnitsString();
		// remove "Hour since "
		String strToRemove = "Hour since ";
		String strConverted = timeUnits.substring(strToRemove.length());

		System.out.println(strConverted);

		DateTime date = DateTime.parse(strConverted);
		long unixTime = date.getMillis() / 1000;

		return unixTime + (long) time_val;

	}

	/**
	 * Computes the wind V component at a specific height, latitude and longitude
	 * 
	 * @param lat
	 * @param lon
	 * @param height
	 * @return
	 * @throws IOException
	 * @throws InvalidRangeException
	 */
	protected float getWindVcomponent(double lat, double lon, float height)
			throws IOException, InvalidRangeException {
		String heightArrayName = "height_above_ground3";
		String metricName = "v-component_of_wind_height_above_ground";

		return getMetricHeightArray(lat, lon, height, heightArrayName,
				metricName);
	}

	/**
	 * Computes the dewpoint temperature at a specific height, latitude and
	 * longitude
	 * 
	 * @param lat
	 * @param lon
	 * @param height
	 * @return
	 * @throws IOException
	 * @throws InvalidRangeException
	 */
	protected float getDewpoint_temperature(double lat, double lon, float height)
			throws IOException, InvalidRangeException {

		// Set indices
		int timeIndex = 0;
		int heightIndex = 0;

		// Round up the values of lat and lon
		double roundedLat = roundToCloserHalfInteger(lat);

		// Update lat value according to the index
		int latIndex = getRoundedIndex(roundedLat);

		// Round up the values of lat and lon
		double roundedLon = roundToCloserHalfInteger(lon);

		// Update lon value according to the index
		int lonIndex = getRoundedIndex(roundedLon);

		return getMetric("Dewpoint_temperature_height_above_ground", timeIndex,
				heightIndex, latIndex, lonIndex);

	}

	/**
	 * Compute the air pressure at a specified height
	 * 
	 * @param lat
	 * @param lon
	 * @param height
	 * @return
	 * @throws IOException
	 * @throws InvalidRangeException
	 */
	protected float getPressure(double lat, double lon, double height)
			throws IOException, InvalidRangeException {

		int timeIndex = 0;
		int heightIndex = 0;

		// Round up the values of lat and lon
		double roundedLat = roundToCloserHalfInteger(lat);

		// Update lat value according to the index
		int latIndex = getRoundedIndex(roundedLat);

		// Round up the values of lat and lon
		double roundedLon = roundToCloserHalfInteger(lon);

		// Update lon value according to the index
		int lonIndex = getRoundedIndex(roundedLon);

		// Requesting height at sea level

		return getMetric("Pressure_height_above_ground", timeIndex,
				heightIndex, latIndex, lonIndex);
	}

	/**
	 * Compute wind direction based on V and U components of the wind
	 * 
	 * @param u_component
	 * @param v_component
	 * @return
	 */
	protected float getWindDirection(float u_component, float v_component) {
		return (float) ((270 - ((Math.atan2(v_component, u_component) * 180) / Math.PI)) % 360);
	}

	/**
	 * Compute the absolute wind velocity based on the V and U components
	 * 
	 * @param u_component
	 * @param v_component
	 * @return
	 */
	protected float getWindSpeed(float u_component, float v_component) {
		return (float) Math.sqrt(u_component * u_component + v_component
				* v_component);
	}

	/**
	 * Converts temperature in Kelvin to Celcius
	 * 
	 * @param kelvin
	 * @return
	 */
	private float KtoCelcius(float kelvin) {
		return kelvin - 273;
	}

	@Override
	public void setSettings(String[] connectionSettings) {
		this.connectionSettings = connectionSettings.clone();

		// Set file name
		fileName = connectionSettings[0];
	}

	@Override
	public void Open() throws IOException {
		ncf = NetcdfFile.open(fileName);

		// Produce (lat, lon) values
		latLonQueue = new LinkedList<Tuple<Float, Float>>();

		for (float currLat = 0; currLat < 180; currLat += 0.5) {
			for (float currLon = 0; currLon < 360; currLon += 0.5) {
				latLonQueue.add(new Tuple<Float, Float>(currLat, currLon));
			}
		}

		// Get current time value from file
		currTime = getTime();

		// Target height
		targetHeight = 0;
	}

	@Override
	public String[] getSettings() {
		return connectionSettings.clone();
	}

	@Override
	public String getType() {
		return "NetCDFConnector";
	}

	@Override
	public boolean hasNext() throws IOException {
		return !latLonQueue.isEmpty();

	}

	/**
	 * Computes all the weather metrics for a specific (latitude, longitude)
	 * pair
	 * 
	 * @return (latitude, longitude, height, timestamp, windDirection,
	 *         windSpeed, temperature, dewPoint, pressure)
	 * @throws IOException
	 * @throws InvalidRangeException
	 */
	@Override
	public String[] Next() throws IOException, InvalidRangeException {
		Tuple<Float, Float> latLon = latLonQueue.remove();

		float currLat = latLon.x;
		float currLon = latLon.y;

		float currTemperature = getTemperature(currLat, currLon, targetHeight);
		float currPressure = getPressure(currLat, currLon, targetHeight);
		float currDew = KtoCelcius(getDewpoint_temperature(currLat, currLon,
				targetHeight));
		float currWindU = getWindUcomponent(currLat, currLon, targetHeight);
		float currWindV = getWindVcomponent(currLat, currLon, targetHeight);
		float currWindSpeed = getWindSpeed(currWindU, currWindV);
		float currWindDir = getWindDirection(currWindU, currWindV);

		processedCntr++;

		return new String[] { Float.toString(currLat),
				Float.toString(currLon), Float.toString(targetHeight),
				Long.toString(currTime), Float.toString(currWindDir),
				Float.toString(currWindSpeed), Float.toString(currTemperature),
				Float.toString(currDew), Float.toString(currPressure) };
	}

	@Override
	public void Close() {
		try {
			if (ncf != null)
				ncf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getProcessedCntr() {
		return processedCntr;
	}

}
