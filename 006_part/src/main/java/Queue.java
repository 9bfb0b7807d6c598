/**
 * Breadth-first queue of Elem nodes chained by next: addElem appends at last, and pop takes from
 * first, returning null when empty.
 */
class Queue {
	Elem first,last;
	
	public Queue() {
	}

	public boolean isEmpty() {
		if (first==null) return true; else return false;
	}
	
	public void addElem(Elem elem) {
		if (first==null) {
			first=last=elem;
		} else {
			last.next=elem;
			last=last.next;
		}
	}

	public Elem pop() {
		if (first==null) return null;
		Elem a=first;
		first=first.next;
		return a;
	}
}
