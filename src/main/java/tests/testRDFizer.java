/*
 * Turns data sources into RDF Turtle by pairing a Connector, which reads records, with an RDFizer
 * thread built from a run name, a list of template variable names and a graph template file. Given
 * a directory argument, main reads Template.q, input.src and vars.lst from it, creates the
 * connector named on the first line of input.src by reflection, waits for the RDFizer to finish
 * writing output.ttl and can then validate that file. With no arguments it runs the AIXM pipeline
 * on the AirportHeliport directory under Threads and validates its output. The run helpers follow
 * one order: optional Common preparation, connector settings, RDFizer construction, toFile,
 * setConnector, then start. Only some of them join the thread before returning.
 */
package tests;

import GraphTemplate.Functions.Common;

import gr.welbevex.ailab.datacron_project.Connectors.AIXM_connector;
import gr.welbevex.ailab.datacron_project.Connectors.AirblockConnector;
import gr.welbevex.ailab.datacron_project.Connectors.AirblockGeometryConnector;
import gr.welbevex.ailab.datacron_project.Connectors.AirspaceConnector;
import gr.welbevex.ailab.datacron_project.Connectors.AisStaticConnector;
import gr.welbevex.ailab.datacron_project.Connectors.BlacklistedVesselConnector;
import gr.welbevex.ailab.datacron_project.Connectors.ClassA_Vessel_Connector;
import gr.welbevex.ailab.datacron_project.Connectors.ClassB_Vessel_Connector;
import gr.welbevex.ailab.datacron_project.Connectors.ConfigurationConnector;
import gr.welbevex.ailab.datacron_project.Connectors.Connector;
import gr.welbevex.ailab.datacron_project.Connectors.CountriesConnector;
import gr.welbevex.ailab.datacron_project.Connectors.FAOConnector;
import gr.welbevex.ailab.datacron_project.Connectors.FishingVesselConnector;
import gr.welbevex.ailab.datacron_project.Connectors.FlightPlanConnector;
import gr.welbevex.ailab.datacron_project.Connectors.FlightsConnector;
import gr.welbevex.ailab.datacron_project.Connectors.FlowManagementConnector;
import gr.welbevex.ailab.datacron_project.Connectors.GenericShapeConnector;
import gr.welbevex.ailab.datacron_project.Connectors.METARConnector;
import gr.welbevex.ailab.datacron_project.Connectors.NaturaConnector;
import gr.welbevex.ailab.datacron_project.Connectors.NetCDFConnector;
import gr.welbevex.ailab.datacron_project.Connectors.OpeningSchemeConnector;
import gr.welbevex.ailab.datacron_project.Connectors.RegulationsConnector;
import gr.welbevex.ailab.datacron_project.Connectors.SectorConnector;
import gr.welbevex.ailab.datacron_project.Connectors.SectorFinal;
import gr.welbevex.ailab.datacron_project.Connectors.SectorOnlyConnector;
import gr.welbevex.ailab.datacron_project.Connectors.SyntheticTrajectoryConnector;
import gr.welbevex.ailab.datacron_project.Connectors.WPIConnector;
import gr.welbevex.ailab.datacron_project.Connectors.csvConnector;
import gr.welbevex.ailab.datacron_project.Connectors.z7Connector;
import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;
import gr.welbevex.ailab.datacron_project.RDFizer_manager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

/**
 * This class runs RDFizing processes for datAcron data sources.
 * It is intended to run via command line under the RDFizer project root.
 */
public class testRDFizer {

