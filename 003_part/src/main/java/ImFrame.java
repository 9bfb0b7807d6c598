import java.awt.Frame;
import java.awt.Image;

// Helper frame used only to create the off-screen drawing buffer.
class ImFrame extends Frame {
	Image img;
	public ImFrame() {
		pack();
		// pack() makes the frame displayable, which createImage needs before it returns an image.
		img=createImage(4000,400);
	}
}
