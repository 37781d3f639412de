/*
 * Scans a folder through z7Connector and, for each record with more than one field, appends field
 * 6 to FP_IDs/<entry>.txt. Records whose field 37 equals Y, ignoring case, also get field 6, field
 * 57 and the trajectory parsed from field 85 appended, tab-separated, to
 * Trajectories/<entry>.trajectory. The entry name comes from getCurrentEntry.
 */
package tests;

import GraphTemplate.Functions.Common;

import gr.welbevex.ailab.datacron_project.Connectors.z7Connector;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class test7Zconnector {

	public static void main(String[] args)  {
		z7Connector c = new z7Connector();
		c.setSettings(new String[] {"/media/asmith/4F970CB5122CB2F3/datAcron/data/DDR_flightPlan/", ";", "1"});
		
		try {
			c.Open();
			
			long t0 = System.currentTimeMillis();
			while(c.hasNext()) {
				
				String[] data = c.Next();
				if(data.length == 0 || data.length ==1)
					continue;
				String fp_id = data[6];
				String aircraft_tail_number = data[57];
				String ICAO_sig_points = data[85];					
				
				// The FP_IDs and Trajectories folders must exist under the working directory;
				// otherwise FileWriter fails and writeFile only prints the trace.
				writeFile("FP_IDs/" + c.getCurrentEntry() + ".txt", fp_id, true);
				
				if(!data[37].equalsIgnoreCase("Y"))
					continue;
				try {
					writeFile("Trajectories/" + c.getCurrentEntry() + ".trajectory", fp_id + "\t" + aircraft_tail_number + "\t" + Common.parseIntendedTrajectory(ICAO_sig_points), true);
				} catch(Exception e) {e.printStackTrace();}
			}
			long t = System.currentTimeMillis();
			// Integer division truncates the elapsed milliseconds to whole seconds.
			System.out.println("Scanned " + c.getProcessedCntr() + " in folder, in " + (t - t0)/1000 +" sec");
			
		} catch(IOException e) {e.printStackTrace();}
		

	}
	
	public static void writeFile(String filename, String data, boolean append ) {
		if(data == null)
			return;
		try {
			
			FileWriter fstream = new FileWriter(filename,append);
			BufferedWriter out = new BufferedWriter(fstream);
			out.write(data.endsWith("\n") ? data : data + "\n");
			out.close();
			
		} catch(Exception e) {e.printStackTrace();}
			
	}
		
	
}
