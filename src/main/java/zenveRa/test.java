/*
 * Benchmarks several ways of turning a comma-separated file of rows into RDF triples, for every
 * input size and dataset name, and writes one tab-separated line of timing statistics per
 * combination to results.txt. The static initializer registers SPARQL-Generate functions and
 * iterators before main runs, so the generation queries can resolve them. main repeats each engine
 * nb_iter times. Each test method returns a two-element array of elapsed milliseconds and triple
 * count, and only the times feed Statistics. Inputs come from the queries directory as
 * <size>/<dataset>.csv, beside per-dataset query, mapping, template and vars files.
 */
package zenveRa;

import be.ugent.mmlab.rml.core.RMLEngine;
import be.ugent.mmlab.rml.core.StdRMLEngine;
import be.ugent.mmlab.rml.mapdochandler.extraction.std.StdRMLMappingFactory;
import be.ugent.mmlab.rml.mapdochandler.retrieval.RMLDocRetrieval;
import be.ugent.mmlab.rml.model.RMLMapping;
import be.ugent.mmlab.rml.model.dataset.RMLDataset;
import be.ugent.mmlab.rml.model.dataset.StdRMLDataset;

import com.github.thesmartenergy.sparql.generate.jena.SPARQLGenerate;
import com.github.thesmartenergy.sparql.generate.jena.engine.PlanFactory;
import com.github.thesmartenergy.sparql.generate.jena.engine.RootPlan;
import com.github.thesmartenergy.sparql.generate.jena.function.library.FUN_bnode;
import com.github.thesmartenergy.sparql.generate.jena.function.library.FUN_CBOR;
import com.github.thesmartenergy.sparql.generate.jena.function.library.FUN_CSV;
import com.github.thesmartenergy.sparql.generate.jena.function.library.FUN_CustomCSV;
import com.github.thesmartenergy.sparql.generate.jena.function.library.FUN_dateTime;
import com.github.thesmartenergy.sparql.generate.jena.function.library.FUN_HTMLAttribute;
import com.github.thesmartenergy.sparql.generate.jena.function.library.FUN_HTMLTag;
import com.github.thesmartenergy.sparql.generate.jena.function.library.FUN_HTMLTagElement;
import com.github.thesmartenergy.sparql.generate.jena.function.library.FUN_JSONPath;
import com.github.thesmartenergy.sparql.generate.jena.function.library.FUN_regex;
import com.github.thesmartenergy.sparql.generate.jena.function.library.FUN_SplitAtPostion;
import com.github.thesmartenergy.sparql.generate.jena.function.library.FUN_XPath;
import com.github.thesmartenergy.sparql.generate.jena.iterator.IteratorFunctionRegistry;
import com.github.thesmartenergy.sparql.generate.jena.iterator.library.ITER_CBOR;
import com.github.thesmartenergy.sparql.generate.jena.iterator.library.ITER_CSSPath;
import com.github.thesmartenergy.sparql.generate.jena.iterator.library.ITER_CSV;
import com.github.thesmartenergy.sparql.generate.jena.iterator.library.ITER_CSVFirstRow;
import com.github.thesmartenergy.sparql.generate.jena.iterator.library.ITER_CSVHeaders;
import com.github.thesmartenergy.sparql.generate.jena.iterator.library.ITER_CSVStream;
import com.github.thesmartenergy.sparql.generate.jena.iterator.library.ITER_CSVWrapped;
import com.github.thesmartenergy.sparql.generate.jena.iterator.library.ITER_CustomCSV;
import com.github.thesmartenergy.sparql.generate.jena.iterator.library.ITER_JSONElement;
import com.github.thesmartenergy.sparql.generate.jena.iterator.library.ITER_JSONListKeys;
import com.github.thesmartenergy.sparql.generate.jena.iterator.library.ITER_JSONPath;
import com.github.thesmartenergy.sparql.generate.jena.iterator.library.ITER_regex;
import com.github.thesmartenergy.sparql.generate.jena.iterator.library.ITER_Split;
import com.github.thesmartenergy.sparql.generate.jena.iterator.library.ITER_XPath;
import com.github.thesmartenergy.sparql.generate.jena.query.SPARQLGenerateQuery;
import com.github.thesmartenergy.sparql.generate.jena.utils.SPARQLGenerateUtils;

import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.IOUtils;
import org.apache.jena.query.Dataset;
import org.apache.jena.query.QueryFactory;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.riot.RDFLanguages;
import org.apache.jena.sparql.function.FunctionRegistry;
import org.openrdf.repository.Repository;
import org.openrdf.rio.RDFFormat;

