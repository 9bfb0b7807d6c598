/**
 * Singly linked FIFO of Quelem nodes. flush clears only first, so the next addQ starts over. getQ
 * needs a non-empty queue.
 */
class Queue {
	
	Quelem
		first,
		last;

	public boolean isEmpty() {

		if (first != null)
			return false;
		return true;
	}
	
	public void flush() {
		
		first = null;
		
	}
	
	public void addQ(Quelem qe) {

		if (first == null) {

			first = qe;
			last = qe;

		} else {

			last.next = qe;
			last = last.next;

		}

	}

	public Quelem getQ() {

		Quelem q = first;
		first = first.next;
		return q;
	}	

}
