/*
 * Runs tests.testRDFizer as a separate java process on a thread folder that holds input.src,
 * vars.lst and Template.q. It checks the printed record and triple counts and the output.ttl it
 * writes, then checks that an unknown connector name is reported as a ClassNotFoundException.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * tests.testRDFizer run as a command on a Threads folder.
 */
public class testRDFizerCommandLineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String run(String... args) throws Exception {
		// Uses this test's class path, so the child sees the same classes.
		String[] command = { "java", "-cp", System.getProperty("java.class.path"), "tests.testRDFizer" };
		// Merges stderr into stdout so that stack traces land in the returned text.
		ProcessBuilder pb = new ProcessBuilder().redirectErrorStream(true);
		pb.command().addAll(Arrays.asList(command));
		pb.command().addAll(Arrays.asList(args));
		Process p = pb.start();
		// Reads all output before waitFor, so the child cannot block on a full pipe.
		String out = new String(p.getInputStream().readAllBytes());
		// Both calls must exit with 0, including the one with the unknown connector.
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	@Test
	public void folderIsRdfizedAndValidated() throws Exception {
		File folder = tmp.newFolder("Ports");
		File csv = new File(folder, "ports.csv");
		Files.write(csv.toPath(), Arrays.asList("name;country", "Piraeus;GR", "Valencia;ES"));
		// The first line of input.src is the connector's simple class name, looked up in the
		// Connectors package; the rest are its settings.
		Files.write(new File(folder, "input.src").toPath(), Arrays.asList("csvConnector", csv.getPath(), ";", "1"));
		Files.write(new File(folder, "vars.lst").toPath(), Arrays.asList("?name, ?country"));
		Files.write(new File(folder, "Template.q").toPath(), Arrays.asList("asURI(?name) a :Port ;", ":country asString(?country) ."));
		String out = run(folder.getPath(), "VALIDATE");
		// Two rows give 2 records and 4 triples, two per row.
		assertTrue(out, out.contains("----: 2 records written to ") && out.contains("validating\n") && out.endsWith("\n4 triples found ok\n"));
		assertEquals(Arrays.asList(":Piraeus a :Port ; :country \"GR\" .", ":Valencia a :Port ; :country \"ES\" ."),
				Files.readAllLines(new File(folder, "output.ttl").toPath()));

		Files.write(new File(folder, "input.src").toPath(), Arrays.asList("NoSuchConnector", csv.getPath(), ";", "1"));
		out = run(folder.getPath());
		assertTrue(out, out.contains("ClassNotFoundException: gr.welbevex.ailab.datacron_project.Connectors.NoSuchConnector"));
	}
}
