/*
 * Runs one of several conversion checks from main, most of them reading a job folder under
 * ./Threads/<name>/ whose input.src lines, minus the first one that fixArray drops, configure a
 * connector, and whose vars.lst and Template.q build an RDFizer. The RDFizer variants attach the
 * connector and call start, so output goes to output.ttl. The connector-only variants call Open,
 * hasNext and Next themselves and append each row as one tab-joined line through writeFile. The
 * remaining helpers read AIXM XML through the aixm parser, and most methods call Common.prepare
 * (or prepareAIXMmaps) before anything else.
 */
package tests;

import GraphTemplate.Functions.Common;

import gr.welbevex.ailab.datacron_project.Connectors.AIXM_connector;
import gr.welbevex.ailab.datacron_project.Connectors.GenericShapeConnector;
import gr.welbevex.ailab.datacron_project.Connectors.SyntheticTrajectoryConnector;
import gr.welbevex.ailab.datacron_project.Connectors.csvConnector;
import gr.welbevex.ailab.datacron_project.Connectors.z7Connector;
import gr.welbevex.ailab.datacron_project.Parsers.aixm;
import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;
import gr.welbevex.ailab.datacron_project.RDFizer_manager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.w3c.dom.Document;

public class testAIXM {

    public static void main(String[] args) {

        // Only the Aircrafts folder job runs; main calls none of the other static tests.
        testRDFizer("Aircrafts");


    }



    private static void testValidate(String filename){

        try{

            // Each key keeps its trailing colon and maps to a bracketed namespace, and the map is
            // passed to RDFizer_manager.validate with the file to check.
            HashMap<String,String> prefices=new HashMap<>();
            prefices.put(":","<http://www.datacron-project.eu/datAcron#>");
            prefices.put("dul:","<http://www.ontologydesignpatterns.org/ont/dul/DUL.owl#>");
            prefices.put("xsd:","<http://www.w3.org/2001/XMLSchema#>");
            prefices.put("unit:","<http://datAcron-project.eu/units/>");

            RDFizer_manager.validate(prefices,filename);


        }catch(Exception e){
            e.printStackTrace();
        }


    }

