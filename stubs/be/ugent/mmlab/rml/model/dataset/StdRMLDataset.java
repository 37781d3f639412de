package be.ugent.mmlab.rml.model.dataset;

import java.util.LinkedHashSet;
import java.util.Set;

import org.openrdf.model.Statement;

/**
 * Stand-in for the RML processor's in-memory dataset (the RML processor is not served by any
 * registry): a set of triples.
 */
public class StdRMLDataset implements RMLDataset {
	private final Set<Statement> statements = new LinkedHashSet<Statement>();

	@Override
	public void add(Statement statement) {
		statements.add(statement);
	}

	@Override
	public int getSize() {
		return statements.size();
	}
}
