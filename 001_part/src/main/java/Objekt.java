// klasse "objekt" für ein hinderniss
class Objekt {
	double anchorx;double anchory;
	double directionx;double directiony;
	/**
	 * A wall from the anchor to anchor plus direction; direction is an offset, not a unit vector.
	 */
	public Objekt(double anchorx,double anchory,double directionx,double directiony) {
		this.anchorx=anchorx;
		this.anchory=anchory;
		this.directionx=directionx;
		this.directiony=directiony;
	}
}
