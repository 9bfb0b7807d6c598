/*
 * Frame used only to obtain an 800 by 800 offscreen image; pack runs first so the frame has the
 * native peer that createImage needs.
 */
import java.awt.Frame;
import java.awt.Image;

class ImageFrameDynamite extends Frame {
    Image img;
	private static final long serialVersionUID = 1526363582968977328L;

    public ImageFrameDynamite() {
        pack();
        img = createImage(800, 800);
    }

}
