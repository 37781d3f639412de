/*
 * Manual runner that wires two RDFizer pipelines. One is fed by a NetCFDConnectorSocket over a
 * weather folder and the other by an AisConnectorSocket over a CSV file, and each has its own
 * query template, variable list and .ttl output file in the working directory.
 */
package tests;

import gr.welbevex.ailab.datacron_project.Connectors.AisConnectorSocket;
import gr.welbevex.ailab.datacron_project.Connectors.NetCFDConnectorSocket;
import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

public class TestSocketConnectors {

	
	
	private static void testAISRDFizerSocket()
	{
		String graphTemplate = "/home/jdoe/Template_AIS_socket.q"; 
		String[] connSettings = {"/home/jdoe/critical_points_adriatic_jan2016_new_annotations.csv", " ", "0", null};
		RDFizer r = new RDFizer("ais_synopses", new String [] {"?mmsi", "?t1", "?t2", "?lat", "?lon","?flag", "?heading", "?speed", "?weatherCondition"}, new File(graphTemplate));
		
		Path p = Paths.get("");
		// Paths.get("") resolves to the working directory, so the output file is written there.
		r.toFile = p.toAbsolutePath().toString() + File.separator + "ais_output.ttl";
		
		AisConnectorSocket c = new AisConnectorSocket();
    	c.setSettings(connSettings);
    	r.setConnector(c);
    	
    	r.start();

	}
	
	
	
	private static void testGrib_RDFizerSocket()
	{
		String graphTemplate = "/home/jdoe/gribTemplate.q";
		
		String[] connSettings = {"/home/jdoe/new_weather/201601/"};
		
		RDFizer r = new RDFizer("natura", new String [] {"?lat", "?lon", "?height", "?time","?windDir","?windSpeed","?Temp","?dew","?pressure"}, new File(graphTemplate));
		
		NetCFDConnectorSocket c = new NetCFDConnectorSocket();
		c.setSettings(connSettings);
		
		Path p = Paths.get("");
		r.toFile = p.toAbsolutePath().toString() + File.separator + "weather_output.ttl";
		
		
		r.setConnector(c);
		r.start();
		
	}
	
	public static void main(String[] args) throws InterruptedException {
		
		testGrib_RDFizerSocket();
		// Waits 50 seconds after starting the weather pipeline before starting the AIS one.
		Thread.sleep(50000);
		testAISRDFizerSocket();
	}

}
