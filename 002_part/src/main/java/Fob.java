/**
 * Holds a position and a per-step drift velocity for one moving emitter.
 */
class Fob {

	double
		x,
		y,
		xdrift,
		ydrift;

	public Fob(double xi, double yi, double xdi, double ydi) {

		x = xi;
		y = yi;
		xdrift = xdi;
		ydrift = ydi;

	}
}
