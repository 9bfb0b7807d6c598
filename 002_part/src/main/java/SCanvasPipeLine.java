/*
 * Runs the game on its own 100 ms thread. Each tick, runcontent counts pipe routes, applies a
 * pending build and scrolls the view by 40 units, then repaint leads to update. Two grids cover
 * the same 2000x2000 world. sfield holds 50x50 terrain cells of 40 units, and field holds 100x100
 * cells of 20 units: 1 is a pipe, 2 a pump, and 3 a site where building makes a pump. update draws
 * into the offscreen image, then copies it to the screen. It also moves the fobs and their
 * projectiles, and a projectile clears the pipe or pump where it lands. build, roll, runcontent
 * and update are synchronized on this canvas, so they never interleave.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**        SCanvasPipeLine demonstrates how to Render with Memory-Images
 *          and double-buffering to avoid flickering.
 *          <br>It demonstrates further how a controller can drive a map.
 */
 
class SCanvasPipeLine extends Canvas implements Runnable {

	Thread
		t;

	ImFramePipeLine
		im;

	Graphics
		h;

	Image
		img;

	/**
	 * field index = world / 20 and sfield index = world / 40. xpos and ypos are the view's
	 * top-left corner in world units. Starting at 800 centres the 400-wide view, since 800 + 200 =
	 * 1000.
	 */
	int
		field[][] = new int[100][100],
		sfield[][] = new int[50][50],
		xpos = 800,
		ypos = 800,
		action = 5;

	PipeLine
		pl;

	int
		buildx,
		buildy;

	boolean
		bu;

	/**
	 * fob fills only its first 300 slots; a kug slot is free when it is null.
	 */
	Fob fob[];
	Kugel kug[];

	int bars;
	/**
	 * berp is cleared when the countdown passes zero, which ends run. logo keeps update from
	 * drawing until the first tick.
	 */
	boolean berp = true;
	long base = System.currentTimeMillis();
	boolean
		logo = true;

	boolean
		running = true;

	private static final long serialVersionUID = -5420818333936776087L;

	public SCanvasPipeLine(PipeLine plinst) {

		super();
		resize(400, 400);

		pl = plinst;

		im = new ImFramePipeLine();
		img = im.img;
		h = img.getGraphics();
		t = new Thread(this);

		fob = new Fob[400];
		kug = new Kugel[2000];

		for (int i = 0; i < 300; i++) {

			int
				xp = (int)(Math.random() * 2000),
				yp = (int)(Math.random() * 2000);
				// sin and cos of one angle give a unit-length drift vector.
				double angle = Math.random() * Math.PI * 2;

			double dx = Math.sin(angle);
			double dy = Math.cos(angle);

			fob[i] = new Fob(xp, yp, dx, dy);

		}

		for (int i = 0; i < 50; i++) {
			for (int j = 0; j < 50; j++) {

				// k runs from 0 to 9: 0 gives terrain 3 (10%), 1 to 3 give terrain 1 (30%), and 4
				// to 9 give terrain 2 (60%).
				int k = (int)(Math.random() * 10);
				if (k == 0)
					sfield[i][j] = 3;
				else if (k > 3)
					sfield[i][j] = 2;
				else
					sfield[i][j] = 1;
			}
		}

		// The centre terrain is set to 0 for now, so the fine cells under it (field 48..51) all
		// become pipes. It is set to 6 afterwards so it draws as blue squares.
		sfield[24][24] = 0;
		sfield[24][25] = 0;
		sfield[25][24] = 0;
		sfield[25][25] = 0;

		for (int i = 0; i < 100; i++) {
			for (int j = 0; j < 100; j++) {

				// Each terrain cell covers a 2x2 block of fine cells. A fine cell becomes a pump
				// site with 50% chance under terrain 3 and 20% under terrain 2; every other cell
				// keeps 0.
				int fi = sfield[i / 2][j / 2];

				if (fi == 0)
					field[i][j] = 1;
				else if (fi == 3) {

					if ((int)(Math.random() * 10) < 5)
						field[i][j] = 3;

				} else if (fi == 2) {

					if ((int)(Math.random() * 10) < 2)
						field[i][j] = 3;

				} else
					field[i][j] = 0;

			}
		}

		sfield[24][24] = 6;
		sfield[24][25] = 6;
		sfield[25][24] = 6;
		sfield[25][25] = 6;

		t.start();
	}

