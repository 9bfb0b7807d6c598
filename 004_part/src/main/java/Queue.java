/**
 * FIFO of Quelem nodes linked through next; getQ needs a non-empty queue, and flush clears only
 * first because addQ resets last.
 */
class Queue {
  Quelem first, last;
  
  public boolean isEmpty(){
    return first == null;
  }
  public void flush(){
    first = null;
  }
  public void addQ(Quelem que){
	if (first == null){
	  first = que;
	  last  = que;
	}
	else {
	  last.next = que;
	  last = last.next;
	}
  }
  public Quelem getQ(){
	Quelem que;
	que = first;
	first = first.next;
	return que;
  }
}
