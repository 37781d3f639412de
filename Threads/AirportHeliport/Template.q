asURI(?icao) a :Airport ; :hasIdentifier asString(?id) ; :hasICAO asString(?icao) ;
	:hasName asString(?name) ; :hasPosition asString(?pos) .
