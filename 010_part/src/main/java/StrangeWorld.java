/*
 * Runs one level of a grid-based 3D maze game on a panel. The constructor reads a 20x20 byte map,
 * puts scene groups for every cell into the engine, and starts a thread that runs the game loop.
 * process handles keys: it either turns the view or queues a move in keypressed. Each pass of run
 * calls step to apply that move and resolve the cell the camera lands in, then moves the engine's
 * scene into camera space, repaints, waits 100 ms and undoes those transforms. step and the status
 * line share the score, lives, key and door fields; ESC, losing the last life or winning clears
 * running and ends the loop.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Panel;
import java.io.InputStream;

class StrangeWorld extends Panel
implements Runnable
{
	Thread t;
	double xpos;
	double ypos;
	double xplus;
	double yplus;
	String name;
	/**
	 * Level map as read from the stream, indexed [x cell][y cell].
	 */
	int[][] screen;
	/**
	 * groupscreen1 to groupscreen6 hold the up to six scene groups placed for each cell, so step
	 * can remove a picked-up object from the engine. For cells with an unlisted value,
	 * groupscreen1 holds the sphere and groupscreen2 the floor.
	 */
	Group groupscreen1[][];
	Group groupscreen2[][];
	Group groupscreen3[][];
	Group groupscreen4[][];
	Group groupscreen5[][];
	Group groupscreen6[][];

	int lifes = 3;
	int points;

	boolean key = false;
	boolean door = false;

	boolean wall = true;
	boolean inverse = false;
	boolean moveplayer = true;

	/**
	 * Yaw in radians, kept within [0, 2π] by process. It starts at 3π/2, where a forward move goes
	 * toward +y (see step).
	 */
	double alpha = 3*Math.PI/2;
	/**
	 * Pitch in radians. process keeps it strictly between -π/2 and π/2 by flipping into inverse
	 * mode.
	 */
	double beta;

	Vektor camera;

	EngineStrangeWorld eng;
	OpenLevelStrangeWorld ol;

	/**
	 * Pending move: -3 forward, -4 back, 0 none. step reads it and resets it, so only the last key
	 * before a step counts.
	 */
	int keypressed;

	/**
	 * World position of the camera, starting above cell (0,0) at height 110.
	 */
	Vektor camerapos;

	boolean running = true;

	int counter;	// every 10th step costs one point

	/**
	 * Makes sure the win message and panel switch happen only once, even if the door cell is
	 * reached again.
	 */
	boolean newb = true;

	private static final long serialVersionUID = -1278249513020651961L;


public StrangeWorld(OpenLevelStrangeWorld ol, String name)
{
	this.setLayout(null);

	this.ol = ol;

	camerapos = new Vektor(0.0,0.0,110.0);

	eng = new EngineStrangeWorld();
	eng.setStatus("");
	add(eng);
	// The engine view sits 40 pixels below the panel's top edge.
	eng.reshape(0,40,400,400);

	show();

	this.name = name;

	screen = new int[20][20];
	groupscreen1 = new Group[20][20];
	groupscreen2 = new Group[20][20];
	groupscreen3 = new Group[20][20];
	groupscreen4 = new Group[20][20];
	groupscreen5 = new Group[20][20];
	groupscreen6 = new Group[20][20];

	// The map has to be loaded before the thread starts, because step indexes screen and the
	// groupscreen arrays.
	loadscreen();

	t = new Thread(this);
	t.start();
}



public void keyPressed(int x)
{
	keypressed = x;
}


public void setWallOn()
{
	wall = true;
}



public void setWallOff()
{
	wall = false;
}



/**
 * Reads 400 bytes as a 20x20 grid; i is the x cell, j the y cell. On any exception the cells
 * filled so far are kept and the exception is printed.
 */
