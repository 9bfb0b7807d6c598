/*
 * Packs a hidden frame so it can create a 600x600 offscreen image.
 */
import java.awt.Frame;
import java.awt.Image;

class ImFrame extends Frame{
  Image img;
  public ImFrame(){
    pack();
    img = createImage(600,600);
  }
}
