/*
 * Runs a one-player game against the computer on a 30 by 20 board, where cell value 1 is red, 2 is
 * green and 0 is empty. handleEvent runs on the AWT thread and only stores the clicked cell or
 * sets clickb or actionb. The thread started in the constructor polls those flags every 20 ms and
 * advances the state machine in state. States 0 to 3 take the player's stone, two red border
 * stones and the green stones to flip on the copy rev2; the action button submits that copy to
 * moveok. States 4 and 5 run the computer's search and then hand the turn back to the player.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Panel;
import java.awt.TextField;

class AstroReversiComp
    extends Panel
    implements
	Runnable
{  
    SCanvas sc;
    
    TextField info;
    Button action;
    
    Thread t;
    boolean running = true;
    
    /**
     * 0 places a stone, 1 and 2 pick the two border stones, 3 flips stones until the action button
     * is pressed, and 4 and 5 are the computer's turn.
     */
    int state;

    /**
     * Stones each side may still place; once a count reaches zero, that side skips placing and
     * goes straight to choosing borders.
     */
    int redleft = 248;
    int greenleft = 248;
    
    boolean actionb = false;
    boolean clickb = false;
    
    int mx,my;
    
    /**
     * Cells of the first and second chosen border stones, passed to moveok.
     */
    int revxb;
    int revyb;
    int revxb2;
    int revyb2;
    
    /**
     * rev is the accepted board; rev2 is the working copy the player edits and the canvas shows.
     */
    ReversiBrett rev;
    ReversiBrett rev2;

    public AstroReversiComp() {
	resize(640,480);
	setLayout(null);
	sc = new SCanvas();
	
	info = new TextField("player set stone (red)");
	action = new Button("action");
	action.setEnabled(false);
	
	add(sc);
	add(info);
	add(action);
	
	info.reshape(10, 40, 380, 27);
	action.reshape(410, 40, 180, 27);

	sc.reshape(20, 70, 600, 400);

	rev = new ReversiBrett();
	// Two red and two green start stones sit in the middle of the board.
	rev.values[14][9]=1;
	rev.values[15][9]=1;
	rev.values[14][10]=2;
	rev.values[15][10]=2;
	
	show();

	t = new Thread(this);
	t.start();
    }
        
    public void run() {
	while(running) {
	    try {
		Thread.sleep(20);
		
		if(rev!=null) {
		    int won = rev.won();
		    if( won==1 ) {
			info.setText("player (red) has won");
			running = false;
		    }
		    if( won==2 ) {
			info.setText("computer (green) has won");
			running = false;
		    }
		}
		
		if( clickb ) {
		    clickb = false;
		    
		    if( state==0 && (mx>=0 && mx<30 && my>=0 && my<20) ) {
			if( rev.values[mx][my]==0 ) {
			    rev.values[mx][my]=1;
			    
			    // The flips go to a copy, so they can be thrown away if moveok rejects them.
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
				    if( rev2.values[mx][my]==2 ) {
					// A green stone turns red when its distance ratio to the first border matches
					// the border line: with borders (2,3) and (8,6) the line is 6:3, and a click
					// on (4,4) gives 2:1, so both quotients are 3 and the stone flips. A click on
					// (5,4) gives 6/3=2 against 3/1=3, so it stays green.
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
					// When both borders lie in the same row or column, only stones between the two
					// borders flip.
					if(ex != 0 && ey==0 && ((mx>=revxb && mx<=revxb2) || (mx>=revxb2 && mx<=revxb)) ) 
					    rev2.values[mx][my] = 1;
					if(ey != 0 && ex==0 && ((my>=revyb && my<=revyb2) || (my>=revyb2 && my<=revyb)) ) 
					    rev2.values[mx][my] = 1;
				    }
				    
				}
		    
		}
		if(actionb) {
		    actionb = false;
		    
		    if( state==3 ) {
			sc.bcount = 0;
			// If valid, rev2 becomes the board; otherwise rev2 is restored from rev and the player
			// picks borders again.
			if(rev2.moveok( rev, revxb, revyb, revxb2, revyb2)) {
			    if(greenleft>0) {
				state = 4;
				rev = rev2;
				info.setText("computer sets new stone");
				action.setLabel("action");
				action.setEnabled(false);
			    }
			    else {
				state = 5;
				rev = rev2;
				info.setText("computer selects reverse borders");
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
		}
		
		// computer move: try every free field and keep the board that reverses the most red stones
		if( state==4 || state==5 ) {
		    ReversiBrett [][]brett = new ReversiBrett[30][20];
		    ReversiBrett [][]brett2 = new ReversiBrett[30][20];
		    
		    for(int x=0;x<30;x++)
			for(int y=0;y<20;y++) {
			    if( rev.values[x][y] == 0 ) {
				// For each empty field, the code copies the board and places green there in state
				// 4. It then walks from that field toward every other green stone with each step
				// (x3,y3) inside their distance, turning red stones green. A walk counts only if
				// it lands exactly on that stone; a walk stopped by an empty cell, a green cell or
				// the edge is dropped. The copy that flips the most stones is kept in brett2.
				brett[x][y] = rev.cloneo();
				
				boolean set = false;
				
				if( brett[x][y].values[x][y] == 2 )
				    set = true;
				    
				
				if(state==4 && brett[x][y].values[x][y] == 0) {
				    set = true;
				    brett[x][y].values[x][y]=2;
				}
				else
				    if(state==4) 
					set = false;
				
				int max = 0;
				
				for(int x2=0;set && x2<30;x2++)
				    for(int y2=0;y2<20;y2++) 
					if(!(x2==x && y2==y) && brett[x][y].values[x2][y2] == 2) {
					    
					    int dx = (x2 - x);
					    int dy = (y2 - y);
					    
					    int adx = dx;
					    if(adx<0) 
						adx = -dx;
					    int ady = dy;
					    if(ady<0) 
						ady = -dy;
					    
					    for(int x3= -adx;x3<=adx;x3++) {
						for(int y3= -ady;y3<=ady;y3++) {
						    ReversiBrett rev3 = brett[x][y].cloneo();
						    boolean nok3 = false;
						    boolean nokb3 = true;
						    int dx2,dy2;
						    dx2 = x;
						    dy2 = y;
						    
						    int available = 0;
						    
						    // The zero step is skipped because it would never move.
						    while(nokb3 && !(x3==0 && y3==0)) {
							dx2 += x3;
							dy2 += y3;
							
							if(dx2>=0 && dx2<30 && dy2>=0 && dy2<20) {
							    if(dx2==x2 && dy2==y2) {
								nok3 = true;
								nokb3 = false;
							    }
							    else
								if( rev3.values[dx2][dy2] == 2 )
								    nokb3 = false;
								else
								    if( rev3.values[dx2][dy2] == 0 )
									nokb3 = false;
								    else
									if( rev3.values[dx2][dy2] == 1 ) {
									    rev3.values[dx2][dy2] = 2;
									    available++;
									}
							}
							else 
							    nokb3 = false;
						    }
						    if(nok3) {
							// With >=, a later step that flips as many stones replaces the earlier
							// one.
							if(available>=max) {
							    max = available;
							    brett2[x][y] = rev3;
							    brett2[x][y].max = max;
							}
						    }
						}
					    }
					}
			    }
			}
		    
		    ReversiBrett rbest = null;
		    int max = 0;
		    
		    for(int x=0;x<30;x++) 
			for(int y=0;y<20;y++) 
			    if( brett2[x][y] != null ) {
				// With >=, ties go to the field scanned last: two fields that each flip 3 keep the
				// one with the larger x, or the larger y in the same column.
				if(brett2[x][y].max >= max) {
				    max = brett2[x][y].max;
				    rbest = brett2[x][y];
				}
			    }
		    // No board is found when no green stone is left; rev stays, so the win check ends the game.
		    if(rbest!=null)
			rev = rbest;
		    // The player's flips go to a copy, which moveok compares with rev.
		    rev2 = rev.cloneo();
		    sc.set(rev2);
		    
		    // The player places a new stone while red stones remain; otherwise the turn goes
		    // straight to choosing borders.
		    if(redleft>0) {
			info.setText("player set stone");
			action.setLabel("action");
			action.setEnabled(false);
			state = 0;
		    }
		    else {
			info.setText("player select red borders (1)");
			action.setLabel("action");
			action.setEnabled(false);
			state = 1;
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
	
	// Escape stops the game thread and shows p1 again.
	if( (e.id==Event.KEY_PRESS || e.id==Event.KEY_ACTION) && e.key==Event.ESCAPE ) {
	    hide();
	    running = false;
	    AstroReversi.app2.p1.show();
	}
	
	if(e.id==Event.ACTION_EVENT) {
	    if( e.target==action ) {
		actionb = true;
	    }
	}
	
	if(e.id==Event.MOUSE_DOWN) {
	    // Pixel to cell, rounded down so that a click left of or above the board gives no cell:
	    // e.x=265 gives (265-20)/20 = 12, and e.x=10 gives -1.
	    mx = (int)Math.floor((e.x - 20)/20.0);
	    my = (int)Math.floor((e.y - 70)/20.0);
	    clickb = true;
	}
	
	return false;
    }
    
}
