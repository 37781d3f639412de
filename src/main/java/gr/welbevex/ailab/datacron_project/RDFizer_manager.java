package gr.welbevex.ailab.datacron_project;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFDataMgr;

/**
 * Checks RDFizer output: each non-empty line of a file is parsed as Turtle after a prefix block.
 */
public class RDFizer_manager {

	/**
	 * Returns the number of triples in the lines of file that parse with the prefix block
	 * prefices before them. A line that fails is printed with the parser's message unless
	 * silently is set.
	 */
	public static int validate(String prefices, String file, boolean silently) throws IOException {
		List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
		int triples = 0;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.trim().isEmpty())
				continue;
			Model model = ModelFactory.createDefaultModel();
			try {
				byte[] turtle = (prefices + "\n" + line).getBytes(StandardCharsets.UTF_8);
				RDFDataMgr.read(model, new ByteArrayInputStream(turtle), Lang.TURTLE);
				triples += model.size();
			} catch (Exception e) {
				if (!silently)
					System.out.println("line " + (i + 1) + ": " + line + "\n\t" + e.getMessage());
			}
		}
		return triples;
	}

	/**
	 * The same with a map from prefix (with its colon) to IRI (in angle brackets); failures are
	 * printed.
	 */
	public static int validate(HashMap<String, String> prefices, String file) throws IOException {
		StringBuilder block = new StringBuilder();
		for (Map.Entry<String, String> prefix : prefices.entrySet()) {
			block.append("@prefix ").append(prefix.getKey()).append(' ').append(prefix.getValue()).append(" .\n");
		}
		return validate(block.toString(), file, false);
	}
}
