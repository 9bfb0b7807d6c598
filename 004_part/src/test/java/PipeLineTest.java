/*
 * Drives the PipeLine applet in a 400 by 440 viewer with mouse and key events, and checks its
 * canvas sc: building, scrolling, getBarrel, landed shots and replacing the canvas. All tests
 * share one static applet; calm() runs before each test so that no shot changes a cell a test
 * checks. A click at (x, y) lands in field cell ((xpos + x) / 20, (ypos + y - 40) / 20). The click
 * tests assume xpos and ypos are 800.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PipeLineTest {
	static PipeLine pipe;

	@BeforeClass
	public static void host() {
		pipe=new PipeLine();
		new AppletViewer(pipe,400,440);
	}

	/** Parks the fobs in the world's corner, so that no shot lands where a test looks. */
	@Before
	public void calm() {
		// Resets all 300 fobs and clears all 2000 shot slots.
		for (int i=0;i<300;i++) pipe.sc.fob[i]=new Fob(5,5,0,0);
		for (int i=0;i<2000;i++) pipe.sc.kug[i]=null;
	}

	static void click(int x,int y) {
		pipe.handleEvent(new Event(pipe,0,Event.MOUSE_DOWN,x,y,0,0));
	}

	static int cellAfter(int x,int y,int was) throws Exception {
		// Example: at xpos and ypos of 800, the click (250, 210) maps to column 1050 / 20 = 52 and
		// row 970 / 20 = 48.
		int[] cell=pipe.sc.field[(pipe.sc.xpos+x)/20];
		int j=(pipe.sc.ypos+y-40)/20;
		// Waits up to one second, in 50 ms steps, for the cell to leave was, because the change
		// may come after handleEvent returns.
		for (int i=0;i<20 && cell[j]==was;i++) Thread.sleep(50);
		return cell[j];
	}

	@Test
	public void aClickBuildsAPipeOrAPumpInTheCellUnderTheMouse() throws Exception {
		// The cell is preset, so that the click decides the outcome: 0 turns into 1, and 3 into 2.
		pipe.sc.field[(800+130)/20][(800+150-40)/20]=0;
		click(130,150);
		assertEquals(1,cellAfter(130,150,0));
		pipe.sc.field[(800+250)/20][(800+210-40)/20]=3;
		click(250,210);
		assertEquals(2,cellAfter(250,210,3));
	}

	@Test
	public void aMarginClickScrollsAndStopsAtTheEdge() throws Exception {
		pipe.sc.xpos=1560;
		// From 1560, a click near the right edge moves the view to 1600; a further click leaves it
		// there.
		click(380,200);
		for (int i=0;i<20 && pipe.sc.xpos==1560;i++) Thread.sleep(50);
		assertEquals(1600,pipe.sc.xpos);
		click(380,200);
		Thread.sleep(500);
		assertEquals(1600,pipe.sc.xpos);
		// Restored, because the click tests map cells from 800.
		pipe.sc.xpos=800;
	}

	@Test
	public void barrelsComeFromPumpsLinkedToTheCentreThroughAtMostThreeRoutesACell() {
		int[][] field=new int[100][100];
		// A 4 by 4 block of 1s at 48 to 51, joined by (52, 49) to the 2 at (53, 49), gives one
		// barrel; clearing the join gives none.
		for (int i=48;i<52;i++) for (int j=48;j<52;j++) field[i][j]=1;
		field[52][49]=1;
		field[53][49]=2;
		assertEquals(1,pipe.sc.getBarrel(field,new int[100][100]));
		field[52][49]=0;
		assertEquals(0,pipe.sc.getBarrel(field,new int[100][100]));

		// Five 2s reached through (52, 49) yield only 3, the number routes holds for that cell.
		field[52][49]=1;
		field[53][49]=1;
		field[54][49]=2;
		field[53][48]=2;
		field[53][50]=2;
		field[54][48]=2;
		field[54][50]=2;
		int[][] routes=new int[100][100];
		assertEquals(3,pipe.sc.getBarrel(field,routes));
		assertEquals(3,routes[52][49]);
	}

	@Test
	public void aLandedShotClearsAPipeButLeavesAPumpSite() throws Exception {
		SCanvas sc=pipe.sc;
		// Polls for up to one second while logo is still set.
		for (int i=0;i<20 && sc.logo;i++) Thread.sleep(50);
		sc.field[10][10]=1;
		sc.field[12][10]=3;
		// At 20 pixels a cell, (210, 210) falls in cell (10, 10) and (250, 210) in (12, 10).
		sc.kug[0]=new Kugel(210,210,0,0);
		sc.kug[1]=new Kugel(250,210,0,0);
		sc.kug[0].dum=1;
		sc.kug[1].dum=1;
		EventQueue.invokeAndWait(() -> sc.update(new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB).getGraphics()));
		assertEquals(0,sc.field[10][10]);
		assertEquals(3,sc.field[12][10]);
	}

	@Test
	public void anyKeyPutsAFreshCanvasInPlace() {
		SCanvas old=pipe.sc;
		// Any key press, here 'q', replaces the canvas.
		pipe.handleEvent(new Event(pipe,0,Event.KEY_PRESS,0,0,'q',0));
		assertNotSame(old,pipe.sc);
		assertFalse(old.running);
		assertSame(pipe,pipe.sc.getParent());
		// The new canvas needs calm() as well, since @Before ran on the old one.
		calm();
	}
}
