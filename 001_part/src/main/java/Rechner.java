/**
 * Moves a point one step along a direction and, when that step crosses an object's line segment,
 * bounces it off the line. The constructor does all the work. It solves a 2x2 linear system for
 * where the step meets the segment, then works with angles to mirror the heading. It places the
 * point at the hit plus the length of the step that is left. The field hit reports whether a
 * crossing was found, and xpos, ypos, xdir and ydir are set only then.
 */
class Rechner {
  double xpos, ypos;
  double xdrift, ydrift;
  /**
   * At the crossing, xr is the fraction along the object's direction from its anchor, and yr is
   * the fraction of this step.
   */
  double xr, yr;
  double xhit, yhit;
  double xdir, ydir;
  boolean hit = true;

  public Rechner(Objekt objekt, double startx, double starty,
                 double dirx, double diry, double speed) {
    xdrift = dirx * speed;
    ydrift = diry * speed;

    // solve the linear system for the intersection of the ray with the object's line
    {
      // Columns hold the factors of xr and yr and the right side of anchor + direction*xr = start
      // + drift*yr. Example: start (0,0), dir (1,0), speed 4, anchor (2,-1), object direction
      // (0,2) give xr = yr = 0.5, a hit at (2,0).
      double[][] matrix = new double[2][3];
      {
        matrix[0][0] = -objekt.directionx;
        matrix[1][0] = -objekt.directiony;

        matrix[0][1] = xdrift;
        matrix[1][1] = ydrift;

        matrix[0][2] = objekt.anchorx - startx;
        matrix[1][2] = objekt.anchory - starty;
      }

      // A zero first pivot swaps the rows, so elimination can divide by a nonzero value; if both
      // are zero, the xr check below clears hit.
      if (matrix[0][0] == 0.0) {
        for (int i = 0; i < 3; i++) {
          double tmp = matrix[0][i];
          matrix[0][i] = matrix[1][i];
          matrix[1][i] = tmp;
        }
      }

      if (matrix[1][0] != 0.0) {
        double ratio = matrix[0][0] / matrix[1][0];

        matrix[1][0] = 0.0;
        matrix[1][1] = matrix[1][1]*ratio - matrix[0][1];
        matrix[1][2] = matrix[1][2]*ratio - matrix[0][2];
      }

      // A zero here means the step runs parallel to the object's line, so there is no single
      // crossing.
      if (matrix[1][1] != 0.0) {
        yr = matrix[1][2] / matrix[1][1];
      } else {
        hit = false;
      }
      if (hit) {
        if (matrix[0][0] != 0.0) {
          xr = (matrix[0][2] - matrix[0][1] * yr) / matrix[0][0];
        } else {
          hit = false;
        }
      }
      if (hit) {
        // The crossing must lie within both the segment and this step, and reaching exactly either
        // end counts as a miss.
        if (xr >= 0.0 && xr < 1.0 && yr >= 0.0 && yr < 1.0) {
        } else {
          hit = false;
        }
      }
    }

    if (hit) {
      xhit = startx + xdrift * yr;
      yhit = starty + ydrift * yr;

      // d is the distance already travelled, and w is the angle from the hit back to the start:
      // atan plus quadrant fixes, kept in [-pi, pi].
      double dx = startx - xhit;
      double dy = starty - yhit;
	  double d = Math.sqrt(dx*dx + dy*dy);
	  double w = 0.0;
	  if (dx == 0.0) {
	    if (dy >= 0.0) {
		  w = Math.PI/2;
		} else {
		  w = - Math.PI/2;
		}
	  } else {
	    w = Math.atan(dy / dx);
        if (dx < 0.0 && dy < 0.0) {
		  w = w + Math.PI;
		}
        if (dx < 0.0 && dy >= 0.0) {
		  w = w + Math.PI;
		}
	  }
	  if (w > Math.PI) {
	    w -= 2*Math.PI;
	  }
	  if (w < -Math.PI) {
	    w += 2*Math.PI;
	  }

      // w0 is the angle from the hit toward the anchor, one direction of the struck line.
      dx = objekt.anchorx - xhit;
      dy = objekt.anchory - yhit;
	  double w0 = 0.0;
	  if (dx == 0.0) {
	    if (dy >= 0.0) {
		  w0 = Math.PI/2;
		} else {
		  w0 = - Math.PI/2;
		}
	  } else {
	    w0 = Math.atan(dy / dx);
        if (dx < 0.0 && dy < 0.0) {
		  w0 = w0 + Math.PI;
		}
        if (dx < 0.0 && dy >= 0.0) {
		  w0 = w0 + Math.PI;
		}
	  }
	  if (w0 > Math.PI) {
	    w0 -= 2*Math.PI;
	  }
	  if (w0 < -Math.PI) {
	    w0 += 2*Math.PI;
	  }

      // reflect the incoming beam on the line that got hit
      double ww = w + Math.PI;
      double ww0 = w0 + Math.PI;

      // a1 and a2 are the unsigned angles between the travel heading ww and the line's two
      // directions, and a1u and a2u keep their signs.
      double a1 = ww - ww0;
      if (a1 > Math.PI) {
        a1 = - (2*Math.PI - a1);
      }
      if (a1 < - Math.PI) {
        a1 = 2*Math.PI + a1;
      }
      boolean a1u = false;
      if (a1 < 0) {
        a1= -a1;
        a1u = true;
      }
      double a2 = ww - (ww0 + Math.PI);
      if (ww0 + Math.PI > 2*Math.PI) {
        a2 = ww - (ww0 + Math.PI - 2*Math.PI);
      }
      if (a2 > Math.PI) {
        a2 = - (2*Math.PI - a2);
      }
      if (a2 < - Math.PI) {
        a2 = 2*Math.PI + a2;
      }
      boolean a2u = false;
      if (a2 < 0) {
        a2 = -a2;
        a2u = true;
      }

	  double w1 = 0;
	  // With the comment's example, w is pi and w0 is -pi/2, so a1 and a2 are both pi/2 and w1
	  // becomes 2pi, which wraps to 0.
	  if (a1 <= a2) {
        if (a1u) {
          w1 = ww - (Math.PI - 2*a1);
        } else {
          w1 = ww + Math.PI - 2*a1;
        }
	  } else {
        if (a2u) {
          w1 = ww - (Math.PI - 2*a2);
        } else {
          w1 = ww + Math.PI - 2*a2;
        }
	  }
      if (w1 < 0) {
        w1 = w1 + 2 * Math.PI;
      }
      if (w1 >= 2 * Math.PI) {
        w1 = w1 - 2 * Math.PI;
      }
	  // Subtracting pi gives the outgoing heading; here it gives -pi, so the direction is (-1, 0)
	  // and the point ends back at (0, 0).
	  w1 = w1 - Math.PI;
	  xdir = Math.cos(w1);
	  ydir = Math.sin(w1);

	  // Only the rest of the step is moved after the bounce: speed 4 and d 2 move 2 along the new
	  // direction.
	  xpos = xhit + xdir * (speed-d);
	  ypos = yhit + ydir * (speed-d);

    }
  }

  /**
   * Prints a header line, then each row of a 2x3 matrix on its own line.
   */
  public void printm(double[][] matrix) {
    System.out.println("new matrix");
    for (int i = 0; i < 2; i++) {
      for (int j = 0; j < 3; j++) {
        System.out.print(" " + matrix[i][j]);
      }  
      System.out.println("");
    }  
  }
}
