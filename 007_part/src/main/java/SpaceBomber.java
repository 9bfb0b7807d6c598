/*
 * Applet that stacks two game canvases, one per player, and routes keys to them: turning keys
 * rotate a canvas's view, shot keys fire, and ENTER replaces both canvases. A static reference to
 * the applet lets the resource helpers load files for the canvases.
 */
import java.applet.Applet;
import java.awt.Event;
import java.awt.Image;
import java.awt.Label;
import java.io.InputStream;
import java.net.URL;

public class SpaceBomber extends Applet{
 Label status;
 SpaceCanvas sc;
 SpaceCanvas scz;
 static Applet app;
 public void init(){
  // Must be set before the canvases are built, because their constructors load star data through
  // getInputStream.
  app=this;
  status=new Label();
  sc=new SpaceCanvas();
  scz=new SpaceCanvas();
  add(sc);
  add(scz);
  add(status);
  sc.reshape(0,20,500,250);
  scz.reshape(0,270,500,250);
  show();
  // The canvas threads are not started here; the dialog starts them when it is dismissed.
  new PDialog(this).show();
 }

 /**
  * Returns null if the lookup throws or, as Class.getResourceAsStream does, if the resource is
  * absent.
  */
 public static InputStream getInputStream(String s){
  try{
   return(app.getClass().getResourceAsStream(("/"+s)));
  }catch(Exception e){
   e.printStackTrace(System.out);
  }
  return null;
 }

 public static Image getImage(String s){
  try{
   URL u=app.getClass().getResource(("/"+s));
   return app.getToolkit().getImage(u);
  }catch(Exception e){
  }
  return(null);
 }

 public boolean handleEvent(Event e){
  if(e.id==Event.WINDOW_DESTROY) System.exit(0);
  if(e.id==Event.KEY_PRESS || e.id==Event.KEY_ACTION) {
   // Each press turns by 2*PI/180, which is 2 degrees.
   if(e.key=='l' || e.key==Event.LEFT) sc.rotl( + 2*Math.PI/180);
   if(e.key=='ä' || e.key==Event.RIGHT) sc.rotl( - 2*Math.PI/180);
   if(e.key=='p' || e.key==Event.UP)   sc.rotu( + 2*Math.PI/180);
   if(e.key=='ö' || e.key==Event.DOWN) sc.rotu( - 2*Math.PI/180);
   if(e.key=='y') scz.rotl( + 2*Math.PI/180);
   if(e.key=='c') scz.rotl( - 2*Math.PI/180);
   if(e.key=='s') scz.rotu( + 2*Math.PI/180);
   if(e.key=='x') scz.rotu( - 2*Math.PI/180);
   // ENTER swaps in fresh canvases instead of restarting the old ones, because their threads
   // cannot be started again. Bounds are set again for the new components.
   if(e.key==Event.ENTER) {
    remove(sc);
    sc=new SpaceCanvas();
    add(sc);
    remove(scz);
    scz=new SpaceCanvas();
    add(scz);
    sc.reshape(0,20,500,250);
    scz.reshape(0,270,500,250);
    sc.start();
    scz.start();
   }
   // DELETE is player one's shot, 'a' player two's.
   if(e.key==Event.DELETE) sc.newShot();
   if(e.key=='a') scz.newShot();
  }
  return(false);
 }

 public static void main(String args[]) {
 }
}
