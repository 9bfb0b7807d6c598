/*
 * Runs the game shell as an applet with a panel for adding and removing players, a results list
 * and a play button. Pressing play sets a flag that a polling thread picks up. That thread plays
 * every level from levs.ini for every player in turn, each on a new MFrame, and appends each
 * player's total hits to the results. Levels and earlier results are read from classpath resources
 * at start, and results are written to res.ini when the window closes.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Event;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;

public class MiniGolf extends Applet implements Runnable {
	Thread ir;
	List listplayers;
	List listresults;
	TextField tf;
	Button add;
	Button del;
	Button play;
	volatile boolean playb=false;
	String lev[] = new String[0];
	static Applet app;
	static MiniGolf app2;
	Panel ma;
	Label la;
	public void init() {
	    app = this;
	    app2 = this;
	    
	    la=new Label("MiniGolf");
	    this.add(la);
	    resize(400,480);
	    la.reshape(10,10,200,27);
		setLayout(null);
		listplayers=new List();
		listresults=new List();
		tf=new TextField("");
		add=new Button("add player");
		del=new Button("remove");
		play=new Button("play");
		ma=new Panel();
		ma.setLayout(null);
		add(ma);
		ma.reshape(0,40,400,440);
		ma.add(listplayers);
		ma.add(listresults);
		ma.add(tf);
		ma.add(add);
		ma.add(del);
		ma.add(play);
		listplayers.reshape(10,40,180,140);
		listresults.reshape(210,40,180,140);
		tf.reshape(10,200,100,27);
		add.reshape(120,200,100,27);
		del.reshape(230,200,100,27);
		play.reshape(10,230,100,27);
		levload();
		loadr();
		show();
		ir=new Thread(this);
		ir.start();
	}
// für all inputstream: getInputStream(String)	is.close()
	public static InputStream getInputStream(String str) {
		try {
			// Names are looked up at the classpath root; a missing resource yields null.
			return app.getClass().getResourceAsStream("/"+str);
		} catch (Exception e) {e.printStackTrace(System.out); return null;}
	}
	
// für alle bilder also z.B. result=mini.getImage("weg.gif");
	public static Image getImage(String str) {
		try {
		URL url=app.getClass().getResource("/"+str);
		return app.getToolkit().getImage(url);
		} catch (Exception e) {return null;}
	}
	
	public void saver() {
		try {
			// Writes to res.ini in the working directory, while loadr reads it from the classpath.
			FileOutputStream fo=new FileOutputStream("res.ini");
			PrintStream ps=new PrintStream(fo);
			int max=listresults.getItemCount();
			for (int i=0;i<max;i++) {
				ps.println(listresults.getItem(i));
			}
			fo.close();
		} catch(Exception e) {e.printStackTrace(System.out);}
	}
	
	public void loadr() {
		try {
			// With no res.ini the stream is null, readLine fails, the exception is swallowed and
			// the list stays empty.
			InputStream is=getInputStream("res.ini");
			DataInputStream ds=new DataInputStream(is);
			String s="";
			while ((s=ds.readLine())!=null) {
				listresults.addItem(s);
			}
			is.close();
		} catch(Exception e) {}
	}
	
	public void run() {
		while (true) {
			try {
				// The pause keeps the loop from spinning a core. playb is volatile, so the press on
				// the event thread is seen here.
				Thread.sleep(100);
				if (playb) {
					playb=false;
					int anzlevels=lev.length;
					int anzplayer=listplayers.getItemCount();
					// Players are copied at the start, so list edits during a game don't change
					// this round.
					String spieler[]=new String[anzplayer];
					for (int j=0;j<anzplayer;j++) spieler[j]=listplayers.getItem(j);
					int hits[]=new int[anzplayer];
					ma.hide();
					for (int i=0;i<anzlevels;i++) {
						for (int j=0;j<anzplayer;j++) {
							MFrame mf=new MFrame(lev[i],spieler[j],hits[j]);
							add(mf);
							mf.reshape(0,40,400,440);
							// Blocks this thread until the hole is won, checking once per second.
							while (mf.won==false) {
								Thread.sleep(1000);
							}
							hits[j]+=mf.hits;
							remove(mf);
						}
					}
					ma.show();
					for (int i=0;i<anzplayer;i++) {
						listresults.addItem(spieler[i]+": "+hits[i]);
					}
				}
			} catch (Exception e) {}
		}

	}
	
	public void levload() {
		try {
			InputStream is=getInputStream("levs.ini");
			DataInputStream ds=new DataInputStream(is);
			String s;
			int j=0;
			// Two passes: the first counts lines to size the array, and the second fills it.
			// Without levs.ini, lev stays empty and play only adds zero totals.
			while ((s=ds.readLine())!=null) {
				j++;
			}
			is.close();
			lev=new String[j];
			is=getInputStream("levs.ini");
			ds=new DataInputStream(is);
			j=0;
			while ((s=ds.readLine())!=null) {
				lev[j]=s;
				j++;
			}
			is.close();
		} catch (Exception e) {}
	}
	
	public static void main (String arg[]) {
	    new MiniGolf();
	}
	
	public boolean handleEvent(Event eve) {
		if (eve.id == Event.WINDOW_DESTROY) {
			saver();
			System.exit(0);
		}
		if (eve.id==Event.ACTION_EVENT) {
			if (eve.target==add) {
				// Empty names are ignored; duplicates are allowed.
				if (!"".equals(tf.getText())) {
					listplayers.addItem(tf.getText());
				}
			}
			if (eve.target==del) {
				int i=listplayers.getSelectedIndex();
				// getSelectedIndex returns -1 when nothing is selected.
				if (i!=-1) listplayers.delItem(i);
			}
			if (eve.target==play) {
				playb=true;
			}
		}
		return false;
	}
}
