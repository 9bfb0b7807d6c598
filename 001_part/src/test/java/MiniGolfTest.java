/*
 * Drives the MiniGolf applet inside an AppletViewer by feeding AWT events straight to its
 * handlers, and checks players, scoring, saved results and LevEdit levels. The playing() helper
 * stops a level's own thread, so the test moves the level by calling step() itself. shoot() and
 * sink() then steer the ball with exact numbers. All tests share one static applet, so a test that
 * adds players or results leaves them for the next.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Event;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import org.junit.BeforeClass;
import org.junit.Test;

public class MiniGolfTest {
	static MiniGolf golf;

	@BeforeClass
	public static void host() {
		// Deleted before the first applet is built, so that it does not start from a res.ini left
		// by an earlier run.
		new File("res.ini").delete();
		golf=new MiniGolf();
		new AppletViewer(golf,400,480);
	}

	static void press(Object target) {
		// The target alone says which control was pressed; the event carries no argument.
		golf.handleEvent(new Event(target,Event.ACTION_EVENT,null));
	}

	/** Waits for the level being played, and stops its thread so that the test takes the steps. */
	static MFrame playing() throws Exception {
		// Polls up to 50 times at 100 ms, about five seconds. Frames already won are skipped, so
		// after a sink this finds the next level.
		for (int i=0;i<50;i++) {
			for (Component c:golf.getComponents()) {
				if (c instanceof MFrame && !((MFrame) c).won) {
					MFrame mf=(MFrame) c;
					// Clearing running and then joining waits until the level's thread has left,
					// so that no other thread steps the level while the test changes its fields.
					mf.running=false;
					mf.thread.join();
					return mf;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no level is played");
	}

	static void click(MFrame mf,int x,int y) {
		mf.handleEvent(new Event(mf,0,Event.MOUSE_DOWN,x,y,0,0));
		// The mouse event is only recorded by handleEvent; step() is what acts on it, on the
		// test's thread.
		mf.step();
	}

	/** Aims at the ball plus (dx, dy) and shoots after a hold of 300 ms. */
	static void shoot(MFrame mf,int dx,int dy) {
		// The ball's world position less the view corner, with y shifted by 40, gives the point in
		// the frame's coordinates that lies on the ball.
		int x=(int) mf.mcanvas.xpos-mf.mcanvas.xcorner, y=(int) mf.mcanvas.ypos-mf.mcanvas.ycorner+40;
		click(mf,x+dx,y+dy);
		// Back-dating timea by 300 ms makes the second click see a 300 ms hold without sleeping.
		mf.timea=System.currentTimeMillis()-300;
		click(mf,200,240);
	}

	static void sink(MFrame mf) {
		// Sets the ball one unit right of (lx, ly) with state 3 and no speed, so that a single
		// step() has to end the level.
		mf.mcanvas.xpos=mf.lx+1;
		mf.mcanvas.ypos=mf.ly;
		mf.state=3;
		mf.speed=0;
		mf.step();
		assertTrue(mf.won);
	}

	@Test
	public void playersAreAddedAndRemoved() {
		golf.tf.setText("");
		press(golf.add);
		// An empty name adds nothing.
		assertEquals(0,golf.listplayers.getItemCount());
		golf.tf.setText("Eve");
		press(golf.add);
		golf.listplayers.select(0);
		press(golf.del);
		assertEquals(0,golf.listplayers.getItemCount());
	}

	@Test
	public void aGameCountsTheHitsOfEveryLevelIntoTheResults() throws Exception {
		// Counted first, so that the asserts below find the entry this game adds whatever the list
		// already held.
		int before=golf.listresults.getItemCount();
		golf.tf.setText("Ann");
		press(golf.add);
		press(golf.play);

		MFrame mf=playing();
		assertEquals("level1",mf.level);
		assertEquals(4,mf.objs.objekte.length);
		double x=mf.mcanvas.xpos, y=mf.mcanvas.ypos;
		// an aim on the ball is no shot
		shoot(mf,0,0);
		assertEquals(1,mf.state);
		assertEquals(0,mf.hits);
		// Aim offset (30, 40) has length 50, so its unit vector is (0.6, 0.8); the drift is its
		// negation, (-0.6, -0.8), which sends the ball away from the aim.
		shoot(mf,30,40);
		assertEquals(3,mf.state);
		assertEquals(-0.6,mf.mcanvas.xdrift,1e-9);
		assertEquals(-0.8,mf.mcanvas.ydrift,1e-9);
		mf.step();
		assertTrue(mf.mcanvas.xpos<x && mf.mcanvas.ypos<y);
		// Up to 300 steps for the ball to come to rest, which shows as state 1 again.
		for (int i=0;i<300 && mf.state==3;i++) mf.step();
		assertEquals(1,mf.state);
		shoot(mf,0,40);
		// Only the two real shots count; the aim on the ball did not.
		assertEquals(2,mf.hits);
		sink(mf);

		mf=playing();
		assertEquals("level2",mf.level);
		shoot(mf,0,40);
		sink(mf);

		// The result line comes after the last level is won and may arrive late, so this polls for
		// up to three seconds.
		for (int i=0;i<30 && golf.listresults.getItemCount()==before;i++) Thread.sleep(100);
		// Two hits on level1 plus one on level2 give 3.
		assertEquals("Ann: 3",golf.listresults.getItem(before));
		golf.saver();
		MiniGolf again=new MiniGolf();
		new AppletViewer(again,400,480);
		// A second applet reads back what saver() wrote, so the new line is at the same index.
		assertEquals(before+1,again.listresults.getItemCount());
		assertEquals("Ann: 3",again.listresults.getItem(before));
	}

	@Test
	public void aLevelSavedByLevEditLoadsTheSame() throws Exception {
		LevEdit le=new LevEdit();
		// The first pair sets (lx, ly) and the second (mx, my), each with y less 40: (105, 145)
		// becomes (105, 105). The last pair, (45, 45) to (45, 355), loads as anchor (45, 5) and
		// direction (0, 310), the difference of the two clicks.
		int[][] clicks={{105,145},{305,345},{45,45},{355,45},{45,45},{45,355}};
		for (int[] c:clicks) {
			le.handleEvent(new Event(le,0,Event.MOUSE_DOWN,c[0],c[1],0,0));
			// Waits up to one second while clickedb is set, so that no click arrives before
			// LevEdit has taken the previous one.
			for (int i=0;i<50 && le.clickedb;i++) Thread.sleep(20);
		}
		le.save("saved.lev");
		// a level that cannot be written is told
		PrintStream out=System.out;
		ByteArrayOutputStream told=new ByteArrayOutputStream();
		System.setOut(new PrintStream(told));
		try {
			le.save(new File("missing","saved.lev").getPath());
		} finally {
			System.setOut(out);
		}
		assertTrue(told.toString().contains("saved.lev"));
		le.dispose();

		MFrame mf=new MFrame("saved.lev","Lev",0);
		// The frame's own play is stopped; only the loaded fields are checked.
		mf.running=false;
		assertEquals(105,mf.lx,0);
		assertEquals(105,mf.ly,0);
		assertEquals(305,mf.mx,0);
		assertEquals(305,mf.my,0);
		assertEquals(2,mf.objs.objekte.length);
		Objekt w=mf.objs.objekte[1];
		assertEquals(45,w.anchorx,0);
		assertEquals(5,w.anchory,0);
		assertEquals(0,w.directionx,0);
		assertEquals(310,w.directiony,0);
	}
}
