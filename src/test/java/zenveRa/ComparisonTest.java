package zenveRa;

import static org.junit.Assert.assertEquals;

import gr.welbevex.ailab.datacron_project.RDFizer_manager;
import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The three languages of the comparison driver make the same triples of queries/100/persons.csv.
 */
public class ComparisonTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void sparqlGenerateRmlAndRdfizerCountTheSameTriples() throws Exception {
		URI base = new File("queries").toURI();
		String template = new String(Files.readAllBytes(new File("queries/persons.q").toPath()), "UTF-8");
		String[] vars = Files.readAllLines(new File("queries/persons.vars").toPath()).get(0).split(",");
		RDFizer r = new RDFizer("persons", vars, template);
		List<String> lines = Files.readAllLines(new File("queries/100/persons.csv").toPath()).stream().skip(1)
				.map(row -> r.toString(r.process(row.split(",")))).collect(Collectors.toList());
		File out = tmp.newFile("persons.ttl");
		Files.write(out.toPath(), lines);
		int rdfizer = RDFizer_manager.validate("@prefix xsd: <http://www.w3.org/2001/XMLSchema#> .\n@prefix schema: <http://schema.org/> .\n"
				+ "@prefix : <http://www.datacron-project.eu/datAcron#> .\n@prefix foaf: <http://xmlns.com/foaf/0.1/> .\n", out.getPath(), false);

		assertEquals(700, rdfizer);
		assertEquals(rdfizer, test.testSPARQLGenerate(base, 100, "persons")[1]);
		assertEquals(rdfizer, test.testRML(base, 100, "persons")[1]);
	}
}