    private static void getIDs(String file){
        Common.prepare();

        String path="./Threads/"+file+"/";

        // The first kept line of input.src is dropped and the rest become connector settings.
        String settings[]=fixArray(readFile(path+ File.separator+"input.src"));

        z7Connector c=new z7Connector();
        c.setSettings(settings);

        int cntr=0;

        HashSet<String> ids=new HashSet<>();

        try{

            c.Open();
            // The inner try prints a failing row and moves on to the next one, while the outer
            // catch ends the whole loop if Open or hasNext throws.
            while(c.hasNext()){

                try{
                    String data[]=c.Next();
                    System.out.println(ArrayUtils.toString(data));
                    // The set keeps only distinct values of field index 56, and a row with fewer
                    // than 57 fields throws into the inner catch before cntr is incremented.
                    ids.add(data[56]);
                    cntr++;
                }catch(Exception e){
                    e.printStackTrace();

                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        for(String s:ids){

            try{
                // Each id is appended as its own line to a file that is never truncated first, so
                // repeated runs add up, and HashSet iteration gives no fixed order.
                FileUtils.write(new File("ids_sample.txt"),s+"\n",true);
            }catch(Exception e){
                e.printStackTrace();
            }
        }


        // cntr counts every row read without error, duplicates included, so it can exceed
        // ids.size().
        System.out.println(cntr);




    }



    private static void testRDFizer(String name){
        Common.prepare();

        String path="./Threads/"+name+"/";
        String graphTemplate=path+"Template.q";

        String outputFile=path+"output.ttl";

        String settings[]=fixArray(readFile(path+ File.separator+"input.src"));


        // The first kept line of vars.lst, split on commas without trimming, gives the variable
        // names, and an empty or missing vars.lst makes [0] throw.
        RDFizer r=new RDFizer(name,readFile(path+File.separator+"vars.lst")[0].split(","),new File(graphTemplate));
        r.toFile=outputFile;

        csvConnector c=new csvConnector();
        c.setSettings(settings);



        // The connector must be attached before start, which takes over reading rows and writing
        // to toFile.
        r.setConnector(c);

        r.start();


    }

    private static void testPrepareAirportMap(){

        HashMap<String,String> map=aixm.createMap("/media/user/4F970CB5122CB2F3/datAcron/data/AIXM/AirportHeliport.BASELINE","/ADRMessage/hasMember/AirportHeliport","/gml:identifier","/aixm:timeSlice/aixm:AirportHeliportTimeSlice/aixm:locationIndicatorICAO");

        System.out.println(map.size());

        int cntr=0;

        for(Map.Entry<String,String> s:map.entrySet()){

            // Counts the map values that Common.getAerodromeByICAO resolves and prints each value
            // it returns null for.
            if(Common.getAerodromeByICAO(s.getValue())==null){

                System.out.println("not found "+s.getValue());

            }else{
                cntr++;
            }

        }

        System.out.println("validated "+cntr);


    }

    private static void testGetDistinctValues(){

        System.out.println(aixm.getDistinctValues("/media/user/4F970CB5122CB2F3/datAcron/data/AIXM/DesignatedPoint.BASELINE","/ADRMessage/hasMember/DesignatedPoint","/aixm:timeSlice/aixm:DesignatedPointTimeSlice/aixm:type"));
    }

    private static void exportStructure(File f){

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try{
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // The whole file is parsed into an in-memory DOM first, and any parse error is printed
            // with nothing exported.
            Document doc = dBuilder.parse(f);

            System.out.println("-- exporting");

            aixm.exportStructure(doc, f.getName()+".fields");


        }catch(Exception e){

            e.printStackTrace();

        }



    }


    private static void testXMLconnector(){
        Common.prepare();

        String file="TP";

        String path="./Threads/"+file+"/";

        String settings[]=fixArray(readFile(path+File.separator+"input.src"));
        SyntheticTrajectoryConnector c=new SyntheticTrajectoryConnector();
        c.setSettings(settings);
        try{
            c.Open();

            c.getTimePrefix(path+"XML/flight_10_traj.xml");
            long t=System.currentTimeMillis();
            int cntr=0;
            while(c.hasNext()){

                // A progress line prints only on iterations where the elapsed milliseconds are an
                // exact multiple of 1000, and cntr counts those prints.
                long t1=(System.currentTimeMillis()-t)%1000;
                if(t1==0){
                    System.out.println((cntr++)+" seconds : "+c.getProcessedCntr());
                }


                String data[]=c.Next();
                // Newlines inside fields are replaced so that each row stays on one output line.
                String s=arrayToString(data,"\t").replaceAll("\n", "_NEW_LINE_");
                writeFile(file+".testXML", s, true);



            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private static void testAIXMconnector(){
        Common.prepare();

        String file="Airspace";

        String path="./Threads/"+file+"/";

        String settings[]=fixArray(readFile(path+File.separator+"input.src"));
        AIXM_connector c=new AIXM_connector();
        c.setSettings(settings);
        try{
            c.Open();
            long t=System.currentTimeMillis();
            int cntr=0;
            while(c.hasNext()){

                long t1=(System.currentTimeMillis()-t)%1000;
                if(t1==0){
                    System.out.println((cntr++)+" seconds : "+c.getProcessedCntr());
                }


                String data[]=c.Next();
                String s=arrayToString(data,"\t").replaceAll("\n", "_NEW_LINE_");
                writeFile(file+".test", s, true);



            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private static void testAIXMRDFizer(String path){
        Common.prepareAIXMmaps();

        // The folder path is joined without a separator, so the caller must pass it with a
        // trailing one.
        File vars=new File(path+"vars.lst");
        File template=new File(path+"Template.q");


        String settings[]=fixArray(readFile(path+"input.src"));
        AIXM_connector c=new AIXM_connector();
        c.setSettings(settings);

        // getVars trims each name, unlike the plain comma split in the Threads-based methods.
        RDFizer r=new RDFizer("TESTING AIXM RDFizer",getVars(vars),new File(template.getAbsolutePath()));
        r.toFile=path+"output.ttl";

        r.setConnector(c);

        r.start();
    }



    /**
     * Drops element 0, so {"hdr","a","b"} becomes {"a","b"}, and an empty input throws
     * NegativeArraySizeException because the result length would be -1.
     */
    private static String[] fixArray(String[] inputSettings){
        String[] result=new String[inputSettings.length-1];

        for(int i=1;i<inputSettings.length;i++){
            result[i-1]=inputSettings[i];

        }
        return result;

    }

    private static String arrayToString(Object[] data,String delim){
        // Null means that nothing has been appended yet, so a null array yields "null" and an
        // empty array yields "".
        String result=null;
        if(data==null)
            return "null";
        for(Object o:data){

            // The delimiter goes before every element but the first, so {"", "x"} gives delim+"x".
            if(result==null)
                result=o==null?"null":o.toString();
            else{
                result+=delim+(o==null?"null":o.toString());
            }
        }
        return result==null?"":result;
    }

    private static void testShapeRDFizer(String file){
        Common.prepare();
        String path="./Threads/"+file+"/";
        String graphTemplate=path+"Template.q";

        String outputFile=path+"output.ttl";

        String settings[]=fixArray(readFile(path+File.separator+"input.src"));


        RDFizer r=new RDFizer(file,readFile(path+File.separator+"vars.lst")[0].split(","),new File(graphTemplate));
        r.toFile=outputFile;

        GenericShapeConnector c=new GenericShapeConnector();
        c.setSettings(settings);

        r.setConnector(c);

        r.start();

    }



    private static void test7zRDFizer(String file){
        Common.prepare();
        String path="./Threads/"+file+"/";
        String graphTemplate=path+"Template.q";

        String outputFile=path+"output.ttl";

        String settings[]=fixArray(readFile(path+File.separator+"input.src"));


        RDFizer r=new RDFizer(file,readFile(path+File.separator+"vars.lst")[0].split(","),new File(graphTemplate));
        r.toFile=outputFile;

        z7Connector c=new z7Connector();
        c.setSettings(settings);

        r.setConnector(c);

        r.start();

    }




    private static String[] getVars(File v){
        try {
            FileReader fileReader = new FileReader(v);
            BufferedReader bufferedReader = new BufferedReader(fileReader);

            // Only the first line is read, with no skipping of blank or %-prefixed lines, and a
            // file with no lines makes split throw, so the method returns null.
            String line=bufferedReader.readLine();

            bufferedReader.close();
            fileReader.close();

            String[] vars=line.split(",");
            for(int i=0;i<vars.length;i++){
                vars[i]=vars[i].trim();
            }
            return vars;
        }catch(Exception e){

            e.printStackTrace();
        }
        return null;
    }


    public static String[] readFile(String filename){
        // An empty filename returns an empty array without touching the disk, and a read failure
        // is printed while the lines read so far are still returned.
        if(filename.isEmpty())
            return new String[0];
        List<String> lines=new ArrayList<>();
        try {
            FileReader fileReader = new FileReader(filename);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String line = null;

            while((line = bufferedReader.readLine()) != null) {

                // Only exactly empty lines are skipped, so a line holding just a space is kept.
                if(line.isEmpty()||line.startsWith("%"))
                    continue;

                lines.add(line);

            }
            bufferedReader.close();
        }catch(Exception e){

            e.printStackTrace();
        }
        return lines.toArray(new String[lines.size()]);
    }


    public static void writeFile(String filename,String data,boolean append){
        try{
            FileWriter fstream = new FileWriter(filename,append);
            BufferedWriter out = new BufferedWriter(fstream);
            // The newline is added only if missing, so both "a" and "a\n" write one line, and the
            // writer is opened and closed on every call.
            out.write(data.endsWith("\n")?data:data+"\n");

            //Close the output stream
            out.close();
        }catch (Exception e){//Catch exception if any
            e.printStackTrace();
        }
    }
}
