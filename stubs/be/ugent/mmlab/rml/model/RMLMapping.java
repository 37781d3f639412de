package be.ugent.mmlab.rml.model;

import org.openrdf.model.Model;

/**
 * Stand-in for the RML processor's mapping (the RML processor is not served by any registry): the
 * mapping graph, whose triples maps are the subjects of rml:logicalSource.
 */
public class RMLMapping {
	private final Model graph;

	public RMLMapping(Model graph) {
		this.graph = graph;
	}

	public Model getGraph() {
		return graph;
	}
}
