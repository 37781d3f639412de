/*
 * Opens a URL given in the settings and parses its JSON content with Jena's JSONParser into a
 * JSONMaker. Open must run first to create the stream and the maker. hasNext performs the parse
 * and counts each success. Next prints the parsed value and returns no record.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;

import org.apache.jena.atlas.json.io.JSONMaker;
import org.apache.jena.atlas.json.io.parser.JSONParser;

public class JSONConnector implements Connector {
	protected FileReader fileReader;
	protected BufferedReader bufferedReader;
	protected String[] connSettings;
	protected HashSet<Integer> ignoreColumns;
	public String nextLine;
	public String delimiter;

	protected Integer startFrom = 0;
	protected int cntr = 0;

	InputStream is;
	JSONMaker jsonMaker;

	/**
	 * The first setting is taken as a URL string, and any protocol that URL supports is opened.
	 */
	@Override
	public void Open() throws IOException {
		URL url = new URL(connSettings[0]);
		is = url.openStream();


		jsonMaker = new JSONMaker();
		
	}

	/**
	 * Any exception during parsing is swallowed, and the method then returns false. After a
	 * successful parse, the counter is incremented.
	 */
	@Override
	public boolean hasNext() {

		boolean result = false;
		try {
			// Parses from the current position of the stream into the same JSONMaker on every
			// call.
			JSONParser.parse(is, jsonMaker);

			result = (jsonMaker != null);
			if (!result) {
				is.close();
			}else{
				cntr++;
			}
	
		}catch (Exception e) {

		}
		return result;

	}

	/**
	 * Prints the value built by the last parse and returns null instead of an array.
	 */
	@Override
	public String[] Next() {
		System.out.println(jsonMaker.jsonValue());
		return null;
	}

	/**
	 * Closes whichever of the three streams is non-null. A failure on one skips the closes after
	 * it in the same try block.
	 */
	@Override
	public void Close() {
		try {
			if (bufferedReader != null)
				bufferedReader.close();
			if (fileReader != null)
				fileReader.close();
			if (is != null)
				is.close();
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
		return "JSON";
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
