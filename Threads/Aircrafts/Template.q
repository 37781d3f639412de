aircraftID(?icao) a :Aircraft ;
	:hasRegistration asString(?regid) ;
	:hasModel asString(?mdl) ;
	:hasType asString(?type) ;
	:hasOperator asString(?operator) .
