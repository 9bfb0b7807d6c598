/*
 * Runs the bomb game on a 30 by 22 grid of 20-pixel cells. A background thread calls repaint about
 * every 100 ms, and each update draws the grid into an offscreen image, moves the Gegner, ages the
 * bombs and applies their blasts, then copies the image to the screen. levground holds cell codes:
 * 0 floor, 1 stone, 2 hardstone and 4 bomb, while 3 and 5 appear only in level data and become
 * Gegner and the player start. Key handling enters through the synchronized process, which shares
 * its lock with update. A level ends when no Gegner is left, and a blast that reaches the player
 * restarts at the first level.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.DataInputStream;
import java.io.InputStream;

class DframeDynamite extends Canvas implements Runnable {
    Thread t;
    ImageFrameDynamite ifr;
    /**
     * Graphics of the shared offscreen image img; each frame is built here first and then copied
     * to the screen with one drawImage.
     */
    Graphics h;
    Image img, boden;
    Image stone, hardstone;
    Image gegneri;
    Image bomb;
    Image player;
    /**
     * When set, the next update loads the next level, or shows the win message once curlev has
     * passed the last level.
     */
    boolean completed;
    boolean gameover;
    /**
     * levs counts the level names read from lev.ini. curlev is the index of the next level to
     * load, so it is one past the level in play.
     */
    int levs, curlev;
    /**
     * Cell codes indexed [x][y], with x 0..29 and y 0..21, matching the 600 by 440 pixel
     * playfield.
     */
    int levground[][] = new int[30][22];
    YourVector levels = new YourVector();
    YourVector bombs = new YourVector();
    YourVector gegner = new YourVector();
    /**
     * Player position in pixels, kept at multiples of 20; divide by 20 for the cell.
     */
    int xpos, ypos;
    MediaTracker tracker;
    /**
     * Cleared from outside to end the repaint loop when this canvas is replaced.
     */
    boolean running;
    private static final long serialVersionUID = 2385300190961685461L;

    public DframeDynamite(ImageFrameDynamite ifr) {
        completed = true;
        running = true;

        resize(600, 480);

        boden = Dynamite.getImage("boden.gif");
        stone = Dynamite.getImage("stonedy.gif");
        hardstone = Dynamite.getImage("hardstonedy.gif");
        gegneri = Dynamite.getImage("gegnerdy.gif");
        bomb = Dynamite.getImage("bombdy.gif");
        player = Dynamite.getImage("playerdy.gif");

        // Blocks until the sprites in group 0 have loaded, so early frames do not draw partial
        // images; any exception while waiting is ignored.
        tracker = new MediaTracker(this);
        tracker.addImage(stone, 0);
        tracker.addImage(hardstone, 0);
        tracker.addImage(gegneri, 0);
        tracker.addImage(bomb, 0);
        tracker.addImage(player, 0);
        try {
            tracker.waitForID(0);
        } catch (Exception e) {}
        // The thread starts only after the offscreen graphics and level names exist, since its
        // repaints run update, which needs both.
        t = new Thread(this);
        img = ifr.img;
        h = img.getGraphics();
        loadLevelNames();
        t.start();
    }

    public void bomb() {
        // A player bomb goes on the player's cell and is marked as own (eigen), which lets its
        // blast remove Gegner.
        newBomb(xpos / 20, ypos / 20, true);
    }

    public void loadLevelNames() {
        try {
            // Each line of lev.ini names a level resource. On a read error the names read so far
            // are kept, and levs matches them.
            InputStream levnames = Dynamite.getInputStream("lev.ini");

            DataInputStream lin = new DataInputStream(levnames);
            String line = "";
            while ((line = lin.readLine()) != null) {
                levels.addElement(line);
                levs++;
            }
            levnames.close();
        } catch (Exception e) {}
    }

    public void run() {
        while (running) {
            try {
                // One frame about every 100 ms; bomb timers and Gegner steps count in these
                // frames.
                Thread.sleep(100);
                repaint();
            } catch (Exception e) {}
        }
    }

    /**
     * Key input enters here so that moves and bomb drops run under the same lock as update and
     * cannot change the grid mid-frame.
     */
    synchronized public void process(Dynamite dy, int ks) {
        dy.process(ks);
    }

    /**
     * Left empty: all drawing happens in update.
     */
    public void paint(Graphics g) {}

    synchronized public void update(Graphics g) {

        h.setColor(Color.white);
        h.fillRect(0, 0, 700, 700);

        // wenn alles geschafft ist Game Message uausgeben
        if (curlev >= levs && completed) {
            // Reached after the last level's Gegner are gone, or at once when no level names were
            // loaded (levs 0). This message is drawn at the top, without the 40-pixel offset used
            // below.
            h.setColor(Color.black);
            h.drawString("Game won", 100, 100);
            g.drawImage(img, 0, 0, this);
            return;
        }

        // neues level laden und anzeigen
        if (completed) {
            // loadNewLevel advances curlev, so curlev now points past the level being played.
            loadNewLevel();
            completed = false;
        }

        for (int i = 0; i < 30; i++) {
            for (int j = 0; j < 22; j++) {
                if (levground[i][j] == 0) {
                    h.drawImage(boden, i * 20, j * 20, this);
                }
                if (levground[i][j] == 1) {
                    h.drawImage(stone, i * 20, j * 20, this);
                }
                if (levground[i][j] == 2) {
                    h.drawImage(hardstone, i * 20, j * 20, this);
                }
                if (levground[i][j] == 4) {
                    h.drawImage(bomb, i * 20, j * 20, this);
                }
                // Code 5 marks the player start. On the first frame after loading it becomes floor
                // and its position is copied to xpos/ypos, so later frames skip this branch.
                if (levground[i][j] == 5) {
                    levground[i][j] = 0;
                    h.drawImage(player, i * 20, j * 20, this);
                    xpos = i * 20;
                    ypos = j * 20;
                }
            }
        }

        // toArray gives a snapshot, so Gegner can be removed from the list while this loop runs.
        // An empty list ends the level, and the next frame loads the next one.
        Object gegarr[] = gegner.toArray();
        if (gegarr.length == 0) completed = true;

        for (int i = 0; i < gegarr.length; i++) {
            Gegner geg = (Gegner) gegarr[i];
            if (geg.isAmZiel()) {
                // A Gegner at its goal is replaced by a new one that starts on that goal cell with
                // a new random route, so only the player's bombs lower the count.
                newGegner(geg.newx, geg.newy);
                gegner.remove(geg);
            } else {
                h.drawImage(gegneri, geg.getX(), geg.getY(), this);

                // Ab und zu Bomben legen
                if ((int) (Math.random() * 40) < 2) {
                    // 2 of 40 outcomes, about one bomb per 20 frames per Gegner, placed on the
                    // cell that getFieldX/getFieldY currently reports.
                    newBomb(geg.getFieldX(), geg.getFieldY(), false);
                }

                //Gegner fortbewegen
                geg.step++;
                // Drawing happens before the increment, so a segment shows steps 0 to 3 (0, 5, 10
                // and 15 pixels along a 20-pixel move). When step reaches 4 the Gegner takes the
                // next path segment, and setXY resets step to 0.
                if (geg.step > 3) {
                    geg.pos--;
                    geg.setXY(geg.pos);
                }
            }
        }

        // Bomben aufdampfen lassen
        Object bomarr[] = bombs.toArray();
        for (int i = 0; i < bomarr.length; i++) {
            Bomb bomb = (Bomb) bomarr[i];
            // At timer 0 or below the bomb leaves the list and its cell becomes floor, yet it
            // still blasts in this same frame, because the next check also holds.
            if (bomb.timer <= 0) {
                bombs.remove(bomb);
                levground[bomb.x][bomb.y] = 0;
            }
            if (bomb.timer <= 12) {
                // Reach grows as the timer runs down: timer 12 gives radius 0 (bomb cell only), 11
                // to 8 give 1, 7 to 4 give 2, and 3 to 0 give 3.
                int radius = 3 - bomb.timer / 4;

                // Ausbreitung nach unten
                boolean ok = true;
                int downx = bomb.x;
                int downy = bomb.y;
                // Each ray covers the bomb cell plus up to radius cells. It stops before hardstone
                // (2) or the grid edge, and after the first stone (1), which it turns into floor.
                // The increment runs once more after the last cell, so downy ends one past it:
                // with radius 1 and open floor below, downy ends at bomb.y + 2.
                for (int ti = 0; downy < 22 && ok && ti <= radius && levground[downx][downy] != 2; ti++, downy++) {
                    if (levground[downx][downy] == 1) {
                        ok = false;
                        levground[downx][downy] = 0;
                    }
                }

                // Ausbreitung nach oben
                ok = true;
                int upx = bomb.x;
                int upy = bomb.y;
                // Same rule as the downward ray; upy ends one cell above the last cell hit, giving
                // the exclusive top of the column pass.
                for (int ti = 0; upy >= 0 && ok && ti <= radius && levground[upx][upy] != 2; ti++, upy--) {
                    if (levground[upx][upy] == 1) {
                        ok = false;
                        levground[upx][upy] = 0;
                    }
                }

                // Ausbreitung nach rechts
                ok = true;
                int rightx = bomb.x;
                int righty = bomb.y;
                // rightx ends one past the last cell hit, giving the exclusive right end of the
                // row pass.
                for (int ti = 0; rightx < 30 && ok && ti <= radius && levground[rightx][righty] != 2; ti++, rightx++) {
                    if (levground[rightx][righty] == 1) {
                        ok = false;
                        levground[rightx][righty] = 0;
                    }
                }

                // Ausbreitung nach links
                ok = true;
                int leftx = bomb.x;
                int lefty = bomb.y;
                for (int ti = 0; leftx >= 0 && ok && ti <= radius && levground[leftx][lefty] != 2; ti++, leftx--) {
                    if (levground[leftx][lefty] == 1) {
                        ok = false;
                        levground[leftx][lefty] = 0;
                    }
                }

                // The row spans leftx..rightx exclusive, so it leaves out the cells where the rays
                // stopped. Any bomb ends the game if the player is in range, but only the player's
                // own bombs remove Gegner.
                for (int i2 = leftx + 1; i2 < rightx; i2++) {

                    if (i2 == xpos / 20 && righty == ypos / 20) {
                        gameover = true;
                    }
                    if (bomb.eigen) clear(i2, righty);

                    // 100 random 2 by 2 dots per cell, each white or black with equal odds, drawn
                    // over the cell as the blast effect; lefty equals righty, the bomb's row.
                    for (int zw = 0; zw < 100; zw++) {
                        int tx = (int) (Math.random() * 20);
                        int ty = (int) (Math.random() * 20);
                        if ((int) (Math.random() * 2) == 0) {
                            h.setColor(Color.white);
                            h.fillRect(i2 * 20 + tx, lefty * 20 + ty, 2, 2);
                        } else {
                            h.setColor(Color.black);
                            h.fillRect(i2 * 20 + tx, lefty * 20 + ty, 2, 2);
                        }
                    }
                }
                // Column pass over upy + 1 to downy - 1 in the bomb's column, with the same player
                // and Gegner checks as the row pass.
                for (int i2 = upy + 1; i2 < downy; i2++) {
                    if (i2 == ypos / 20 && downx == xpos / 20) {
                        gameover = true;
                    }
                    if (bomb.eigen) clear(downx, i2);

                    for (int zw = 0; zw < 100; zw++) {
                        int tx = (int) (Math.random() * 20);
                        int ty = (int) (Math.random() * 20);
                        if ((int) (Math.random() * 2) == 0) {
                            h.setColor(Color.white);
                            h.fillRect(downx * 20 + tx, i2 * 20 + ty, 2, 2);
                        } else {
                            h.setColor(Color.black);
                            h.fillRect(downx * 20 + tx, i2 * 20 + ty, 2, 2);
                        }
                    }
                }
            }
            // Ticks once per frame. A bomb removed above is absent from later snapshots, so its
            // timer is not read again.
            bomb.timer--;
        }

        // A hit player restarts the whole game: the next frame reloads level 0 with fresh Gegner
        // and bombs.
        if (gameover) {
            gameover = false;
            completed = true;
            curlev = 0;
        }

        // Drawn last so the player stays visible above blast dots and Gegner.
        h.drawImage(player, xpos, ypos, this);

        // The playfield is copied 40 pixels down onto the canvas.
        g.drawImage(img, 0, 40, this);
        paint(g);
    }

    public void up() {
        // Each move goes one cell, only when the target is inside the grid and is floor; bombs,
        // stone and hardstone all block. The lower edge 440 is 22 rows of 20 pixels.
        if (ypos - 20 >= 0)
            if (levground[xpos / 20][(ypos - 20) / 20] == 0) ypos = ypos - 20;
    }

    public void down() {
        if (ypos + 20 < 440)
            if (levground[xpos / 20][(ypos + 20) / 20] == 0) ypos = ypos + 20;
    }

    public void left() {
        if (xpos - 20 >= 0)
            if (levground[(xpos - 20) / 20][ypos / 20] == 0) xpos = xpos - 20;
    }

    public void right() {
        // 600 is 30 columns of 20 pixels.
        if (xpos + 20 < 600)
            if (levground[(xpos + 20) / 20][ypos / 20] == 0) xpos = xpos + 20;
    }

    /**
     * Removes every Gegner whose current field equals x, y: its old cell at step 0 or 1, its new
     * cell after that. It iterates a snapshot, so removing inside the loop is allowed.
     */
    public void clear(int x, int y) {
        Object gegarr[] = gegner.toArray();
        for (int i = 0; i < gegarr.length; i++) {
            Gegner gegen = (Gegner) gegarr[i];
            if (x == gegen.getFieldX() && y == gegen.getFieldY())
                gegner.remove(gegen);
        }
    }

    public void newBomb(int x, int y, boolean eig) {
        Bomb bomb = new Bomb(x, y);
        bomb.eigen = eig;
        bombs.addElement(bomb);
        // The cell becomes a bomb (4) at once, which blocks player moves and Gegner routes through
        // it until the bomb expires.
        levground[x][y] = 4;
    }

    public void loadNewLevel() {
        // Fresh lists drop any Gegner and bombs left from the previous level.
        gegner = new YourVector();
        bombs = new YourVector();

        // update reaches this only when curlev < levs, because otherwise the win check returns
        // first.
        String levn = (String) levels.toArray()[curlev];
        try {
            InputStream lin = Dynamite.getInputStream(levn);
            // Reads 660 bytes, one per cell, column by column (x outer, y inner). read returns -1
            // past the end, and an exception leaves the rest of the grid unchanged.
            for (int i = 0; i < 30; i++) {
                for (int j = 0; j < 22; j++) {
                    levground[i][j] = lin.read();
                }
            }
            lin.close();
        } catch (Exception e) {}

        for (int i = 0; i < 30; i++) {
            for (int j = 0; j < 22; j++) {
                // Code 3 marks a Gegner start. The cell becomes floor, and a Gegner with a random
                // route starts there.
                if (levground[i][j] == 3) {
                    levground[i][j] = 0;
                    newGegner(i, j);
                }
            }
        }
        curlev++;
    }

    /**
     * Builds a Gegner at x, y that walks to a random reachable cell. Each try picks a target that
     * is floor or bomb, then searches outward from x, y through floor cells only. fields records
     * visited cells and each Elem records its predecessor; tries repeat until a target is reached.
     */
    public void newGegner(int x, int y) {
        boolean run = true;
        Elem endelem = null;
        // zufaelliges Ziel waehlen, bis eines per Breitensuche erreichbar ist
        while (run) {
            boolean fields[][] = new boolean[30][22];
            int zielx = (int) (Math.random() * 30);
            int ziely = (int) (Math.random() * 22);
            if (levground[zielx][ziely] == 0 || levground[zielx][ziely] == 4) {
                Queue q = new Queue();
                Elem start = new Elem(x, y, null);
                fields[x][y] = true;
                q.addElem(start);

                Elem temp;
                boolean running = true;
                while (running) {
                    if (q.isEmpty()) {
                        running = false;
                        break;
                    }
                    temp = q.pop();
                    // When found, temp ends a predecessor chain back to the start, which the
                    // Gegner walks from its far end.
                    if (temp.x == zielx && temp.y == ziely) {
                        run = false;
                        running = false;
                        endelem = temp;
                        continue;
                    }
                    if (temp.x - 1 >= 0)
                        if (levground[temp.x - 1][temp.y] == 0) {
                            if (!fields[temp.x - 1][temp.y]) {
                                fields[temp.x - 1][temp.y] = true;
                                Elem elem = new Elem(temp.x - 1, temp.y, temp);
                                q.addElem(elem);
                            }
                        }
                    if (temp.y - 1 >= 0)
                        if (levground[temp.x][temp.y - 1] == 0) {
                            if (!fields[temp.x][temp.y - 1]) {
                                fields[temp.x][temp.y - 1] = true;
                                Elem elem = new Elem(temp.x, temp.y - 1, temp);
                                q.addElem(elem);
                            }
                        }
                    if (temp.x + 1 < 30)
                        if (levground[temp.x + 1][temp.y] == 0) {
                            if (!fields[temp.x + 1][temp.y]) {
                                fields[temp.x + 1][temp.y] = true;
                                Elem elem = new Elem(temp.x + 1, temp.y, temp);
                                q.addElem(elem);
                            }
                        }
                    if (temp.y + 1 < 22)
                        if (levground[temp.x][temp.y + 1] == 0) {
                            if (!fields[temp.x][temp.y + 1]) {
                                fields[temp.x][temp.y + 1] = true;
                                Elem elem = new Elem(temp.x, temp.y + 1, temp);
                                q.addElem(elem);
                            }
                        }
                }
            }
        }
        // waylength is the number of moves, and pos starts at waylength - 1, so setXY places the
        // Gegner on the first move. For example, a 3-move route gives pos 2, with old at the start
        // cell and new at the cell after it.
        Gegner geg = new Gegner();
        geg.endq = endelem;
        geg.waylength = geg.getWayLength();
        geg.pos = geg.waylength - 1;
        geg.setXY(geg.pos);
        gegner.addElement(geg);
    }

}
