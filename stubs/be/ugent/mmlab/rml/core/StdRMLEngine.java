/*
 * Runs every triples map in the mapping graph that has a logical source, reading that source as a
 * file whose lines are split on each comma, with the first line as header. The parameters and
 * triplesMaps arguments are not read, and each term is built only from constant, reference,
 * template, datatype and termType.
 */
package be.ugent.mmlab.rml.core;

import be.ugent.mmlab.rml.model.RMLMapping;
import be.ugent.mmlab.rml.model.dataset.RMLDataset;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openrdf.model.Model;
import org.openrdf.model.Resource;
import org.openrdf.model.URI;
import org.openrdf.model.Value;
import org.openrdf.model.ValueFactory;
import org.openrdf.model.impl.ValueFactoryImpl;
import org.openrdf.model.vocabulary.RDF;

/**
 * Stand-in for the RML processor's standard engine (the RML processor is not served by any
 * registry). Runs the triples maps whose logical source is a CSV file (rml:source, a header row,
 * comma-separated): rr:subjectMap with rr:template and rr:class, rr:predicateObjectMap with
 * rr:predicate and an rr:objectMap of rml:reference, rr:template or rr:constant, with rr:datatype
 * or rr:termType.
 */
public class StdRMLEngine implements RMLEngine {
	private static final String RR = "http://www.w3.org/ns/r2rml#", RML = "http://semweb.mmlab.be/ns/rml#";
	private static final Pattern REFERENCE = Pattern.compile("\\{([^}]*)\\}");
	private final ValueFactory vf = ValueFactoryImpl.getInstance();
	private Model graph;

	@Override
	public RMLDataset runRMLMapping(RMLDataset dataset, RMLMapping mapping, String baseIRI, Map<String, String> parameters,
			String[] triplesMaps) {
		graph = mapping.getGraph();
		for (Resource map : graph.filter(null, uri(RML + "logicalSource"), null).subjects()) {
			Resource source = (Resource) object(map, RML + "logicalSource");
			List<String> lines;
			try {
				lines = Files.readAllLines(Paths.get(object(source, RML + "source").stringValue()), StandardCharsets.UTF_8);
			} catch (Exception e) {
				throw new IllegalArgumentException("cannot read the source of " + map + ": " + e.getMessage(), e);
			}
			List<String> header = Arrays.asList(lines.get(0).split(",", -1));
			Resource subjectMap = (Resource) object(map, RR + "subjectMap");
			for (String line : lines.subList(1, lines.size())) {
				String[] row = line.split(",", -1);
				Resource subject = (Resource) term(subjectMap, header, row, baseIRI, true);
				for (Value type : graph.filter(subjectMap, uri(RR + "class"), null).objects())
					dataset.add(vf.createStatement(subject, RDF.TYPE, type));
				for (Value pom : graph.filter(map, uri(RR + "predicateObjectMap"), null).objects()) {
					URI predicate = (URI) object((Resource) pom, RR + "predicate");
					for (Value objectMap : graph.filter((Resource) pom, uri(RR + "objectMap"), null).objects())
						dataset.add(vf.createStatement(subject, predicate, term((Resource) objectMap, header, row, baseIRI, false)));
				}
			}
		}
		return dataset;
	}

	/** The term a term map makes of a row. */
	private Value term(Resource termMap, List<String> header, String[] row, String baseIRI, boolean subject) {
		Value constant = object(termMap, RR + "constant");
		if (constant != null)
			return constant;
		Value reference = object(termMap, RML + "reference");
		Value template = object(termMap, RR + "template");
		Value datatype = object(termMap, RR + "datatype");
		Value termType = object(termMap, RR + "termType");
		boolean literal = termType != null ? termType.stringValue().equals(RR + "Literal")
				: !subject && (reference != null || datatype != null);
		String value;
		if (reference != null) {
			value = row[header.indexOf(reference.stringValue())];
		} else {
			Matcher m = REFERENCE.matcher(template.stringValue());
			StringBuffer filled = new StringBuffer();
			while (m.find()) {
				String v = row[header.indexOf(m.group(1))];
				m.appendReplacement(filled, Matcher.quoteReplacement(literal ? v : encode(v)));
			}
			value = m.appendTail(filled).toString();
		}
		if (literal)
			return datatype != null ? vf.createLiteral(value, (URI) datatype) : vf.createLiteral(value);
		if (termType != null && termType.stringValue().equals(RR + "BlankNode"))
			return vf.createBNode(value);
		return vf.createURI(value.contains(":") ? value : baseIRI + value);
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
	}

	private Value object(Resource subject, String predicate) {
		return graph.filter(subject, uri(predicate), null).objectValue();
	}

	private URI uri(String iri) {
		return vf.createURI(iri);
	}
}
