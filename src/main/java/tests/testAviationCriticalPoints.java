/*
 * Drives aviation dataset conversions, each from a ./Threads/<folder>/ holding input.src settings,
 * whose first line fixArray drops, plus vars.lst variable names and Template.q. The test* methods
 * and flightaware_criticalPoints hand a z7Connector to an RDFizer and call start, writing to
 * output.ttl. The sample_* methods instead iterate the connector themselves and append each row,
 * joined by semicolons, to a text file in that folder. main runs only sample_flaware, and the
 * helpers match testAIXM's except that writeFile here ignores null data.
 */
package tests;

import GraphTemplate.Functions.Common;

import gr.welbevex.ailab.datacron_project.Connectors.z7Connector;
import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class testAviationCriticalPoints {

    public static void main(String[] args) {
        sample_flaware();

    }

    private static void sample_flaware(){
        Common.prepare();

        String file="aviation_synopses";

        String path="./Threads/"+file+"/";
        String graphTemplate=path+"Template.q";

        String outputFile=path+"sample_flaware.txt";

        String settings[]=fixArray(readFile(path+ File.separator+"input.src"));


        RDFizer r=new RDFizer("aviation_synopses",readFile(path+File.separator+"vars.lst")[0].split(","),new File(graphTemplate));
        r.toFile=outputFile;


        z7Connector c=new z7Connector();
        c.setSettings(settings);

        // cntr counts only the rows that are written, and it is printed after each one as
        // progress.
        int cntr=0;
        try{
            c.Open();
            while(c.hasNext()){
                String data[]=c.Next();
                // Rows with fewer than two fields are skipped without being counted or written.
                if(data==null||data.length==0||data.length==1)
                    continue;


                cntr++;
                System.out.println(cntr);

                // Because the join tests d.isEmpty(), empty leading fields leave no delimiter:
                // {"", "a", "b"} gives "a;b", not ";a;b".
                String d="";
                for(String s:data){

                    if(d.isEmpty()){
                        d=s;
                    }else{
                        d+=";"+s;
                    }
                }

                // Appends to a file that is never cleared, so rerunning adds the rows again.
                writeFile(outputFile, d, true);

            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    private static void testDDR_flightPlan(){
        Common.prepare();

        String file="DDR_Flight_Plan";

        String path="./Threads/"+file+"/";
        String graphTemplate=path+"Template.q";

        String outputFile=path+"output.ttl";

        String settings[]=fixArray(readFile(path+ File.separator+"input.src"));


        RDFizer r=new RDFizer("DDR flight plans",readFile(path+File.separator+"vars.lst")[0].split(","),new File(graphTemplate));
        r.toFile=outputFile;


        z7Connector c=new z7Connector();
        c.setSettings(settings);



        // The connector is attached before start, which reads every row and writes the RDF to
        // output.ttl.
        r.setConnector(c);

        r.start();

    }

    private static void sample_DDR_FlightPlan(){
        Common.prepare();

        String file="DDR_Flight_Plan";

        String path="./Threads/"+file+"/";
        String graphTemplate=path+"Template.q";

        // Writes output.txt in the same folder where testDDR_flightPlan writes output.ttl, so the
        // two runs don't overwrite each other.
        String outputFile=path+"output.txt";

        String settings[]=fixArray(readFile(path+ File.separator+"input.src"));


        RDFizer r=new RDFizer("DDR flight plans",readFile(path+File.separator+"vars.lst")[0].split(","),new File(graphTemplate));
        r.toFile=outputFile;


        z7Connector c=new z7Connector();
        c.setSettings(settings);

        int cntr=0;
        try{
            c.Open();
            while(c.hasNext()){
                String data[]=c.Next();
                // Same skip rule as sample_flaware: null, empty or single-field rows are dropped.
                if(data==null||data.length==0||data.length==1)
                    continue;

                cntr++;
                System.out.println(cntr);

                String d="";
                for(String s:data){

                    if(d.isEmpty()){
                        d=s;
                    }else{
                        d+=";"+s;
                    }
                }

                writeFile(outputFile, d, true);

            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }


    private static void testCFMU_flight(){
        Common.prepare();

        String file="CFMU_flights";

        String path="./Threads/"+file+"/";
        String graphTemplate=path+"Template.q";

        String outputFile=path+"output.ttl";

        String settings[]=fixArray(readFile(path+ File.separator+"input.src"));


        RDFizer r=new RDFizer("CFMU flights",readFile(path+File.separator+"vars.lst")[0].split(","),new File(graphTemplate));
        r.toFile=outputFile;


        z7Connector c=new z7Connector();
        c.setSettings(settings);



        // Each RDFizer job differs only in folder, label and output, and all of them use
        // z7Connector with start driving the reading.
        r.setConnector(c);

        r.start();

    }

    private static void testCFMU_regulations(){
        Common.prepare();

        String file="CFMU_regulations";

        String path="./Threads/"+file+"/";
        String graphTemplate=path+"Template.q";

        String outputFile=path+"output.ttl";

        String settings[]=fixArray(readFile(path+ File.separator+"input.src"));


        RDFizer r=new RDFizer("CFMU regulations",readFile(path+File.separator+"vars.lst")[0].split(","),new File(graphTemplate));
        r.toFile=outputFile;


        z7Connector c=new z7Connector();
        c.setSettings(settings);



        r.setConnector(c);

        r.start();

    }



    private static void flightaware_criticalPoints(){
        Common.prepare();

        String file="aviation_synopses";

        String path="./Threads/"+file+"/";
        String graphTemplate=path+"Template.q";

        String outputFile=path+"output.ttl";

        String settings[]=fixArray(readFile(path+ File.separator+"input.src"));


        RDFizer r=new RDFizer("Aviation critical points",readFile(path+File.separator+"vars.lst")[0].split(","),new File(graphTemplate));
        r.toFile=outputFile;


        z7Connector c=new z7Connector();
        c.setSettings(settings);



        r.setConnector(c);

        r.start();

    }



    /**
     * Blank and %-prefixed lines are dropped, and a read failure still returns the lines collected
     * so far.
     */
    public static String[] readFile(String filename){
        if(filename.isEmpty())
            return new String[0];
        List<String> lines=new ArrayList<>();
        try {
            FileReader fileReader = new FileReader(filename);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String line = null;

            while((line = bufferedReader.readLine()) != null) {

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
        // Null data returns before the file is opened, so nothing is created or truncated even
        // when append is false.
        if(data==null){
            return;
        }


        try{
            FileWriter fstream = new FileWriter(filename,append);
            BufferedWriter out = new BufferedWriter(fstream);
            out.write(data.endsWith("\n")?data:data+"\n");

            //Close the output stream
            out.close();
        }catch (Exception e){//Catch exception if any
            e.printStackTrace();
        }
    }

    /**
     * {"hdr","a"} becomes {"a"}, and an empty input throws because the result length would be -1.
     */
    private static String[] fixArray(String[] inputSettings){
        String[] result=new String[inputSettings.length-1];

        for(int i=1;i<inputSettings.length;i++){
            result[i-1]=inputSettings[i];

        }
        return result;

    }

}