@SuppressWarnings("unused")
public class test {
	/**
	 * Runs per size, dataset and language; replaced by the first command-line argument. With 0 the
	 * time arrays are empty and the mean becomes 0/0, which is NaN.
	 */
	private static int nb_iter = 1;
	/**
	 * Each value names a subdirectory of queries holding that size's CSV, and is also the entry
	 * count used for throughput.
	 */
	private static int[] sizes = {100,200,500,700,1000,1500,2000,2500,5000,10000,20000,30000,40000,50000,100000,200000};
	/**
	 * Each name selects the files <name>.csv, .rqg, .ttl, .q and .vars.
	 */
	private static String[] datasets = {"persons" };
	/**
	 * Matched as strings by the switch in main; the switch's "RDF-Gen-on-disk" case runs only if
	 * that name is listed here.
	 */
	private static String[] languages = {"SPARQL-Generate","RML","RDF-Gen-in-memory"};
	/**
	 * When true, the in-memory test parses its output as Turtle to count triples; otherwise it
	 * reports -1.
	 */
	private static boolean validate = false;

	static {
		// Loading SPARQL-Generate functions and iterator functions
		FunctionRegistry fnreg = FunctionRegistry.get();
		// Each key is the function IRI written in query text, mapped to the class that Jena
		// instantiates when a query calls it; this must be in place before any query runs.
		fnreg.put("http://w3id.org/sparql-generate/fn/JSONPath", FUN_JSONPath.class);
		fnreg.put("http://w3id.org/sparql-generate/fn/XPath", FUN_XPath.class);
        fnreg.put("http://w3id.org/sparql-generate/fn/CSV", FUN_CSV.class);
        fnreg.put("http://w3id.org/sparql-generate/fn/CustomCSV", FUN_CustomCSV.class);
        fnreg.put("http://w3id.org/sparql-generate/fn/SplitAtPosition", FUN_SplitAtPostion.class);
        fnreg.put("http://w3id.org/sparql-generate/fn/HTMLTag", FUN_HTMLTag.class);
        fnreg.put("http://w3id.org/sparql-generate/fn/HTMLAttribute",FUN_HTMLAttribute.class);
        fnreg.put("http://w3id.org/sparql-generate/fn/CBOR",FUN_CBOR.class);
        fnreg.put("http://w3id.org/sparql-generate/fn/regex", FUN_regex.class);
        fnreg.put("http://w3id.org/sparql-generate/fn/bnode", FUN_bnode.class);
        fnreg.put("http://w3id.org/sparql-generate/fn/HTMLTagElement",FUN_HTMLTagElement.class);
        fnreg.put("http://w3id.org/sparql-generate/fn/dateTime", FUN_dateTime.class);
        

        // Iterator functions go in SPARQL-Generate's own registry, kept separate from Jena's
        // FunctionRegistry.
        IteratorFunctionRegistry itereg = IteratorFunctionRegistry.get();
        itereg.put("http://w3id.org/sparql-generate/iter/JSONPath", ITER_JSONPath.class);
        itereg.put("http://w3id.org/sparql-generate/iter/JSONListKeys", ITER_JSONListKeys.class);
        itereg.put("http://w3id.org/sparql-generate/iter/JSONElement", ITER_JSONElement.class);
        itereg.put("http://w3id.org/sparql-generate/iter/regex", ITER_regex.class);
        itereg.put("http://w3id.org/sparql-generate/iter/XPath", ITER_XPath.class);
        itereg.put("http://w3id.org/sparql-generate/iter/Split", ITER_Split.class);
        itereg.put("http://w3id.org/sparql-generate/iter/CSV", ITER_CSV.class);
        itereg.put("http://w3id.org/sparql-generate/iter/CustomCSV", ITER_CustomCSV.class);
        itereg.put("http://w3id.org/sparql-generate/iter/CSVFirstRow", ITER_CSVFirstRow.class);
		itereg.put("http://w3id.org/sparql-generate/iter/CSVWrapped", ITER_CSVWrapped.class);
        itereg.put("http://w3id.org/sparql-generate/iter/CSSPath",ITER_CSSPath.class);
        itereg.put("http://w3id.org/sparql-generate/iter/CBOR",ITER_CBOR.class);
        itereg.put("http://w3id.org/sparql-generate/iter/CSVHeaders", ITER_CSVHeaders.class);
		itereg.put("http://w3id.org/sparql-generate/iter/CSVStream", ITER_CSVStream.class);
	}



