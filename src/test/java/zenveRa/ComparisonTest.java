/*
 * Checks that the comparison driver's three engines give the same triples for the 100-person CSV.
 * RDFizer rows are built directly, written to a file and counted with validate; the counts from
 * test.testSPARQLGenerate and test.testRML must match it. The triples are then rebuilt from the
 * SPARQL-Generate query and from mapping.ttl, which testRML writes, so testRML has to run first.
 */
package zenveRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import be.ugent.mmlab.rml.core.StdRMLEngine;
import be.ugent.mmlab.rml.mapdochandler.extraction.std.StdRMLMappingFactory;
import be.ugent.mmlab.rml.mapdochandler.retrieval.RMLDocRetrieval;
import be.ugent.mmlab.rml.model.dataset.RMLDataset;

import com.github.thesmartenergy.sparql.generate.jena.SPARQLGenerate;
import com.github.thesmartenergy.sparql.generate.jena.engine.PlanFactory;
import com.github.thesmartenergy.sparql.generate.jena.query.SPARQLGenerateQuery;
import com.github.thesmartenergy.sparql.generate.jena.utils.SPARQLGenerateUtils;

import gr.welbevex.ailab.datacron_project.RDFizer_manager;
import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.jena.graph.Node;
import org.apache.jena.graph.Triple;
import org.apache.jena.query.QueryFactory;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openrdf.model.Statement;
import org.openrdf.rio.RDFFormat;
import org.openrdf.rio.Rio;

/**
 * The three languages of the comparison driver make the same triples of queries/100/persons.csv.
 */
public class ComparisonTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String PREFIXES = "@prefix xsd: <http://www.w3.org/2001/XMLSchema#> .\n@prefix schema: <http://schema.org/> .\n"
			+ "@prefix : <http://www.datacron-project.eu/datAcron#> .\n@prefix foaf: <http://xmlns.com/foaf/0.1/> .\n";

	/**
	 * Parses text with no base IRI, in the given Jena language.
	 */
	private static Model model(String text, String language) {
		return ModelFactory.createDefaultModel().read(new StringReader(text), null, language);
	}

	/** Compares the terms as written (Jena's Model.difference would take a date for the same dateTime). */
	private static void assertSameTriples(Model expected, Model actual) {
		Set<Triple> missing = expected.getGraph().find(Node.ANY, Node.ANY, Node.ANY).toSet();
		missing.removeAll(actual.getGraph().find(Node.ANY, Node.ANY, Node.ANY).toSet());
		assertTrue(missing.toString(), missing.isEmpty());
		assertEquals(expected.size(), actual.size());
	}

	@Test
	public void sparqlGenerateRmlAndRdfizerMakeTheSameTriples() throws Exception {
		URI base = new File("queries").toURI();
		String template = new String(Files.readAllBytes(new File("queries/persons.q").toPath()), "UTF-8");
		String[] vars = Files.readAllLines(new File("queries/persons.vars").toPath()).get(0).split(",");
		RDFizer r = new RDFizer("persons", vars, template);
		List<String> lines = Files.readAllLines(new File("queries/100/persons.csv").toPath()).stream().skip(1)
				.map(row -> r.toString(r.process(row.split(",")))).collect(Collectors.toList());
		File out = tmp.newFile("persons.ttl");
		Files.write(out.toPath(), lines);
		int rdfizer = RDFizer_manager.validate(PREFIXES, out.getPath(), false);

		// 700 triples for the 100 rows.
		assertEquals(700, rdfizer);
		assertEquals(rdfizer, test.testSPARQLGenerate(base, 100, "persons")[1]);
		assertEquals(rdfizer, test.testRML(base, 100, "persons")[1]);

		// The triples themselves, made as the driver makes them: the query with its source, and the
		// mapping that testRML has just written to mapping.ttl.
		Model expected = model(PREFIXES + String.join("\n", lines), "TTL");
		// Puts the CSV path in place of XXXdata in the query.
		String query = new String(Files.readAllBytes(new File("queries/persons.rqg").toPath()), "UTF-8")
				.replaceAll("XXXdata", new File(base + "100/persons.csv").toString());
		Model generated = PlanFactory.create((SPARQLGenerateQuery) QueryFactory.create(query, SPARQLGenerate.SYNTAX))
				.exec(SPARQLGenerateUtils.loadDataset(new File(base + "100/persons.csv")));
		assertSameTriples(expected, generated);

		List<Statement> statements = new ArrayList<Statement>();
		// Collects what the RML engine adds into a list.
		new StdRMLEngine().runRMLMapping(new RMLDataset() {
			public void add(Statement s) {
				statements.add(s);
			}

			public int getSize() {
				return statements.size();
			}
		}, new StdRMLMappingFactory().extractRMLMapping(new RMLDocRetrieval().getMappingDoc("mapping.ttl", RDFFormat.TURTLE)),
				"http://example.com", null, null);
		StringWriter triples = new StringWriter();
		// Writes the statements as N-Triples so that Jena parses them for the same comparison.
		Rio.write(statements, triples, RDFFormat.NTRIPLES);
		assertSameTriples(expected, model(triples.toString(), "N-TRIPLES"));
	}
}
