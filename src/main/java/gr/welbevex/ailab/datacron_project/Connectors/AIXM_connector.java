package gr.welbevex.ailab.datacron_project.Connectors;

import GraphTemplate.Functions.Common;

import gr.welbevex.ailab.datacron_project.Parsers.aixm;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Reads records from an AIXM (XML) file. Settings: 0 the file, 1 the record path, then one field
 * path a setting (paths as in Parsers.aixm). A record is given per element matching the record
 * path; each value is what its field path reaches, several matches joined by ",". A value
 * urn:uuid:X becomes the ICAO code of airport X when Common.prepareAIXMmaps knows it.
 */
public class AIXM_connector implements Connector {
	private String[] settings;
	private List<Element> records;
	private int next;
	private int cntr = 0;

	@Override
	public void setSettings(String[] connectionSettings) {
		settings = connectionSettings.clone();
	}

	@Override
	public void Open() throws IOException {
		try {
			records = aixm.records(aixm.parse(settings[0]), settings[1]);
		} catch (Exception e) {
			throw new IOException("cannot read " + settings[0], e);
		}
		next = 0;
	}

	@Override
	public String[] getSettings() {
		return settings;
	}

	@Override
	public String getType() {
		return "AIXM_connector";
	}

	@Override
	public boolean hasNext() {
		return records != null && next < records.size();
	}

	@Override
	public String[] Next() {
		Element record = records.get(next++);
		cntr++;
		String[] result = new String[settings.length - 2];
		for (int i = 0; i < result.length; i++) {
			StringBuilder value = new StringBuilder();
			String separator = "";
			for (String v : aixm.values(record, settings[i + 2])) {
				String icao = v.startsWith("urn:uuid:") ? Common.getAirportICAO(v.substring(9)) : null;
				value.append(separator).append(icao != null ? icao : v);
				separator = ",";
			}
			result[i] = value.toString();
		}
		return result;
	}

	@Override
	public void Close() {
		records = null;
	}

	@Override
	public int getProcessedCntr() {
		return cntr;
	}
}