	public static void main(String[] args) throws Exception {
		// This parse sits outside every try, so a non-numeric argument ends the program with a
		// NumberFormatException.
		if (args.length >0) nb_iter = Integer.valueOf(args[0]);
		
		// File.toURI appends a trailing slash when the directory exists, so string concatenation
		// such as base + "persons.q" yields a file URI inside queries.
		URI base = new File("queries").toURI();
		// false truncates any previous results.txt.
		FileWriter fw = new FileWriter("results.txt",false);
		fw.write("Size\tDataset\tLanguage\tAvgProcessingTime(msec)\tStDevProcessing\tThroughput(entriesInput/sec)\n");
		fw.flush();
		for (int size : sizes) {
			for (String dataset : datasets) {
				if (dataset == null || dataset.isEmpty()) continue;
				// One try covers all languages of a dataset: an exception prints its message,
				// skips the remaining languages for this size and dataset, and the loop continues.
				try {
					for (String language : languages) {
						long[] time = new long[nb_iter];
						long[] triples = new long[nb_iter];
						long[] result = new long[2];
						for (int i = 0; i< nb_iter; i++) {

							switch (language) {
							case "SPARQL-Generate":
								result = testSPARQLGenerate(base, size, dataset);
								time[i] = result[0];
								triples[i] = result[1];
								break;
							case "RML":
								result = testRML(base, size, dataset);
								time[i] = result[0];
								triples[i] = result[1];
								break;
							case "RDF-Gen-in-memory":
								result = testDatAcronInMemory(base, size, dataset);
								time[i] = result[0];
								triples[i] = result[1];
								break;
							case "RDF-Gen-on-disk":
								result = testDatAcronOnDisk(base, size, dataset);
								time[i] = result[0];
								triples[i] = result[1];
								break;
							}

						}
						//get variance and std deviation
						Statistics stats = new Statistics(time);
						// Entries per second from the mean milliseconds, e.g. size 1000 with mean
						// 250 ms gives 1000/250*1000 = 4000; it uses size, not the number of rows
						// actually processed.
						float throughput = ((float) size)/((float) stats.getMean())*1000;
						// Mean and standard deviation are rounded to whole milliseconds; the
						// deviation gets a "+-" prefix.
						String r = size + "\t" + dataset + "\t" +language + "\t" + Math.round(stats.getMean()) + "\t+-" + Math.round(stats.getStdDev()) + "\t" + throughput; 
						System.out.println(now() + ": " + r);
						fw.write(r+"\n");
						// Flushing after each row keeps finished results in the file if a later
						// run fails or the program is stopped.
						fw.flush();
					}
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}

			}
		}
		fw.close();
	}

	/**
	 * Timestamp for console progress lines only.
	 */
	private static String now() {
		return new SimpleDateFormat("yyyy/MM/dd.HH:mm:ss").format(new Date());
	}


	/**
	 * Reads the template (.q) and the comma-separated variable names (.vars), then loads the whole
	 * CSV into memory before timing, so the returned time covers only RDFizer processing and
	 * string conversion.
	 */
	private static long[] testDatAcronInMemory(URI base, int size, String query) throws Exception {
		String templateFile = base + query + ".q";
		String varsFile =  base + query + ".vars";
		
		String template = readFile(templateFile);
		String[] vars = readFile(varsFile).split(",");

		// Built from the base URI string, e.g. file:/.../queries/100/persons.csv, which is why
		// URI.create can parse it below.
		String filename = base.toString() + size + "/" + query +".csv";
		RDFizer r = new RDFizer("RDF-Gen-in-memory", vars, template);
		
		LinkedList<String[]> data = new LinkedList<String[]>(); 
		// Every field is split on each comma, with no quoting rules; the header row is loaded too
		// and skipped in the stream.
		List<String> lines = Files.readAllLines(Paths.get(URI.create(filename)));		
		for(String s:lines) {
			data.add(s.split(","));
		}

		// Timing starts after all file reading.
		long t1 = System.currentTimeMillis();
		// Skip the CSV header line
		List<String> output = data.stream().skip(1).map(i -> r.toString(r.process(i))).collect(Collectors.toList());
		long t2 = System.currentTimeMillis();
		System.out.println(r.getName() + " " + output.size() + " entries in " + (t2-t1) + " msec");
		// -1 marks that no triple count was taken.
		long triples = -1;
		if (validate) {
			// Parsing the output also checks that it is valid Turtle; a syntax error throws and is
			// caught in main.
			Model m = buildModel(output);
			triples = m.listStatements().toList().size();
			m.close();
		}
		return new long[] {t2-t1,triples};
	}

