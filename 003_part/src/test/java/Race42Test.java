import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import org.junit.BeforeClass;
import org.junit.Test;

public class Race42Test {
	static Race42 race;
	static Graphics g=new BufferedImage(400,400,BufferedImage.TYPE_INT_RGB).getGraphics();

	@BeforeClass
	public static void host() {
		race=new Race42();
		new AppletViewer(race,400,440);
	}

	static void key(int key) {
		race.handleEvent(new Event(race,0,Event.KEY_ACTION,0,0,key,0));
	}

	/** Stops the canvas thread, so that each update call is one tick of the test's own. */
	static SCanvas halted() throws Exception {
		SCanvas sc=race.sc;
		sc.running=false;
		sc.t.join();
		Thread.sleep(200);
		EventQueue.invokeAndWait(() -> {});
		// The canvas's own ticks may have run the flyers into a random stone already.
		for (int i=0;i<200;i++) for (int j=0;j<10;j++) sc.stones[i][j]=0;
		sc.wait1=0;
		sc.wait2=0;
		return sc;
	}

	@Test
	public void keysSteerBothFlyersWithinNine() {
		key('\033');
		for (int i=0;i<12;i++) key(Event.RIGHT);
		for (int i=0;i<3;i++) key(Event.UP);
		key('c');
		key('x');
		assertEquals(9,race.sc.x1drift);
		assertEquals(-3,race.sc.y1drift);
		assertEquals(1,race.sc.x2drift);
		assertEquals(1,race.sc.y2drift);
		for (int i=0;i<25;i++) key(Event.LEFT);
		assertEquals(-9,race.sc.x1drift);
	}

	@Test
	public void stoneUnderFlyerCostsFiftyTicksAndGoes() throws Exception {
		key('\033');
		SCanvas sc=halted();
		sc.x1drift=3;
		sc.update(g);
		assertEquals(153,sc.p1x);
		sc.stones[(sc.p1x+150)/20][sc.p1y/20]=1;
		sc.update(g);
		assertEquals(49,sc.wait1);
		assertEquals(0,sc.stones[(sc.p1x+150)/20][sc.p1y/20]);
		assertEquals(153,sc.p1x);
	}

	@Test
	public void leavingTheLaneCostsAHundred() throws Exception {
		key('\033');
		SCanvas sc=halted();
		sc.p2y=201;
		sc.update(g);
		assertEquals(200,sc.p2y);
		assertEquals(0,sc.y2drift);
		assertEquals(99,sc.wait2);
	}

	@Test
	public void firstPastFourThousandWins() throws Exception {
		key('\033');
		SCanvas sc=halted();
		sc.running=true;
		sc.p2x=4001;
		sc.update(g);
		assertFalse(sc.running);
		assertEquals(4001,sc.p2x);
	}

	@Test
	public void spaceRestartsTheRace() throws Exception {
		key('\033');
		Thread running=race.sc.t;
		key(' ');
		// the race's thread has left its loop, so that only the new one ticks the race
		assertFalse(running.isAlive());
		SCanvas sc=halted();
		sc.p1x=900;
		key(' ');
		assertEquals(150,sc.p1x);
		assertTrue(sc.running);
	}
}
