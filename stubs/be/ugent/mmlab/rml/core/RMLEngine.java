package be.ugent.mmlab.rml.core;

import be.ugent.mmlab.rml.model.RMLMapping;
import be.ugent.mmlab.rml.model.dataset.RMLDataset;

import java.util.Map;

/**
 * Stand-in for the RML processor's engine (the RML processor is not served by any registry).
 */
public interface RMLEngine {

	RMLDataset runRMLMapping(RMLDataset dataset, RMLMapping mapping, String baseIRI, Map<String, String> parameters,
			String[] triplesMaps);
}