public void loadscreen()
{
	int i,j;

	try
	{
		// Fills the grid by reading bytes in order, x-major: the first 20 bytes are column x=0,
		// with y from 0 to 19.
		InputStream ins = OpenLevelStrangeWorld.getInputStream(name);

		for (i=0; i<20; i++)
		{
			for (j=0; j<20; j++)
			{
				screen[i][j] = ins.read();

				if (screen[i][j] == 0)
				{
					Group gr = Objects.getFloor();
					// Each cell occupies 220 units, and its geometry is offset by 10. Example:
					// cell (2,3) is moved to (450, 670, 0).
					gr.transform(i*220+10,j*220+10,0.0);
					groupscreen1[i][j] = gr;
					eng.add(gr);
				}
	else if (screen[i][j] == 1)
	{
		Group gr1 = Objects.getWand1();
		Group gr2 = Objects.getWand1();
		gr2.transform(200.0,0.0,0.0);
		Group gr3 = Objects.getWand2();
		Group gr4 = Objects.getWand2();
		gr4.transform(0.0,200.0,0.0);
		Group gr5 = Objects.getWand3();
		Group gr6 = Objects.getWand3();
		gr6.transform(0.0,0.0,200.0);

		gr1.transform(i*220+10,j*220+10,0.0);
		gr2.transform(i*220+10,j*220+10,0.0);
		gr3.transform(i*220+10,j*220+10,0.0);
		gr4.transform(i*220+10,j*220+10,0.0);
		gr5.transform(i*220+10,j*220+10,0.0);
		gr6.transform(i*220+10,j*220+10,0.0);
		groupscreen1[i][j] = gr1;
		groupscreen2[i][j] = gr2;
		groupscreen3[i][j] = gr3;
		groupscreen4[i][j] = gr4;
		groupscreen5[i][j] = gr5;
		groupscreen6[i][j] = gr6;
		eng.add(gr1);
		eng.add(gr2);
		eng.add(gr3);
		eng.add(gr4);
		eng.add(gr5);
		eng.add(gr6);
	}
	else if (screen[i][j] == 8)
	{
		Group gr1 = Objects.getLoch1();
		Group gr2 = Objects.getLoch1();
		gr2.transform(200.0,0.0,0.0);
		Group gr3 = Objects.getLoch2();
		Group gr4 = Objects.getLoch2();
		gr4.transform(0.0,200.0,0.0);
		Group gr5 = Objects.getLoch3();
		Group gr6 = Objects.getLoch3();
		gr6.transform(0.0,0.0,200.0);

		gr1.transform(i*220+10,j*220+10,0.0);
		gr2.transform(i*220+10,j*220+10,0.0);
		gr3.transform(i*220+10,j*220+10,0.0);
		gr4.transform(i*220+10,j*220+10,0.0);
		gr5.transform(i*220+10,j*220+10,0.0);
		gr6.transform(i*220+10,j*220+10,0.0);
		groupscreen1[i][j] = gr1;
		groupscreen2[i][j] = gr2;
		groupscreen3[i][j] = gr3;
		groupscreen4[i][j] = gr4;
		groupscreen5[i][j] = gr5;
		groupscreen6[i][j] = gr6;
		eng.add(gr1);
		eng.add(gr2);
		eng.add(gr3);
		eng.add(gr4);
		eng.add(gr5);
		eng.add(gr6);
	} 
	else if (screen[i][j]==10)
	{
		Group gr1 = Objects.getSauger1();
		Group gr2 = Objects.getSauger1();
		gr2.transform(200.0,0.0,0.0);
		Group gr3 = Objects.getSauger2();
		Group gr4 = Objects.getSauger2();
		gr4.transform(0.0,200.0,0.0);
		Group gr5 = Objects.getSauger3();
		Group gr6 = Objects.getSauger3();
		gr6.transform(0.0,0.0,200.0);

		gr1.transform(i*220+10,j*220+10,0.0);
		gr2.transform(i*220+10,j*220+10,0.0);
		gr3.transform(i*220+10,j*220+10,0.0);
		gr4.transform(i*220+10,j*220+10,0.0);
		gr5.transform(i*220+10,j*220+10,0.0);
		gr6.transform(i*220+10,j*220+10,0.0);
		groupscreen1[i][j] = gr1;
		groupscreen2[i][j] = gr2;
		groupscreen3[i][j] = gr3;
		groupscreen4[i][j] = gr4;
		groupscreen5[i][j] = gr5;
		groupscreen6[i][j] = gr6;
		eng.add(gr1);
		eng.add(gr2);
		eng.add(gr3);
		eng.add(gr4);
		eng.add(gr5);
		eng.add(gr6);
	} 
	else if (screen[i][j]==15)
	{
		// Key, door, detek and treasure cells also get a floor. That floor is not kept in a
		// groupscreen array, so it stays in the scene after the object is collected.
		Group gr=Objects.getFloor();
		gr.transform(i*220+10,j*220+10,0.0);
		eng.add(gr);

		Group gr1 = Objects.getKey1();
		Group gr2 = Objects.getKey1();
		gr2.transform(200.0,0.0,0.0);
		Group gr3 = Objects.getKey2();
		Group gr4 = Objects.getKey2();
		gr4.transform(0.0,200.0,0.0);
		Group gr5 = Objects.getKey3();
		Group gr6 = Objects.getKey3();
		gr6.transform(0.0,0.0,200.0);

		gr1.transform(i*220+10,j*220+10,0.0);
		gr2.transform(i*220+10,j*220+10,0.0);
		gr3.transform(i*220+10,j*220+10,0.0);
		gr4.transform(i*220+10,j*220+10,0.0);
		gr5.transform(i*220+10,j*220+10,0.0);
		gr6.transform(i*220+10,j*220+10,0.0);
		groupscreen1[i][j] = gr1;
		groupscreen2[i][j] = gr2;
		groupscreen3[i][j] = gr3;
		groupscreen4[i][j] = gr4;
		groupscreen5[i][j] = gr5;
		groupscreen6[i][j] = gr6;
		eng.add(gr1);
		eng.add(gr2);
		eng.add(gr3);
		eng.add(gr4);
		eng.add(gr5);
		eng.add(gr6);
	} 
	else if (screen[i][j]==12)
	{
		Group gr = Objects.getFloor();
		gr.transform(i*220+10,j*220+10,0.0);
		eng.add(gr);

		Group gr1 = Objects.getDoor1();
		Group gr2 = Objects.getDoor1();
		gr2.transform(200.0,0.0,0.0);
		Group gr3 = Objects.getDoor2();
		Group gr4 = Objects.getDoor2();
		gr4.transform(0.0,200.0,0.0);
		Group gr5 = Objects.getDoor3();
		Group gr6 = Objects.getDoor3();
		gr6.transform(0.0,0.0,200.0);

		gr1.transform(i*220+10,j*220+10,0.0);
		gr2.transform(i*220+10,j*220+10,0.0);
		gr3.transform(i*220+10,j*220+10,0.0);
		gr4.transform(i*220+10,j*220+10,0.0);
		gr5.transform(i*220+10,j*220+10,0.0);
		gr6.transform(i*220+10,j*220+10,0.0);
		groupscreen1[i][j] = gr1;
		groupscreen2[i][j] = gr2;
		groupscreen3[i][j] = gr3;
		groupscreen4[i][j] = gr4;
		groupscreen5[i][j] = gr5;
		groupscreen6[i][j] = gr6;
		eng.add(gr1);
		eng.add(gr2);
		eng.add(gr3);
		eng.add(gr4);
		eng.add(gr5);
		eng.add(gr6);
	} 
	else if (screen[i][j]==3)
	{
		Group gr = Objects.getFloor();
		gr.transform(i*220+10,j*220+10,0.0);
		eng.add(gr);

		Group gr1 = Objects.getDetek1();
		Group gr2 = Objects.getDetek1();
		gr2.transform(200.0,0.0,0.0);
		Group gr3 = Objects.getDetek2();
		Group gr4 = Objects.getDetek2();
		gr4.transform(0.0,200.0,0.0);
		Group gr5 = Objects.getDetek3();
		Group gr6 = Objects.getDetek3();
		gr6.transform(0.0,0.0,200.0);

		gr1.transform(i*220+10,j*220+10,0.0);
		gr2.transform(i*220+10,j*220+10,0.0);
		gr3.transform(i*220+10,j*220+10,0.0);
		gr4.transform(i*220+10,j*220+10,0.0);
		gr5.transform(i*220+10,j*220+10,0.0);
		gr6.transform(i*220+10,j*220+10,0.0);
		groupscreen1[i][j] = gr1;
		groupscreen2[i][j] = gr2;
		groupscreen3[i][j] = gr3;
		groupscreen4[i][j] = gr4;
		groupscreen5[i][j] = gr5;
		groupscreen6[i][j] = gr6;
		eng.add(gr1);
		eng.add(gr2);
		eng.add(gr3);
		eng.add(gr4);
		eng.add(gr5);
		eng.add(gr6);
	} 
	else if (screen[i][j]==14)
	{
		Group gr = Objects.getFloor();
		gr.transform(i*220+10,j*220+10,0.0);
		eng.add(gr);

		Group gr1 = Objects.getTreasure1();
		Group gr2 = Objects.getTreasure1();
		gr2.transform(200.0,0.0,0.0);
		Group gr3 = Objects.getTreasure2();
		Group gr4 = Objects.getTreasure2();
		gr4.transform(0.0,200.0,0.0);
		Group gr5 = Objects.getTreasure3();
		Group gr6 = Objects.getTreasure3();
		gr6.transform(0.0,0.0,200.0);

		gr1.transform(i*220+10,j*220+10,0.0);
		gr2.transform(i*220+10,j*220+10,0.0);
		gr3.transform(i*220+10,j*220+10,0.0);
		gr4.transform(i*220+10,j*220+10,0.0);
		gr5.transform(i*220+10,j*220+10,0.0);
		gr6.transform(i*220+10,j*220+10,0.0);
		groupscreen1[i][j] = gr1;
		groupscreen2[i][j] = gr2;
		groupscreen3[i][j] = gr3;
		groupscreen4[i][j] = gr4;
		groupscreen5[i][j] = gr5;
		groupscreen6[i][j] = gr6;
		eng.add(gr1);
		eng.add(gr2);
		eng.add(gr3);
		eng.add(gr4);
		eng.add(gr5);
		eng.add(gr6);
	} 
	else
	{
		// Any other byte value gets a sphere in a random color at the cell center, 110 units up,
		// and a floor. step later turns the sphere into points worth ten times the byte value.
		int r = (int)(Math.random()*256.0);
		int g = (int)(Math.random()*256.0);
		int b = (int)(Math.random()*256.0);
		Color c = new Color(r,g,b);

		Vektor vk = new Vektor(i*220+110,j*220+110,110.0);
		Kugel kk = new Kugel(c,c,vk,50.0);
		Group gr = new Group();
		gr.add(kk);
		eng.add(gr);
		groupscreen1[i][j] = gr;

		gr = Objects.getFloor();
		gr.transform(i*220+10,j*220+10,0.0);
		groupscreen2[i][j] = gr;
		eng.add(gr);
	}
			}
		}

		ins.close();
	}
	catch (Exception e)
	{
		// Cells read before the failure stay in place; later cells keep their default 0 in screen
		// and have no groups.
		e.printStackTrace(System.out);
		return;
	}
}


