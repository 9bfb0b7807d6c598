/**
 * Keeps a growable list of (x,y) pairs in two parallel arrays. add copies both into arrays one
 * longer, so each add costs time linear in the size, and contained scans linearly. moveok uses the
 * list to record the cells between two borders.
 */
class PairHolder {
    int []xs;
    int []ys;
    
     public PairHolder() {
	xs = new int[0];
	ys = new int[0];
     }
    
    public void print() {
	for(int i=0;i<xs.length;i++) 
	    System.out.println(""+xs[i]+" "+ys[i]);
    }
    
    public void add(int x,int y) {
	int len = xs.length;
	int []newxs = new int[len+1];
	int []newys = new int[len+1];
	for(int i=0;i<len;i++) {
	    newxs[i] = xs[i];
	    newys[i] = ys[i];
	}
	newxs[len] = x;
	newys[len] = y;
	
	xs = newxs;
	ys = newys;
    }
    
    public boolean contained(int x,int y) {
	int len = xs.length;
	
	for(int i=0;i<len;i++) 
	    if(xs[i]==x && ys[i]==y)
		return true;
	return false;
    }
    
}
