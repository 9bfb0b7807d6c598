/*
 * Runs a standalone level editor where mouse clicks snap to 10-pixel grid cells and are left for a
 * polling thread. That thread turns them into a first point, a second point and then pairs of
 * segment endpoints. Arrow keys scroll the view in 20-pixel steps, and the scroll offset is
 * removed from each click, so stored coordinates do not depend on it. The save button writes
 * everything to a text file, one number per line.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.FileOutputStream;
import java.io.PrintStream;

// klasse mit hauptprog. für den appl/ext. levels-editor

public class LevEdit extends Frame implements Runnable {
	Thread ir;
	Button speichern;
	LECanvas lec;
	Objekte objs;
	int cornerx=0;
	int cornery=0;
	
	int xl=0;int yl=0;
	
	boolean clickedb=false;
	int xm=0;int ym=0;
	
	int zustand=0;
	double xa=0;double ya=0;double xe=0;double ye=0;
	double xp=0;double yp=0;

	public LevEdit() {
		super("Astro Solutions LevEdit");
		pack();
		resize(400,480);
		setLayout(null);
		objs=new Objekte();
		lec=new LECanvas(this);
		speichern=new Button("save");
		add(speichern);
		add(lec);
		lec.reshape(0,40,400,400);
		speichern.reshape(10,450,300,27);
		show();
		ir=new Thread(this);
		ir.start();
	}
	
	public void run() {
		while (true) {
			try {
				lec.repaint();
				Thread.sleep(100);
				if (clickedb) {
					clickedb=false;
					
					// After the two points, clicks alternate between states 2 and 3: one click
					// starts a segment, and the next ends it and stores end minus start as its
					// direction.
					if (zustand==3) {
						xe=xm-cornerx;
						ye=ym-cornery;
						Objekt obj=new Objekt(xa,ya,xe-xa,ye-ya);
						objs.add(obj);
						zustand=2;
					} else if (zustand==2) {
						xa=xm-cornerx;
						ya=ym-cornery;
						zustand=3;
					} else if (zustand==1) {
						xp=xm-cornerx;
						yp=ym-cornery;
						zustand=2;
					} else if (zustand==0) {
						xl=xm-cornerx;
						yl=ym-cornery;
						zustand=1;
					}
					
					
				}
			} catch (Exception e) {}
		}
	}
	
	public void save(String st) {
		try {
			FileOutputStream fo=new FileOutputStream(st);
			PrintStream ps=new PrintStream(fo);
			// Output order, read back in this order by MFrame.loadlevel: first point, second
			// point, segment count, then each segment as its two end points.
			ps.println(""+xl);
			ps.println(""+yl);
			ps.println(""+xp);
			ps.println(""+yp);
			Objekt objekte[];
			objekte=objs.objekte;
			int anzahl=objekte.length;
			ps.println(""+anzahl);
			
			for (int j=0;j<anzahl;j++) {
				double x1=objekte[j].anchorx;
				double y1=objekte[j].anchory;
				double x2=objekte[j].directionx+x1;
				double y2=objekte[j].directiony+y1;
				ps.println(""+x1);
				ps.println(""+y1);
				ps.println(""+x2);
				ps.println(""+y2);
			}
			
			fo.close();
		} catch (Exception e) {System.out.println("e: "+e+" : "+st);}
	}
	
	
	public static void main (String arg[]) {
		new LevEdit();
	}
	
	public boolean handleEvent(Event eve) {
		if (eve.id == Event.WINDOW_DESTROY)
			System.exit(0);
		if (eve.id==Event.KEY_PRESS||eve.id==Event.KEY_ACTION) {
			if (eve.key==Event.LEFT) {
				cornerx=cornerx-20;
			}
			if (eve.key==Event.RIGHT) {
				cornerx=cornerx+20;
			}
			if (eve.key==Event.UP) {
				cornery=cornery-20;
			}
			if (eve.key==Event.DOWN) {
				cornery=cornery+20;
			}
		}
		if (eve.id==Event.ACTION_EVENT) {
			if (eve.target==speichern) {
			    FileDialog fd = new FileDialog(this, "save", FileDialog.SAVE);
				fd.show();
				// dialog cancelled: nothing to save
				if (fd.getFile()!=null) {
					String name=fd.getDirectory()+fd.getFile();
					save(name);
				}
			}
		}
		if (eve.id==Event.MOUSE_DOWN) {
			clickedb=true;
			// Snaps to the centre of a 10-pixel cell, with 40 taken off y for the canvas position:
			// a click at (37, 93) gives (35, 55).
			xm=(eve.x/10)*10+5;
			ym=((eve.y-40)/10)*10+5;
		}
		return false;
	}
}
