/**
 * Moves along a chain of Elem nodes linked by fore from the goal (endq) back to the start. pos
 * counts the moves left: setXY(pos) takes oldx/oldy from the node pos + 1 links from the goal and
 * newx/newy from the node pos links away. step 0 to 3 moves in quarters of the 20-pixel gap, so
 * getX is oldx*20 + diff/4*step. isAmZiel holds at step 3 when pos is 0.
 */
class Gegner {
    Elem endq;
    int oldx, oldy, newx, newy;
    int step;
    int waylength;
    int pos;

    public Gegner() {}

    public boolean isAmZiel() {
        if (pos <= 0 && step == 3) return true;
        return false;
    }

    public int getWayLength() {
        int tempwl = 0;
        Elem tempelem = endq;
        while (tempelem != null) {
            tempelem = tempelem.fore;
            tempwl++;
        }
        tempwl--;
        waylength = tempwl;
        return waylength;
    }

    public void incStep() {
        step++;
    }

    public int getFieldX() {
        if (step <= 1) return oldx;
        return newx;
    }

    public int getFieldY() {
        if (step <= 1) return oldy;
        return newy;
    }

    public void setXY(int tpos) {
        pos = tpos;
        Elem tempelem = endq;
        for (int i = 0; i < tpos + 1; i++) {
            tempelem = tempelem.fore;
        }
        Elem tempnewpos = endq;
        for (int i = 0; i < tpos; i++) {
            tempnewpos = tempnewpos.fore;
        }
        step = 0;
        oldx = tempelem.x;
        oldy = tempelem.y;
        newx = tempnewpos.x;
        newy = tempnewpos.y;
    }

    public int getX() {
        int diff = newx * 20 - oldx * 20;
        return oldx * 20 + diff / 4 * step;
    }

    public int getY() {
        int diff = newy * 20 - oldy * 20;
        return oldy * 20 + diff / 4 * step;
    }
}
