/*
 * Drives one MiniGolf applet in an AppletViewer through its own handleEvent, with the player Ann
 * added once before the tests. play() and next() wait for each level's frame, then stop its thread
 * and join it, so the tests call step() themselves and each click or sink takes effect at once.
 * One test checks aiming and Escape. The other checks that a finished game is listed, written as
 * the last line of res.ini and read back by a new applet.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.io.BufferedReader;
import java.io.FileReader;
import org.junit.BeforeClass;
import org.junit.Test;

public class MiniGolfTest {
	static MiniGolf golf;

	@BeforeClass
	public static void host() {
		// Deleting res.ini first means the results this run saves are the only ones a new applet
		// can load.
		new java.io.File("res.ini").delete();
		golf=new MiniGolf();
		new AppletViewer(golf,440,520);
		golf.player.setText("Ann");
		golf.handleEvent(new Event(golf.add,Event.ACTION_EVENT,null));
	}

	/** Starts a game and waits for its first level, whose thread it stops to take the steps itself. */
	static MFrameMiniGolf play() throws Exception {
		MFrameMiniGolf old=golf.mf;
		golf.handleEvent(new Event(golf.play,Event.ACTION_EVENT,null));
		return next(old);
	}

	static MFrameMiniGolf next(MFrameMiniGolf old) throws Exception {
		// Up to 50 waits of 100 ms, five seconds in all, for a frame other than old to appear.
		for (int i=0;i<50 && (golf.mf==old || golf.mf==null);i++) Thread.sleep(100);
		MFrameMiniGolf mf=golf.mf;
		// Stopping the loop and joining its thread leaves step() to the test alone, so no frame
		// runs between a change and its check.
		mf.running=false;
		mf.t.join();
		return mf;
	}

	/** A click at applet coordinates, as the applet gets it. */
	static void click(MFrameMiniGolf mf,int x,int y) {
		golf.handleEvent(new Event(golf,0,Event.MOUSE_DOWN,x,y,0,0));
		mf.step();
	}

	static void sink(MFrameMiniGolf mf) {
		// The ball is put at (lx+1, ly) with state 3 and speed 0; one step from there must end the
		// level as won.
		mf.mcanvas.xpos=mf.lx+1;
		mf.mcanvas.ypos=mf.ly;
		mf.state=3;
		mf.speed=0;
		mf.step();
		assertTrue(mf.won);
	}

	@Test
	public void theShotGoesAwayFromThePointUnderTheMouseAndEscapeCancels() throws Exception {
		int results=golf.results.getItemCount();
		MFrameMiniGolf mf=play();
		// The view is centred on the ball: canvas (200, 200) is applet (200, 280). An aim on the
		// ball is no shot.
		click(mf,200,280);
		click(mf,200,300);
		assertEquals(1,mf.state);
		assertEquals(0,mf.hits);
		// An aim 100 pixels right of the ball, then a shot with timea 300 ms back, gives the drift
		// (-1, 0), away from the aim.
		click(mf,300,280);
		mf.timea=System.currentTimeMillis()-300;
		click(mf,200,300);
		assertEquals(3,mf.state);
		assertEquals(-1,mf.mcanvas.xdrift,1e-9);
		assertEquals(0,mf.mcanvas.ydrift,1e-9);

		golf.handleEvent(new Event(golf,0,Event.KEY_PRESS,0,0,27,0));
		for (int i=0;i<30 && !"canceled".equals(golf.la.getText());i++) Thread.sleep(100);
		assertEquals("canceled",golf.la.getText());
		assertEquals(results,golf.results.getItemCount());
	}

	@Test
	public void aWholeGameIsSavedAndListedAtTheNextStart() throws Exception {
		int before=golf.results.getItemCount();
		MFrameMiniGolf mf=play();
		sink(mf);
		sink(next(mf));
		for (int i=0;i<30 && golf.results.getItemCount()==before;i++) Thread.sleep(100);
		assertEquals("Ann: 0",golf.results.getItem(before));
		assertEquals("MiniGolf",golf.la.getText());
		// the game saves right after it lists the results
		String last=null;
		for (int i=0;i<30 && !"Ann: 0".equals(last);i++) {
			Thread.sleep(100);
			if (!new java.io.File("res.ini").exists()) continue;
			try (BufferedReader r=new BufferedReader(new FileReader("res.ini"))) {
				for (String line=r.readLine();line!=null;line=r.readLine()) last=line;
			}
		}
		assertEquals("Ann: 0",last);
		MiniGolf again=new MiniGolf();
		new AppletViewer(again,440,520);
		assertEquals(before+1,again.results.getItemCount());
		assertEquals("Ann: 0",again.results.getItem(before));
	}
}
