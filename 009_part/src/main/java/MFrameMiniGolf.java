/*
 * Plays one player's turn on one level: loadlevel reads the hole, start and walls, then a thread
 * runs step every 100 ms through the canvas and repaints. Clicks stored by mprocess drive the
 * state: 0 places the ball, 1 picks an aim point, 2 times the charge, and 3 rolls the ball until
 * it stops or drops in. Clicks near the view edge scroll by 20 instead. Holing sets won and ends
 * the thread.
 */
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class MFrameMiniGolf extends Panel implements Runnable {

    String player;
    String level;
    MCanvasMiniGolf mcanvas;
    Objekte objs;
    double lx,ly;
    int hits;
    Thread t;
    int state=1;
    boolean running=true;
    int xm,ym,xl2,yl2;
    double mx,my;
    long timea,timeb;
    double speed;
    boolean win=false;
    boolean clickedb=false;
    boolean won=false;
    private static final long serialVersionUID = 7143317416340102907L;

    public MFrameMiniGolf(String level,String player,int hits){
	MiniGolf.app.la.setText(""+player+" at "+level+" with "+hits+" hits total");
	setLayout(null);
	this.player=player;
	this.level=level;
	objs=new Objekte();
	loadlevel();
	mcanvas=new MCanvasMiniGolf(this);
	mcanvas.xpos=mx;
	mcanvas.ypos=my;	
	// Putting the corner 200 up and left centers the 400 square view on the start point.
	mcanvas.xcorner=((int) mx)-200;
	mcanvas.ycorner=((int) my)-200;
	add(mcanvas);
	mcanvas.reshape(0,0,400,400);
	show();
	t=new Thread(this);
	t.start();
    }

    public void run(){
	while(running)
	    try{
		Thread.sleep(100);
		mcanvas.step(this);
		mcanvas.repaint();
	    }catch(Exception e){}
    }

    public void step(){
	if(state==0&&clickedb==true){
	    clickedb=false;
	    if(xm>=390)
		mcanvas.xcorner=mcanvas.xcorner-20;
	    else if(xm<=10)
		mcanvas.xcorner=mcanvas.xcorner+20;
	    else if(ym>=430)
		mcanvas.ycorner=mcanvas.ycorner-20;
	    else if(ym<=50)
		mcanvas.ycorner=mcanvas.ycorner+20;
	    else{
		int x=mcanvas.xcorner+xm;
		// The 40 taken off here and the 40 the applet takes off add up to the 80 the panel sits
		// down in the applet.
		int y=mcanvas.ycorner+ym-40;
		mcanvas.xpos=x;
		mcanvas.ypos=y;
		state=1;
	    }
	}
	if(state==1&&clickedb==true){
	    clickedb=false;
	    if(xm>=380)
		mcanvas.xcorner=mcanvas.xcorner-20;
	    else if(xm<=20)
		mcanvas.xcorner=mcanvas.xcorner+20;
	    else if(ym>=420)
		mcanvas.ycorner=mcanvas.ycorner-20;
	    else if(ym<=60)
		mcanvas.ycorner=mcanvas.ycorner+20;
	    else{
		xl2=mcanvas.xcorner+xm;
		yl2=mcanvas.ycorner+ym-40;
		timea=System.currentTimeMillis();
		state=2;
	    }
	}
	if(state==2&&clickedb==true){
	    clickedb=false;
	    if(xm>=390)
		mcanvas.xcorner=mcanvas.xcorner-20;
	    else if(xm<=10)
		mcanvas.xcorner=mcanvas.xcorner+20;
	    else if(ym>=430)
		mcanvas.ycorner=mcanvas.ycorner-20;
	    else if(ym<=50)
		mcanvas.ycorner=mcanvas.ycorner+20;
	    else{
		timeb=System.currentTimeMillis();
		// The direction runs from the aim point to the ball, so the ball rolls away from the
		// click.
		double directionx=(int) (mcanvas.xpos-xl2);
		double directiony=(int) (mcanvas.ypos-yl2);
		double len=Math.sqrt(directionx*directionx+directiony*directiony);
		// An aim on the ball gives no direction: no shot, and the next click aims again.
		if(len==0){ state=1; return; }
		directionx=directionx/len;
		directiony=directiony/len;
		mcanvas.xdrift=directionx;
		mcanvas.ydrift=directiony;
		// The shot gets one speed unit per 50 ms of charge, capped at 20: 600 ms gives 12.
		speed=(timeb-timea)/50.0;
		if(speed>20.0) speed=20.0;
		hits=hits+1;
		MiniGolf.app.la.setText("hits: "+hits);
		state=3;
	    }
	}
	if(state==3){
	    boolean free=true;
	    Objekt [] o=objs.objekte;
	    int len=o.length;	    
	    mcanvas.xcorner=(int) mcanvas.xpos-200;
	    mcanvas.ycorner=(int) mcanvas.ypos-200;
	    for(int i=0;i<len;i++){
		// Walls are tried in order; the first one Rechner reports hit ends the loop and replaces
		// the free move with its position and direction.
		Rechner r=new Rechner(o[i],mcanvas.xpos,mcanvas.ypos,mcanvas.xdrift,mcanvas.ydrift,speed);
		if(r.hit==true){
		    free=false;
		    i=len;
		    mcanvas.xpos=r.xpos;
		    mcanvas.ypos=r.ypos;
		    mcanvas.xdrift=r.xdir;
		    mcanvas.ydrift=r.ydir;
		}
	    }
	    if(free==true){
		mcanvas.xpos=mcanvas.xpos+speed*mcanvas.xdrift;
		mcanvas.ypos=mcanvas.ypos+speed*mcanvas.ydrift;	
	    }
	    // Keeping 97% each step, a top speed of 20 drops under the 0.1 stop after 174 steps, about
	    // 17 seconds.
	    speed=speed*0.97; //Reibung
	    double dx=lx-mcanvas.xpos;
	    double dy=ly-mcanvas.ypos;
	    double d=Math.sqrt(dx*dx+dy*dy);
	    // Inside 10 of the hole the ball is pulled half the gap to that radius: at distance 6 it
	    // moves 2 closer.
	    if(d<=10.0){
		dx=dx/d;
		dy=dy/d;
		double ax=(10.0-d)/2.0;
		mcanvas.xpos=mcanvas.xpos+dx*ax;
		mcanvas.ypos=mcanvas.ypos+dy*ax;
	    }	
	    // d is measured before the pull, so holing needs the ball within 3 ahead of it.
	    if(d<=3.0){
		won=true;		
		setVisible(false);
		running=false;
	    }
	    if(speed<=0.1){
		MiniGolf.app.la.setText("Ready! Hits: "+hits);
		state=1;
	    }
	    return;
	}	
    }

    /**
     * Reads one number per line: hole x and y, start x and y, the wall count, then four lines per
     * wall for its two end points, kept as start plus offset. An error is printed and leaves the
     * level partly loaded.
     */
    public void loadlevel(){
	try{
	    InputStream ins=MiniGolf.getInputStream(level);
	    BufferedReader rs=new BufferedReader(new InputStreamReader(ins));
	    String s;
	    s=rs.readLine();
	    lx=(new Double(s)).doubleValue();
	    s=rs.readLine();
	    ly=(new Double(s)).doubleValue();
	    s=rs.readLine();
	    mx=(new Double(s)).doubleValue();
	    s=rs.readLine();
	    my=(new Double(s)).doubleValue();
	    s=rs.readLine();
	    int n=(new Integer(s)).intValue();
	    for(int i=0;i<n;i++){
		s=rs.readLine();
		double x1=(new Double(s)).doubleValue();
		s=rs.readLine();
		double y1=(new Double(s)).doubleValue();
		s=rs.readLine();
		double x2=(new Double(s)).doubleValue();
		s=rs.readLine();
		double y2=(new Double(s)).doubleValue();				
		Objekt o=new Objekt(x1,y1,x2-x1,y2-y1);
		objs.add(o);
	    }
	    ins.close();		
	}catch(Exception e){
	    System.out.println("e: "+e+" : "+level);
	}
    }

    public void mprocess(int x,int y){
	xm=x;
	ym=y;
	// Only the last click before a tick is kept; step clears the flag when it takes the click.
	clickedb=true;
    }

}
