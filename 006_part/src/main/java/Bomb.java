/**
 * Holds a bomb's cell, its 30-frame timer, and a flag newBomb sets.
 */
class Bomb {
	int x,y,timer;
	boolean eigen;
	
	public Bomb(int x,int y) {
		this.x=x;
		this.y=y;
		timer=30;
	}
}