public void process(int key)
{
	if (key == Event.ESCAPE)
	{
		running = false;
		hide();
		OpenLevelStrangeWorld.app.p1.show();
	}

	// In move mode, DOWN queues a backward move. In look mode it tilts by 2 degrees, and the sign
	// flips when inverse is set.
	if (key == Event.DOWN)
	{
		if (moveplayer)
		{
			keyPressed(-4);
		}
		else
		{
			if (!inverse)
			{
				beta += Math.PI/90.0;

				// Passing straight up or down is turned into a half turn. Example: beta at 89°
				// plus 2° gives 91° > 90°, so beta becomes 88°, alpha goes 270° → 450° → 90°, and
				// the engine switches to inverse mode.
				if (beta > Math.PI/2.0)
				{
					beta = Math.PI/2.0 - Math.PI/90.0;
			
					alpha += Math.PI;
			
					if (alpha > 2*Math.PI)
					{
						alpha -= 2*Math.PI;
					}

					inverse = true;

					eng.setInverseOn();
				}
			}
			else
			{
				beta -= Math.PI/90.0;

				if (beta < -Math.PI/2.0)
				{
					beta = -Math.PI/2.0 + Math.PI/90.0;
	
					alpha += Math.PI;
			
					if (alpha > 2*Math.PI)
					{
						alpha -= 2*Math.PI;
					}

					inverse = false;

					eng.setInverseOff();
				}
			}
		}
	}

	if (key == Event.UP)
	{
		if (moveplayer)
		{
			keyPressed(-3);
		}
		else
		{
			// Same as DOWN with the pitch direction mirrored: going past straight up turns the view
			// and flips the engine into inverse mode, and back.
			if (inverse)
			{
				beta += Math.PI/90.0;

				if (beta > Math.PI/2.0)
				{
					beta = Math.PI/2.0 - Math.PI/90.0;
			
					alpha += Math.PI;
			
					if (alpha > 2*Math.PI)
					{
						alpha -= 2*Math.PI;
					}

					inverse = false;

					eng.setInverseOff();
				}
			}
			else
			{
				beta -= Math.PI/90.0;

				if (beta < -Math.PI/2.0)
				{
					beta = -Math.PI/2.0 + Math.PI/90.0;
	
					alpha += Math.PI;
			
					if (alpha > 2*Math.PI)
					{
						alpha -= 2*Math.PI;
					}

					inverse = true;

					eng.setInverseOn();
				}
			}
		}
	}

	if (key == Event.LEFT)
	{
		// LEFT and RIGHT turn by 2 degrees in either mode and wrap alpha back into [0, 2π].
		alpha -= Math.PI/90.0;

		if (alpha < 0.0)
		{
			alpha += 2*Math.PI;
		}
	}

	if (key == Event.RIGHT)
	{
		alpha += Math.PI/90.0;

		if (alpha > 2*Math.PI)
		{
			alpha -= 2*Math.PI;
		}
	}

	// Switches UP/DOWN between moving and tilting the view.
	if (key == Event.DELETE)
	{
		if (moveplayer)
		{
			moveplayer = false;
		}
		else
		{
			moveplayer = true;
		}
	}
}


