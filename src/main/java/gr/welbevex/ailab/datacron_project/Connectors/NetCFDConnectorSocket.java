package gr.welbevex.ailab.datacron_project.Connectors;

import GraphTemplate.Functions.Common;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import ucar.ma2.InvalidRangeException;
import ucar.nc2.NetcdfFile;

public class NetCFDConnectorSocket extends NetCDFConnector {

	private ServerSocket serverSocket = null;
	private Socket socket = null;
	private BufferedReader readFromClient = null, readFromServer = null;
	private PrintWriter writeToClient = null;
	private String message = null;
	private int socketNo = 4444;
	private long three_hours_window = 10800;
	private String targetExtension = "grb2";
	private HashMap<Long, String> filesByTime;
	private long currTime, maxTime;

	/**
	 * Traverses the folder and stores info about the existing files
	 * 
	 * @param folderName
	 * @throws IOException
	 */
	private void traverseFolder(String folderName) throws IOException {
		File folder = new File(folderName);
		File[] listOfFiles = folder.listFiles();

		for (int i = 0; i < listOfFiles.length; i++) {
			if (listOfFiles[i].isFile()) {
				String filename = listOfFiles[i].getName();

				if (filename.endsWith(targetExtension)) {
					// Complete filename
					String completeFilename = folderName + "//" + filename;

					// Open the netcdf file
					ncf = NetcdfFile.open(completeFilename);

					// Save it's timestamp and the filename on a hash map
					long time = getTime();
					ncf.close();
					filesByTime.put(time, completeFilename);

					if (time > maxTime) {
						maxTime = time;
					}

				}
			} else if (listOfFiles[i].isDirectory()) {
				traverseFolder(folderName + "/" + listOfFiles[i].getName());
			}
		}
	}

	@Override
	public void Open() throws IOException {
		// Create a hash map for the time-filename
		maxTime = 0;
		filesByTime = new HashMap<Long, String>();

		// Set filename from parameter file
		String folderName = connectionSettings[0];

		// Put files and time on the hash map
		traverseFolder(folderName);

		// Open the latest netcdf file
		ncf = NetcdfFile.open(filesByTime.get(maxTime));

		// Set the current time
		currTime = maxTime;

		/*
		 * Socket connection
		 */
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(socketNo));
		System.out.println("Waiting for connection…");
		socket = serverSocket.accept();
		System.out.println("Connection accepted…");

		readFromClient = new BufferedReader(new InputStreamReader(
				socket.getInputStream()));
		writeToClient = new PrintWriter(socket.getOutputStream(), true);
		readFromServer = new BufferedReader(new InputStreamReader(System.in));

		// Target height
		targetHeight = 0;

	}

	@Override
	public void Close() {
		super.Close();
		try {
			if (socket != null)
				socket.close();
			if (serverSocket != null)
				serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getType() {
		return "NetCDFSocketConnector";
	}

	@Override
	public boolean hasNext() throws IOException {
		message = readFromClient.readLine();
		if (message != null)
			return true;
		else
			return false;
	}

	@Override
	public String[] Next() throws IOException, InvalidRangeException {
		// Split our message
		String[] splittedString = message.split("_");

		if (splittedString.length < 4) {
			return replyUnknownWeather();
		}

		// Get info
		String latStr = splittedString[0];
		String lonStr = splittedString[1];
		String heightStr = splittedString[2];
		String timeStr = splittedString[3];

		// Parse the value of time to a long and lat,lon to floats
		long targetTime;
		float currLat;
		float currLon;
		try {
			targetTime = Long.parseLong(timeStr.trim());
			currLat = Float.parseFloat(latStr);
			currLon = Float.parseFloat(lonStr);
		} catch (NumberFormatException e) {
			return replyUnknownWeather();
		}

		// Check if the target time is within 3 hours from the current netcdf
		// file
		if (Math.abs(targetTime - currTime) > three_hours_window) {

			// Search all timestamps for one within the window of the target
			// time
			long closestValue = 0;

			Set<Long> keys = filesByTime.keySet();
			Iterator<Long> itr = keys.iterator();
			long timeValue;

			while (itr.hasNext()) {
				timeValue = itr.next();
				if (Math.abs(timeValue - targetTime) <= three_hours_window
						&& (closestValue == 0 || Math.abs(timeValue - targetTime) < Math.abs(closestValue - targetTime))) {
					closestValue = timeValue;
				}
			}

			// No file within the window
			if (closestValue == 0) {
				return replyUnknownWeather();
			}

			// Get filename
			String new_filename = filesByTime.get(closestValue);
			ncf.close();
			ncf = NetcdfFile.open(new_filename);
			currTime = closestValue;

			System.out.println("Opening file " + new_filename);

		}

		// Compute values
		float currTemperature = getTemperature(currLat, currLon, targetHeight);

		float currPressure = getPressure(currLat, currLon, targetHeight);

		float currDew = getDewpoint_temperature(currLat, currLon, targetHeight);

		float currWindU = getWindUcomponent(currLat, currLon, targetHeight);

		float currWindV = getWindVcomponent(currLat, currLon, targetHeight);

		float currWindSpeed = getWindSpeed(currWindU, currWindV);

		float currWindDir = getWindDirection(currWindU, currWindV);

		// Construct URI
		float targetLat = (float) roundToCloserHalfInteger(currLat);
		float targetLon = (float) roundToCloserHalfInteger(currLon);

		String URI_to_return = Common.makeWeatherConditionURI(
				Float.toString(targetLat), Float.toString(targetLon),
				Float.toString(targetHeight), Long.toString(currTime));

		writeToClient.println(URI_to_return);
		writeToClient.flush();

		return new String[] { Float.toString(targetLat),
				Float.toString(targetLon), Float.toString(targetHeight),
				Long.toString(currTime), Float.toString(currWindDir),
				Float.toString(currWindSpeed), Float.toString(currTemperature),
				Float.toString(currDew), Float.toString(currPressure) };

	}

	private String[] replyUnknownWeather() {
		String URI_to_return = ":unknown_weather";
		writeToClient.println(URI_to_return);
		writeToClient.flush();

		return new String[] { "" };
	}
}
