/**
 * Walks an enemy along a path held as an Elem chain from goal (endq) back to start through fore
 * links, with pos counting moves left. setXY(pos) takes the cells pos+1 and pos links from the
 * goal as origin and target and resets step. getX and getY advance a quarter cell per step, and
 * the field switches to the target after step 2.
 */
class Gegner {
	Elem endq;
	int oldx,oldy,newx,newy,step,waylength,pos;
	
	public Gegner() {
	}

	public boolean isAmZiel() {
		// Step 4 of the last move puts the enemy exactly on the goal. A path of no moves has pos -1.
		if (pos<=0&&step==4) return true;
		return false;
	}
	
	public int getWayLength() {
		Elem elem=endq;
		waylength=0;
		while (elem!=null) {elem=elem.fore; waylength++;}
		waylength--;
		return waylength;
	}
	
	public void incStep() {
		step++;
	}
	
	public int getFieldX() {
		if (step<=2) return oldx; else return newx;
	}
	
	public int getFieldY() {
		if (step<=2) return oldy; else return newy;
	}
	
	public void setXY(int pos) {
		this.pos=pos;
		int finder=0;
		Elem e=endq;
		while (finder<pos+1) {
			e=e.fore;
			finder++;
		}
		finder=0;
		Elem e2=endq;
		while (finder<pos) {
			e2=e2.fore;
			finder++;
		}
		step=0;
		oldx=e.x;
		oldy=e.y;
		newx=e2.x;
		newy=e2.y;
	}
	
	public int getX() {
		int d=newx*20-oldx*20;
		return oldx*20+(d/4)*step;
	}
	
	public int getY() {
		int d=newy*20-oldy*20;
		return oldy*20+(d/4)*step;
	}
}
