/*
 * Packs a hidden frame so it becomes displayable and can create a 600x600 offscreen image, which
 * the canvas draws into.
 */
import java.awt.Frame;
import java.awt.Image;

/** Memory image frame
*/

class ImFramePipeLine extends Frame {

	private static final long serialVersionUID = -2195374714983748007L;
	Image img;

	public ImFramePipeLine() {
		
		pack();
		img = this.createImage(600, 600);
		
	}
}
