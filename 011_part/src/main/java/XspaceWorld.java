/*
 * Hosts the game as an applet. init lays out an XCanvas, loads the sprites from the classpath and
 * starts a thread that requests a frame about every 100 ms and waits until update sets painted.
 * handleEvent turns arrow keys into view velocity and two mouse clicks into a shot: the first must
 * land on a cannon cell, the second gives the target.
 */
import java.applet.Applet;
import java.awt.Event;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;

public class XspaceWorld extends Applet implements Runnable {
  Thread t;
  /**
   * Cleared by destroy to end run; volatile so the loop thread sees the change.
   */
  volatile boolean running=true;
  XCanvas xc;

  Image node;
  Image tunnellr;
  Image tunnelou;
  Image endlab;
  Image solar;
  Image cannon;

  Image komet;
  Image komet2;
  Image komet3;
  Image komet4;
  Image komet5;

  Image gegner;
  Image gegner2;
  Image gegner3;
  Image gegner4;
  Image gegner5;

  boolean selected=false;
  int xm=0,ym=0;
  int xmp=0,ymp=0;

  static Applet app;

  public void init() {
    app=this;

    resize(640,520);

    setLayout(null);
    xc=new XCanvas(this);
    add(xc);
    // The canvas sits 40 pixels down, which handleEvent's offsets rely on.
    xc.reshape(0,40,640,480);
    show();

    node=getImage("node.gif");
    tunnelou=getImage("tunnelou.gif");
    tunnellr=getImage("tunnellr.gif");
    endlab=getImage("endlab.gif");
    solar=getImage("solar.gif");
    cannon=getImage("cannon.gif");

    komet=getImage("komet.gif");
    komet2=getImage("komet2.gif");
    komet3=getImage("komet3.gif");
    komet4=getImage("komet4.gif");
    komet5=getImage("komet5.gif");

    gegner=getImage("gegner.gif");
    gegner2=getImage("gegner2.gif");
    gegner3=getImage("gegner3.gif");
    gegner4=getImage("gegner4.gif");
    gegner5=getImage("gegner5.gif");

    t=new Thread(this);
    t.start();
  }

  public static InputStream getInputStream(String fn) {
    try {
      return app.getClass().getResourceAsStream("/"+fn);
    } catch(Exception e) {
      e.printStackTrace(System.out);
      return null;
    }
  }

  public static Image getImage(String fn) {
    try {
      // Looks the file up from the classpath root; an exception gives null.
      URL url=app.getClass().getResource("/"+fn);
      return app.getToolkit().getImage(url);
    } catch(Exception e) {
      return null;
    }
  }

  public void run() {
    try {
      while(running) {
        Thread.sleep(100);

        xc.painted=false;
        xc.repaint();

        // Spins until XCanvas.update finishes, so frames never overlap or queue.
        while(xc.painted==false && running) 
          Thread.yield();
      }
    } catch(Exception e) {
      e.printStackTrace(System.out);
    }
  }

  /**
   * Ends the frame loop with the applet.
   */
  public void destroy() {
    running=false;
  }

  public static void main(String args[]) {
    new XspaceWorld();
  }

  public boolean handleEvent(Event e) {
    if(e.id==Event.WINDOW_DESTROY)
      System.exit(0);
    if(e.id==Event.KEY_ACTION || e.id==Event.KEY_PRESS) {
      // Each press adds one cell per frame of velocity, so opposite keys cancel.
      if(e.key==Event.LEFT)
        xc.xd--;
      if(e.key==Event.RIGHT)
        xc.xd++;
      if(e.key==Event.UP)
        xc.yd--;
      if(e.key==Event.DOWN)
        xc.yd++;
    }
    if(e.id==Event.MOUSE_DOWN) {
// pruefen ob wir an der mauspos schon was geklickt haben
      if(selected==false) {
        // Applet pixel 20, 60 is grid cell 0, 0; a click at 430, 280 picks cell 20, 11.
        xm=e.x-20;
        ym=e.y-60;

        xmp=xm/20;
        ymp=ym/20;

        // The xm and ym checks matter because integer division turns -5 into cell 0.
        if(xm>=0 && ym>=0 && xmp<30 && ymp<22) {
          if(xc.values[xmp][ymp]==6)
            selected=true;
        }
      } else {
        // The second click, in the same grid pixels, is the target, and the selection resets for
        // the next pair.
        int xm=e.x-20;
        int ym=e.y-60;

        xc.shoot(xmp,ymp,xm,ym);
          
        selected=false;
      }
    }
    return(false);
  }
}
