/*
 * Tests the engine directly with lone spheres and faces, and StrangeWorld on a level written to
 * test.lev. world() stops the world's thread, so the test calls step() and run() itself. Checks
 * read the frame the engine last made, through bilder and farben.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Event;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.FileOutputStream;
import org.junit.BeforeClass;
import org.junit.Test;

public class StrangeWorldTest {
	static OpenLevelStrangeWorld opener;

	/** Opens the opener, and writes a level of floor with, along x from cell (1,0), a door, a key, a 5 and a hole, and a wall at (0,2). */
	@BeforeClass
	public static void host() throws Exception {
		opener=new OpenLevelStrangeWorld();
		new AppletViewer(opener,400,440);
		// The 400 bytes form a 20 by 20 grid at index x*20+y, so level[3*20] is cell (3,0); zeros
		// are floor.
		byte[] level=new byte[400];
		level[0*20+2]=1;
		level[1*20]=12;
		level[2*20]=15;
		level[3*20]=5;
		level[4*20]=8;
		try (FileOutputStream out=new FileOutputStream("test.lev")) {
			out.write(level);
		}
	}

	static StrangeWorld world() throws Exception {
		StrangeWorld w=new StrangeWorld(opener,"test.lev");
		w.running=false;
		w.t.join();
		return w;
	}

	static Rectangle shown(EngineStrangeWorld eng,Color c) {
		// Colours are matched by identity, so each test gives its shape a Color object no other
		// shape uses.
		for (int i=0;i<eng.bilder.length;i++) if (eng.farben[i]==c) return eng.bilder[i].getBounds();
		return null;
	}

	static Rectangle seen(double x,double y,double z,boolean inverse) {
		EngineStrangeWorld eng=new EngineStrangeWorld();
		Group g=new Group();
		g.add(new Kugel(Color.magenta,Color.magenta,new Vektor(x,y,z),1.0));
		eng.add(g);
		if (inverse) eng.setInverseOn();
		eng.setOn();
		eng.move();
		return shown(eng,Color.magenta);
	}

	@Test
	public void theEngineShowsAheadInTheMiddleRightToTheRightAndUpAbove() {
		assertEquals(200,seen(100,0,0,false).getCenterX(),1);
		assertEquals(200,seen(100,0,0,false).getCenterY(),1);
		// Worked example: (100, 50, 0) projects to 200 + 200*50/100 = 300 across, and (100, 0, 50)
		// to 200 - 100 = 100 down the picture.
		assertEquals(300,seen(100,50,0,false).getCenterX(),1);
		assertEquals(100,seen(100,0,50,false).getCenterY(),1);
		assertNull(seen(-100,0,0,false));
		// inverse turns the picture by 180 degrees
		assertEquals(100,seen(100,50,0,true).getCenterX(),1);
		assertEquals(300,seen(100,0,50,true).getCenterY(),1);
	}

	@Test
	public void farFacesAreDrawnFirstAndOnlyWhileOn() {
		EngineStrangeWorld eng=new EngineStrangeWorld();
		Group g=new Group();
		g.add(new Flaeche(Color.blue,new Vektor(50,-10,-10),new Vektor(50,10,-10),new Vektor(50,10,10),new Vektor(50,-10,10)));
		// The red face at x 300 is farther than the blue one at 50, so it must come first in the
		// frame.
		g.add(new Flaeche(Color.red,new Vektor(300,-10,-10),new Vektor(300,10,-10),new Vektor(300,10,10),new Vektor(300,-10,10)));
		eng.add(g);
		eng.move();
		assertEquals(0,eng.bilder.length);
		eng.setOn();
		eng.move();
		assertEquals(Color.red,eng.farben[0]);
		assertEquals(Color.blue,eng.farben[1]);
		// a face reaching behind the eye is cut at the near plane
		g.transform(-100,0,0);
		// Shifted by -100, the blue face lies wholly at x -50 and drops out; the red one, now at
		// 200, is the one left.
		eng.move();
		assertEquals(1,eng.bilder.length);
	}

	@Test
	public void whatLiesAheadOfTheWalkerIsAheadOnScreenAfterItsTurn() throws Exception {
		StrangeWorld w=world();
		w.camerapos.x=110;
		w.camerapos.y=110;
		for (double alpha:new double[] {0,1,Math.PI/2,3*Math.PI/2}) {
			w.alpha=alpha;
			Group g=new Group();
			Color c=new Color(1,2,3);
			// The sphere lies 300 units from the walker along (-cos alpha, -sin alpha) at height
			// 110, and must show at the centre for each turn.
			g.add(new Kugel(c,c,new Vektor(110-300*Math.cos(alpha),110-300*Math.sin(alpha),110),10));
			w.eng.add(g);
			// run() blocks until the helper thread clears running after about 50 ms.
			w.running=true;
			new Thread(() -> {
				try { Thread.sleep(50); } catch (InterruptedException e) {}
				w.running=false;
			}).start();
			w.run();
			Rectangle r=shown(w.eng,c);
			assertEquals(200,r.getCenterX(),2);
			assertEquals(200,r.getCenterY(),2);
			w.eng.remove(g);
		}
	}

	@Test
	public void aWallOrALockedDoorStopsTheWalker() throws Exception {
		StrangeWorld w=world();
		w.camerapos.x=110;
		w.camerapos.y=330;
		for (int i=0;i<10;i++) {
			// Ten presses of -3 from (110, 330) must not carry the walker past y 440, into the
			// wall at cell (0, 2).
			w.keyPressed(-3);
			w.step();
		}
		assertTrue(w.camerapos.y<440);
		w.camerapos.x=200;
		w.camerapos.y=110;
		// Facing alpha pi, the walker heads towards +x into the locked door at cell (1, 0), and
		// stays at x 200.
		w.alpha=Math.PI;
		w.keyPressed(-3);
		w.step();
		assertEquals(200,w.camerapos.x,0);
	}

	@Test
	public void aSphereScoresOnce() throws Exception {
		StrangeWorld w=world();
		// x 770 is in cell (3, 0), the 5: two steps score 50 only once, and the sphere's group is
		// gone from groupscreen1.
		w.camerapos.x=770;
		w.step();
		w.step();
		assertEquals(50,w.points);
		assertNull(w.groupscreen1[3][0]);
	}

	@Test
	public void aHoleCostsALifeAndTheThirdLosesTheLevel() throws Exception {
		StrangeWorld w=world();
		w.running=true;
		for (int i=0;i<3;i++) {
			// x 990 is in the hole at cell (4, 0); each fall puts x back to 0 and takes a life, 2,
			// 1, then 0 ends the level.
			w.camerapos.x=990;
			w.step();
			assertEquals(0,w.camerapos.x,0);
			assertEquals(2-i,w.lifes);
		}
		assertEquals("You lost in level test.lev!",opener.label.getText());
		assertFalse(w.isVisible());
		assertFalse(w.running);
	}

	@Test
	public void theKeyOpensTheDoorAndWins() throws Exception {
		StrangeWorld w=world();
		w.running=true;
		w.camerapos.x=550;
		w.step();
		assertTrue(w.key);
		w.camerapos.x=200;
		w.alpha=Math.PI;
		w.keyPressed(-3);
		w.step();
		assertTrue(w.door);
		assertEquals("You won the level test.lev with 0 points!",opener.label.getText());
		assertTrue(opener.p1.isVisible());
		assertFalse(w.running);
	}

	@Test
	public void theOpenerOpensTheChosenLevelAndHandsItTheKeys() throws Exception {
		opener.levels.select(1);
		opener.handleEvent(new Event(opener.open,Event.ACTION_EVENT,null));
		StrangeWorld w=opener.world;
		assertEquals("level2",w.name);
		assertFalse(opener.p1.isVisible());
		opener.handleEvent(new Event(opener,0,Event.KEY_ACTION,0,0,Event.LEFT,0));
		// A new world starts at alpha 3pi/2, and LEFT takes pi/90 from it.
		assertEquals(3*Math.PI/2-Math.PI/90,w.alpha,1e-9);
		// Delete turns UP to tilting, and tilting past straight up turns the view upside down
		opener.handleEvent(new Event(opener,0,Event.KEY_PRESS,0,0,127,0));
		for (int i=0;i<46;i++) opener.handleEvent(new Event(opener,0,Event.KEY_ACTION,0,0,Event.UP,0));
		assertTrue(w.inverse);
		opener.handleEvent(new Event(opener,0,Event.KEY_PRESS,0,0,27,0));
		assertFalse(w.running);
		assertTrue(opener.p1.isVisible());
	}
}
