/**
 * values[x][y] holds 0 for empty, 1 for red and 2 for green. max carries the flip count of a
 * computer candidate board.
 */
class ReversiBrett {
    int [][]values;
    
    int max;
    
    public ReversiBrett() {
	values = new int[30][20];
    }
    
    public ReversiBrett cloneo() {
	ReversiBrett rev = new ReversiBrett();
	
	for(int x=0;x<30;x++)
	    for(int y=0;y<20;y++) 
		rev.values[x][y] = values[x][y];
	
	return rev;
    }
    
    /**
     * Returns 1 when only red stones remain and 2 when only green remain. It returns 0 while both
     * exist, and also on an empty board.
     */
    public int won() {
	boolean red = false;
	boolean green = false;
	
	for(int x=0;x<30;x++)
	    for(int y=0;y<20;y++) 
		if( values[x][y] == 1 ) 
		    red = true;
		else
		    if( values[x][y] == 2 ) 
			green = true;
	
	if( (red && green) || (!red && !green) )
	    return 0;
	else if( red && !green )
	    return 1;
	else if( !red && green )
	    return 2;
	return 0;
    }
    
    // checks that this board differs from oldr only by stones reversed on a line between the two borders
    public boolean moveok( ReversiBrett oldr, int revxb, int revyb, int revxb2, int revyb2 ) {
	int color = 0;
	if( revxb>=0 && revxb<30 && revyb>=0 && revyb<20 && revxb2>=0 && revxb2<30 && revyb2>=0 && revyb2<20 ) 
	    if( oldr.values[revxb][revyb]==1 && oldr.values[revxb2][revyb2]==1 )
		color = 1;
	    else
		if( oldr.values[revxb][revyb]==2 && oldr.values[revxb2][revyb2]==2 )
		    color = 2;
	if(color==0)
	    return false;
	
	if( !(values[revxb][revyb]==color && values[revxb2][revyb2]==color) )
	    return false;
	
	int dx2 = (revxb2 - revxb);
	int dy2 = (revyb2 - revyb);
		    
	int adx2 = dx2;
	if(adx2<0) 
	    adx2 = -dx2;
	int ady2 = dy2;
	if(ady2<0) 
	    ady2 = -dy2;

	// Try each step (x2,y2) whose components divide the distances with equal quotients, so
	// stepping lands on the second border. Borders (2,3) and (8,6) with step (2,1) give quotient 3
	// and check (4,4) and (6,5). A zero component only goes along an axis where the borders do not
	// differ.
	for(int x2=0;x2<=adx2;x2++) 
	    for(int y2=0;y2<=ady2;y2++) {
		int xf2 = 0;
		int xr2 = 0;
		if(x2>0) {
		    xf2 = adx2 / x2;
		    xr2 = adx2 % x2;
		}
		int yf2 = 0;
		int yr2 = 0;
		if(y2>0) {
		    yf2 = ady2 / y2;
		    yr2 = ady2 % y2;
		}
		
		if( (xf2 != yf2 && xf2 != 0 && yf2 != 0) || (xr2 != 0 || yr2 != 0) || (x2 == 0 && adx2 != 0) || (y2 == 0 && ady2 != 0) )
		    continue;
		
		PairHolder ph = new PairHolder();
		
		boolean ok2 = true;
		int maxof = xf2;
		if(yf2>maxof)
		    maxof = yf2;
		for(int of=1;of<maxof;of++) {
		    int xsign = 0;
		    int ysign = 0;
		    if(adx2>0)
			xsign = dx2/adx2;
		    if(ady2>0)
			ysign = dy2/ady2;
		    if( values[revxb + (x2*of)*xsign][revyb + (y2*of)*ysign] == color )
			ph.add( revxb + (x2*of)*xsign, revyb + (y2*of)*ysign );
		    else
			ok2 = false;
		}
		if(!ok2)
		    continue;
		
		boolean other = false;
		for(int x=0;x<30;x++)
		    for(int y=0;y<20;y++) {
			// Every cell that differs from oldr must lie on the checked path.
			if( !(values[x][y] == oldr.values[x][y] || ph.contained(x,y)) ) 
			    other = true;
		    }
		if(!other) 
		    return true;
	    }
	return false;
    }
}
