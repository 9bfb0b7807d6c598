/*
 * Plays one hole for one player, taking the hole position, ball start and wall segments from the
 * level file, while a thread calls step every 100 ms and then repaints. handleEvent stores mouse
 * clicks and step consumes them, moving through aiming (state 1), charging (state 2) and rolling
 * (state 3). Clicks near the canvas edge scroll the view instead. Once the ball comes within 3
 * units of the hole, won is set, the panel hides and the thread stops, so MiniGolf can collect
 * hits.
 */
import java.awt.Event;
import java.awt.Panel;
import java.io.DataInputStream;
import java.io.InputStream;

class MFrame extends Panel implements Runnable {
	String player;
		String level;
		MCanvas mcanvas;
		Objekte objs;
		double lx;double ly;
		int hits;
		Thread thread;
		
		/**
		 * The hits argument only feeds the label; the field starts at zero and counts this hole's
		 * shots.
		 */
		public MFrame(String level,String player,int hits) {
			MiniGolf.app2.la.setText(player+" at "+level+" with "+hits+" hits total");
			setLayout(null);
			this.player=player;
			this.level=level;
			objs=new Objekte();
			loadlevel();
			mcanvas=new MCanvas(this);
			mcanvas.xpos=mx;
			mcanvas.ypos=my;
			mcanvas.xcorner=((int) mx)-200;
			mcanvas.ycorner=((int) my)-200;
			add(mcanvas);
			mcanvas.reshape(0,40,400,400);
			show();
			thread=new Thread(this);
			thread.start();
		}
		
		int state=1;
		boolean running=true;
		public void run() {
			while (running) {
			try {
				Thread.sleep(100);
				step();
				mcanvas.repaint();
			} catch (Exception e) {}
			}
		}
		
		int xm;int ym;
		int xl2;int yl2;
		double mx;double my;
		
		long timea;
		long timeb;
		double speed;
		
		boolean win=false;
		
		boolean clickedb=false;
		
