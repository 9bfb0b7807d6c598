/**
 * Grid cell node: fore links toward the search start, next links the queue.
 */
class Elem {
	int x,y;
	Elem fore,next;
	
	public Elem(int x,int y,Elem fore) {
		this.x=x;
		this.y=y;
		this.fore=fore;
	}	
}