    /**
     * Entry point with two modes: a directory argument selects the generic run, and no arguments
     * select the fixed AIXM run followed by validation.
     */
    public static void main(String[] args) {

        // Any exception from the run is printed rather than rethrown, so a requested validation
        // still goes ahead even when the run failed part way.
        if(args.length != 0) {
            try {

                RDFizerOneCall(args[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The second argument is compared ignoring case, so "Threads/X validate" and
            // "Threads/X VALIDATE" both check Threads/X/output.ttl, which is the file
            // RDFizerOneCall sets as toFile.
            if (args.length > 1 && args[1].equalsIgnoreCase("validate")) {
                System.out.println("validating");
                validate(args[0]+"/output.ttl", true);
            }
            // Exits with status 0 whatever happened above, and stops the fall-through into the
            // default AIXM run below.
            System.exit(0);
        }
        // Default run when no arguments are given; AIXMRDFizer joins its thread, so output.ttl is
        // complete before validation starts.
        AIXMRDFizer("AirportHeliport");
        System.out.println("validating");
        // This relative path names the same file as AIXMRDFizer's
        // "./Threads/AirportHeliport/output.ttl", resolved against the working directory.
        validate("Threads/AirportHeliport/output.ttl", true);
    }

    /**
     * @param path
     * path parameter will process data sources and templates under the respective path
     */
    private static void RDFizerOneCall(String path) throws Exception {

        // Runs before any RDFizer is built, as in the other generic helpers; only AIXMRDFizer uses
        // Common.prepareAIXMmaps instead.
        Common.prepare();

        // Every file for this run lives directly under the given directory: Template.q, input.src,
        // vars.lst and the output.ttl written below.
        String graphTemplate  = path + "/Template.q";

        List<String> config = Files.readAllLines(Paths.get(path + "/input.src"));
        // Only the first line of vars.lst is used. All variable names must sit on that one line,
        // separated by commas.
        List<String> vars = Files.readAllLines(Paths.get(path + "/vars.lst"));


        // Split on commas and trimmed, so a first line "?id, ?ts ,?lon" becomes the three names
        // "?id", "?ts" and "?lon" with no stray spaces.
        String[] varsVector = vars.get(0).split(",");
        for(int i=0; i<varsVector.length; i++) {
            varsVector[i] = varsVector[i].trim();
        }

        // The first line is used exactly as read, so trailing spaces there make the class lookup
        // fail. In that case c is null and c.setSettings below throws NullPointerException, which
        // ends up in main's catch.
        Connector c = getConnectorByName(config.get(0));
        // Four settings: the three lines taken from input.src plus a trailing null. This is the
        // same four-slot shape as the csvConnector settings written out in the test helpers.
        String [] connSettings = {
                config.get(1), config.get(2), config.get(3), null
        };

        // "----" is only the run name passed to the RDFizer; the variables and the template decide
        // what it produces.
        RDFizer r = new RDFizer("----", varsVector, new File(graphTemplate));
        // toFile is set before start so the thread writes to output.ttl inside the run directory,
        // the file main validates afterwards.
        r.toFile = path + "/output.ttl";
        // Settings are given to the connector before it is handed to the RDFizer, the same order
        // every helper here uses.
        c.setSettings(connSettings);
        r.setConnector(c);
        // Waits for the run to end, like RDFize7z, RDFizeCSV and RDFizeShapefile, so that main
        // validates a finished output.ttl.
        r.start();
        r.join();

    }

    /**
     * return a connector instance by a given class name.
     * Supposes that the default connector package is gr.welbevex.ailab.datacron_project.Connectors
     * @param connectorName the name of the class corresponding to the requested connector
     * @return the connector instance, or null if it could not be created
     */
    private static Connector getConnectorByName(String connectorName) {
        // The trailing dot lets a simple class name be appended. For example, "csvConnector"
        // resolves to gr.welbevex.ailab.datacron_project.Connectors.csvConnector.
        String packageName = "gr.welbevex.ailab.datacron_project.Connectors.";
        Object obj = null;

        try {
            // Class.forName loads and initialises the class. A name that is not in this package,
            // or that has different case, throws ClassNotFoundException.
            Class<?> cls = Class.forName(packageName + connectorName);
            // Requires a public no-argument constructor. A class that is not a Connector gets past
            // this line but fails the cast with ClassCastException, which the same catch handles.
            obj = cls.getConstructor().newInstance();
            return (Connector)obj;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a failure has been printed. Callers receive null instead of an
        // exception.
        return null;
    }


    /**
     * Writes one tab-separated line per shapefile row to natura.wkt in the working directory,
     * holding fields 0, 1 and 4 of that row.
     */
    private static void extractGeometries(){
        GenericShapeConnector c = new GenericShapeConnector();
        // The settings are the shapefile path, a comma list of attribute names, the geometry
        // column and a label. testNaturaRDFizer_marine pairs this same shapefile and attribute
        // list with five variable names, so index 4 is the last of five fields.
        String [] settings = new String[] {
                "/media/msmith/4F970CB5122CB2F3/datAcron/map_files/ShapeFilesInStore_backup/ShapeFilesInStore/marine_Natura2000.shp",
                "SITECODE,SITENAME,MS",
                "the_geom",
                "Natura2000"
        };

        c.setSettings(settings);
        c.geomAsURI = false;
        // Open must come before the hasNext/Next loop, and Close after it. Settings and geomAsURI
        // are both assigned before Open.
        c.Open();

        while (c.hasNext()) {
            String[] data = c.Next();
            // Each row yields exactly one line ending in "\n"; there is no header line.
            String output = data[0] + "\t" + data[1] + "\t" + data[4] + "\n";
            try {
                // CREATE with APPEND opens the file once per row and adds to whatever is already
                // there, so running this twice doubles the content. An IOException loses only the
                // current row's line.
                Files.write(Paths.get("natura.wkt"), output.getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        c.Close();
    }



    private static void validate(String RDFizedOutput, boolean silently) {

        // Six Turtle prefix lines, each ending in " ." and a newline: rdf, rdfs, xsd, unit, the
        // default prefix and dul.
        String prefices =
                "@prefix rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> .\n" +
                "@prefix rdfs: <http://www.w3.org/2000/01/rdf-schema#> .\n" +
                "@prefix xsd:    <http://www.w3.org/2001/XMLSchema#> .\n" +
                "@prefix unit:   <http://datAcron-project.eu/units/> .\n" +
                "@prefix : <http://www.datacron-project.eu/datAcron#> .\n" +
                "@prefix dul: <http://www.ontologydesignpatterns.org/ont/dul/DUL.owl#> .\n";

        try {
            // The silently flag is passed through unchanged; main always passes true.
            int sum = RDFizer_manager.validate(prefices, RDFizedOutput, silently);
            System.out.println(sum + " triples found ok");
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Runs the directory ./Threads/<rawConfig>/ through a z7Connector and blocks until the RDFizer
     * thread ends.
     */
    private static void RDFize7z(String rawConfig) {
        Common.prepare();
        String path = "./Threads/" + rawConfig + "/";
        String graphTemplate = path + "Template.q";
        String outputFile = path + "output.ttl";
        // readFile drops empty lines and '%' lines, then fixArray removes the first remaining
        // line, so the connector class name in input.src is skipped. A file "z7Connector / a.7z /
        // x" becomes the settings ["a.7z", "x"].
        String[] settings = fixArray(readFile(path + File.separator + "input.src"));

        // The variable names are split on commas but not trimmed, unlike RDFizerOneCall and
        // getVars, so "?a, ?b" yields " ?b" with its leading space. If vars.lst could not be read,
        // readFile returns an empty array and [0] throws ArrayIndexOutOfBoundsException.
        RDFizer r = new RDFizer(
                ("test_" + rawConfig),
                readFile(path + File.separator + "vars.lst")[0].split(","),
                new File(graphTemplate)
        );
        r.toFile = outputFile;
        z7Connector c = new z7Connector();
        c.setSettings(settings);
        r.setConnector(c);
        r.start();
        try {
            // join keeps this method from returning while output.ttl is still being written. An
            // interruption is printed, and the method then returns without waiting any further.
            r.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * AIXM counterpart of the generic runs: it prepares state through Common.prepareAIXMmaps
     * rather than Common.prepare, and reads trimmed variable names through getVars.
     */
    private static void AIXMRDFizer(String rawConfig) {
        Common.prepareAIXMmaps();
        String path = "./Threads/" + rawConfig + "/";
        String graphTemplate = path + "Template.q";
        String outputFile = path + "output.ttl";
        // Only wrapped in a File here; getVars opens it later.
        File vars = new File(path + "vars.lst");

        // Same settings layout as the other directory runs, with the connector name line removed
        // by fixArray. Here the connector is not looked up by reflection; AIXM_connector is fixed.
        String[] settings = fixArray(readFile(path + File.separator + "input.src"));

        AIXM_connector c = new AIXM_connector();
        // Unlike the generic helpers, the connector receives its settings before the RDFizer
        // exists. Both orders meet the rule that setSettings comes before setConnector.
        c.setSettings(settings);

        // getVars returns null if vars.lst cannot be read, and that null goes straight into the
        // RDFizer constructor.
        RDFizer r = new RDFizer("AIXM RDFizer", getVars(vars), new File(graphTemplate));
        r.toFile = outputFile;
        r.setConnector(c);
        // join() waits for the RDFizer to finish, since main calls validate on output.ttl right
        // after this call.
        r.start();
        try {
            r.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Returns the comma-separated names on the first line of the file, trimmed. For example, " ?a
     * , ?b" gives ["?a", "?b"].
     */
    private static String[] getVars(File v) {
    	try {
    	FileReader fileReader = new FileReader(v);
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        // Only the first line is read, and the readers are closed before splitting.
        String line = bufferedReader.readLine();
        bufferedReader.close();
        fileReader.close();
        
        // On an empty file line is null, split throws NullPointerException, and the catch below
        // turns that into a null return.
        String[] vars = line.split(",");
        for (int i = 0; i < vars.length; i++) {
			vars[i] = vars[i].trim(); // remove prefix/suffix spaces
		}
        
        return vars;
        
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    	// Reached only after an exception has been printed. Callers get null and must cope with
    	// it.
    	return null;
    }

    /**
     * Same flow as RDFize7z but with a csvConnector. The settings come from input.src minus its
     * first line, and the call blocks until output.ttl is written.
     */
    private static void RDFizeCSV(String rawConfig) {
        Common.prepare();
        String path = "./Threads/" + rawConfig + "/";
        String graphTemplate = path + "Template.q";
        String outputFile = path + "output.ttl";
        String[] settings = fixArray(readFile(path + File.separator + "input.src"));

        // The run name is "test_" followed by the directory name. Variable names are split without
        // trimming, as in RDFize7z.
        RDFizer r = new RDFizer(
                ("test_" + rawConfig),
                readFile(path + File.separator + "vars.lst")[0].split(","),
                new File(graphTemplate)
        );
        r.toFile = outputFile;
        csvConnector c = new csvConnector();
        c.setSettings(settings);
        r.setConnector(c);
        r.start();
        try {
            r.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as RDFize7z but with a GenericShapeConnector. The settings lines after the
     * connector name follow the shapefile layout used below: path, attribute list, geometry
     * column, label.
     */
    private static void RDFizeShapefile(String rawConfig) {
        Common.prepare();
        String path = "./Threads/" + rawConfig + "/";
        String graphTemplate = path + "Template.q";
        String outputFile = path + "output.ttl";
        String[] settings = fixArray(readFile(path + File.separator + "input.src"));

        RDFizer r = new RDFizer(
                ("test_" + rawConfig),
                readFile(path + File.separator + "vars.lst")[0].split(","),
                new File(graphTemplate)
        );
        r.toFile = outputFile;
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(settings);
        r.setConnector(c);
        r.start();
        try {
            r.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * The same flow as RDFizeCSV, fixed to the raw_AIS directory and the run name "raw_AIS". It
     * also joins, so it returns only after output.ttl is complete.
     */
    private static void testRawAIS() {
        Common.prepare();

        String file = "raw_AIS";
        String path = "./Threads/" + file + "/";
        String graphTemplate = path + "Template.q";
        String outputFile = path + "output.ttl";
        String[] settings = fixArray(readFile(path + File.separator + "input.src"));

        RDFizer r = new RDFizer(
                "raw_AIS",
                readFile(path + File.separator + "vars.lst")[0].split(","),
                new File(graphTemplate)
        );
        r.toFile = outputFile;
        csvConnector c = new csvConnector();
        c.setSettings(settings);
        r.setConnector(c);
        r.start();
        try {
            r.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the DDR_Flight_Plan directory through a z7Connector. It does not join, so it returns
     * while the RDFizer thread may still be writing output.ttl.
     */
    private static void testDDR_FP_RDFizer() {
        Common.prepare();

        String file = "DDR_Flight_Plan";
        String path = "./Threads/" + file + "/";
        String graphTemplate = path + "Template.q";
        String outputFile = path + "output.ttl";
        String[] settings = fixArray(readFile(path + File.separator + "input.src"));

        RDFizer r = new RDFizer(
                "DDR Flight Plan",
                readFile(path + File.separator + "vars.lst")[0].split(","),
                new File(graphTemplate)
        );
        r.toFile = outputFile;
        z7Connector c = new z7Connector();
        c.setSettings(settings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Runs the KLM_TP directory through a SyntheticTrajectoryConnector. toFile is never set and
     * the thread is not joined.
     */
    private static void testSyntheticTrajectoryRDFizer() {

        Common.prepare();

        String file = "KLM_TP";
        String path = "./Threads/" + file + "/";
        String graphTemplate = path + "Template.q";
        // The settings come from input.src with its first line dropped by fixArray, as in the
        // directory-based runs above.
        String[] settings = fixArray(readFile(path + File.separator + "input.src"));

        RDFizer r = new RDFizer(
                "SyntheticTrajectories",
                readFile(path + File.separator + "vars.lst")[0].split(","),
                new File(graphTemplate)
        );
        SyntheticTrajectoryConnector c = new SyntheticTrajectoryConnector();
        c.setSettings(settings);
        r.setConnector(c);
        r.start();
    }

    /** Drops the first entry (the connector name) from the settings read from input.src. */
    private static String[] fixArray(String[] inputSettings) {
        String[] result = new String[inputSettings.length - 1];
        for(int i = 1; i < inputSettings.length; i++) {
            result[i-1] = inputSettings[i];
        }
        return result;
    }

    /**
     * Fixed-path run with a ConfigurationConnector. It passes five settings, the fifth being
     * "411", and names three variables.
     */
    private static void testConfigurationRDFizer () {

        String graphTemplate = "/Users/jdoe//RDFizer_gradle/Threads/ConfigurationConnector/Template.q";

        String [] connSettings = {
                "/Users/jdoe/datacron_data/ddr_files2/Configurations.cfg",
                ";",
                "1",
                null,
                "411"
        };

        RDFizer r = new RDFizer(
                "sector_new",
                new String[]{"?ACC", "?AIERAC", "?confID"},
                new File(graphTemplate));
        // toAbsolutePath resolves against the JVM's working directory, so Configuration_new.ttl is
        // written to the directory the program was started from.
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "Configuration_new.ttl";
        ConfigurationConnector c = new ConfigurationConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        // Started without join; the method returns at once and the thread writes on its own.
        r.start();
    }

    /**
     * Runs a semicolon-delimited CSV through a csvConnector with 22 variable names, using the same
     * four-slot settings as RDFizerOneCall: file, delimiter, "1", null.
     */
    private static void testCFMU_FlightsRDFizer () {

        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/CFMU_flights/Template.q";

        String [] connSettings = {
                "/Users/jdoe/datacron_data/CRIDA-Regulations-Flights-20160401-20160430.csv",
                ";",
                "1",
                null
        };

        RDFizer r = new RDFizer(
                "CFMU_flights",
                new String[]{
                        "?LOBT",
                        "?FlightUID",
                        "?ADEP",
                        "?ADES",
                        "?EFTimeOfEntry",
                        "?AFTimeOfEntry",
                        "?AiracCycle",
                        "?AircraftId",
                        "?AircraftType",
                        "?ATOT",
                        "?CTOT",
                        "?ETOT",
                        "?IOBT",
                        "?TaxiTime",
                        "?ATA",
                        "?CTA",
                        "?ETA",
                        "?mostPenalizingRegulationId",
                        "?mostPenalReguATO",
                        "?mostPenalReguEtO",
                        "?RegulationsCount",
                        "?ATFDelay"
                },
                new File(graphTemplate));
        Path p = Paths.get("");
        // Output goes to CFMU_flights.ttl in the working directory.
        r.toFile = p.toAbsolutePath().toString() + File.separator + "CFMU_flights.ttl";
        csvConnector c = new csvConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Semicolon CSV run through a csvConnector with 15 variable names. The run name passed is
     * "CFMU_flights", while the output file is CFMU_regulations.ttl.
     */
    private static void testCFMU_RegulationsRDFizer () {

        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/CFMU_regulations/Template.q";

        String [] connSettings = {
                "/Users/jdoe/datacron_data/CRIDA-Regulations-20160401-20160430.csv",
                ";",
                "1",
                null
        };

        RDFizer r = new RDFizer(
                "CFMU_flights",
                new String[]{
                        "?dateReference",
                        "?RegulationStart",
                        "?RegulationId",
                        "?TrafficVolumeSet",
                        "?ReferenceLocation",
                        "?ReferenceLocationType",
                        "?TrafficVolume",
                        "?RegulationEnd",
                        "?RegulationActivity",
                        "?RegulationCancelTime",
                        "?RegulationDuration",
                        "?AiracCycle",
                        "?RegulationCategory",
                        "?RegulationReasonCode",
                        "?RegulationDescription"
                },
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "CFMU_regulations.ttl";
        csvConnector c = new csvConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Comma-delimited static vessel CSV read by ClassA_Vessel_Connector. toFile is relative, so
     * classAVessels2.ttl is resolved against the working directory when the RDFizer opens it.
     */
    private static void testClassAVessels () {

        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/classA_Vessel_Connector 2/Template.q";

        String [] connSettings = {
                "/Users/jdoe/datacron_data/static_data_20160726/classA_static.csv",
                ",",
                "1",
                null
        };

        // The trailing comma after "?name" is allowed in a Java array initializer and adds no
        // element, so this list holds ten names.
        RDFizer r = new RDFizer(
                "classA",
                new String[]{
                        "?mmsi",
                        "?type_of_ship",
                        "?DimensionA",
                        "?DimensionB",
                        "?DimensionC",
                        "?DimensionD",
                        "?elctr_fixing_device",
                        "?imo_number",
                        "?callsign",
                        "?name",
                },
                new File(graphTemplate));
        ClassA_Vessel_Connector c = new ClassA_Vessel_Connector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.toFile = "classAVessels2.ttl";
        r.start();
    }

    /**
     * Same settings shape and the same ten variable names as testClassAVessels, but read by
     * ClassB_Vessel_Connector and written to classBVessels2.ttl. The run name passed is "classA"
     * here too.
     */
    private static void testClassBVessels () {

        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/classB_Vessel_Connector/Template.q";

        String [] connSettings = {
                "/Users/jdoe/datacron_data/static_data_20160726/classB_static.csv",
                ",",
                "1",
                null
        };

        RDFizer r = new RDFizer(
                "classA",
                new String[]{
                        "?mmsi",
                        "?type_of_ship",
                        "?DimensionA",
                        "?DimensionB",
                        "?DimensionC",
                        "?DimensionD",
                        "?elctr_fixing_device",
                        "?imo_number",
                        "?callsign",
                        "?name",
                },
                new File(graphTemplate));
        ClassB_Vessel_Connector c = new ClassB_Vessel_Connector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.toFile = "classBVessels2.ttl";
        r.start();
    }

    /**
     * SectorOnlyConnector takes four input file paths followed by delimiter, "1" and null, seven
     * settings in all.
     */
    private static void testNewSectorOnlyRDFizer () {

        String graphTemplate = "/Users/jdoe/gitlab_repos/RDFizer-templates/SectorOnlyConnector/Template.q";

        String [] connSettings = {
                "/Users/jdoe/datacron_data/ddr_files2/Configurations.cfg",
                "/Users/jdoe/datacron_data/ddr_files2/SectorLevel.gsl",
                "/Users/jdoe/datacron_data/ddr_files2/AirblockFile.gar",
                "/Users/jdoe/datacron_data/ddr_files2/Airspace.spc",
                ";",
                "1",
                null
        };

        RDFizer r = new RDFizer(
                "sectorOnly",
                new String[]{"?SC_NAME",
                        "?AIERAC",
                        "?PLACE",
                        "?AIRBLOCKS",
                        "?AIRSPACE",
                        "?GEOM",
                        "?ACC"
                },
                new File(graphTemplate));
        SectorOnlyConnector c = new SectorOnlyConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.toFile = "new_sector2.ttl";
        r.start();
    }

    /**
     * SectorFinal takes eight settings: four file paths, delimiter, "1", null and "411".
     */
    private static void testNewSectorOnlyRDFizerNew () {

        String graphTemplate = "/home/msmith/workspace/RDFizer_gradle/SectorOnlyConnector/Template.q";

        String [] connSettings = {
                "/media/msmith/4F970CB5122CB2F3/datAcron/data/DDR_Sectors/SectorLevel.gsl",
                "/home/jdoe/ddr_files2/SectorLevel.gsl",
                "/home/jdoe/ddr_files2/AirblockFile.gar",
                "/home/jdoe/ddr_files2/Airspace.spc",
                ";",
                "1",
                null,
                "411"
        };

        // The trailing comma adds no element, so there are five variable names, and ?AIRSPACE
        // comes before ?AIRBLOCKS here, the reverse of testNewSectorOnlyRDFizer.
        RDFizer r = new RDFizer(
                "sectorOnly",
                new String[]{
                        "?SC_NAME",
                        "?AIERAC",
                        "?PLACE",
                        "?AIRSPACE",
                        "?AIRBLOCKS",

                },
                new File(graphTemplate));
        SectorFinal c = new SectorFinal();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.toFile = "new_sector4.ttl";
        r.start();
    }


    /**
     * OpeningSchemeConnector takes three file paths followed by delimiter, "1", null and "411".
     * Its six variable names include the start time, end time and capacity.
     */
    private static void testOpeningSchemeRDFizer () {

        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/OpeningSchemeConnector/Template.q";


        String [] connSettings = {
                "/Users/jdoe/datacron_data/ddr_files2/OpeningScheme.cos",
                "/Users/jdoe/datacron_data/ddr_files2/Capacity.ncap",
                "/Users/jdoe/datacron_data/ddr_files2/Configurations.cfg",
                ";",
                "1",
                null,
                "411"
        };

        RDFizer r = new RDFizer(
                "configurations",
                new String[]{"?ACC", "?AIERAC", "?confID", "?TIME_START", "?TIME_END", "?CAPACITY"},
                new File(graphTemplate));
        OpeningSchemeConnector c = new OpeningSchemeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.toFile = "opening_scheme.ttl";
        r.start();
    }


    /**
     * AirblockGeometryConnector takes two file paths, a delimiter, "0" and null. It names two
     * variables and writes airblock_geom_output4.ttl to the working directory.
     */
    private static void testAirblockGeometryRDFizer () {

        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/AirblockGeometryConnector/Template.q";


        String [] connSettings = {
                "/Users/jdoe/datacron_data/ddr_files2/AirblockFile.gar",
                "/Users/jdoe/datacron_data/ddr_files2/SectorLevel.gsl",
                ";",
                "0",
                null
        };

        RDFizer r = new RDFizer(
                "airblockOnly",
                new String[]{
                        "?AIRBLOCK_ID",
                        "?GEOM"},
                new File(graphTemplate));
        AirblockGeometryConnector c = new AirblockGeometryConnector();
        c.setSettings(connSettings);
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "airblock_geom_output4.ttl";
        r.setConnector(c);
        r.start();
    }


    /**
     * AirblockConnector takes a single file path, then delimiter, "0" and null. The trailing comma
     * in the variable list adds no element, so four names are passed.
     */
    private static void testAirblockRDFizer () {

        String graphTemplate = "/Users/jdoe/gitlab_repos/RDFizer-templates/AirblockConnector/Template.q";


        String [] connSettings = {
                "/Users/jdoe/datacron_data/ddr_files2/SectorLevel.gsl",
                ";",
                "0",
                null
        };

        RDFizer r = new RDFizer(
                "airblock",
                new String[]{
                        "?CURR_SECTOR",
                        "?AIRBLOCK_ID",
                        "?LowerBound",
                        "?UpperBound",
                },
                new File(graphTemplate));
        AirblockConnector c = new AirblockConnector();
        c.setSettings(connSettings);
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "airblocks_final_new.ttl";
        r.setConnector(c);
        r.start();
    }

    /**
     * AirspaceConnector settings end in "411" after the null, like the configuration and
     * opening-scheme runs.
     */
    private static void testAirspaceRDFizer () {

        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/AirspaceConnector/Template.q";


        String [] connSettings = {
                "/Users/jdoe/datacron_data/ddr_files2/Airspace.spc",
                ";",
                "0",
                null,
                "411"
        };

        RDFizer r = new RDFizer(
                "airspace",
                new String[]{"?airspace", "?AIERAC", "?sectors"},
                new File(graphTemplate));
        AirspaceConnector c = new AirspaceConnector();
        c.setSettings(connSettings);
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "airspace_output2.ttl";
        r.setConnector(c);
        r.start();
    }

    /**
     * Relative paths, resolved against the working directory. The trailing comma leaves twelve
     * variable names, and the output goes to blacklisted_vessels2.ttl.
     */
    private static void testBlacklistRDFizer () {

        String graphTemplate = "Threads/Blacklisted_Vesels/Template.q";


        String [] connSettings = {
                "Threads/Blacklisted_Vesels/python_output2_converted.csv",
                ";",
                "1",
                null
        };

        RDFizer r = new RDFizer(
                "blacklist",
                new String[]{
                        "?repordId",
                        "?reason",
                        "?Country",
                        "?IMO_DATE",
                        "?ves",
                        "?companyDate",
                        "?length",
                        "?type",
                        "?ControllerCountry",
                        "?name",
                        "?NameDate",
                        "?Company",

                },
                new File(graphTemplate));
        BlacklistedVesselConnector c = new BlacklistedVesselConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.toFile = "blacklisted_vessels2.ttl";
        r.start();
    }

    /**
     * FAOConnector receives only the shapefile path. The template path is relative, and toFile is
     * not set.
     */
    private static void testFAORDFizer () {

        String graphTemplate = "fao_Template.q";


        String [] connSettings = {
                "/Users/jdoe/datacron_data/FAO_AREAS/FAO_AREAS.shp",
        };

        RDFizer r = new RDFizer(
                "FAO",
                new String[]{"?FAO_id", "?geom", "?MBR_WKT"},
                new File(graphTemplate));
        FAOConnector c = new FAOConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * NaturaConnector receives only the shapefile path and pairs it with four variable names. The
     * output is natura_output.ttl in the working directory.
     */
    private static void testNaturaRDFizer () {

        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/Natura2000/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/marine_Natura2000.shp",
        };

        RDFizer r = new RDFizer(
                "natura",
                new String[]{"?name", "?countrycode", "?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "natura_output.ttl";
        NaturaConnector c = new NaturaConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * GenericShapeConnector settings: shapefile path, comma list of attribute names, geometry
     * column and a label. In every GenericShapeConnector run here, the variable list is one name
     * per attribute followed by ?geomID and ?mbr, so three attributes give five names.
     */
    private static void testNaturaRDFizer_marine () {

        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/ShapeFiles_marine_Natura2000/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/marine_Natura2000.shp",
                "SITECODE,SITENAME,MS",
                "the_geom",
                "natura",
        };

        RDFizer r = new RDFizer(
                "natura",
                new String[]{"?id", "?name", "?iso2", "?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "natura_output_new.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Six attributes in the settings and eight variables: six attribute names plus ?geomID and
     * ?mbr. The first variable is ?SOVEREIGNT while the attribute is SOVEREIGN, which shows the
     * two lists are matched by position, not by spelling.
     */
    private static void testAdmin0 () {
        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/ShapeFiles_admin_0/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/admin_0.shp",
                "SOVEREIGN,NAME_ISO,NAME_ENGLI,NAME_LOCAL,POP2000,ISO2",
                "the_geom",
                "admin0",
        };

        RDFizer r = new RDFizer(
                "admin0",
                new String[]{"?SOVEREIGNT", "?NAME_ISO", "?NAME_ENGLI", "?NAME_LOCAL", "?POP2000", "?ISO2", "?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "admin0_output_new.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Two attributes give four variables, following the attribute-plus-two pattern.
     */
    private static void testAdmin0_lowest () {
        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/ShapeFiles_admin_lowest/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/admin_lowest.shp",
                "NAME_3,NAME_0",
                "the_geom",
                "admin0_lowest",
        };

        RDFizer r = new RDFizer(
                "admin0_lowest",
                new String[]{"?NAME_3", "?NAME_0", "?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "admin0_lowest_output_new.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * FID and depth plus ?geomID and ?mbr give four variables; the output is
     * bathymetry_europe_output_new.ttl.
     */
    private static void testBathymetry_europe () {
        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/ShapeFiles_bathymetry_europe/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/bathymetry_europe.shp",
                "FID,depth",
                "the_geom",
                "bathymetry_europe",
        };

        RDFizer r = new RDFizer(
                "bathymetry_europe",
                new String[]{"?FID", "?depth", "?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "bathymetry_europe_output_new.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Two attributes and four variables, written to ShapeFiles_BuiltupP_output_new.ttl in the
     * working directory.
     */
    private static void testBuiltupP () {
        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/ShapeFiles_BuiltupP/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/BuildupPWGS84.shp",
                "NAMA1,ICC",
                "the_geom",
                "ShapeFiles_BuiltupP",
        };

        RDFizer r = new RDFizer(
                "ShapeFiles_BuiltupP",
                new String[]{"?NAMA1", "?ICC", "?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "ShapeFiles_BuiltupP_output_new.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * The attribute inspireId is paired with the variable ?ID; the link is by position again.
     */
    private static void testShapeFiles_CoastL () {
        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/ShapeFiles_CoastL/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/CoastLineWGS84.shp",
                "inspireId,ICC",
                "the_geom",
                "ShapeFiles_CoastL",
        };

        RDFizer r = new RDFizer(
                "ShapeFiles_CoastL",
                new String[]{"?ID", "?ICC", "?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "ShapeFiles_CoastL_output_new.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Four attributes and six variables. The label setting is "ShapeFiles_CoastL", the same label
     * the coastline run uses.
     */
    private static void testShapeFiles_EEZ_Europe () {
        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/ShapeFiles_EEZ_Europe/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/EEZ_Europe.shp",
                "EEZ_ID,ISO_3digit,Sovereign,EEZ",
                "the_geom",
                "ShapeFiles_CoastL",
        };

        RDFizer r = new RDFizer(
                "EEZ_Europe",
                new String[]{"?EEZ_ID", "?ISO3", "?Sovereign", "?EEZ","?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "EEZ_Europe_output_new.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Five attributes and seven variables; the Source attribute is paired with ?defined.
     */
    private static void testShapeFiles_EuropeHeritage () {
        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/ShapeFiles_EuropeHeritage/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/EuropeHeritage.shp",
                "MRGID,Country,Full_Name,Source,URL",
                "the_geom",
                "ShapeFiles_EuropeHeritage",
        };

        RDFizer r = new RDFizer(
                "ShapeFiles_EuropeHeritage",
                new String[]{"?ID", "?Country", "?NAME", "?defined","?URL","?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "EuropeHeritage_output_new.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Two attributes and four variables, written to ShapeFiles_FAO_Europe_output_new.ttl.
     */
    private static void testShapeFiles_FAO_Europe () {
        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/ShapeFiles_FAO_Europe/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/FAO_Europe.shp",
                "F_CODE,NAME",
                "the_geom",
                "ShapeFiles_FAO_Europe",
        };

        RDFizer r = new RDFizer(
                "ShapeFiles_FAO_Europe",
                new String[]{"?F_CODE", "?NAME", "?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "ShapeFiles_FAO_Europe_output_new.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * The template path is relative while the shapefile path is absolute. The single attribute
     * "cat" gives three variables.
     */
    private static void testShapeFiles_FishingIntensity () {
    	String graphTemplate = "Threads/ShapeFiles_FishingIntensity/Template.q";

        String [] connSettings = {
                "/media/msmith/4F970CB5122CB2F3/datAcron/map_files/ShapeFilesInStore_backup/ShapeFilesInStore/v_recode_fish_area_clean.shp",
                "cat",
                "the_geom",
                "ShapeFiles_FishingIntensity",
        };

        RDFizer r = new RDFizer(
                "ShapeFiles_FishingIntensity",
                new String[]{"?cat", "?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "ShapeFiles_FishingIntensity.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Comma-delimited CSV with eight variable names, read by a csvConnector and written to
     * aviation_new.ttl in the working directory.
     */
    private static void testAviationRDFizer () {

        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/aviation_synopses/Template.q";

        String datasetPath = "/Users/jdoe/datacron_data/v0_3/ifs_radar_apr2016_synopses_v0.3/ifs_radar_apr2016_synopses.csv";

        String[] connSettings = {
                datasetPath,
                ",",
                "1",
                null
        };

        String[] vars = {"?id", "?ts", "?lon", "?lat", "?alt", "?flag", "?speed", "?heading"};

        csvConnector c = new csvConnector();
        c.setSettings(connSettings);

        RDFizer r = new RDFizer(
                "Aviation",
                vars,
                new File(graphTemplate)
        );
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "aviation_new.ttl";

        // Receives the same array a second time, before the connector is attached.
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();

    }

    /**
     * Three attributes and five variables; NAMA1 is paired with ?NAME and ICC with ?ISO2.
     */
    private static void testShapeFiles_FerryC () {
        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/ShapeFiles_FerryC/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/FerryC.shp",
                "NAMA1,FStationID,ICC",
                "the_geom",
                "ShapeFiles_FerryC",
        };

        RDFizer r = new RDFizer(
                "ShapeFiles_FerryC_Europe",
                new String[]{"?NAME", "?FStationID", "?ISO2","?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "ShapeFiles_FerryC_output_new.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Four attributes and six variables; SHAPE_LENG is paired with ?Leng.
     */
    private static void testShapeFiles_FerryL () {
        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/ShapeFiles_FerryL/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/FerryL.shp",
                "ICC,FERRYID,PORTS,SHAPE_LENG",
                "the_geom",
                "ShapeFiles_FerryL",
        };

        RDFizer r = new RDFizer(
                "ShapeFiles_FerryL_Europe",
                new String[]{"?ICC", "?FerryID", "?Ports","?Leng","?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "ShapeFiles_FerryL_output_new.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Attribute order ICC then NAMA1, so ?ISO2 comes first and ?NAME second.
     */
    private static void testShapeFiles_IslandA () {
        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/ShapeFiles_IslandA/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/IslandA_EuropeWGS84.shp",
                "ICC,NAMA1",
                "the_geom",
                "ShapeFiles_IslandA",
        };

        RDFizer r = new RDFizer(
                "ShapeFiles_IslandA",
                new String[]{"?ISO2", "?NAME", "?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "ShapeFiles_IslandA_output_new.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Two attributes and four variables. The run name passed is "ShapeFiles_IslandA", while the
     * output file has its own name.
     */
    private static void testShapeFiles_man_made_pnt () {
        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/ShapeFiles_man_made_pnt/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/manMade_dataCron.shp",
                "NodeId,man_made",
                "the_geom",
                "ShapeFiles_man_made_pnt",
        };

        RDFizer r = new RDFizer(
                "ShapeFiles_IslandA",
                new String[]{"?id", "?type","?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "ShapeFiles_man_made_pnt_output_new.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Five attributes and seven variables; lat_y and long_x are paired with ?lat and ?lon.
     */
    private static void testShapeFiles_ne_10m_geography_regions_elevation_points () {
        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/ShapeFiles_ne_10m_geography_regions_elevation_points/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/ne_10m_geography_regions_elevation_points.shp",
                "featurecla,name,elevation,lat_y,long_x",
                "the_geom",
                "ShapeFiles_ne_10m_geography_regions_elevation_points",
        };

        RDFizer r = new RDFizer(
                "ShapeFiles_ne_10m_geography_regions_elevation_points",
                new String[]{"?type", "?name","?elevation", "?lat", "?lon", "?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "ShapeFiles_ne_10m_geography_regions_elevation_points.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Four attributes and six variables. The label and run name repeat those of the
     * elevation-points run, and only the template and output file differ.
     */
    private static void testShapeFiles_ne_10m_populated_places () {
        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/ShapeFiles_ne_10m_populated_places/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/ne_10m_populated_places.shp",
                "NAMEASCII,ISO_A2,GN_POP,GEONAMEID",
                "the_geom",
                "ShapeFiles_ne_10m_geography_regions_elevation_points",
        };

        RDFizer r = new RDFizer(
                "ShapeFiles_ne_10m_geography_regions_elevation_points",
                new String[]{"?name", "?ISO2","?pop", "?geonID", "?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "ne_10m_populated_places.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Two attributes and four variables, written to ShapeFiles_ne_10m_ports.ttl.
     */
    private static void testShapeFiles_ne_10m_ports () {
        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/ShapeFiles_ne_10m_ports/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/ne_10m_ports.shp",
                "name,website",
                "the_geom",
                "ShapeFiles_ne_10m_ports",
        };

        RDFizer r = new RDFizer(
                "ShapeFiles_ne_10m_geography_regions_elevation_points",
                new String[]{"?name", "?website", "?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "ShapeFiles_ne_10m_ports.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Five attributes and seven variables; INDEX_NO is paired with ?wpi and COUNTRY with ?ISO2.
     */
    private static void testShapeFiles_WPI () {
        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/ShapeFiles_WPI/Template.q";


        String [] connSettings = {
                "/Users/jdoe/ShapeFilesInStore/WPI.shp",
                "INDEX_NO,PORT_NAME,COUNTRY,HARBORSIZE,HARBORTYPE",
                "the_geom",
                "ShapeFiles_WPI",
        };

        RDFizer r = new RDFizer(
                "ShapeFiles_ne_10m_geography_regions_elevation_points",
                new String[]{"?wpi", "?name", "?ISO2","?size", "?type","?geomID", "?mbr"},
                new File(graphTemplate));
        Path p = Paths.get("");
        r.toFile = p.toAbsolutePath().toString() + File.separator + "ShapeFiles_WPI.ttl";
        GenericShapeConnector c = new GenericShapeConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * NetCDFConnector receives a single GRIB2 file path. The relative template path and the unset
     * toFile leave the output location to the RDFizer.
     */
    private static void testGrib_RDFizer () {

        String graphTemplate = "gribTemplate.q";

        String [] connSettings = {
                "/Users/jdoe/datacron_data/gfs_4_20150919_0000_000.grb2",
        };

        RDFizer r = new RDFizer(
                "natura",
                new String[]{"?lat", "?lon", "?height", "?time", "?windDir", "?windSpeed", "?Temp", "?dew", "?pressure"},
                new File(graphTemplate));
        NetCDFConnector c = new NetCDFConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * CountriesConnector receives only a shapefile path and pairs it with four variable names.
     */
    private static void testCountriesRDFizer () {

        String graphTemplate = "Template.q";

        String [] connSettings = {
                "/home/msmith/git/RDFizer/RDFizer/ne_10m_admin_0_countries/ne_10m_admin_0_countries.shp",
        };

        RDFizer r = new RDFizer(
                "countries",
                new String[]{"?name", "?countrycode", "?geomID", "?mbr"},
                new File(graphTemplate));
        CountriesConnector c = new CountriesConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * A WPIConnector is given an airports shapefile here with eight variable names; testWPIRDFizer
     * uses the same connector class with five.
     */
    private static void testAirportsRDFizer () {

        String graphTemplate = "Template.q";

        String [] connSettings = {
                "Airports/export_airports.shp",
        };

        RDFizer r = new RDFizer(
                "airports",
                new String[]{"?name", "?lat", "?long", "?elevation", "?iata", "?icao", "?countrycode", "?wkt"},
                new File(graphTemplate));
        WPIConnector c = new WPIConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * WPIConnector with a relative shapefile path and five variable names, the last being ?wkt.
     */
    private static void testWPIRDFizer () {

        String graphTemplate = "Template.q";

        String [] connSettings = {
                "WPI_Shapefile/WPI.shp",
        };

        RDFizer r = new RDFizer(
                "wpi",
                new String[]{"?name", "?lat", "?long", "?countrycode", "?wkt"},
                new File(graphTemplate));
        WPIConnector c = new WPIConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }


    /**
     * METARConnector takes six settings: file, delimiter, "0", a comma list of numbers, "15" and a
     * station code. It names seventeen variables.
     */
    private static void testMETAR_report_RDFizer (){

        String graphTemplate = "Template.q";

        String [] connSettings = {
                "METAR_info_201401_LEMD.csv",
                ";",
                "0",
                "3,4,5,6,7,8,9,10,11,12,13",
                "15",
                "LGIR"
        };

        RDFizer r = new RDFizer(
                "metar_reports",
                new String[]{"?id", "?type", "?dateFrom", "?dateTo", "?windDirMin", "?windDirMax", "?windSpeedMin", "?windSpeedMax", "?vis", "?descr", "?phen", "?sky", "?minT", "?maxT", "?dew", "?press", "?stationID"},

                new File(graphTemplate));
        METARConnector c = new METARConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * RegulationsConnector receives three settings and no trailing null. The trailing comma in the
     * variable list adds no element, so thirteen names are passed.
     */
    private static void testRegulations_RDFizer (){

        String graphTemplate = "RegulationTemplate.q";

        String [] connSettings = {
                "/Users/jdoe/datacron_data/CRIDA-Regulations-20160401-20160430.csv",
                ";",
                "1",
        };

        RDFizer r = new RDFizer(
                "RegulationsRDF",
                new String[]{
                        "?RegulationId",
                        "?dateReference",
                        "?TrafficVolumeSet",
                        "?ReferenceLocation",
                        "?ReferenceLocationType",
                        "?TrafficVolume",
                        "?RegulationActivity",
                        "?RegulationCancelTime",
                        "?RegulationDuration",
                        "?RegulationReasonCode",
                        "?RegulationDescription",
                        "?RegulationStart",
                        "?RegulationEnd",
                },

                new File(graphTemplate));
        RegulationsConnector c = new RegulationsConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * FlightsConnector receives the same three-setting shape as the regulations run and names nine
     * variables.
     */
    private static void testFlights_RDFizer (){

        String graphTemplate = "FlightsTemplate.q";

        String [] connSettings = {
                "/Users/jdoe/datacron_data/CRIDA-Regulations-Flights-20160401-20160430.csv",
                ";",
                "1",
        };

        RDFizer r = new RDFizer(
                "FlightsRDFizer",
                new String[]{"?FlightId", "?ADEP", "?ADES", "?AircraftId", "?AircraftType",            "?ATOT", "?ATA", "?RegulationsCount", "?ETA"},

                new File(graphTemplate));
        FlightsConnector c = new FlightsConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    private static void testFlightPlan_RDFizer (){

        // The template is looked up on the classpath through the system class loader. getResource
        // returns null when it is absent, so getPath throws NullPointerException. getPath gives
        // the URL's path part, which names a usable file only when the resource sits in a
        // directory rather than inside a jar.
        String graphTemplate = ClassLoader.getSystemClassLoader().getResource("Template_flightplan.q").getPath();

        // FlightPlanConnector receives a directory path, with a trailing slash, as its only
        // setting.
        String [] connSettings = {
                "/Users/jdoe/xml_files/",
        };

        RDFizer r = new RDFizer(
                "Flightplan_reports",
                new String[]{"?iFPLid",
                        "?aerodromeOfDeparture",
                        "?aerodromesOfDestination",
                        "?aircraftId",
                        "?aircraftType",
                        "?totalEstimatedElapsedTime",
                        "?wakeTurbulenceCategory",
                        "?flightRules",
                        "?flightType",
                        "?estimatedOffBlockTime",
                        "?icaoRoute",
                        "?eetsToLocations"
                },

                new File(graphTemplate));
        FlightPlanConnector c = new FlightPlanConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.toFile = "flight_reports.ttl";
        r.start();
    }

    /**
     * FlowManagementConnector takes two CSV paths, a delimiter for each, and "1". Its 23 variable
     * names cover regulation fields first and flight fields after.
     */
    private static void testFlowManagement_RDFizer (){

        String graphTemplate = "Template_flightplan_final.q";

        String [] connSettings = {
                "/Users/jdoe/datacron_data/CRIDA-Regulations-20160401-20160430.csv",
                "/Users/jdoe/datacron_data/CRIDA-Regulations-Flights-20160401-20160430.csv",
                ";",
                ";",
                "1",
        };

        RDFizer r = new RDFizer(
                "Flightplan_reports",
                new String[]{
                        "?doRegulations", "?RegulationId", "?RegulationStart","?RegulationEnd", "?dateReference", "?TrafficVolumeSet", "?ReferenceLocation", "?ReferenceLocationType", "?TrafficVolume", "?RegulationCancelTime", "?RegulationDuration", "?RegulationReasonCode", "?RegulationDescription", "?RegulationActivity",
                        "?ADEP", "?ADES", "?aircraftID", "?ATOT", "?ATA", "?ETA", "?FlightId", "?AircraftType",
                        "?RegulationsCount"
                },

                new File(graphTemplate));
        FlowManagementConnector c = new FlowManagementConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * SectorConnector takes three table paths, a delimiter, "0" and two comma lists of numbers,
     * seven settings in all. It names thirteen variables.
     */
    private static void testSector_RDFizer (){

        String graphTemplate = "Template.q";

        String [] connSettings = {
                "/Users/jdoe/datacron_data/table1.csv",
                "/Users/jdoe/datacron_data/table2.csv",
                "/Users/jdoe/datacron_data/table3.csv",
                ";",
                "0",
                "4,11,12,14",
                "4,11,12,14"
        };

        RDFizer r = new RDFizer(
                "sector_report",
                new String[]{"?CID", "?SC_CONF_SCTS", "?SC_CONF_SCTE", "?SC_SECT_SECT", "?SC_SECT_CAPACITY", "?SC_SECT_VOLUME", "?SC_SECT_ABID", "?SC_SECT_LB", "?SC_SECT_UB", "?SC_SECT_SECTORIZATION", "?SC_SECT_ATC", "?SC_SECT_PLACE", "?SC_SECT_GEOM"},

                new File(graphTemplate));
        SectorConnector c = new SectorConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Tab-delimited station file read by the csvConnector, with the four-slot settings shape and
     * eight variable names.
     */
    private static void testMETAR_station_RDFizer (){

        String graphTemplate = "Template.q";

        String [] connSettings = {
                "METAR_stations_cleaned.txt",
                "\t",
                "1",
                null
        };

        RDFizer r = new RDFizer(
                "metar_stations",
                new String[]{"?cd", "?station", "?icao", "?iata", "?lat", "?long", "?elev", "?countrycode"},
                new File(graphTemplate));
        csvConnector c = new csvConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Comma CSV read by a csvConnector. The template is a relative .txt path, and eight variables
     * include two timestamps, ?t1 and ?t2.
     */
    private static void testAISRDFizer (){

        String graphTemplate = "AIS_graphTemplate.txt";

        String [] connSettings = {
                "critical_points_adriatic_jan2016.csv",
                ",",
                "1",
                null
        };

        RDFizer r = new RDFizer(
                "ais_synopses",
                new String[]{"?mmsi", "?t1", "?t2", "?lon", "?lat", "?flag", "?speed", "?heading"},

                new File(graphTemplate));
        csvConnector c = new csvConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Loads its template from the classpath like testFlightPlan_RDFizer, so the same null and jar
     * limits apply. Seven variables follow, with a single timestamp.
     */
    private static void testAISRDFizer_new (){

        String graphTemplate = ClassLoader.getSystemClassLoader().getResource("AIS_new_Template.q").getPath();

        String [] connSettings = {

                "/Users/jdoe/datacron_data/v0_3/ais_brest_synopses_v0.3/ais_brest_synopses.csv",
                ",",
                "1",
                null
        };

        RDFizer r = new RDFizer(
                "ais_synopses",
                new String[]{"?mmsi", "?t1", "?lon", "?lat", "?flag", "?speed", "?heading"},

                new File(graphTemplate));
        csvConnector c = new csvConnector();
        // toFile is set before the settings and the connector, but any order works as long as all
        // of it happens before start.
        r.toFile = "ais_brest_synopses.ttl";
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * FishingVesselConnector reads a semicolon CSV with twelve variable names and writes
     * fishing.ttl relative to the working directory.
     */
    private static void testFishingVesselRDFizer (){

        String graphTemplate = "/Users/jdoe/RDFizer_gradle/Threads/VesselsConnector/Template.q";

        String [] connSettings = {
                "/Users/jdoe/datacron_data/fishing_fleet.csv",
                ";",
                "1",
                null
        };

        RDFizer r = new RDFizer(
                "fishingVesselReport",
                new String[]{"?CFR", "?CountryCode", "?companyDate", "?PowerMain", "?PowerAux", "?TonRef", "?Loa", "?ConstructionPlace", "?ConstructionYear", "?PortName", "?NameDate", "?name"},

                new File(graphTemplate));
        FishingVesselConnector c = new FishingVesselConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.toFile = "fishing.ttl";
        r.start();
    }

    /**
     * AisStaticConnector with four variable names. Neither toFile nor join is used.
     */
    private static void testStaticAISRDFizer (){

        String graphTemplate = "Template.q";

        String [] connSettings = {
                "/Users/jdoe/datacron_data/imis_ais_static_2016_01_v2.csv",
                ",",
                "1",
                null
        };

        RDFizer r = new RDFizer(
                "AISStaticReport",
                new String[]{"?Mmsi", "?CallSign", "?toBow", "?toStern"},
                new File(graphTemplate));
        AisStaticConnector c = new AisStaticConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Here the csvConnector's fourth setting is a comma list of numbers instead of null. Eleven
     * variable names are passed.
     */
    private static void testAircraftRDFizer (){

        String graphTemplate = "Aircrafts_graphTemplate.txt";

        String [] connSettings = {
                "aircrafts.csv",
                ",",
                "1",
                "1,2,4,7,8,9,11,16,17,18,19,20,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48"
        };

        RDFizer r = new RDFizer(
                "aircrafts",
                new String[]{"?AircraftID", "?ModeS", "?Country", "?Registration", "?Status", "?Manufacturer", "?ICAOTypeCode", "?Type", "?SerialNo", "?RegisteredOwners", "?OperatorFlagCode"},
                new File(graphTemplate));
        csvConnector c = new csvConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.start();
    }

    /**
     * Aircraft CSV read by a csvConnector with the null fourth setting and five variable names,
     * written to aircrafts.ttl.
     */
    private static void testAircraftRDFizer2 (){

        String graphTemplate = "/users/jdoe/rdfizer_gradle/Threads/Aircrafts/Template.q";

        String [] connSettings = {
                "/users/jdoe/rdfizer_gradle/Threads/Aircrafts/datacronaircraft.csv",
                ",",
                "1",
                null
        };

        RDFizer r = new RDFizer(
                "aircrafts2",
                new String[]{"?icao", "?regid", "?mdl", "?type", "?operator"},
                new File(graphTemplate));
        csvConnector c = new csvConnector();
        c.setSettings(connSettings);
        r.setConnector(c);
        r.toFile = "aircrafts.ttl";
        r.start();
    }


    /** Reads all lines of a file, skipping empty lines and lines starting with '%'. */
    public static String[] readFile(String filename) {
        // An empty filename returns an empty array without touching the file system.
        if ( filename.isEmpty() ) { return new String[0]; }

        List<String>lines = new ArrayList<>();

        try {
            FileReader fileReader = new FileReader(filename);
            BufferedReader bufferedReader = new BufferedReader(fileReader);

            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                // A line holding only spaces is kept, and '%' marks a comment only in the first
                // column. For example, "% note" is skipped but " % note" is returned.
                if ( line.isEmpty() || line.startsWith("%")) { continue; }

                lines.add(line);
            }
            bufferedReader.close();

        } catch (Exception e) {
            // A missing or unreadable file is printed and not rethrown. The lines read so far,
            // often none, are still returned, and an empty result then makes callers such as
            // fixArray or [0] indexing throw.
            e.printStackTrace();
        }

        // The returned array is newly built from the collected lines, in file order.
        return lines.toArray(new String[lines.size()]);
    }
}
