package be.ugent.mmlab.rml.mapdochandler.retrieval;

import java.io.File;

import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.sail.SailRepository;
import org.openrdf.rio.RDFFormat;
import org.openrdf.sail.memory.MemoryStore;

/**
 * Stand-in for the RML processor's mapping document retrieval (the RML processor is not served by
 * any registry): loads a mapping file into a Sesame in-memory repository.
 */
public class RMLDocRetrieval {

	public Repository getMappingDoc(String file, RDFFormat format) {
		try {
			Repository repository = new SailRepository(new MemoryStore());
			repository.initialize();
			RepositoryConnection connection = repository.getConnection();
			try {
				connection.add(new File(file), new File(file).toURI().toString(), format);
			} finally {
				connection.close();
			}
			return repository;
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot load the mapping " + file + ": " + e.getMessage(), e);
		}
	}
}
