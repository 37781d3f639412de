/*
 * Treats every .xml file in a folder as one record. Open lists the folder and stacks the file
 * paths, hasNext reports whether any remain, and Next pops one path and converts that file through
 * XmlORM. Open must run before hasNext or Next, because the stack is created there.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

import gr.welbevex.ailab.datacron_project.Parsers.XmlORM;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Stack;

public class FlightPlanConnector implements Connector {

    private int cntr = 0;

    private String xmlFolder = "";

    private String[] settings;


    /**
     * Pending absolute file paths. Being a stack, they are handed out in reverse of the order
     * listFiles returned them.
     */
    private Stack<String> offlineCon = null;


    @Override
    public void setSettings(String[] connectionSettings) {
        settings = connectionSettings.clone();
        xmlFolder = settings[0];
    }

    @Override
    public void Open() {
        offlineCon = new Stack<String>();
        File dir = new File(xmlFolder);
        // The filter lowercases the name, so ".XML" and ".Xml" match as well.
        File[] files = dir.listFiles(
                new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.toLowerCase().endsWith(".xml");
                    }
                }
        );

        for (File curr_file : files) {
            offlineCon.push(curr_file.getAbsolutePath());
        }
    }

    @Override
    public String[] getSettings() {
        return settings;
    }

    @Override
    public String getType() {
        return "FlightPlan_Connector";
    }

    @Override
    public boolean hasNext() {
        return !offlineCon.isEmpty();
    }

    @Override
    public String[] Next() {
        cntr++;
        // Pops without checking, so callers must see hasNext return true first.
        return processOfflineData(offlineCon.pop());
    }

    private String[] processOfflineData(String filename) {
        XmlORM ORM_obj = new XmlORM(filename);

        return ORM_obj.return_variables();
    }


    /**
     * Wraps a value in double quotes, and a null becomes an empty quoted string.
     */
    private String asString(Object value) {
        if (value == null)
            return "\"\"";
        return "\"" + String.valueOf(value) + "\"";
    }


    /**
     * Nothing is held open between calls, since each file is handled within Next.
     */
    @Override
    public void Close() {

    }

    @Override
    public int getProcessedCntr() {
        return cntr;
    }

}
