import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowEvent;

/**
 * Stand-in for the applet viewer, which today's JDKs no longer have: a frame that holds the applet
 * filling its inside at the size an applet tag would give it, calls init() and start(), and hands
 * the closing of the frame to the applet's own handleEvent as WINDOW_DESTROY. It does the host's
 * part and no more.
 *
 * Usage: AppletViewer <applet class> <width> <height>
 */
public class AppletViewer extends Frame {
	Applet applet;

	public AppletViewer(Applet applet, int width, int height) {
		super(applet.getClass().getName());
		this.applet=applet;
		// Window events come here even when another listener is on the frame, as the JDK's input
		// methods add one once a text field has had the focus.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		setLayout(new BorderLayout());
		add("Center",applet);
		addNotify();
		Insets in=getInsets();
		setSize(width+in.left+in.right,height+in.top+in.bottom);
		// The viewer's window is up before init, so a window the applet opens there shows on top.
		show();
		applet.init();
		// The applet may have resized itself in init; the layout puts it back to the frame's
		// inside.
		validate();
		applet.start();
	}

	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID()==WindowEvent.WINDOW_CLOSING) applet.handleEvent(new Event(this,Event.WINDOW_DESTROY,null));
	}

	public static void main(String[] args) throws Exception {
		Applet applet=(Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		new AppletViewer(applet,Integer.parseInt(args[1]),Integer.parseInt(args[2]));
	}
}