	public synchronized void build(int x, int y) {

		buildx = x;
		// Subtracting 40 turns applet y into canvas y, matching the reshape offset; x needs no
		// shift.
		buildy = y - 40;
		bu = true;

	}

	public synchronized void roll(int i) {

		action = i;
	}

	public synchronized void runcontent() {

		// A fresh usage grid is used on every tick, so bars grows by the current route count each
		// tick.
		bars += getBarrel(field, new int[100][100]);

		if (bu) {
			
			// Example: with xpos 800 and ypos 800, a canvas click at (100, 60) gives world (900,
			// 860) and cell (45, 43). An empty cell gets a pipe and a site gets a pump. A cell set
			// to 1 by the first test cannot match the second.
			int rx = xpos + buildx;
			int ry = ypos + buildy;

			rx = rx / 20;
			ry = ry / 20;

			if (field[rx][ry] == 0)
				field[rx][ry] = 1;

			if (field[rx][ry] == 3)
				field[rx][ry] = 2;

			bu = false;
		}

		// Scrolling is limited to 0 to 1600, so the 400-unit view stays inside the 2000-unit
		// world.
		if (action == 0 && xpos >= 1600)
			action = 5;

		else if (action == 1 && xpos <= 0)
			action = 5;

		else if (action == 2 && ypos >= 1600)
			action = 5;

		else if (action == 3 && ypos <= 0)
			action = 5;

		if (action != 5) {

			if (action == 0)
				xpos += 40;
			else if (action == 1)
				xpos -= 40;
			else if (action == 2)
				ypos += 40;
			else if (action == 3)
				ypos -= 40;

			action = 5;

		}

		logo = false;
	}

	public void run() {

		// The loop ends when time runs out or Escape replaces this canvas. An exception in a tick
		// is swallowed and the loop goes on.
		while (berp && running) {

			try {
				Thread.sleep(100);
				runcontent();
				repaint();
			} catch (Exception zero) {
			}
		}

	}

	/**
	 * All drawing is done in update, which is overridden so AWT does not clear the canvas first.
	 */
	public void paint(Graphics g) {
	}