public void run()
{
	int i=0;
	while(running)
	{
		step();

		if (lifes <= 0)
		{
			eng.setStatus("you lost! points: "+points);
		}
		else if (door)
		{
			eng.setStatus("you won! points: "+points);
		}
		else
		{
			eng.setStatus("key: "+key+" points: "+points);
		}

		// Moves the camera by xplus and yplus, which stay 0 unless set elsewhere.
		camerapos.transform(xplus,yplus,0.0);

		if (i >= 100)
		{
			i = 0;
			System.gc();
		}

		i++;

		double x=camerapos.x;
		double y=camerapos.y;
		double z=camerapos.z;

		double altalpha = alpha;
		double altbeta = beta;

		setWallOn();

		// The scene is moved and rotated into camera space for drawing only. The inverse steps
		// after the sleep must run in exact reverse order so the groups are back in world
		// coordinates before the next step removes or tests them.
		eng.transform(-x,-y,-z);
		// The engine rotation uses the yaw turned by half a circle, wrapped into [0, 2π].
		altalpha += Math.PI;
		if (altalpha > 2.0*Math.PI)
		{
			altalpha -= 2.0*Math.PI;
		}
		eng.rotLeft(-altalpha);
		eng.rotUp(altbeta);
		eng.setOn();
		eng.move();
		eng.repaint();

		try
		{
			// This sleep sets the pace of the game: roughly ten steps per second.
			Thread.sleep(100);
		}
		catch (Exception e)
		{
		}

		eng.setOff();
		eng.rotUp(-altbeta);
		eng.rotLeft(altalpha);
		eng.transform(x,y,z);

		setWallOff();
	}
}


