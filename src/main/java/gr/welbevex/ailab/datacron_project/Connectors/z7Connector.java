package gr.welbevex.ailab.datacron_project.Connectors;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

/**
 * Reads CSV records from every entry of every .7z archive of a folder, archives in name order.
 * Settings: 0 the folder, then the csvConnector settings (1 delimiter, 2 lines to skip at the
 * start of each entry, 3 columns to drop).
 */
public class z7Connector extends csvConnector {

	private File[] archives;
	private int archiveIndex;
	private SevenZFile archive;
	private String currentEntry;

	@Override
	public void Open() throws IOException {
		Close();
		configure();
		archives = new File(connSettings[0]).listFiles((dir, name) -> name.toLowerCase().endsWith(".7z"));
		if (archives == null)
			throw new IOException("not a folder: " + connSettings[0]);
		Arrays.sort(archives);
		archiveIndex = 0;
	}

	@Override
	public boolean hasNext() throws IOException {
		while (true) {
			if (bufferedReader != null && (nextLine = bufferedReader.readLine()) != null) {
				cntr++;
				return true;
			}
			if (!nextEntry())
				return false;
		}
	}

	/** Opens the next file entry, of this archive or the next ones; false when none is left. */
	private boolean nextEntry() throws IOException {
		while (true) {
			if (archive == null) {
				if (archiveIndex >= archives.length)
					return false;
				archive = new SevenZFile(archives[archiveIndex++]);
			}
			SevenZArchiveEntry entry;
			while ((entry = archive.getNextEntry()) != null && entry.isDirectory()) {
			}
			if (entry == null) {
				archive.close();
				archive = null;
				continue;
			}
			currentEntry = new File(entry.getName()).getName();
			bufferedReader = new BufferedReader(new InputStreamReader(archive.getInputStream(entry), StandardCharsets.UTF_8));
			for (int x = 0; x < startFrom && bufferedReader.readLine() != null; x++) {
			}
			return true;
		}
	}

	/** The file name of the entry being read. */
	public String getCurrentEntry() {
		return currentEntry;
	}

	@Override
	public void Close() {
		super.Close();
		bufferedReader = null;
		try {
			if (archive != null)
				archive.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		archive = null;
	}

	@Override
	public String getType() {
		return "z7Connector";
	}
}
