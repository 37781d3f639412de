package be.ugent.mmlab.rml.mapdochandler.extraction.std;

import be.ugent.mmlab.rml.model.RMLMapping;

import org.openrdf.model.Model;
import org.openrdf.model.impl.LinkedHashModel;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;

/**
 * Stand-in for the RML processor's mapping extraction (the RML processor is not served by any
 * registry): takes the mapping graph out of the repository.
 */
public class StdRMLMappingFactory {

	public RMLMapping extractRMLMapping(Repository repository) {
		try {
			RepositoryConnection connection = repository.getConnection();
			try {
				Model graph = new LinkedHashModel();
				connection.export(new org.openrdf.rio.helpers.StatementCollector(graph));
				return new RMLMapping(graph);
			} finally {
				connection.close();
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read the mapping: " + e.getMessage(), e);
		}
	}
}
