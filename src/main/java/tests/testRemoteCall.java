/*
 * Registers a RemoteCall as call1 so the one-line template's remote:call1(...) term resolves to
 * it, then runs one input row through RDFizer.process and prints the result.
 */
package tests;

import GraphTemplate.Functions.Common;
import GraphTemplate.Functions.RemoteCall;

import gr.welbevex.ailab.datacron_project.RDFizer.RDFizer;

public class testRemoteCall {

    public static void main(String[] args) {
        Common.prepare();

        RemoteCall r=new RemoteCall("Aircrafts", "localhost", 3005, 0, true);
        Common.registerRemoteCall("call1", r);

        System.out.println(Common.getRemoteCallRegistry());


        RDFizer rdfizer=new RDFizer("test"
                ,new String[]{"?icaoFake","?icao","?regid","?mdl","?type","?operator"}
                ,"aircraftID(?icaoFake) owl:sameAs remote:call1(?icao,?regid,?mdl,?type,?operator)"
        );

        // Values bind by position to the six variables, so ?icaoFake gets "foo" and ?icao gets
        // "icao1".
        String[] result=rdfizer.process(new String[]{"foo","icao1","regid2","mdl3","typeAircraft","operatorGS"});

        System.out.println(rdfizer.toString(result));

    }



}
