package gr.welbevex.ailab.datacron_project.Connectors;

import gr.welbevex.ailab.datacron_project.Parsers.aixm;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads synthetic trajectories from the XML files of a folder (setting 0), in name order. Each
 * file is <trajectory flightId=".." date="yyyy-MM-dd"> holding <point time="HH:mm:ss" lat=".."
 * lon=".." alt=".."/> elements; a record per point is {flightId, date + "T" + time, lat, lon, alt}.
 */
public class SyntheticTrajectoryConnector implements Connector {
	private String[] settings;
	private File[] files;
	private int fileIndex;
	private NodeList points;
	private int pointIndex;
	private String flightId, date, timePrefix;
	private int cntr = 0;

	@Override
	public void setSettings(String[] connectionSettings) {
		settings = connectionSettings.clone();
	}

	@Override
	public void Open() throws IOException {
		files = new File(settings[0]).listFiles((dir, name) -> name.toLowerCase().endsWith(".xml"));
		if (files == null)
			throw new IOException("not a folder: " + settings[0]);
		Arrays.sort(files);
		fileIndex = 0;
		points = null;
	}

	/**
	 * Reads the date of a trajectory file and uses it, from now on, for the records of every file
	 * instead of each file's own date.
	 */
	public String getTimePrefix(String file) throws Exception {
		timePrefix = aixm.parse(file).getDocumentElement().getAttribute("date");
		return timePrefix;
	}

	@Override
	public boolean hasNext() throws IOException {
		while (points == null || pointIndex >= points.getLength()) {
			if (fileIndex >= files.length)
				return false;
			try {
				Element trajectory = aixm.parse(files[fileIndex++].getPath()).getDocumentElement();
				flightId = trajectory.getAttribute("flightId");
				date = trajectory.getAttribute("date");
				points = trajectory.getElementsByTagName("point");
				pointIndex = 0;
			} catch (Exception e) {
				throw new IOException("cannot read " + files[fileIndex - 1], e);
			}
		}
		return true;
	}

	@Override
	public String[] Next() {
		Element point = (Element) points.item(pointIndex++);
		cntr++;
		return new String[] { flightId, (timePrefix != null ? timePrefix : date) + "T" + point.getAttribute("time"),
				point.getAttribute("lat"), point.getAttribute("lon"), point.getAttribute("alt") };
	}

	@Override
	public String[] getSettings() {
		return settings;
	}

	@Override
	public String getType() {
		return "SyntheticTrajectoryConnector";
	}

	@Override
	public void Close() {
		points = null;
	}

	@Override
	public int getProcessedCntr() {
		return cntr;
	}
}
