/**
 * Queue node holding a grid cell, the next node, and the node it was reached from.
 */
class Quelem {

	Quelem
		next,
		fore;

	int
		x,
		y;

	public Quelem(int xi, int yi, Quelem fi) {

		x = xi;
		y = yi;
		fore = fi;
		
	}

}
