/*
 * Drives the SpaceBomber applet with key events and checks its SpaceCanvas: a shot hitting an
 * asteroid, an asteroid reaching the viewer, turning, and Enter. Before each test a new canvas
 * replaces sc, and its thread is not started, so that frame() alone moves the view. frame() runs
 * update on the event thread into a one-pixel image; only the game state is checked.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SpaceBomberTest {
	static SpaceBomber bomber;
	SpaceCanvas sc;

	@BeforeClass
	public static void host() {
		bomber=new SpaceBomber();
		new AppletViewer(bomber,500,540);
	}

	/** Fresh views whose threads are not started, so that each frame() is one frame of the test's own. */
	@Before
	public void fresh() throws Exception {
		// The swap of components is done on the event thread, where AWT expects changes to the
		// applet's children.
		EventQueue.invokeAndWait(() -> {
			bomber.remove(bomber.sc);
			bomber.sc=new SpaceCanvas();
			bomber.add(bomber.sc);
		});
		sc=bomber.sc;
	}

	void frame() throws Exception {
		EventQueue.invokeAndWait(() -> sc.update(new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB).getGraphics()));
	}

	static void key(int key) {
		bomber.handleEvent(new Event(bomber,0,Event.KEY_ACTION,0,0,key,0));
	}

	@Test
	public void aShotAtTheAsteroidAheadMakesItFadeAndCountsItOnce() throws Exception {
		Ball ball=sc.boules[0];
		// Key 127 fires a shot, which fills kug[0].
		key(127);
		for (int i=0;i<60 && !ball.fading;i++) frame();
		assertTrue(ball.fading);
		assertEquals(1,sc.cits);
		// A hit clears the shot's slot. The 20 further frames show that cits stays at 1 and that
		// the faded ball gets replaced.
		assertNull(sc.kug[0]);
		for (int i=0;i<20;i++) frame();
		assertEquals(1,sc.cits);
		assertNotSame(ball,sc.boules[0]);
	}

	@Test
	public void anAsteroidThatReachesTheViewerHaltsTheView() throws Exception {
		for (int i=0;i<150 && !sc.halted;i++) frame();
		assertTrue(sc.halted);
		// The asteroid stops at a depth of about 45, give or take 10.
		assertEquals(45,sc.boules[0].kern.x,10);
		sc.run();
	}

	@Test
	public void aTurnMovesStarsAsteroidsAndShotsAheadToTheSameSide() {
		// A star straight ahead at depth 100, so that a turn must move it sideways.
		sc.v[0]=new Veks(0,0,100,0);
		key(127);
		key(Event.LEFT);
		assertTrue(sc.v[0].x>0);
		assertTrue(sc.boules[0].kern.y>0);
		assertTrue(sc.kug[0].y>0);
		assertTrue(sc.kugdir[0].y>0);
		key(Event.UP);
		assertTrue(sc.v[0].y>0);
		assertTrue(sc.boules[0].kern.z>0);
		assertTrue(sc.kug[0].z>0);
	}

	@Test
	public void enterPutsFreshViewsInPlace() throws Exception {
		SpaceCanvas upper=bomber.sc,lower=bomber.scz;
		key(10);
		assertNotSame(upper,bomber.sc);
		assertNotSame(lower,bomber.scz);
		assertTrue(bomber.sc.t.isAlive());
		assertTrue(bomber.scz.t.isAlive());
		// The new views' threads are running, so both are set halted.
		bomber.sc.halted=true;
		bomber.scz.halted=true;
	}
}
