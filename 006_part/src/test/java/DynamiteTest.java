import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.util.Vector;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DynamiteTest {
	static Dynamite dynamite;
	static Dframe df;
	static BufferedImage shown=new BufferedImage(600,480,BufferedImage.TYPE_INT_RGB);

	@BeforeClass
	public static void host() {
		dynamite=new Dynamite();
		new AppletViewer(dynamite,600,480);
	}

	/** A fresh canvas whose thread is stopped, so that each tick() is one tick of the test's own. */
	@Before
	public void fresh() throws Exception {
		key(27);
		df=dynamite.dframe;
		df.running=false;
		df.thread.join();
		EventQueue.invokeAndWait(() -> {});
	}

	static void key(int key) {
		dynamite.handleEvent(new Event(dynamite,0,Event.KEY_ACTION,0,0,key,0));
	}

	static void tick() throws Exception {
		EventQueue.invokeAndWait(() -> df.update(shown.getGraphics()));
	}

	/** The first level loaded, then an empty field with one enemy far off and the player at (5, 5). */
	static void emptyField() throws Exception {
		tick();
		df.levground=new int[30][22];
		df.bombs=new Vector();
		df.gegner=new Vector();
		enemy(28,20);
		df.xpos=100;
		df.ypos=100;
	}

	static Gegner enemy(int x,int y) {
		Gegner g=new Gegner();
		g.oldx=g.newx=x;
		g.oldy=g.newy=y;
		g.pos=5;
		df.gegner.addElement(g);
		return g;
	}

	static Bomb bomb(int x,int y,boolean own) {
		df.newBomb(x,y,own);
		Bomb b=(Bomb) df.bombs.lastElement();
		b.timer=0;
		return b;
	}

	@Test
	public void theArrowKeysMoveOverFloorOnly() throws Exception {
		emptyField();
		df.levground[6][5]=1;
		df.levground[5][6]=4;
		key(Event.RIGHT);
		key(Event.DOWN);
		assertEquals(100,df.xpos);
		assertEquals(100,df.ypos);
		key(Event.LEFT);
		assertEquals(80,df.xpos);
		key(10);
		assertEquals(4,df.levground[4][5]);
	}

	@Test
	public void aBlastBreaksOneStoneARayAndStopsAtHardstone() throws Exception {
		emptyField();
		df.levground[12][10]=1;
		df.levground[13][10]=1;
		df.levground[10][8]=2;
		df.levground[10][7]=1;
		Bomb b=bomb(10,10,true);
		tick();
		assertEquals(0,df.levground[12][10]);
		assertEquals(1,df.levground[13][10]);
		assertEquals(2,df.levground[10][8]);
		assertEquals(1,df.levground[10][7]);
		assertFalse(df.bombs.contains(b));
	}

	@Test
	public void onlyThePlayersOwnBlastClearsAnEnemy() throws Exception {
		emptyField();
		Gegner hit=enemy(10,12);
		Gegner spared=enemy(20,12);
		bomb(10,10,true);
		bomb(20,10,false);
		tick();
		assertFalse(df.gegner.contains(hit));
		assertTrue(df.gegner.contains(spared));
	}

	@Test
	public void aBlastOnThePlayerStartsAgainAtTheFirstLevel() throws Exception {
		emptyField();
		df.curlev=2;
		// one cell past the radius, or behind the stone that the blast breaks, the player is safe
		bomb(5,9,false);
		tick();
		df.levground[5][6]=1;
		bomb(5,8,false);
		tick();
		assertEquals(2,df.curlev);
		bomb(5,7,false);
		tick();
		assertEquals(0,df.curlev);
		assertTrue(df.completed);
	}

	@Test
	public void anEnemyWalksAShortestPath() throws Exception {
		emptyField();
		for (int i=0;i<10;i++) {
			df.newGegner(3,4);
			Gegner g=(Gegner) df.gegner.lastElement();
			int steps=0;
			for (Elem e=g.endq;e.fore!=null;e=e.fore) {
				assertEquals(1,Math.abs(e.x-e.fore.x)+Math.abs(e.y-e.fore.y));
				steps++;
			}
			assertEquals(Math.abs(g.endq.x-3)+Math.abs(g.endq.y-4),steps);
		}
	}

	@Test(timeout=10000)
	public void anEnemyArrivedOnItsBombWithNoFloorNextToItGetsAPathOfNoMovesAndGoesOn() throws Exception {
		emptyField();
		df.gegner=new Vector();
		for (int x=9;x<=11;x++) for (int y=9;y<=11;y++) df.levground[x][y]=2;
		df.newBomb(10,10,false);
		Gegner g=enemy(10,10);
		g.pos=0;
		g.step=4;
		// Ticked on the test's own thread, so that a search that never ends fails the test instead
		// of holding up the event thread; taken off the applet first, so that the event thread
		// does not tick it too.
		EventQueue.invokeAndWait(() -> dynamite.remove(df));
		df.update(shown.getGraphics());
		assertFalse(df.gegner.contains(g));
		g=(Gegner) df.gegner.lastElement();
		assertEquals(10,g.newx);
		assertEquals(10,g.newy);
		for (int i=0;i<5;i++) df.update(shown.getGraphics());
		assertFalse(df.gegner.contains(g));
		assertEquals(1,df.gegner.size());
	}

	@Test
	public void aClearedLevelLoadsTheNextAndAfterTheLastTheGameIsWon() throws Exception {
		tick();
		assertEquals(1,df.curlev);
		df.gegner=new Vector();
		tick();
		tick();
		assertEquals(2,df.curlev);
		assertFalse(df.gegner.isEmpty());
		df.gegner=new Vector();
		tick();
		tick();
		assertEquals(2,df.curlev);
		assertTrue(df.gegner.isEmpty());
		boolean text=false;
		for (int x=100;x<160;x++) for (int y=88;y<102;y++) text|=shown.getRGB(x,y)==0xff000000;
		assertTrue("Game won is drawn",text);
	}
}
