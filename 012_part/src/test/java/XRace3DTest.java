/*
 * These tests drive one opener applet, hosted once in a viewer frame, to open track 1 and then
 * step the race by hand instead of letting its thread run. Each test gets a fresh race from
 * race(), sets car positions or counters directly, calls step or step2, and checks laps, lives,
 * start positions and the opener's message label.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import org.junit.BeforeClass;
import org.junit.Test;

public class XRace3DTest {
	/**
	 * Shared by every test, so each race() call reopens a track on the same opener.
	 */
	static OpenLevelXrace3D opener;

	@BeforeClass
	public static void host() {
		opener=new OpenLevelXrace3D();
		// The viewer calls init and start, which the opener needs before it can handle events.
		new AppletViewer(opener,800,440);
	}

	/** Track 1 opened from the list, its thread stopped after its first frame. */
	static XRace3D race() throws Exception {
		opener.tracks.select(0);
		opener.handleEvent(new Event(opener.open,Event.ACTION_EVENT,null));
		XRace3D race=opener.race;
		race.running=false;
		// join waits until the race thread has ended, so nothing else moves the cars while a test
		// steps them.
		race.t.join();
		// as the frame's end does, before keys are applied
		race.setWallOff();
		return race;
	}

	/** Puts player 1's car on cell (x, y) and takes a step. */
	static void at(XRace3D race,int x,int y) {
		// Cells are 50 units, so cell (2,10) puts the car at x 100, y 500.
		race.xpos=x*50;
		race.ypos=y*50;
		race.step();
	}

	@Test
	public void theOpenerOpensTheChosenTrackSplitInTwo() throws Exception {
		XRace3D race=race();
		assertEquals("track1",race.name);
		assertFalse(opener.p1.isVisible());
		assertEquals(100,race.xstart,0);
		assertEquals(150,race.xstart2,0);
		assertEquals(400,race.ystart,0);
		assertEquals(0,race.eng.getX());
		assertEquals(400,race.eng2.getX());
	}

	@Test
	public void aLapCountsOnlyAfterTheMark() throws Exception {
		XRace3D race=race();
		at(race,2,10);
		at(race,2,8);
		assertEquals(0,race.laps);
		// Only after the car has been on the far side, cell 26, does crossing row 8 near the start
		// again count.
		at(race,26,8);
		at(race,26,10);
		at(race,3,8);
		assertEquals(1,race.laps);
		// Crossing straight back does not add a second lap.
		at(race,2,8);
		assertEquals(1,race.laps);
	}

	@Test
	public void grassBrickOrLeavingTheFieldCostALifeAndPutTheCarBack() throws Exception {
		XRace3D race=race();
		at(race,10,10);
		assertEquals(2,race.lifes);
		assertEquals(race.xstart,race.xpos,0);
		assertEquals(race.ystart,race.ypos,0);
		// on the start tile, but a corner touches the brick beside the street
		race.xpos=85;
		race.step();
		assertEquals(1,race.lifes);
		at(race,-1,8);
		assertEquals(0,race.lifes);
		assertEquals("Player 1 lost!",opener.la.getText());
		assertTrue(opener.p1.isVisible());
	}

	@Test
	public void aCarWhoseCentreIsPastTheFarEdgeHasLeftTheField() throws Exception {
		XRace3D race=race();
		race.xpos=1480;
		race.step();
		assertEquals(2,race.lifes);
		race.ypos2=880;
		race.step2();
		assertEquals(2,race.lifes2);
	}

	@Test
	public void theThirdLapWins() throws Exception {
		XRace3D race=race();
		// Two laps done and half set leave player 2 one crossing from the third lap, which placing
		// it on its start gives.
		race.laps2=2;
		race.half2=true;
		race.xpos2=150;
		race.ypos2=400;
		race.step2();
		assertEquals(3,race.laps2);
		assertEquals("Player 2 won!",opener.la.getText());
		assertFalse(race.isVisible());
		assertTrue(opener.p1.isVisible());
	}

	@Test
	public void keysReachTheRaceAndChangeSpeedAndHeading() throws Exception {
		XRace3D race=race();
		opener.handleEvent(new Event(opener,0,Event.KEY_ACTION,0,0,Event.UP,0));
		race.keyPressed(-100);
		opener.handleEvent(new Event(opener,0,Event.KEY_ACTION,0,0,Event.RIGHT,0));
		race.keyPressed(-100);
		opener.handleEvent(new Event(opener,0,Event.KEY_PRESS,0,0,'s',0));
		race.keyPressed2(-100);
		assertEquals(1,race.speed);
		// The start heading PI/2 plus one right turn of PI/90.
		assertEquals(Math.PI/2+Math.PI/90,race.flyalpha,1e-9);
		assertEquals(1,race.speed2);
		race.step();
		// Speed 1 moves the car 2 units from ystart 400.
		assertEquals(402,race.ypos,0.01);
		race.step2();
		assertEquals(race.ystart2+2,race.ypos2,0.01);
		// Key 27 is Escape, which shows the opener's panel again.
		opener.handleEvent(new Event(opener,0,Event.KEY_PRESS,0,0,27,0));
		assertTrue(opener.p1.isVisible());
	}
}
