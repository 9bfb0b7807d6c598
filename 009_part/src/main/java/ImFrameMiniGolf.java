/*
 * Packs a frame that is never shown so createImage can return an 800 by 600 off-screen image.
 */
import java.awt.Frame;
import java.awt.Image;

class ImFrameMiniGolf extends Frame {

    Image img;
    private static final long serialVersionUID = -3832794695135256549L;

    public ImFrameMiniGolf(){
	pack();
	img=createImage(800,600);
    }

}
