asURI(?id) :hasCriticalPoint [ :timestamp ?ts ; :lon ?lon ; :lat ?lat ; :altitude ?alt ;
	:annotation asString(?flag) ; :speed ?speed ; :heading ?heading ] .
