package gr.welbevex.ailab.datacron_project.Connectors;

/**
 * A pair of values, such as a (latitude, longitude) grid point.
 */
public class Tuple<X, Y> {
	public final X x;
	public final Y y;

	public Tuple(X x, Y y) {
		this.x = x;
		this.y = y;
	}
}
