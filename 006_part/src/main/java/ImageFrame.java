/*
 * Packs the frame so createImage can return an 800 by 800 offscreen image.
 */
import java.awt.Frame;
import java.awt.Image;

class ImageFrame extends Frame {
	Image img;
	
	public ImageFrame() {
		pack();
		img=createImage(800,800);
	}	
}
