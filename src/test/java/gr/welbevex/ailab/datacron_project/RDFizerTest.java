/*
 * Tests the RDFizer engine on its own. A template is compiled against variable names, process
 * fills it for a row and toString renders it, and a connector is run as a thread to a Turtle file.
 * The tests cover the Aircrafts thread folder with validation, how terms and nested functions
 * render, compile errors, and records that are skipped.
 */
package gr.welbevex.ailab.datacron_project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gr.welbevex.ailab.datacron_project.Connectors.Connector;
import gr.welbevex.ailab.datacron_project.Connectors.csvConnector;
import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The RDFizer engine: compiling templates, running a connector to a file, and validation.
 */
public class RDFizerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Prefix lines that validate takes to parse the headerless output lines.
	 */
	static final String PREFIXES = "@prefix xsd: <http://www.w3.org/2001/XMLSchema#> .\n"
			+ "@prefix : <http://www.datacron-project.eu/datAcron#> .\n";

	/** Runs r over c to a file in folder and returns its lines. */
	public static List<String> run(RDFizer r, Connector c, File folder) throws Exception {
		r.toFile = new File(folder, r.getName() + ".ttl").getPath();
		r.setConnector(c);
		r.start();
		r.join();
		return Files.readAllLines(new File(r.toFile).toPath());
	}

	@Test
	public void aircraftsThreadRunsToFileAndValidates() throws Exception {
		List<String> settings = Files.readAllLines(new File("Threads/Aircrafts/input.src").toPath());
		String vars = Files.readAllLines(new File("Threads/Aircrafts/vars.lst").toPath()).get(0);
		RDFizer r = new RDFizer("Aircrafts", vars.split(","), new File("Threads/Aircrafts/Template.q"));
		csvConnector c = new csvConnector();
		c.setSettings(settings.subList(1, settings.size()).toArray(new String[0]));
		List<String> lines = run(r, c, tmp.getRoot());
		assertEquals(3, lines.size());
		assertTrue(lines.get(0), lines.get(0).startsWith(":aircraft_4ca7b5 a :Aircraft ; :hasRegistration \"EI-DWF\""));
		// Three records make 15 triples.
		assertEquals(15, RDFizer_manager.validate(PREFIXES, r.toFile, true));

		Files.write(new File(r.toFile).toPath(), Arrays.asList(":a :b \"unclosed ."), StandardOpenOption.APPEND);
		// After a malformed line is appended, validating with false still counts the 15 triples
		// that parse.
		assertEquals(15, RDFizer_manager.validate(PREFIXES, r.toFile, false));
	}

	@Test
	public void processFillsTermsAndCalls() {
		// The template has no spaces around ; and . yet renders with them, and escaped quotes, a
		// language tag, a datatype and a bracketed blank node pass through unchanged.
		RDFizer r = new RDFizer("t", new String[] { "?id", "?when" },
				"asURI(?id) :at asDateTime(?when);\n:label \"a \\\"b\\\"\"@en , \"x\"^^xsd:string. [ :n 1.5 ]");
		assertEquals(":A_1 :at \"2016-04-01T10:20:00\"^^xsd:dateTime ; :label \"a \\\"b\\\"\"@en , \"x\"^^xsd:string . [ :n 1.5 ]",
				r.toString(r.process(new String[] { "A 1", "2016/04/01 10:20" })));
		RDFizer nested = new RDFizer("n", new String[] { "?v" }, "asString(simpleString(?v))");
		// Functions nest: simpleString trims the value and joins inner whitespace with one
		// underscore, " a  b " giving "a_b".
		assertEquals("\"a_b\"", nested.toString(nested.process(new String[] { " a  b " })));
	}

	@Test
	public void compileErrorsNameTheProblem() {
		// Each pair is a template and the text that the IllegalArgumentException message must
		// contain.
		String[][] bad = { { "?unknown :p :o .", "?unknown" }, { "noSuchFunction(?a) :p :o .", "noSuchFunction" },
				{ "asURI(?a, ?a) :p :o .", "asURI" }, { "asURI(?a :p :o .", "unclosed (" },
				{ ":s :p \"open .", "unclosed \"" }, { "<http://x :p :o .", "unclosed <" } };
		for (String[] b : bad) {
			try {
				new RDFizer("bad", new String[] { "?a" }, b[0]);
				fail(b[0]);
			} catch (IllegalArgumentException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(b[1]));
			}
		}
	}

	@Test
	public void emptyAndFailingRecordsAreSkipped() throws Exception {
		Connector c = new csvConnector() {
			@Override
			public String[] Next() {
				String[] fields = super.Next();
				// "skip" becomes an empty record and "null" a null one; "short" has one field for
				// two variables, and all three must be left out.
				return fields[0].equals("skip") ? new String[0] : fields[0].equals("null") ? null : fields;
			}
		};
		File data = tmp.newFile("d.csv");
		Files.write(data.toPath(), Arrays.asList("a,1", "skip,2", "null,3", "short", "b,4"));
		c.setSettings(new String[] { data.getPath(), ",", "0" });
		List<String> lines = run(new RDFizer("skip", new String[] { "?x", "?y" }, "asURI(?x) :v ?y ."), c, tmp.getRoot());
		assertEquals(Arrays.asList(":a :v 1 .", ":b :v 4 ."), lines);
	}
}