	public synchronized void update(Graphics g) {

		if (logo)
			return;

		h.setColor(Color.white);
		h.fillRect(0, 0, 400, 440);

		// xp and yp snap the view to the 40-unit grid. Scroll steps are 40, so a position such as
		// 840 stays 840. A 10x10 block of terrain cells is drawn.
		int
			xp = (xpos / 40) * 40,
			yp = (ypos / 40) * 40,
			xk = xp + 400,
			yk = yp + 400,
			fx = xp / 40,
			fy;

		for (int x = xp; x < xk; x += 40) {

			fy = yp / 40;

			for (int y = yp; y < yk; y += 40) {

				h.setColor(Color.blue);

				if (sfield[fx][fy] == 1)
					h.drawImage(pl.field1, x - xp, y - yp, this);

				else if (sfield[fx][fy] == 2)
					h.drawImage(pl.field2, x - xp, y - yp, this);

				else if (sfield[fx][fy] == 3)
					h.drawImage(pl.field3, x - xp, y - yp, this);
					
				else if (sfield[fx][fy] == 6) 
					h.fillRect(x - xp, y - yp, 40, 40);

				fy++;
			}

			fx++;
		}

		// Second pass draws pipes and pumps on the 20-unit grid, over the terrain.
		fx = xp / 20;

		for (int x = xp; x < xk; x += 20) {

			fy = yp / 20;

			for (int y = yp; y < yk; y += 20) {

				if (field[fx][fy] == 1)
					h.drawImage(pl.pipe, x - xp, y - yp, this);

				if (field[fx][fy] == 2)
					h.drawImage(pl.pump, x - xp, y - yp, this);

				fy++;
			}

			fx++;
		}

		// Fobs move twice per frame, once before and once after the edge check. A drift only
		// reverses after a fob is out of bounds, so a fob can overshoot by up to two steps.
		for (int i = 0; i < 300; i++) {

			fob[i].x += fob[i].xdrift;
			fob[i].y += fob[i].ydrift;

		}

		for (int i = 0; i < 300; i++) {

			if (fob[i].x < 0)
				fob[i].xdrift = -fob[i].xdrift;

			if (fob[i].x > 2000)
				fob[i].xdrift = -fob[i].xdrift;

			if (fob[i].y < 0)
				fob[i].ydrift = -fob[i].ydrift;

			if (fob[i].y > 2000)
				fob[i].ydrift = -fob[i].ydrift;

			fob[i].x += fob[i].xdrift;
			fob[i].y += fob[i].ydrift;

		}

		// Each fob has a 6% chance per frame to fire a projectile at six times its drift, placed
		// in the first free slot.
		for (int i = 0; i < 300; i++) {

			double prob = Math.random() * 100;

			if (prob < 6) {

				int k = 0;

				while (kug[k] != null && k < 2000)
					k++;

				if (k < 2000) {

					kug[k] =
						new Kugel(fob[i].x, fob[i].y, fob[i].xdrift * 6, fob[i].ydrift * 6);

				}
			}
		}

		for (int i = 0; i < 2000; i++) {

			if (kug[i] != null) {

				kug[i].x += kug[i].xdrift;
				kug[i].y += kug[i].ydrift;

				// A projectile that leaves the world is dropped. Otherwise dum counts down from
				// 16, and at 0 the projectile lands and clears a pipe or pump, setting it to 0. A
				// pump does not go back to a site, and sites are left alone.
				if (kug[i].x >= 2000 || kug[i].x <= 0 || kug[i].y <= 0 || kug[i].y >= 2000)
					kug[i] = null;
				else
					kug[i].dum--;

				if (kug[i] != null) {

					if (kug[i].dum <= 0) {

						int
							ix = (int)kug[i].x / 20,
							iy = (int)kug[i].y / 20;

						if (field[ix][iy] == 1 || field[ix][iy] == 2)
							field[ix][iy] = 0;

						kug[i] = null;

					}
				}

			}
		}

		for (int i = 0; i < 300; i++) {

			int
				xx = (int)(fob[i].x) - xpos,
				yy = (int)(fob[i].y) - ypos;

			h.drawImage(pl.fob, xx - 10, yy - 10, this);

		}

		h.setColor(Color.blue);

		for (int i = 0; i < 2000; i++) {

			if (kug[i] != null) {

				int
					xx = (int)(kug[i].x) - xpos,
					yy = (int)(kug[i].y) - ypos,
					du = kug[i].dum;

				// dum is also the drawn diameter, shrinking from 15 to 1 before the projectile
				// lands.
				h.fillOval(xx - du / 2, yy - du / 2, du, du);

			}

		}

		h.setColor(Color.white);
		h.fillRect(10, 30, 100, 17);
		h.setColor(Color.black);
		h.drawString("Barrels: " + bars, 10, 40);

		// The countdown is 1000 seconds from when the canvas was built. Once it goes below zero,
		// berp stops the run loop.
		int elapsed = (int)((System.currentTimeMillis() - base) / 1000);
	
		h.setColor(Color.white);
		h.fillRect(10, 60, 100, 17);
		h.setColor(Color.black);
		h.drawString("Time: " + (1000 - elapsed), 10, 70);
		if (1000 - elapsed < 0) berp = false;

		// The whole offscreen frame is copied in one draw, which avoids flicker.
		g.drawImage(img, 0, 0, this);
		paint(g);

	}

