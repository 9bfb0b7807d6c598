/*
 * Runs a local two-player game on a 30 by 20 board as a state machine driven by a 20 ms polling
 * thread, while handleEvent only stores a flag and the clicked cell. Each turn goes: place a stone
 * (state 0 or 4), pick two own stones as borders (1 and 2, or 5 and 6), click opposing stones to
 * flip them on the working copy rev2 (3 or 7), then confirm, where moveok decides whether rev2
 * replaces the committed board rev. States 0 to 3 are red, 4 to 7 green.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Panel;
import java.awt.TextField;

class AstroReversi2 extends Panel implements Runnable{
	SCanvas sc;
	TextField info;
	Button action;

	Thread t;
	boolean running=true;

	int state;
	/**
	 * Stones each player may still place; once this reaches zero the placing step is skipped and
	 * the turn starts at border selection.
	 */
	int redleft=248;
	int greenleft=248;

	boolean actionb=false;
	boolean clickb=false;

	int mx;
	int my;
	int revxb;
	int revyb;
	int revxb2;
	int revyb2;

	ReversiBrett rev;
	ReversiBrett rev2;

	public AstroReversi2(){
		resize(640,480);
		setLayout(null);

		sc=new SCanvas();
		info=new TextField("player 1 set stone (red)");
		action=new Button("action");
		action.setEnabled(false);

		add(sc);
		add(info);
		add(action);


		info.reshape(10,40,380,27);
		action.reshape(410,40,180,27);
		sc.reshape(20,70,600,400);

		rev=new ReversiBrett();
		rev.values[14][9]=1;
		rev.values[15][9]=1;
		rev.values[14][10]=2;
		rev.values[15][10]=2;

		this.show();
		t=new Thread(this);
		t.start();
	}


	public void run(){
		while(running)
		try{
			Thread.sleep(20);

			if(rev!=null){
			// The committed board is checked on every pass; a result of 1 or 2 ends the loop, so
			// no later input is processed.
			int stat=rev.won();
			if(stat==1){
				info.setText("player 1 (red) has won");
				running=false;
			  }
			if(stat==2){
				info.setText("player 2 (green) has won");
				running=false;
			  }
			 }

			if(clickb){
				clickb=false;
				if(state==0){ if((mx>=0)&&(mx<30)&&(my>=0)&&(my<20)){
					if(rev.values[mx][my]==0){
						// The stone goes straight into rev, so a rejected move later keeps it and
						// only repeats border selection.
						rev.values[mx][my]=1;
						rev2=rev.cloneo();
						sc.set(rev2);

						info.setText("select red reverse borders (1)");

						state=1;
						redleft--;
					  }
					}
				 }
				else if(state==1){ if((mx>=0)&&(mx<30)&&(my>=0)&&(my<20)){
					if(rev2.values[mx][my]==1){
						revxb=mx;revyb=my;
						sc.borderx1=mx; sc.bordery1=my;

						info.setText("select red reverse borders (2)");
						sc.bcount=1;

						state=2;
					  }
					}
				}
				else if(state==2){
					if((mx>=0)&&(mx<30)&&(my>=0)&&(my<20)){
						if(rev2.values[mx][my]==1){
							revxb2=mx;revyb2=my;
							sc.borderx2=mx; sc.bordery2=my;

							info.setText("reverse green stones");
							action.setEnabled(true);
							action.setLabel("ok, player 2");
							sc.bcount=2;
		
							state=3;
						  }
					 }
				 }
				else if(state==3){
					if((mx>=0)&&(mx<30)&&(my>=0)&&(my<20)){
						if(rev2.values[mx][my]==2){

							int dx=revxb2-revxb;
							int dy=revyb2-revyb;
							if(dx<0)dx=-dx;
							if(dy<0)dy=-dy;

							int dxx=mx-revxb; 
							int dyy=my-revyb;
							if(dxx<0)dxx=-dxx;
							if(dyy<0)dyy=-dyy;

							// Diagonal test: the clicked cell's absolute offset from the first
							// border must have the same x:y ratio as the border span. Borders
							// (2,2) and (6,6) give dx=dy=4; a click on (4,4) gives dxx=dyy=2 and
							// 4/2 equals 4/2, so it flips, while (5,3) gives 4/3 against 4/1 and
							// stays.
							if((dxx!=0)&&(dyy!=0))
								if(((float)dx)/dxx==((float)dy)/dyy)
									rev2.values[mx][my]=1;
							// horizontal
							if((dxx!=0)&&(dyy==0))
								if(((mx>=revxb)&&(mx<=revxb2))||
								   ((mx>=revxb2)&&(mx<=revxb))
								  )rev2.values[mx][my]=1;

							// vertical
							if((dyy!=0)&&(dxx==0))
								if(((my>=revyb)&&(my<=revyb2))||
								   ((my>=revyb2)&&(my<=revyb))
								  )rev2.values[mx][my]=1;
						  }
						}

				}
				else if(state==4){ if((mx>=0)&&(mx<30)&&(my>=0)&&(my<20)){
					if(rev.values[mx][my]==0){
						rev.values[mx][my]=2;
						rev2=rev.cloneo();
						sc.set(rev2);

						info.setText("select green reverse borders (1)");

						state=5;
						greenleft--;
					  }
					}
				 }
				 else if(state==5){ if((mx>=0)&&(mx<30)&&(my>=0)&&(my<20)){
					if(rev2.values[mx][my]==2){
						revxb=mx;revyb=my;
						sc.borderx1=mx; sc.bordery1=my;

						info.setText("select green reverse borders (2)");
						sc.bcount=1;

						state=6;
					  }
					}
				}
				else if(state==6){
					if((mx>=0)&&(mx<30)&&(my>=0)&&(my<20)){
						if(rev2.values[mx][my]==2){
							revxb2=mx;revyb2=my;
							sc.borderx2=mx; sc.bordery2=my;

							info.setText("reverse red stones");
							action.setEnabled(true);
							action.setLabel("ok, player 1");
							sc.bcount=2;
		
							state=7;
						  }
					 }
				 }
				else if(state==7){
					if((mx>=0)&&(mx<30)&&(my>=0)&&(my<20)){
						if(rev2.values[mx][my]==1){

							int dx=revxb2-revxb;
							int dy=revyb2-revyb;
							if(dx<0)dx=-dx;
							if(dy<0)dy=-dy;

							int dxx=mx-revxb; 
							int dyy=my-revyb;
							if(dxx<0)dxx=-dxx;
							if(dyy<0)dyy=-dyy;

							if((dxx!=0)&&(dyy!=0))
								if(((float)dx)/dxx==((float)dy)/dyy)
									rev2.values[mx][my]=2;
							// horizontal
							if((dxx!=0)&&(dyy==0))
								if(((mx>=revxb)&&(mx<=revxb2))||
								   ((mx>=revxb2)&&(mx<=revxb))
								  )rev2.values[mx][my]=2;

							// vertical
							if((dyy!=0)&&(dxx==0))
								if(((my>=revyb)&&(my<=revyb2))||
								   ((my>=revyb2)&&(my<=revyb))
								  )rev2.values[mx][my]=2;
						  }
						}

				}
			 }

			if(actionb){

				actionb=false;
				if(state==3){
					sc.bcount=0;
	
					// Only if moveok accepts rev2 against rev and the two borders does it become
					// the committed board; with no green stones left the turn goes to state 5 on a
					// copy, keeping rev and rev2 separate objects.
					if(rev2.moveok(rev,revxb,revyb,revxb2,revyb2)){
						if(greenleft>0){
							state=4;
							rev=rev2;
							info.setText("player 2 set stone (green)");
							action.setLabel("action");
							action.setEnabled(false);
						  }
						else{
							state=5;
							rev=rev2.cloneo();
							info.setText("select green reverse borders (1)");
							action.setLabel("action");
							action.setEnabled(false);
						  }
					  }
					else{
						info.setText("irregular move: try again");
						// Rejection discards every flip by recopying rev and returns to red border
						// selection, not to placement.
						rev2=rev.cloneo();
						sc.set(rev2);
						state=1;
					  }
						

					}

				if(state==7){
					sc.bcount=0;
	
					if(rev2.moveok(rev,revxb,revyb,revxb2,revyb2)){
						if(redleft>0){
							state=0;
							rev=rev2;
							info.setText("player 1 set stone (red)");
							action.setLabel("action");
							action.setEnabled(false);
						  }
						else{
							state=1;
							rev=rev2.cloneo();
							info.setText("select red reverse borders (1)");
							action.setLabel("action");
							action.setEnabled(false);
						  }
					  }
					else{
						info.setText("irregular move: try again");
						rev2=rev.cloneo();
						sc.set(rev2);
						state=5;
					  }
						

					}
				

			  }



			}catch(Exception e){e.printStackTrace(System.out);}

	}



	public boolean handleEvent(Event e){
		if(e.id==Event.WINDOW_DESTROY)this.hide();
		if((e.id==Event.KEY_ACTION)||(e.id==Event.KEY_PRESS)){
			// Escape stops this game's thread and brings back the menu panel through the applet's
			// static reference.
			if(e.key==Event.ESCAPE){
				this.hide();
				this.running=false;
				AstroReversi.app2.p1.show();
			  }
			}


		if(e.id==Event.ACTION_EVENT){
			if(e.target==action)this.actionb=true;
		  }

		if(e.id==Event.MOUSE_DOWN){
			// Cells are 20 pixels and the canvas starts at (20,70); Math.floor keeps clicks left
			// of or above it negative so the range checks in run reject them, where an int cast
			// would turn -0.5 into cell 0. A click at (65,95) gives cell (2,1).
			mx=(int)Math.floor((e.x-20)/20.0);
			my=(int)Math.floor((e.y-70)/20.0);
			clickb=true;
		  }

		return false;
	}


}
