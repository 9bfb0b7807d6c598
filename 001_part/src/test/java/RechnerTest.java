import static org.junit.Assert.*;

import org.junit.Test;

public class RechnerTest {
	static final double D=Math.sqrt(0.5);

	@Test
	public void aBallHittingAWallAtAnAngleLeavesAtTheMirroredAngle() {
		// A wall along x = 10; the ball comes from the origin at 45 degrees with a step of 20.
		Rechner r=new Rechner(new Objekt(10,-100,0,200),0,0,D,D,20);
		assertTrue(r.hit);
		assertEquals(10,r.xhit,1e-9);
		assertEquals(10,r.yhit,1e-9);
		assertEquals(-D,r.xdir,1e-9);
		assertEquals(D,r.ydir,1e-9);
		// The rest of the step, 20 less the 14.14 to the wall, goes along the new direction.
		assertEquals(10-D*(20-Math.sqrt(200)),r.xpos,1e-9);
	}

	@Test
	public void aBallMovingStraightRightIntoAWallComesBackToTheLeft() {
		Rechner r=new Rechner(new Objekt(10,-100,0,200),0,0,1,0,20);
		assertTrue(r.hit);
		assertEquals(-1,r.xdir,1e-9);
		assertEquals(0,r.ydir,1e-9);
		assertEquals(0,r.xpos,1e-9);
	}

	@Test
	public void aStepThatFallsShortOrParallelOrBeyondTheEndsDoesNotHit() {
		assertFalse(new Rechner(new Objekt(10,-100,0,200),0,0,1,0,5).hit);
		assertFalse(new Rechner(new Objekt(10,-100,0,200),0,0,0,1,50).hit);
		assertFalse(new Rechner(new Objekt(10,50,0,50),0,0,1,0,20).hit);
	}
}
