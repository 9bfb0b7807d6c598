/*
 * Start dialog for the game. It shows the controls in a text area; pressing its button or closing
 * its window hides it and starts the painting threads of both player canvases.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;

class PDialog extends Dialog{
 Label label;
 Button but;
 Label hint;
 TextArea ta;
 SpaceBomber pt;
 public PDialog(SpaceBomber pt){
  // A dialog needs an owner frame, so a new frame that is never shown is used.
  super(new Frame());
  setTitle("SpaceBomber");
  this.pt=pt;
  resize(300,300);
  hint=new Label("");
  but=new Button("Start");
  ta=new TextArea("Space Bomber 3D for 2 players\n");
  ta.appendText("(c) Nova Works 2003\n");
  ta.appendText("You fly through space and have to\n");
  ta.appendText("bomb asteroids. \n");
  ta.appendText("Player 1: Move your spacecraft with the cursor keys.  \n");
  ta.appendText("Press DELETE to shoot. \n");
  ta.appendText("Player 2: Move your spacecraft with s-y-x-c.  \n");
  ta.appendText("Press a to shoot. ENTER to restart. \n");
  ta.appendText("http://www.novaworks.example");
  add(ta);
  add(but);
  add(hint);
  ta.reshape(10,30,280,200);
  but.reshape(10,240,100,27);
 }
 /**
  * Both events run the same steps. Returning false leaves the event to default handling.
  */
 public boolean handleEvent(Event e){
  if(e.id==Event.ACTION_EVENT){
   hide();
   pt.sc.start();
   pt.scz.start();
  }
  if(e.id==Event.WINDOW_DESTROY){
   hide();
   pt.sc.start();
   pt.scz.start();
  }
  return(false);
 }
}
