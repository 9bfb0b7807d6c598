/*
 * Applet that loads six images from the classpath, places an SCanvas below a 40-pixel strip and
 * starts a thread that polls every 100 ms. handleEvent turns mouse clicks near the edges into
 * scroll directions and clicks in the interior into build positions. It stores these in the shared
 * fields action and bu, and the polling thread passes them on to the canvas. A key press replaces
 * the canvas with a fresh one. init must run first, because the static loaders depend on app.
 */
import java.applet.Applet;
import java.awt.Event;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;

public class PipeLine extends Applet implements Runnable{
  Thread      t;
  SCanvas     sc;
  /**
   * 5 means no pending scroll; 0 to 3 are the directions passed to SCanvas.roll.
   */
  int         action = 5  ;
  Image     field1, field2, field3,
            pipe, pump,fob;
  int         buildx, buildy;
  boolean     bu;
  /**
   * Set in init; getInputStream and getImage resolve resources through its class.
   */
  static Applet app;
  public void init(){
	app=this;
    sc = new SCanvas(this);
    setLayout(null);
    resize(400,440);
    add(sc);
    // The canvas starts at y = 40, which is why SCanvas.build subtracts 40 from the click's y.
    sc.reshape(0,40,400,400);
	field1   = getImage("field1.gif");
	field2 = getImage("field2.gif");
	field3 = getImage("field3.gif");
	pipe      = getImage("pipe.gif");
	pump      = getImage("pump.gif");
	fob       = getImage("fob.gif");
    show();
    t = new Thread(this);
    t.start(); 
 }

	public static InputStream getInputStream(String name){
		try{
			// The leading slash makes the name absolute from the classpath root.
			return app.getClass().getResourceAsStream("/"+name);
		}catch(Exception ex){ex.printStackTrace(System.out);}
		return null;
	}


	public static Image getImage(String name){
		try{
			URL url = app.getClass().getResource("/"+name);
			return app.getToolkit().getImage(url);
		}catch(Exception ex){return null;}
	}
	
  public void run(){
    while(true){
      try{
        // A click made during the sleep is handled on the next tick; if several clicks arrive
        // between ticks, only the last one is kept.
        Thread.sleep(100);
        if (bu){
          bu = false;
          sc.build(buildx,buildy);
        }
        if (action!=5){
          sc.roll(action);
          action = 5; 
        }
      } catch (Exception ex){}
    }
  }
  
  public static void main(String argv[]){
    new PipeLine();
  }
  
  public boolean handleEvent(Event evt){
    if (evt.id==Event.WINDOW_DESTROY)
      System.exit(0);
    if (evt.id==Event.MOUSE_DOWN){
      // The edges are tested in order, so a corner click such as (380, 420) yields only action 0,
      // which SCanvas turns into xpos += 40.
      if (evt.x>360)
        action = 0;
      else if (evt.x < 40)
        action = 1;
      else if (evt.y > 400)
        action = 2;
      else if (evt.y < 80)
        action = 3;
      // The bounds are strict, so clicks exactly on x 40 or 360 or on y 80 or 400 neither scroll
      // nor build; a click at (200, 200) requests a build there.
      if ((evt.x<360) && (evt.x>40)){
        if ((evt.y>80) && (evt.y<400)){
          buildx = evt.x;
          buildy = evt.y;
          bu = true;
        }
      }
    }
    // any key restarts the game with a fresh canvas
    if (evt.id == Event.KEY_PRESS || evt.id == Event.KEY_ACTION){
      // Ends the old canvas's run loop after its current sleep.
      sc.running = false;
      remove(sc);
      sc = new SCanvas(this);
      add(sc);
      sc.reshape(0,40,400,400);
    }
    // Returning false leaves the event for default handling.
    return false;
  }
}
