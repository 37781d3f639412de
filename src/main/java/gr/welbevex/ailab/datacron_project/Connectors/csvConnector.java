package gr.welbevex.ailab.datacron_project.Connectors;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Reads a delimited text file one line a record.
 * Settings: 0 the file, 1 the delimiter (a split regex), 2 the number of lines to skip at Open
 * (not a number means 0), 3 the comma-separated 0-based columns to drop, or null or absent.
 * Next() returns the fields of the current line without the dropped columns.
 */
public class csvConnector implements Connector {
	protected FileReader fileReader;
	protected BufferedReader bufferedReader;
	protected String[] connSettings;
	protected HashSet<Integer> ignoreColumns;
	public String nextLine;
	public String delimiter;

	protected Integer startFrom = 0;
	protected int cntr = 0;

	@Override
	public void Open() throws IOException {
		Close();
		configure();
		fileReader = new FileReader(connSettings[0]);
		bufferedReader = new BufferedReader(fileReader);
		for (int x = 0; x < startFrom && bufferedReader.readLine() != null; x++) {
		}
	}

	/**
	 * Reads the delimiter, the lines to skip and the columns to drop from settings 1 to 3.
	 */
	protected void configure() {
		delimiter = connSettings[1];
		try {
			startFrom = Integer.valueOf(connSettings[2].trim());
		} catch (Exception e) {
			startFrom = 0;
		}
		ignoreColumns = columns(connSettings.length > 3 ? connSettings[3] : null);
	}

	/** The columns of a comma-separated list such as "0, 2"; none for null. */
	protected static HashSet<Integer> columns(String list) {
		HashSet<Integer> columns = new HashSet<Integer>();
		if (list != null) {
			for (String column : list.split(",")) {
				if (!column.trim().isEmpty())
					columns.add(Integer.valueOf(column.trim()));
			}
		}
		return columns;
	}

	@Override
	public boolean hasNext() throws IOException {
		nextLine = bufferedReader.readLine();
		if (nextLine == null)
			return false;
		cntr++;
		return true;
	}

	@Override
	public String[] Next() {
		return removeIgnored(nextLine.split(delimiter));
	}

	/**
	 * Returns the fields without the columns of setting 3.
	 */
	protected String[] removeIgnored(String[] fields) {
		if (ignoreColumns == null || ignoreColumns.isEmpty())
			return fields;
		List<String> kept = new ArrayList<String>();
		for (int i = 0; i < fields.length; i++) {
			if (!ignoreColumns.contains(i))
				kept.add(fields[i]);
		}
		return kept.toArray(new String[kept.size()]);
	}

	@Override
	public void Close() {
		try {
			if (bufferedReader != null)
				bufferedReader.close();
			if (fileReader != null)
				fileReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public String[] getSettings() {
		return connSettings;
	}

	@Override
	public String getType() {
		return "CSV";
	}

	@Override
	public void setSettings(String[] connectionSettings) {
		connSettings = connectionSettings.clone();
	}

	@Override
	public int getProcessedCntr() {
		return cntr;
	}

}
