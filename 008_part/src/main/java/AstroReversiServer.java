/*
 * Hosts a two-player version of the same board game. The local player is red (states 0 to 3), and
 * the remote player is green (states 4 to 7, which mirror 0 to 3 with the colours swapped). Local
 * clicks and action presses count only while state is below 4; each one is applied here and also
 * sent through ReversiServer. Remote input arrives on ReversiSocket's thread through click and
 * action, which only set the fields the game thread polls every 20 ms. The window opens once a
 * peer has connected.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.TextField;

class AstroReversiServer
    extends Frame
    implements
	Runnable
{   
    SCanvas sc;
    
    TextField info;
    Button action;
    
    Thread t;
    boolean running = true;
    
    /**
     * States 0 to 3 are red's turn and 4 to 7 are green's, with the same steps for each colour.
     */
    int state;

    int redleft = 248;
    int greenleft = 248;
    
    boolean actionb = false;
    boolean clickb = false;
    
    int mx,my;
    
    int revxb;
    int revyb;
    int revxb2;
    int revyb2;
    
    ReversiBrett rev;
    ReversiBrett rev2;

    /**
     * Its own thread listens for the peer as soon as it is constructed.
     */
    ReversiServer rs;

    public AstroReversiServer() {
	super("AstroReversiServer");
	pack();
	resize(640,480);
	setLayout(null);
	sc = new SCanvas();
	
	rs = new ReversiServer(this);

	info = new TextField("player 1 set stone (red)");
	action = new Button("action");
	action.setEnabled(false);
	
	add(sc);
	add(info);
	add(action);
	
	info.reshape(10, 40, 380, 27);
	action.reshape(410, 40, 180, 27);

	sc.reshape(20, 70, 600, 400);

	rev = new ReversiBrett();
	rev.values[14][9]=1;
	rev.values[15][9]=1;
	rev.values[14][10]=2;
	rev.values[15][10]=2;
	
	t = new Thread(this);
	t.start();
    }
        
    /**
     * Called from the socket thread for remote input; it only raises the flag for the game loop.
     */
    public void action() {
	actionb = true;
    }

    public void click(int x,int y) {
	mx = x;
	my = y;
	clickb = true;
    }
    
    public void run() {
	// wait for the remote player before showing the window
	while(!rs.connected) {
	    try {
		Thread.sleep(100);
	    }
	    catch(Exception ex) {}
	}
	show();

	while(running) {
	    try {
		Thread.sleep(20);
		
		if(rev!=null) {
		    int won = rev.won();
		    if( won==1 ) {
			info.setText("player 1 (red) has won");
			running = false;
		    }
		    if( won==2 ) {
			info.setText("player 2 (green) has won");
			running = false;
		    }
		}
		
		if( clickb ) {
		    clickb = false;
		    
		    if( state==0 && (mx>=0 && mx<30 && my>=0 && my<20) ) {
			if( rev.values[mx][my]==0 ) {
			    rev.values[mx][my]=1;
			    
			    rev2 = rev.cloneo();
			    
			    sc.set(rev2);
			    info.setText("select red reverse borders (1)");
			    state = 1;
			    redleft--;
			}
		    }
		    else
			
			if( state==1 && (mx>=0 && mx<30 && my>=0 && my<20) ) {
			    if(rev2.values[mx][my]==1 ) {
				revxb = mx;
				revyb = my;
				sc.borderx1 = mx;
				sc.bordery1 = my;
				info.setText("select red reverse borders (2)");
				sc.bcount = 1;
				state = 2;
			    }
			}
			else
			    
			    if( state==2 && (mx>=0 && mx<30 && my>=0 && my<20) ) {
				if(rev2.values[mx][my]==1 ) {
				    revxb2 = mx;
				    revyb2 = my;
				    sc.borderx2 = mx;
				    sc.bordery2 = my;
				    info.setText("reverse green stones");
				    action.setEnabled(true);
				    action.setLabel("ok, player 2");
				    sc.bcount = 2;
				    state = 3;
				}
			    }
			    else
				
				if( state==3 && (mx>=0 && mx<30 && my>=0 && my<20) ) {
				    // Same flip test as the one-player game: borders (2,3) and (8,6) with a click
				    // on (4,4) give 6/2 == 3/1, so the stone turns red.
				    if( rev2.values[mx][my]==2 ) {
					int dx = (revxb2 - revxb);
					int dy = (revyb2 - revyb);
					
					int adx = dx;
					if(adx<0) 
					    adx = -adx;
					int ady = dy;
					if(ady<0) 
					    ady = -ady;
					
					int ex = (mx - revxb);
					int ey = (my - revyb);
					if(ex<0)
					    ex = -ex;
					if(ey<0)
					    ey = -ey;
					
					
					if(ex != 0 && ey != 0 && (float)adx/ex == (float)ady/ey )
					    rev2.values[mx][my] = 1;
					if(ex != 0 && ey==0 && ((mx>=revxb && mx<=revxb2) || (mx>=revxb2 && mx<=revxb)) ) 
					    rev2.values[mx][my] = 1;
					if(ey != 0 && ex==0 && ((my>=revyb && my<=revyb2) || (my>=revyb2 && my<=revyb)) ) 
					    rev2.values[mx][my] = 1;
				    }
				    
				}
				else
				    
				    if( state==4 && (mx>=0 && mx<30 && my>=0 && my<20) ) {
					// Green places its stone here; in practice this step is reached through remote
					// clicks, because local clicks stop at state 4.
					if( rev.values[mx][my]==0 ) {
					    rev.values[mx][my]=2;
					    
					    rev2 = rev.cloneo();
					    
					    sc.set(rev2);
					    info.setText("select green reverse borders (1)");
					    state = 5;
					    greenleft--;
					}
				    }
				    else
					
					if( state==5 && (mx>=0 && mx<30 && my>=0 && my<20) ) {
					    if(rev2.values[mx][my]==2 ) {
						revxb = mx;
						revyb = my;
						sc.borderx1 = mx;
						sc.bordery1 = my;
						info.setText("select green reverse borders (2)");
						sc.bcount = 1;
						state = 6;
					    }
					}
					else
					    
					    if( state==6 && (mx>=0 && mx<30 && my>=0 && my<20) ) {
						if(rev2.values[mx][my]==2 ) {
						    revxb2 = mx;
						    revyb2 = my;
						    sc.borderx2 = mx;
						    sc.bordery2 = my;
						    info.setText("reverse red stones");
						    action.setEnabled(true);
						    action.setLabel("ok, player 1");
						    sc.bcount = 2;
						    state = 7;
						}
					    }
					    else
						
						if( state==7 && (mx>=0 && mx<30 && my>=0 && my<20) ) {
						    // Mirrors state 3: red stones on the green border line become green.
						    if( rev2.values[mx][my]==1 ) {
							int dx = (revxb2 - revxb);
							int dy = (revyb2 - revyb);
							
							int adx = dx;
							if(adx<0) 
							    adx = -adx;
							int ady = dy;
							if(ady<0) 
							    ady = -ady;
							
							int ex = (mx - revxb);
							int ey = (my - revyb);
							if(ex<0)
							    ex = -ex;
							if(ey<0)
							    ey = -ey;
							
							
							if(ex != 0 && ey != 0 && (float)adx/ex == (float)ady/ey )
							    rev2.values[mx][my] = 2;
							if(ex != 0 && ey==0 && ((mx>=revxb && mx<=revxb2) || (mx>=revxb2 && mx<=revxb)) ) 
							    rev2.values[mx][my] = 2;
							if(ey != 0 && ex==0 && ((my>=revyb && my<=revyb2) || (my>=revyb2 && my<=revyb)) ) 
							    rev2.values[mx][my] = 2;
						    }
						    
						}
			
		    }
		if(actionb) {
		    actionb = false;
		    
		    if( state==3 ) {
			sc.bcount = 0;
			if(rev2.moveok( rev, revxb, revyb, revxb2, revyb2)) {
			    if(greenleft>0) {
				state = 4;
				rev = rev2;
				info.setText("player 2 set stone (green)");
				action.setLabel("action");
				action.setEnabled(false);
			    }
			    else {
				state = 5;
				// rev gets a copy here, so green's later flips on rev2 leave untouched the board
				// that moveok compares against.
				rev = rev2.cloneo();
				info.setText("select green reverse borders (1)");
				action.setLabel("action");
				action.setEnabled(false);
			    }
			}
			else {
			    info.setText("irregular move: try again");
			    rev2 = rev.cloneo();
			    sc.set(rev2);
			    state = 1;
			}
		    }
		    // A successful state 3 sets state to 4 or 5, never 7, so one press handles only one
		    // submission.
		    if(state==7) {
			sc.bcount = 0;
			if(rev2.moveok( rev, revxb, revyb, revxb2, revyb2)) {
			    if(redleft>0) {
				state = 0;
				rev = rev2;
				info.setText("player 1 set stone (red)");
				action.setLabel("action");
				action.setEnabled(false);
			    }
			    else {
				state = 1;
				rev = rev2.cloneo();
				info.setText("select red reverse borders (1)");
				action.setLabel("action");
				action.setEnabled(false);
			    }
			}
			else {
			    info.setText("irregular move: try again");
			    rev2 = rev.cloneo();
			    sc.set(rev2);
			    // After a rejected green move, green picks borders again on the restored copy.
			    state = 5;
			}
		    }
		}
		
	    }
	    catch(Exception ex) {ex.printStackTrace(System.out);}
	}
	
    }
    
    public boolean handleEvent(Event e) {
	if(e.id==Event.WINDOW_DESTROY) {
	    hide();
	}
	
	if(e.id==Event.ACTION_EVENT) {
	    // Local input is limited to red's turn, and each accepted input is forwarded so the peer's
	    // board stays in step.
	    if( state<4 && e.target==action ) {
		actionb = true;
		rs.action();
	    }
	}
	
	if(e.id==Event.MOUSE_DOWN && state<4) {
	    // Converts pixels to cells as the panel does: 20-pixel cells from offset (20,70), rounded
	    // down.
	    mx = (int)Math.floor((e.x - 20)/20.0);
	    my = (int)Math.floor((e.y - 70)/20.0);
	    clickb = true;
	    rs.click(mx, my);
	}
	
	return false;
    }
    
}
