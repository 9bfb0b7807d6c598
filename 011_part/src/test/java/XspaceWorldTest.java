/*
 * Tests XspaceWorld while its frames keep running. Before each test the canvas is reset on the AWT
 * event thread to one node at cell (15, 11) of the view, with no drift. Modules, shots or enemies
 * are then added for the frames to handle. until() polls, then flushes the event queue once before
 * the checks.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.EventQueue;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class XspaceWorldTest {
	static XspaceWorld space;
	static XCanvas xc;

	@BeforeClass
	public static void host() {
		space=new XspaceWorld();
		new AppletViewer(space,640,520);
		xc=space.xc;
	}

	/** An empty universe around the lone node, the view still; the game's frames go on. */
	@Before
	public void empty() throws Exception {
		EventQueue.invokeAndWait(() -> {
			xc.slist=new SList();
			xc.kugel=new Kugel[256];
			xc.values=new int[30][22];
			xc.values[15][11]=1;
			xc.xpos=241;
			xc.ypos=245;
			xc.xd=0;
			xc.yd=0;
			xc.loso=0;
			xc.modules=1;
			xc.gegners=0;
		});
	}

	static SpaceObject module(int type,int x,int y) throws Exception {
		SpaceObject so=new SpaceObject();
		so.type=type;
		// Cells are given relative to the view origin xpos, ypos, so (15, 11) is the node set up
		// in empty().
		so.x=xc.xpos+x;
		so.y=xc.ypos+y;
		EventQueue.invokeAndWait(() -> xc.slist.add(so));
		return so;
	}

	/** Waits for the game's frames to bring about what is asked, three seconds at most. */
	static void until(java.util.function.BooleanSupplier done) throws Exception {
		for (int i=0;i<30 && !done.getAsBoolean();i++) Thread.sleep(100);
		EventQueue.invokeAndWait(() -> {});
	}

	static void click(int x,int y) {
		space.handleEvent(new Event(space,0,Event.MOUSE_DOWN,x,y,0,0));
	}

	@Test
	public void aModuleDocksLengthwiseAndNotAtATunnelsSide() throws Exception {
		// A tunnel right of the node docks; a plain module below that tunnel does not, until nodes
		// stand left and right of it.
		SpaceObject tunnel=module(2,16,11);
		SpaceObject side=module(1,16,12);
		until(() -> tunnel.inactive);
		assertTrue(tunnel.inactive);
		assertEquals(2,xc.values[16][11]);
		assertEquals(2,xc.modules);
		assertFalse(side.inactive);
		assertEquals(0,xc.values[16][12]);
		SpaceObject end=module(1,17,11);
		until(() -> end.inactive);
		assertTrue(end.inactive);
		assertEquals(3,xc.modules);
		assertEquals(0,xc.loso);
		// the module below the tunnel, once nodes lie left and right of it, counts once
		EventQueue.invokeAndWait(() -> {
			xc.values[15][12]=1;
			xc.values[17][12]=1;
		});
		until(() -> side.inactive);
		assertTrue(side.inactive);
		assertEquals(4,xc.modules);
	}

	@Test
	public void aShotFromADockedCannonHitsAnEnemyInItsPath() throws Exception {
		xc.values[16][11]=6;
		SpaceObject enemy=new SpaceObject();
		enemy.type=11;
		// Pixels are cells times 20, so the enemy sits 100 pixels, five cells, right of the cannon
		// at (16, 11).
		enemy.xpos=(xc.xpos+16)*20+100;
		enemy.ypos=(xc.ypos+11)*20;
		EventQueue.invokeAndWait(() -> xc.slist.add(enemy));
		// With the offsets 20 and 60, the first click falls inside the cannon's cell and selects
		// it; the second aims 200 pixels to its right.
		click(20+16*20+5,60+11*20+5);
		assertTrue(space.selected);
		click(20+16*20+200,60+11*20+10);
		until(() -> enemy.inactive);
		assertTrue(enemy.inactive);
		assertEquals(1,xc.gegners);
	}

	@Test
	public void anEnemyShotOnTheStructureLoses() throws Exception {
		// An enemy shot, yours false, lands at the middle of the node's cell.
		EventQueue.invokeAndWait(() -> xc.addKugel((xc.xpos+15)*20+10,(xc.ypos+11)*20+10,0,0,false));
		until(() -> xc.loso!=0);
		assertEquals(2,xc.loso);
	}

	@Test
	public void theFramesEndWithTheApplet() throws Exception {
		XspaceWorld other=new XspaceWorld();
		other.init();
		other.destroy();
		other.t.join(2000);
		assertFalse(other.t.isAlive());
	}

	@Test
	public void driftingOutOfTheSectorLoses() throws Exception {
		space.handleEvent(new Event(space,0,Event.KEY_ACTION,0,0,Event.LEFT,0));
		assertEquals(-1,xc.xd);
		// With xd -1, the view drifts left from -39 out of the sector.
		xc.xpos=-39;
		until(() -> xc.loso!=0);
		assertEquals(5,xc.loso);
	}
}