	/**
	 * Streams the CSV instead of loading it, so reading and splitting each line fall inside the
	 * timed interval.
	 */
	private static long[] testDatAcronOnDisk(URI base, int size, String query) throws Exception {
		String templateFile = base + query + ".q";
		String varsFile =  base + query + ".vars";
		
		String template = readFile(templateFile);
		String[] vars = readFile(varsFile).split(",");
		String filename = base.toString() + size + "/" + query +".csv";
		RDFizer r = new RDFizer("RDF-Gen-on-disk", vars, template);
		
		long t1 = System.currentTimeMillis();
		// Skip the CSV header line
		long processed;
		// try-with-resources closes the file handle that Files.lines keeps open.
		try (Stream<String> lines = Files.lines(Paths.get(URI.create(filename)))) {
			processed = lines.skip(1).map(i -> r.toString(r.process(i.split(",")))).count();
		}
		long t2 = System.currentTimeMillis();
		System.out.println(r.getName() + " " + processed + " entries in " + (t2-t1) + " msec");
		// Only the time is set; the second element stays 0 because no triples are counted here.
		long[] ls = new long[2];
		ls[0] = t2-t1;
		return ls;
	}
	
	
	/********************
	 * SPARQL-Generate
	 * @param size
	 * @param queryName
	 * @throws URISyntaxException
	 * @throws IOException
	 */
	public static long[] testSPARQLGenerate(URI base, int size,  String queryName) throws URISyntaxException, IOException{
		// Relative to base, e.g. "100/persons.csv".
		String path = size + "/" + queryName +".csv";
		// Substituted for every XXXdata in the query text.
		String personFileUri = new File(base + path).toString();
		// A slash is inserted only when the base string does not already end with the platform
		// separator.
		Dataset dataset = SPARQLGenerateUtils.loadDataset(new File(base + (base.toString().endsWith(File.separator)?"":"/")+ path));
		
		String query;
		// Read relative to the working directory, not through base.
		try (FileReader reader = new FileReader("./queries/"+queryName + ".rqg")) {
			query = IOUtils.toString(reader);
		}
		// String.replace substitutes every occurrence.
		query = query.replace("XXXdata",personFileUri);
		
		// Parsing with SPARQLGenerate.SYNTAX produces the SPARQLGenerateQuery the cast expects.
		SPARQLGenerateQuery q = (SPARQLGenerateQuery) QueryFactory.create(query, SPARQLGenerate.SYNTAX);
		
		// Planning is timed, but t1 is reset afterwards, so only the evaluation interval is
		// returned.
		long t1 = System.currentTimeMillis();
		RootPlan plan = PlanFactory.create(q); // Planning the query
		long t2 = System.currentTimeMillis();
		t1 = System.currentTimeMillis();
		Model output = plan.exec(dataset); // Evaluation of query
		t2 = System.currentTimeMillis();
		// Counted by materialising every statement into a list.
		long triples = output.listStatements().toList().size();
		
		return new long[] {t2-t1,triples};
	}

