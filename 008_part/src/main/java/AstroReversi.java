/*
 * Shows a start menu whose buttons only raise boolean flags in handleEvent. A background thread
 * polls those flags every 100 ms, clears each one it finds set and starts the matching mode: a
 * local AstroReversi2 panel or an AstroReversiComp panel laid over the hidden menu, an
 * AstroReversiServer, or an AstroReversiClient for the address typed into the ip field. The static
 * app and app2 references let other classes reach this instance.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Panel;
import java.awt.TextField;

public class AstroReversi extends java.applet.Applet implements Runnable{

	Button starttwo;
	Button revcomp;
	TextField info;
	Button startserver;
	TextField ip;
	Button startclient;
	boolean starttwob=false;
	boolean startrevcomp=false;
	boolean startclientb=false;
	boolean startserverb=false;
	Thread t;
	boolean running=true;

	/**
	 * Set in init; the game panels use app2 to reach p1 and show the menu again when they close.
	 */
	static java.applet.Applet app;
	static AstroReversi app2;

	Panel p1;

	AstroReversi2 asr;
	AstroReversiComp asrc;

	public void init(){
		app=this;
		app2=this;

		resize(400,300);
		setLayout(null);

		starttwo=new Button("start two players");
		revcomp=new Button("play against computer");

		info=new TextField("your ip: "+"127.0.0.1");

		startserver=new Button("start server");

		ip=new TextField("127.0.0.1");
		startclient=new Button("log into game");

		p1=new Panel();
		p1.setLayout(null);
		this.add(p1);
		p1.reshape(0,0,400,400);

		p1.add(starttwo);
		p1.add(revcomp);

		p1.add(info);
		p1.add(startserver);
		p1.add(ip);
		p1.add(startclient);

		info.reshape(10,100,380,27);
		startserver.reshape(10,130,380,27);
		ip.reshape(10,160,380,27);
		startclient.reshape(10,190,380,27);
		
		starttwo.reshape(10,40,380,27);
		revcomp.reshape(10,70,380,27);
	
		this.show();
		t=new Thread(this);
		t.start();

	}


	public void run(){
		// Each flag is cleared before its mode is started, so one press starts one game even if
		// creating it throws into the catch below.
		while(running)
			try{
				Thread.sleep(100);

				if(starttwob){
					starttwob=false;
					asr=new AstroReversi2();
					p1.hide();
					add(asr);
					asr.reshape(0,0,640,480);
				  }
				if(startrevcomp){
					startrevcomp=false;
					p1.hide();
					asrc=new AstroReversiComp();
					add(asrc);
					asrc.reshape(0,0,640,480);
				  }
				if(startserverb){
					startserverb=false;
					new AstroReversiServer();
				  }
				if(startclientb){
					startclientb=false;
					new AstroReversiClient(ip.getText());
				  }
				}catch(Exception e){e.printStackTrace(System.out);}


	}



	public static void main(String args[]){
		new AstroReversi();
	}

	public boolean handleEvent(Event e){
		if(e.id==Event.WINDOW_DESTROY)System.exit(0);

		if(e.id==Event.ACTION_EVENT){
			if(e.target==starttwo)this.starttwob=true;
			if(e.target==revcomp)this.startrevcomp=true;
			if(e.target==startserver)this.startserverb=true;
			if(e.target==startclient)this.startclientb=true;
		  }
		return false;
	}


}
