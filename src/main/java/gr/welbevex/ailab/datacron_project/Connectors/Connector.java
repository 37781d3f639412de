package gr.welbevex.ailab.datacron_project.Connectors;

import java.io.IOException;

import ucar.ma2.InvalidRangeException;

/**
 * A connector represents a class that provides data for RDF conversion.
 * Each added source provides data with a Connector object through the settings that can be set by setSettings()
 */
public interface Connector {
	/**
	 * Sets the connection strings (e.g path to file)
	 * @param connectionSettings
	 */
	public void setSettings(String [] connectionSettings);
	
	/**
	 * Open the connector (e.g open the connection with a file)
	 * @throws IOException 
	 */
	public void Open() throws IOException;
	
	/**
	 * Returns the connection settings
	 * @return
	 */
	public String [] getSettings();
	
	/**
	 * Returns the type of the connector
	 * @return
	 */
	public String getType();
	
	/**
	 * Checks if there is still processableData to be read
	 * @return
	 * @throws IOException 
	 */
	public boolean hasNext() throws IOException;
	
	/**
	 * Returns the processable data 
	 * @return
	 * @throws InvalidRangeException 
	 * @throws IOException 
	 */
	public String[] Next() throws IOException, InvalidRangeException;
	
	/**
	 * Close the connection with the source
	 */
	public void Close();

	/**
	 * Returns the number of processed data
	 * @return
	 */
	public int getProcessedCntr();
}