    /**
     * Loads the mapping .ttl, attaches a new logical source that points at the CSV, writes the
     * result to mapping.ttl, and reads it back through the RML document handler; the returned time
     * covers only runRMLMapping.
     */
    public static long[] testRML(URI base, int size, String queryName) throws FileNotFoundException, MalformedURLException, IOException{
        String outputFormat = "turtle";

        String pathToRMLFile = base + queryName + ".ttl";
        String pathToAugmentedRMLFile = "mapping.ttl";
        // A plain filesystem path built with the platform separator, not a URI, since it is stored
        // as rml:source.
        String inputFile = base.getPath() + (base.toString().endsWith(File.separator)?"":File.separator) + size + File.separator + queryName + ".csv";

        Model conf = RDFDataMgr.loadModel(pathToRMLFile);
		// createResource() with no argument makes a blank node to serve as the shared logical
		// source.
		Resource subject = conf.createResource();
		conf.add(conf.getResource("http://example.org/#BenchmarkMapping"),conf.createProperty("http://semweb.mmlab.be/ns/rml#logicalSource"),subject);
		// For "ifs" two further triples maps get the same logical source, so all of them read the
		// one CSV.
		if (queryName.equalsIgnoreCase("ifs")) {
			conf.add(conf.getResource("http://example.org/#TemporalMapping"),conf.createProperty("http://semweb.mmlab.be/ns/rml#logicalSource"),subject);
			conf.add(conf.getResource("http://example.org/#GeometryMapping"),conf.createProperty("http://semweb.mmlab.be/ns/rml#logicalSource"),subject);
		}
		// The path is added as a plain string literal.
		conf.add(subject,conf.createProperty("http://semweb.mmlab.be/ns/rml#source"),inputFile);
		// Declares CSV as the reference formulation for the added source.
		conf.add(subject, conf.createProperty("http://semweb.mmlab.be/ns/rml#referenceFormulation"),conf.createResource("http://semweb.mmlab.be/ns/ql#CSV"));
		// mapping.ttl in the working directory is overwritten on every call.
		try (FileOutputStream out = new FileOutputStream(pathToAugmentedRMLFile)) {
			conf.write(out, outputFormat);
		}
		
		// create the mapping
        StdRMLMappingFactory mappingFactory = new StdRMLMappingFactory();
        RMLDocRetrieval mapDocRetrieval = new RMLDocRetrieval();

        Repository repository = mapDocRetrieval.getMappingDoc(pathToAugmentedRMLFile, RDFFormat.TURTLE);

        // Mapping extraction is timed, but t1 is reset before execution, so it is not in the
        // returned time.
        long t1 = System.currentTimeMillis();
        RMLMapping mapping = mappingFactory.extractRMLMapping(repository);
        long t2 = System.currentTimeMillis();

        // process the mapping
        RMLEngine engine = new StdRMLEngine();
        t1 = System.currentTimeMillis();
        RMLDataset output = engine.runRMLMapping(new StdRMLDataset(), mapping, "http://example.com", null, null);
        t2 = System.currentTimeMillis();
        // The output dataset's size is returned as the triple count.
        long triples = output.getSize();
        return new long[] {t2-t1,triples};
    }
    
    /**
     * Joins the lines with newlines and puts prefix declarations in front so prefixed names in the
     * output resolve; an empty list parses to an empty model.
     */
    private static Model buildModel(List<String> output) {
    	// The default prefix is bound to a fixed namespace, so ":" names in the output expand
    	// against it.
    	String prefix = "@prefix rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> ."
				+ "\n@prefix rdfs: <http://www.w3.org/2000/01/rdf-schema#> ."
				+ "\n@prefix xsd:    <http://www.w3.org/2001/XMLSchema#> ."
				+ "\n@prefix schema:   <http://schema.org/> ."
				+ "\n@prefix : <http://www.datacron-project.eu/datAcron#> ."
				+ "\n@prefix foaf: <http://xmlns.com/foaf/0.1/> .";
    	String o = "";
    	for (String s:output)
    		o += "\n" + s;
    	Model m = ModelFactory.createDefaultModel();
    	StringReader r = new StringReader(prefix + o);
    	// A null base means relative IRIs in the output are not resolved against any document
    	// location.
    	RDFDataMgr.read(m, r, null, RDFLanguages.TURTLE);
    	return m;
    }

    /**
     * Takes a URI string, not a path, and joins lines with "\n" and no trailing newline; leading
     * empty lines are dropped because result stays empty, e.g. ["", "a"] gives "a".
     */
    private static String readFile(String templateFile) throws Exception{
		List<String> lines = Files.readAllLines(Paths.get(URI.create(templateFile)));
		String result = "";
		for (String s:lines)
			if (result.isEmpty())
				result = s;
			else
				result += "\n" + s;
		return result;
	}
    
    /**
     * Population statistics over one language's run times; they divide by n, not n-1.
     */
    static class Statistics {
        long[] data;
        /**
         * Kept as a double so the divisions below are not integer division.
         */
        double size;   

        public Statistics(long[] data) {
            this.data = data;
            size = data.length;
        }   

        /**
         * E.g. {100, 200} gives 300/2 = 150.
         */
        double getMean() {
            double sum = 0.0;
            for(double a : data)
                sum += a;
            return sum/size;
        }

        /**
         * E.g. {100, 200}: ((150-100)^2 + (150-200)^2)/2 = 2500, so getStdDev returns 50.
         */
        double getVariance() {
            double mean = getMean();
            double temp = 0;
            for(double a :data)
                temp += (mean-a)*(mean-a);
            return temp/size;
        }

        double getStdDev() {
            return Math.sqrt(getVariance());
        }
    }

}