public void step()
{
	int dx=0,dy=0;

	counter++;
	// counter reaches 10 on every tenth call, so counter/10 is always 1 here, and one point is
	// lost per ten steps.
	if (counter >= 10)
	{
		points -= ((int)(counter/10.0));
		counter = 0;
	}

	if (keypressed != 0)
	{
		if (keypressed == -3)
		{
			// Moves 25 units against the heading, truncated to whole units. Example: at alpha =
			// 3π/2, cos gives about -0 and dx = 0, while sin gives -1, so dy = -(int)(-25) = 25.
			dx = -(int)(Math.cos(alpha)*25.0);
			dy = -(int)(Math.sin(alpha)*25.0);

			camerapos.x = camerapos.x + dx;
			camerapos.y = camerapos.y + dy;
		}
		if (keypressed == -4)
		{
			dx = (int)(Math.cos(alpha)*25.0);
			dy = (int)(Math.sin(alpha)*25.0);

			camerapos.x = camerapos.x + dx;
			camerapos.y = camerapos.y + dy;
		}

		keypressed = 0;
	}

	// each level cell is 220 units wide
	int xpos = (int)(camerapos.x/220.0);
	int ypos = (int)(camerapos.y/220.0);

	if (xpos < 0 || ypos < 0 || xpos > 19 || ypos > 19)
	{
		return;
	}

	// The wall pushes the camera back by this step's move. With no move this step, dx and dy are 0
	// and the camera stays put.
	if (screen[xpos][ypos] == 1)
	{
		camerapos.x = camerapos.x - dx;
		camerapos.y = camerapos.y - dy;
		return;
	}

	if (screen[xpos][ypos] == 8)	// Hole
	{
		// Falling into a hole sends the camera back to (0,0), keeping its height, and costs a
		// life. At zero lives the level ends with a loss.
		camerapos.x = 0.0;
		camerapos.y = 0.0;
		lifes--;

		if (lifes == 0)
		{
			ol.label.setText("You lost in level "+name+"!");
			running = false;
			hide();
			ol.p1.show();
			return;
		}

		return;
	}

	if (screen[xpos][ypos] == 10)	// Sauger
	{
		// Takes 10 points on every step the camera stays in this cell, and nothing stops the
		// camera from entering it.
		points -= 10;
		return;
	}

	// With the key, the door wins the level. Without it, the door blocks like a wall.
	if (screen[xpos][ypos] == 12 && key)	// Door
	{
		door = true;
		
		if (newb)
		{
			newb = false;
			ol.label.setText("You won the level "+name+" with "+points+" points!");
			running = false;
			hide();
			ol.p1.show();
			return;
		}

		return;
	}
	else if (screen[xpos][ypos] == 12 && !key)	// Door
	{
		camerapos.x = camerapos.x - dx;
		camerapos.y = camerapos.y - dy;
		return;
	}

	// The treasure (150), detek (200) and key checks must come before the general positive-value
	// branch, or their byte values would be scored as value times ten. Points are only given while
	// groupscreen1 is still set, so each pickup counts once.
	if (screen[xpos][ypos] == 14)	// Treasure
	{
		if (groupscreen1[xpos][ypos] != null)
		{
			points += 150;
			eng.remove(groupscreen1[xpos][ypos]);
			groupscreen1[xpos][ypos] = null;
		}

		if (groupscreen2[xpos][ypos] != null)
		{
			eng.remove(groupscreen2[xpos][ypos]);
			groupscreen2[xpos][ypos] = null;
		}

		if (groupscreen3[xpos][ypos] != null)
		{
			eng.remove(groupscreen3[xpos][ypos]);
			groupscreen3[xpos][ypos] = null;
		}

		if (groupscreen4[xpos][ypos] != null)
		{
			eng.remove(groupscreen4[xpos][ypos]);
			groupscreen4[xpos][ypos] = null;
		}

		if (groupscreen5[xpos][ypos] != null)
		{
			eng.remove(groupscreen5[xpos][ypos]);
			groupscreen5[xpos][ypos] = null;
		}

		if (groupscreen6[xpos][ypos] != null)
		{
			eng.remove(groupscreen6[xpos][ypos]);
			groupscreen6[xpos][ypos] = null;
		}

		return;
	}

	if (screen[xpos][ypos] == 3)	// Detek
	{
		if (groupscreen1[xpos][ypos] != null)
		{
			points += 200;
			eng.remove(groupscreen1[xpos][ypos]);
			groupscreen1[xpos][ypos] = null;
		}

		if (groupscreen2[xpos][ypos] != null)
		{
			eng.remove(groupscreen2[xpos][ypos]);
			groupscreen2[xpos][ypos] = null;
		}

		if (groupscreen3[xpos][ypos] != null)
		{
			eng.remove(groupscreen3[xpos][ypos]);
			groupscreen3[xpos][ypos] = null;
		}

		if (groupscreen4[xpos][ypos] != null)
		{
			eng.remove(groupscreen4[xpos][ypos]);
			groupscreen4[xpos][ypos] = null;
		}

		if (groupscreen5[xpos][ypos] != null)
		{
			eng.remove(groupscreen5[xpos][ypos]);
			groupscreen5[xpos][ypos] = null;
		}

		if (groupscreen6[xpos][ypos] != null)
		{
			eng.remove(groupscreen6[xpos][ypos]);
			groupscreen6[xpos][ypos] = null;
		}

		return;
	}

	if (screen[xpos][ypos] == 15)	// Key
	{
		// The key flag is set on every visit, but the parts are removed only once.
		key = true;

		if (groupscreen1[xpos][ypos] != null)
		{
			eng.remove(groupscreen1[xpos][ypos]);
			groupscreen1[xpos][ypos] = null;
		}

		if (groupscreen2[xpos][ypos] != null)
		{
			eng.remove(groupscreen2[xpos][ypos]);
			groupscreen2[xpos][ypos] = null;
		}

		if (groupscreen3[xpos][ypos] != null)
		{
			eng.remove(groupscreen3[xpos][ypos]);
			groupscreen3[xpos][ypos] = null;
		}

		if (groupscreen4[xpos][ypos] != null)
		{
			eng.remove(groupscreen4[xpos][ypos]);
			groupscreen4[xpos][ypos] = null;
		}

		if (groupscreen5[xpos][ypos] != null)
		{
			eng.remove(groupscreen5[xpos][ypos]);
			groupscreen5[xpos][ypos] = null;
		}

		if (groupscreen6[xpos][ypos] != null)
		{
			eng.remove(groupscreen6[xpos][ypos]);
			groupscreen6[xpos][ypos] = null;
		}

		return;
	}

	// Any remaining positive value is a sphere cell. Example: byte 7 gives 70 points once, and its
	// floor in groupscreen2 stays.
	if (screen[xpos][ypos] > 0)	// points
	{
		if (groupscreen1[xpos][ypos] != null)
		{
			points += (screen[xpos][ypos]*10);
			eng.remove(groupscreen1[xpos][ypos]);
			groupscreen1[xpos][ypos] = null;
		}
	}
}
}
