/*
 * Runs a manual RDFizer check on a fixed person CSV, building the same template and variable list
 * twice: once streaming the file, once loading every row first. Each run prints its entry count
 * and elapsed milliseconds.
 */
package zenveRa;

import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class testRDFizer {

	public static void main(String args[]) {
		// The streaming run goes first, then the in-memory run.
		testRDFizeronDisk();
		testRDFizerInMemory();
	}

	private static void testRDFizeronDisk() {
		// Variables are written with their ? prefix in the same form as the vars array; ?Company
		// is listed there but unused in the template.
		String template = "asURI(?PersonId) a foaf:Person ; schema:birthDate asDateTime(?Birthdate) ; "
				+ "schema:height ?Height ; schema:weight ?Weight ; "
				+ "foaf:mbox asQuotedURI(?Email) ; foaf:name asString(?Name) ; "
				+ "foaf:phone asQuotedURI(?Phone) .";
		String[] vars = new String[] {"?PersonId", "?Name", "?Phone", "?Email", "?Birthdate", "?Height", "?Weight", "?Company"};

		String filename = "/home/user/workspace/SPARQL_Generate_Benchmark/queries/100/persons.csv";
		RDFizer r = new RDFizer("benchmark-on-disk", vars, template);
		try {
			long t1 = System.currentTimeMillis();
			List<String> output;
			// Every line, header included, is split on commas and processed; reading happens
			// inside the timed interval.
			try (Stream<String> lines = Files.lines(Paths.get(new File(filename).toURI()))) {
				output = lines.map(i -> r.toString(r.process(i.split(",")))).collect(Collectors.toList());
			}
			long t2 = System.currentTimeMillis();
			System.out.println(r.getName() + " " + output.size() + " entries in " + (t2-t1) + " msec");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void testRDFizerInMemory() {
		String template = "asURI(?PersonId) a foaf:Person ; schema:birthDate asDateTime(?Birthdate) ; "
				+ "schema:height ?Height ; schema:weight ?Weight ; "
				+ "foaf:mbox asQuotedURI(?Email) ; foaf:name asString(?Name) ; "
				+ "foaf:phone asQuotedURI(?Phone) .";
		String[] vars = new String[] {"?PersonId", "?Name", "?Phone", "?Email", "?Birthdate", "?Height", "?Weight", "?Company"};

		String filename = "/home/user/workspace/SPARQL_Generate_Benchmark/queries/100/persons.csv";
		RDFizer r = new RDFizer("benchmark-in-memory", vars, template);
		LinkedList<String[]> data = new LinkedList<String[]>(); 
		// A read error is printed and timing still runs on whatever rows were loaded, possibly
		// none.
		try {
			List<String> lines = Files.readAllLines(Paths.get(new File(filename).toURI()));		
			for(String s:lines) {
				data.add(s.split(","));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Timing starts after the whole file is split in memory, so only RDFizer work is measured.
		long t1 = System.currentTimeMillis();
		List<String> output = data.stream().
				map(i -> r.toString(r.process(i))).collect(Collectors.toList());
		long t2 = System.currentTimeMillis();
		System.out.println(r.getName() + " " + output.size() + " entries in " + (t2-t1) + " msec");
	}
}
