/*
 * Exercises the AstroReversi menu and the games it opens: the two-player board, the game against
 * the computer, a server and client pair over loopback, and ReversiBrett.moveok on its own. A move
 * is a series of clicks and then the ok button: from the tests' own comments, first the new stone,
 * then the two borders, then each stone to flip. Board values read 1 for red and 2 for green. Key
 * 27 returns to the menu. The games answer on their own threads, so each step sleeps or polls
 * before asserting.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import org.junit.BeforeClass;
import org.junit.Test;

public class AstroReversiTest {
	static AstroReversi menu;

	@BeforeClass
	public static void host() {
		menu=new AstroReversi();
		new AppletViewer(menu,640,480);
	}

	static void press(Component on,Object target) {
		on.handleEvent(new Event(target,Event.ACTION_EVENT,null));
	}

	/** A click on cell (x, y) of the board that on shows, with a pause for its game thread. */
	static void click(Component on,int x,int y) throws Exception {
		// Cell (x, y) is pixel (30 + 20x, 80 + 20y); cell (14, 11) is (310, 300).
		on.handleEvent(new Event(on,0,Event.MOUSE_DOWN,30+x*20,80+y*20,0,0));
		Thread.sleep(200);
	}

	/** Clicks the cells, given as x, y pairs, on the board that on shows, and presses ok. */
	static void move(Component on,Object ok,int... cells) throws Exception {
		for (int i=0;i<cells.length;i+=2) click(on,cells[i],cells[i+1]);
		press(on,ok);
		Thread.sleep(300);
	}

	/** Red sets (14, 11) and flips the green stone (14, 10) between the borders (14, 9) and (14, 11). */
	static void redMove(Component on,Object ok) throws Exception {
		move(on,ok,14,11,14,9,14,11,14,10);
	}

	static <T> T waitFor(java.util.function.Supplier<T> found) throws Exception {
		// Up to 50 polls at 100 ms, about five seconds.
		for (int i=0;i<50;i++) {
			T t=found.get();
			if (t!=null) return t;
			Thread.sleep(100);
		}
		throw new AssertionError("nothing opened");
	}

	static AstroReversi2 twoPlayers() throws Exception {
		AstroReversi2 old=menu.asr;
		press(menu,menu.starttwo);
		// The board opened by this press is found as a reference that differs from old.
		AstroReversi2 board=waitFor(() -> menu.asr!=old ? menu.asr : null);
		assertFalse(menu.p1.isVisible());
		return board;
	}

	@Test
	public void aRedMoveIsAcceptedAndEscapeReturnsToTheMenu() throws Exception {
		AstroReversi2 board=twoPlayers();
		redMove(board,board.action);
		// State 4 and the info text both show that the turn has passed to green.
		assertEquals(4,board.state);
		assertEquals(1,board.rev.values[14][10]);
		assertEquals("player 2 set stone (green)",board.info.getText());
		board.handleEvent(new Event(board,0,Event.KEY_PRESS,0,0,27,0));
		assertTrue(menu.p1.isVisible());
	}

	@Test
	public void anIrregularMoveIsUndoneEachTime() throws Exception {
		AstroReversi2 board=twoPlayers();
		// red sets (14, 12) and flips (14, 10), but (14, 11) between the borders stays empty
		for (int i=0;i<2;i++) {
			if (i==0) click(board,14,12);
			click(board,14,9);
			click(board,14,12);
			click(board,14,10);
			press(board,board.action);
			Thread.sleep(200);
			assertEquals("irregular move: try again",board.info.getText());
			assertEquals(1,board.state);
			assertEquals(2,board.rev.values[14][10]);
			assertEquals(2,board.rev2.values[14][10]);
		}
		board.handleEvent(new Event(board,0,Event.KEY_PRESS,0,0,27,0));
	}

	@Test
	public void aPlayerOutOfStonesCannotFlipOffTheLineEither() throws Exception {
		AstroReversi2 board=twoPlayers();
		// With green out of stones, the accepted red move leads to state 5, not the usual 4.
		board.greenleft=0;
		redMove(board,board.action);
		assertEquals(5,board.state);
		// green's only stone as both borders, and the red stone (14, 11) off their line flipped
		move(board,board.action,15,10,15,10,14,11);
		assertEquals("irregular move: try again",board.info.getText());
		// The stone the refused move tried to flip stays red.
		assertEquals(1,board.rev.values[14][11]);
		board.handleEvent(new Event(board,0,Event.KEY_PRESS,0,0,27,0));
	}

	static AstroReversiComp computerGame() throws Exception {
		AstroReversiComp old=menu.asrc;
		press(menu,menu.revcomp);
		return waitFor(() -> menu.asrc!=old ? menu.asrc : null);
	}

	@Test
	public void theComputerAnswersARedMove() throws Exception {
		AstroReversiComp board=computerGame();
		redMove(board,board.action);
		// Polls up to five seconds for the computer's answer, which ends in state 0.
		for (int i=0;i<50 && board.state!=0;i++) Thread.sleep(100);
		assertEquals(0,board.state);
		// green sets (15, 8) and flips (15, 9) on its way to (15, 10), the last of the placements
		// that flip one red stone
		assertEquals(2,board.rev.values[15][8]);
		assertEquals(2,board.rev.values[15][9]);
		assertEquals(1,board.rev.values[14][11]);
		board.handleEvent(new Event(board,0,Event.KEY_PRESS,0,0,27,0));
	}

	@Test
	public void redOutOfStonesFlipsOnACopyOfTheBoardTheComputerLeft() throws Exception {
		AstroReversiComp board=computerGame();
		// Red's last stone is used by this move, so the next red turn comes in state 1, on a rev2
		// that is a separate copy.
		board.redleft=1;
		redMove(board,board.action);
		for (int i=0;i<50 && board.state!=1;i++) Thread.sleep(100);
		assertEquals(1,board.state);
		assertEquals(2,board.rev2.values[15][8]);
		assertNotSame(board.rev,board.rev2);
		board.handleEvent(new Event(board,0,Event.KEY_PRESS,0,0,27,0));
	}

	@Test
	public void redTakingTheLastGreenStoneWinsAgainstTheComputer() throws Exception {
		AstroReversiComp board=computerGame();
		// Clears (15, 10), so that red's move leaves green with no stone.
		board.rev.values[15][10]=0;
		redMove(board,board.action);
		// Waits up to five seconds for the game thread to finish.
		board.t.join(5000);
		assertEquals("player (red) has won",board.info.getText());
		assertNotNull(board.rev);
		board.handleEvent(new Event(board,0,Event.KEY_PRESS,0,0,27,0));
	}

	@Test
	public void aMoveCountsOnlyIfItsFlipsLieOnAWalkThatLandsOnTheSecondBorder() {
		ReversiBrett old=new ReversiBrett();
		old.values[14][9]=1;
		old.values[15][11]=1;
		old.values[14][10]=2;
		ReversiBrett moved=old.cloneo();
		moved.values[14][10]=1;
		// (14, 9) and (15, 11) do not share a line with the flipped (14, 10), so the move is
		// refused; with (14, 11) as the second border it counts.
		assertFalse(moved.moveok(old,14,9,15,11));
		old.values[15][11]=0;
		old.values[14][11]=1;
		moved=old.cloneo();
		moved.values[14][10]=1;
		assertTrue(moved.moveok(old,14,9,14,11));
	}

	static <T> T frame(Class<T> kind) {
		// Returns the first open frame of that class, or null, so that waitFor keeps polling.
		for (Frame f:Frame.getFrames()) if (kind.isInstance(f)) return kind.cast(f);
		return null;
	}

	@Test
	public void serverAndClientSeeEachOthersMoves() throws Exception {
		assertTrue(menu.info.isShowing());
		assertTrue(menu.startserver.isShowing());
		assertTrue(menu.ip.isShowing());
		assertTrue(menu.startclient.isShowing());
		press(menu,menu.startserver);
		AstroReversiServer server=waitFor(() -> frame(AstroReversiServer.class));
		menu.ip.setText("127.0.0.1");
		press(menu,menu.startclient);
		AstroReversiClient client=waitFor(() -> frame(AstroReversiClient.class));
		// Waits until both ends are connected: the server's revso and the client's ps are set.
		waitFor(() -> server.rs.revso!=null && client.rs.ps!=null ? true : null);

		redMove(server,server.action);
		assertEquals(4,server.state);
		// The client follows the server's move: same state and the same stones.
		assertEquals(4,client.state);
		assertEquals(1,client.rev.values[14][10]);
		assertEquals(1,client.rev.values[14][11]);

		// green sets (15, 8) and flips the red stone (15, 9) between (15, 8) and (15, 10)
		move(client,client.action,15,8,15,8,15,10,15,9);
		assertEquals(0,client.state);
		assertEquals(0,server.state);
		assertEquals(2,server.rev.values[15][8]);
		assertEquals(2,server.rev.values[15][9]);

		// green, and then red, out of stones: a flip off the borders' line is still refused
		server.greenleft=client.greenleft=0;
		// Red sets (16, 9) with that cell as both borders and flips nothing; green, out of stones,
		// gets state 5.
		move(server,server.action,16,9,16,9,16,9);
		assertEquals(5,client.state);
		// Green tries to flip (16, 9), off the line of its borders at (15, 10); both boards keep
		// it red.
		move(client,client.action,15,10,15,10,16,9);
		assertEquals("irregular move: try again",server.info.getText());
		assertEquals(1,server.rev.values[16][9]);
		assertEquals(1,client.rev.values[16][9]);
		server.redleft=client.redleft=0;
		// Green, still with its single stone as both borders, ends its turn, and red goes on in
		// state 1.
		move(client,client.action,15,10,15,10);
		assertEquals(1,server.state);
		// Red, now out of stones as well, tries to flip (15, 10), off the line of its borders at
		// (16, 9); it is refused, and both boards keep it green.
		move(server,server.action,16,9,16,9,15,10);
		assertEquals("irregular move: try again",client.info.getText());
		assertEquals(2,server.rev.values[15][10]);
		assertEquals(2,client.rev.values[15][10]);
	}
}
