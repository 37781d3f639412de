package be.ugent.mmlab.rml.model.dataset;

import org.openrdf.model.Statement;

/**
 * Stand-in for the RML processor's output dataset (the RML processor is not served by any
 * registry).
 */
public interface RMLDataset {

	void add(Statement statement);

	/** The number of distinct triples. */
	int getSize();
}
