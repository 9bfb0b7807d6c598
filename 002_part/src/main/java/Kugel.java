/**
 * Projectile with a position, a per-step velocity and a countdown that starts at 16.
 */
class Kugel {

	double
		x,
		y,
		xdrift,
		ydrift;
		int dum;

	public Kugel(double xi, double yi, double xdi, double ydi) {

		x = xi;
		y = yi;
		xdrift = xdi;
		ydrift = ydi;
		dum = 16;

	}
}