		public void step() {
			if (state==0&&clickedb) {
				clickedb=false;
				if (xm>=390) {
					mcanvas.xcorner-=20;
				} else
				if (xm<=10) {
					mcanvas.xcorner+=20;
				} else
				if (ym>=430) {
					mcanvas.ycorner-=20;
				} else
				if (ym<=50) {
					mcanvas.ycorner+=20;
				} else {
					
					int x=mcanvas.xcorner+xm;
					
					int y=mcanvas.ycorner+ym-40;
					mcanvas.xpos=x;
					mcanvas.ypos=y;
					state=1;
				}
			}
								
			if (state==1&&clickedb) {
				clickedb=false;
				if (xm>=380) {
					mcanvas.xcorner-=20;
				} else
				if (xm<=20) {
					mcanvas.xcorner+=20;
				} else
				if (ym>=420) {
					mcanvas.ycorner-=20;
				} else
				if (ym<=60) {
					mcanvas.ycorner+=20;
				} else {
					// Panel y includes the 40-pixel canvas offset, so it is subtracted to get
					// level coordinates.
					xl2=mcanvas.xcorner+xm;
					yl2=mcanvas.ycorner+ym-40;
					timea=System.currentTimeMillis();
					state=2;
				}
			}
			if (state==2&&clickedb) {
				clickedb=false;
				if (xm>=390) {
					mcanvas.xcorner-=20;
				} else
				if (xm<=10) {
					mcanvas.xcorner+=20;
				} else
				if (ym>=430) {
					mcanvas.ycorner-=20;
				} else
				if (ym<=50) {
					mcanvas.ycorner+=20;
				} else {
					
					timeb=System.currentTimeMillis();
					
					// The direction runs from the aim point to the ball, so the shot travels away
					// from where the player clicked.
					double dx=((int) (mcanvas.xpos-xl2));
					double dy=((int) (mcanvas.ypos-yl2));
					double le=Math.sqrt(dx*dx+dy*dy);
					// An aim on the ball gives no direction: no shot, and the next click aims again.
					if (le==0) {state=1; return;}
					double xx=dx/le;
					double yy=dy/le;
					mcanvas.xdrift=xx;
					mcanvas.ydrift=yy;
					
					// Held time divided by 50 ms: 500 ms gives 10, and anything from one second on
					// is capped at 20, matching the full bar.
					speed=(timeb-timea)/50.0;
					if (speed>20) speed=20;
					
					hits++;
					MiniGolf.app2.la.setText("hits: "+hits);
					state=3;
				}
			}
			if (state==3) {
				Objekt objekte[];
				
				objekte=objs.objekte;
				int anzahl=objekte.length;
				int y=0;
				int leer=1;
				mcanvas.xcorner=((int) mcanvas.xpos)-200;
				mcanvas.ycorner=((int) mcanvas.ypos)-200;
				// Only the first segment that Rechner reports as hit is used; setting y to the
				// count ends the loop.
				while (y<anzahl) {
					
					Objekt obj=objekte[y];
					Rechner rec=new Rechner(obj,mcanvas.xpos,mcanvas.ypos,mcanvas.xdrift,mcanvas.ydrift,speed);
					if (rec.hit) {
					
						leer=0;
					
						y=anzahl;
						mcanvas.xpos=rec.xpos;
						mcanvas.ypos=rec.ypos;
						mcanvas.xdrift=rec.xdir;
						mcanvas.ydrift=rec.ydir;
					}
					
					y++;
				}
				if (leer==1) {
					mcanvas.xpos=mcanvas.xpos+speed*mcanvas.xdrift;
					mcanvas.ypos=mcanvas.ypos+speed*mcanvas.ydrift;
				}
				// Speed loses 3% per step, so from 20 it falls to 0.1 after about 174 steps,
				// roughly 17 seconds.
				speed=speed*0.97;
				
				double dx=lx-mcanvas.xpos;
				double dy=ly-mcanvas.ypos;
				double d=Math.sqrt(dx*dx+dy*dy);
				// Inside 10 units the ball is pulled toward the hole by half the gap to 10: at
				// distance 6 it moves 2.
				if (d<=10) {
					double xx=dx/d;
					double yy=dy/d;
							
					mcanvas.xpos=mcanvas.xpos+xx*(10-d)/2;
					mcanvas.ypos=mcanvas.ypos+yy*(10-d)/2;
				}
				
				
				if (d<=3) {
					won=true;
					hide();
					running=false;
				}
				if (speed<=0.1) {
					MiniGolf.app2.la.setText("Ready! Hits: "+hits);
					// A click made while the ball rolled is still pending and becomes the next aim
					// point.
					state=1;
				}
			
			}
		}
		
		public void loadlevel() {
			try {
				InputStream is=MiniGolf.getInputStream(level);
				DataInputStream ds=new DataInputStream(is);
				String s;
				s=ds.readLine();
				lx=new Double(s).doubleValue();
				s=ds.readLine();
				ly=new Double(s).doubleValue();
				s=ds.readLine();
				mx=new Double(s).doubleValue();
				s=ds.readLine();
				my=new Double(s).doubleValue();
				s=ds.readLine();
				int anzahl=new Integer(s).intValue();
				for (int j=0;j<anzahl;j++) {
					s=ds.readLine();
					double x1=new Double(s).doubleValue();
					s=ds.readLine();
					double y1=new Double(s).doubleValue();
					s=ds.readLine();
					double x2=new Double(s).doubleValue();
					s=ds.readLine();
					double y2=new Double(s).doubleValue();
					Objekt obj=new Objekt(x1,y1,x2-x1,y2-y1);
					objs.add(obj);
				}
				
				
				is.close();
			} catch (Exception e) {System.out.println("e: "+e+" : "+level);}
		}
		
		boolean won=false;
		
		public boolean handleEvent(Event eve) {
			if (eve.id==Event.MOUSE_DOWN) {
					xm=(eve.x);
					ym=(eve.y);
					clickedb=true;
			}
			return false;
		}
}