	/**
	 * Counts routes from the centre to pumps. It does a breadth-first search from 12 seed cells on
	 * the edge of the 48..51 block, through pipes and pumps, to the nearest pump not yet used in
	 * cfi. It then marks that route in cfi and recurses, so each pass adds one route until none is
	 * found. Seeds are expanded whatever their own value.
	 */
	public int getBarrel(int[][] fi, int cfi[][]) {

		// dpos makes each neighbour enqueued at most once per search; the seeds are not marked.
		boolean[][] dpos = new boolean[100][100];

		Queue que = new Queue();
		Quelem
			qe,
			fqe = null,
			se1 = new Quelem(48, 48, null),
			se2 = new Quelem(48, 49, null),
			se3 = new Quelem(48, 50, null),
			se4 = new Quelem(48, 51, null),
			se5 = new Quelem(51, 48, null),
			se6 = new Quelem(51, 49, null),
			se7 = new Quelem(51, 50, null),
			se8 = new Quelem(51, 51, null),
			se9 = new Quelem(49, 48, null),
			se10 = new Quelem(50, 48, null),
			se11 = new Quelem(49, 51, null),
			se12 = new Quelem(50, 51, null);

		que.addQ(se1);
		que.addQ(se2);
		que.addQ(se3);
		que.addQ(se4);
		que.addQ(se5);
		que.addQ(se6);
		que.addQ(se7);
		que.addQ(se8);
		que.addQ(se9);
		que.addQ(se10);
		que.addQ(se11);
		que.addQ(se12);

		while (!que.isEmpty()) {

			qe = que.getQ();

			// Border cells are skipped so neighbour indices stay in range, and cells already on
			// three routes are blocked.
			if (
				qe.x - 1 < 0
					|| qe.x + 1 >= 100
					|| qe.y - 1 < 0
					|| qe.y + 1 >= 100
					|| cfi[qe.x][qe.y] >= 3)
				continue;

			// The first unused pump dequeued is the fewest steps away; flushing the queue ends the
			// search.
			if (fi[qe.x][qe.y] == 2 && cfi[qe.x][qe.y] == 0) {

				fqe = qe;
				que.flush();
				continue;

			}

			if (!dpos[qe.x - 1][qe.y] && (fi[qe.x - 1][qe.y] == 1 || fi[qe.x - 1][qe.y] == 2)) {

				que.addQ(new Quelem(qe.x - 1, qe.y, qe));
				dpos[qe.x - 1][qe.y] = true;
			}

			if (!dpos[qe.x + 1][qe.y] && (fi[qe.x + 1][qe.y] == 1 || fi[qe.x + 1][qe.y] == 2)) {

				que.addQ(new Quelem(qe.x + 1, qe.y, qe));
				dpos[qe.x + 1][qe.y] = true;
			}

			if (!dpos[qe.x][qe.y - 1] && (fi[qe.x][qe.y - 1] == 1 || fi[qe.x][qe.y - 1] == 2)) {

				que.addQ(new Quelem(qe.x, qe.y - 1, qe));
				dpos[qe.x][qe.y - 1] = true;
			}

			if (!dpos[qe.x][qe.y + 1] && (fi[qe.x][qe.y + 1] == 1 || fi[qe.x][qe.y + 1] == 2)) {

				que.addQ(new Quelem(qe.x, qe.y + 1, qe));
				dpos[qe.x][qe.y + 1] = true;
			}

		}

		if (fqe != null) {

			// Follows fore links back to a seed, whose fore is null, counting each cell including
			// the pump. For example, seed, pipe, pump adds 1 to three cells. That pump now has cfi
			// 1 and no longer matches as a target.
			while (fqe != null) {

				cfi[fqe.x][fqe.y]++;
				fqe = fqe.fore;

			}

			// Example: two reachable pumps give 1 + 1 + 0 = 2. The recursion depth equals the
			// route count.
			return 1 + getBarrel(fi, cfi);

		} else
			return 0;

	}

}
