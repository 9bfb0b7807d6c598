/*
 * Menu applet with a player list and saved results. A background thread waits for the play button,
 * then for each level in levs.ini and each player in turn adds an MFrameMiniGolf panel and polls
 * once a second until that game is won or Escape cancels. Hits add up per player across levels
 * and, unless the game is canceled, go to the results list and res.ini. Mouse clicks go to the
 * latest game panel.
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

public class MiniGolf extends Applet implements Runnable {

    Thread t;
    List players,results;
    TextField player;
    Button add,remove,play;
    volatile boolean playb=false;
    String[] levs=new String[0];
    /**
     * Set in init; game panels and the static lookups reach the label and resources through it.
     */
    static MiniGolf app;
    Panel p1;
    Label la;
    MFrameMiniGolf mf;
    boolean cancel=false;
    private static final long serialVersionUID = -2111686659497773848L;

    public void init(){
	app=this;
	setLayout(null);
	la=new Label("MiniGolf");
	add(la);
	resize(440,520);
	la.reshape(10,40,200,27);
	players=new List();
	results=new List();
	player=new TextField("");
	add=new Button("add player");
	remove=new Button("remove");
	play=new Button("play");
	p1=new Panel();
	p1.setLayout(null);
	add(p1);
	p1.reshape(0,80,400,400);
	p1.add(players);
	p1.add(results);
	p1.add(player);
	p1.add(add);
	p1.add(remove);
	p1.add(play);
	players.reshape(10,40,180,140);
	results.reshape(210,40,180,140);
	player.reshape(10,200,100,27);
	add.reshape(120,200,100,27);
	remove.reshape(230,200,100,27);
	play.reshape(10,230,100,27);
	levload();
	loadr();
	show();
	this.requestFocus();
	t=new Thread(this);
	t.start();
    }

    static public InputStream getInputStream(String name){
	
	try {
	    // The leading slash resolves the name from the classpath root; a missing resource gives
	    // null.
	    return app.getClass().getResourceAsStream("/"+name);
	} catch (Exception e){
	    e.printStackTrace(System.out);
	    return null;
	}
    }

    static public Image getImage(String name){
	
	try {
	    return app.getToolkit().getImage(name);
	}catch(Exception e){
	    return null;
	}
    }

    public void saver(){
	try{	
	    // Writes res.ini in the working directory, while loadr reads it from the classpath.
	    FileOutputStream fs=new FileOutputStream("res.ini");
	    PrintStream outs=new PrintStream(fs);
	    int len=results.getItemCount();
	    for(int i=0;i<len;i++){
		outs.println(results.getItem(i));
	    }
	    fs.close();
	}catch(Exception e){ e.printStackTrace(System.out); }
    }

    public void loadr(){
	try{	
	    InputStream ins=getInputStream("res.ini");
	    DataInputStream inds=new DataInputStream(ins);
	    // A missing file gives a null stream that throws at the first read, after the list is
	    // cleared, so the results end up empty.
	    results.removeAll();
	    String n="";
	    while((n=inds.readLine())!=null){
		results.addItem(n);
	    }
	    ins.close();
	}catch(Exception e){}
    }

    public void run(){
	while(true)
	    try{
		Thread.sleep(100);
		if(playb==true){
		    playb=false;
		    // An Escape pressed in the menu cancels no game.
		    cancel=false;
		    int lanz=levs.length;
		    int playernum=players.getItemCount();
		    // Names are copied first, so list edits during play don't change who plays.
		    String[] pm=new String[playernum];
		    for(int i=0;i<playernum;i++) pm[i]=players.getItem(i);
		    int[] er=new int[playernum];
		    p1.hide();
		    // Levels are the outer loop, so every player plays a level before anyone moves on.
		    for(int i=0;i<lanz&&cancel==false;i++)
			for(int j=0;j<playernum&&cancel==false;j++){
			    mf=new MFrameMiniGolf(levs[i],pm[j],er[j]);
			    add(mf);
			    mf.reshape(0,80,400,440);
			    while(mf.won==false&&cancel==false) Thread.sleep(1000);
			    // After a cancel this still adds the unfinished game, but the totals are then not
			    // saved.
			    er[j]=er[j]+mf.hits;
			    remove(mf);
			}
		    if(cancel==false){
			la.setText("MiniGolf");
		    }else{
			// The panel's own thread keeps stepping until it is told to stop here.
			if(mf!=null) mf.running=false;
			la.setText("canceled");
		    }
		    p1.show();
		    if(cancel==false){
			for(int i=0;i<playernum;i++) results.addItem(""+pm[i]+": "+er[i]);
			saver();
		    }
		    cancel=false;
		}
	    }catch(Exception e){ e.printStackTrace(System.out); }
    }

    public void levload(){
	try{
	    // The file is read twice, once to count lines and size levs, then to fill it; an early
	    // error leaves levs empty.
	    InputStream ins=getInputStream("levs.ini");
	    DataInputStream inds=new DataInputStream(ins);   
	    int count=0;
	    String n="";
	    while((n=inds.readLine())!=null) count++;
	    ins.close();		
	    levs=new String[count];
	    InputStream ins2=getInputStream("levs.ini");
	    DataInputStream inds2=new DataInputStream(ins2);	
	    n="";
	    count=0;
	    while((n=inds2.readLine())!=null){
		levs[count]=n;
		count++;
	    }
	    ins2.close();		
	}catch(Exception e){}
    }
    
    public static void main(String [] s) { new MiniGolf(); }

    public synchronized boolean handleEvent(Event evt) {
	if(evt.id==Event.WINDOW_DESTROY) {
	    System.exit(0);
	}
	if(evt.id==Event.ACTION_EVENT)
	    {
		if(evt.target==add&&!"".equals(player.getText())) players.addItem(player.getText());
		if(evt.target==remove)
		    { int i;
		    if((i=players.getSelectedIndex())!=-1)
			players.remove(i);
		    }
		// This only sets a flag, which the run thread takes up within 100 ms, so the game loop
		// stays off the event thread.
		if(evt.target==play) playb=true;	
	    }
	// Escape cancels the game.
	if((evt.id==Event.KEY_PRESS||evt.id==Event.KEY_ACTION)&&evt.key==Event.ESCAPE)
	    cancel=true;
	// The canvas lies 80 down in the applet, and MFrameMiniGolf takes 40 off as for a canvas 40
	// down, so the click is passed on 40 up.
	if(evt.id==Event.MOUSE_DOWN&&mf!=null)
	    mf.mprocess(evt.x,evt.y-40);
	// Returning false leaves every event marked unhandled.
	return false;
    }

}
