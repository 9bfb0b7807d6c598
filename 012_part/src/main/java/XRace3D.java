/*
 * Runs a split-screen, two-player 3D race on a 30 by 18 tile grid read from a level stream, with
 * one EngineXrace3D view per player placed side by side. The constructor loads the grid, places
 * both cars and builds street and brick tiles into both engines, then starts a thread. That
 * thread's run loop calls step and step2 to move each car, check crashes and count laps, points
 * each engine's camera at its player, repaints and sleeps 80 ms. Key input arrives through
 * process, which either stores a pending drive code for keyPressed or keyPressed2 or turns the
 * camera at once; run applies stored drive codes at the end of each frame by passing -100. Each
 * car exists twice, one Group per engine, and each move is applied to both copies so each view
 * shows both players.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Panel;
import java.io.InputStream;

class XRace3D extends Panel implements Runnable {

	private static final long serialVersionUID = -5072687864914205852L;

Thread t;

	/**
	 * Top-left corner of player 1's car in world units; tiles are 50 units wide, so tile (x, y)
	 * starts at (x*50, y*50). xdrift and ydrift are only reset to 0 on a crash here.
	 */
	double xpos;
	double ypos;
	int xdrift;
	int ydrift;

	
	/**
	 * Player 2's counterparts of the position and drift fields above.
	 */
	double xpos2;
	double ypos2;
	int xdrift2;
	int ydrift2;	
	
	String name;
	
	/**
	 * Level grid indexed [x][y], one byte per cell: 0 off-road, 1 street, 2 brick wall, 3 and 4
	 * the starts of player 1 and player 2, 5 the cell that arms the lap counter.
	 */
	int[][] screen;
	
	/**
	 * Tile scenery per engine; build fills the cells whose codes it handles and leaves the rest
	 * null.
	 */
	Group[][] groupscreen;
	Group[][] groupscreen2;	
	
	Group player;
	Group player2;
	
	/**
	 * Second copies of the cars: playerb is player 1's car as drawn in eng2, player2b is player
	 * 2's car as drawn in eng.
	 */
	Group playerb;
	Group player2b;		
	
	int width;
	int height;

	int width2;
	int height2;	
	
	
	int lifes = 3;
	int lifes2 = 3;
	
	int points;
	int laps;
	
	int points2;
	int laps2;	
	
	
	double xstart;
	double ystart;
	
	double xstart2;
	double ystart2;		
	
	/**
	 * While wall is true, the drive branches of keyPressed and keyPressed2 spin in Thread.yield.
	 * inverse records whether the camera pitch has passed vertical, and moveplayer chooses whether
	 * arrow keys drive the car or turn the camera.
	 */
	boolean wall = true;
	boolean inverse = false;
	boolean moveplayer = true;
	
	boolean wall2 = true;
	boolean inverse2 = false;
	boolean moveplayer2 = true;	
	
	double alpha;
	double alpha2;
	/**
	 * Camera pitch passed to rotUp, starting at pi/4 and held inside -pi/2..pi/2 by process; alpha
	 * is the camera yaw, kept in 0..2pi.
	 */
	double beta = Math.PI/2.0*0.5;
	double beta2 = Math.PI/2.0*0.5;
	
	/**
	 * Point the camera follows, starting over the car's centre (corner plus 25) at height 100.
	 */
	Vektor camerapos;
	Vektor camerapos2;	
	
	/**
	 * Offset from camerapos to the eye, 100 units along the yaw direction; run rewrites its x and
	 * y every frame.
	 */
	Vektor cameraposplus;
	Vektor cameraposplus2;
	
	EngineXrace3D eng;
	EngineXrace3D eng2;
	
    OpenLevelXrace3D ol;		
	
	boolean endfirst = true;
	boolean endfirst2 = true;	
	
	boolean running = true;
	boolean running2 = true;	
	
	boolean half = false;
	boolean half2 = false;
	
    /**
     * Driving heading in radians, starting along +y; each turn key changes it by 2 degrees and
     * step moves the car along it.
     */
    double flyalpha = Math.PI/2.0;
    double flyalpha2 = Math.PI/2.0;    
    
    /**
     * Forward speed; keyPressed keeps it between -5 and 15, and step moves the car 2*speed units
     * per frame.
     */
    int speed;
    int speed2;    
    
    /**
     * Last per-frame displacement of each car, reused by run to move that player's camera by the
     * same amount.
     */
    double xplus;
    double yplus;
    
    double xplus2;
    double yplus2;    
    
    /**
     * Pending drive code per player (-1 to -4), or 0 when none; a later key before the frame ends
     * overwrites an earlier one.
     */
    int keycodes1;
    int keycodes2;    
    
	/**
	 * loadScreen must run before build, which reads screen, and both before the thread starts,
	 * since run reads camerapos, which loadScreen sets.
	 */
	public XRace3D(OpenLevelXrace3D ol,String name){
		
		setLayout(null);
		this.ol = ol;
		
		eng = new EngineXrace3D();
		eng2 = new EngineXrace3D();		
		
		eng.setStatus("");
		eng2.setStatus("");		
		
		add(eng);
		add(eng2);		
		
		// The views sit side by side, each 400 by 400, 40 pixels below the panel's top edge.
		eng.reshape(0,40,400,400);
		eng2.reshape(400,40,400,400);		
		
		show();
				
		this.name = name;
		screen = new int[30][18];
		
		groupscreen = new Group[30][18];
		groupscreen2 = new Group[30][18];		
		
		player = ObjectGenerator.getPlayer(Color.red);
		player2 = ObjectGenerator.getPlayer(Color.yellow);		

		playerb = ObjectGenerator.getPlayer(Color.red);
		player2b = ObjectGenerator.getPlayer(Color.yellow);				
		
		loadScreen();
		build();
		
	t = new Thread(this);
    t.start();		
		
	}
	

	public void setWallOn(){
		wall=true;
	
	}
	public void setWallOff(){
		wall=false;
	
	}


	/**
	 * Reads the level column by column: all 18 cells of x = 0 first, then x = 1, one byte per
	 * cell. A cell holding 3 or 4 records that player's start corner, places the camera over the
	 * car's centre and moves both copies of that car there. Any exception ends loading silently,
	 * leaving later cells 0; at end of stream read returns -1, which is stored and matches no tile
	 * code.
	 */
	public void loadScreen(){
		
		try{
		InputStream in = OpenLevelXrace3D.getInputStream(name);
			
			for(int x = 0;x<30;x++)
			for(int y = 0;y<18;y++){
				
				screen[x][y] = in.read();
				
					if(screen[x][y] == 3){
					// For example a start at cell (4, 2) puts the car's corner at (200, 100) and
					// the camera at (225, 125, 100).
					xpos = x*50;
					ypos = y*50;	
					xstart = xpos;
					ystart = ypos;
			
			
					camerapos = new Vektor(xpos + 25, ypos + 25,100);
					// run replaces x and y of this offset with the positive cos and sin before
					// their first use.
					cameraposplus = new Vektor(-Math.cos(alpha)*100,-Math.sin(alpha)*100,0);

					player.transform(xpos,ypos,0);	
					eng.add(player);
					
					playerb.transform(xpos,ypos,0);						
					eng2.add(playerb);
				}
				
					if(screen[x][y] == 4){
					xpos2 = x*50;
					ypos2 = y*50;	
					xstart2 = xpos2;
					ystart2 = ypos2;
			
			
					camerapos2 = new Vektor(xpos2 + 25, ypos2 + 25,100);
					cameraposplus2 = new Vektor(-Math.cos(alpha2)*100,-Math.sin(alpha2)*100,0);

					player2.transform(xpos2,ypos2,0);	
					eng2.add(player2);
					player2b.transform(xpos2,ypos2,0);						
					eng.add(player2b);					
				}				
				
			}		//end for

			}
			catch(Exception e){}
		
	}

	/**
	 * Each pass moves both cars, shifts each camera by its car's last step, places the eye 100
	 * units from the camera point along alpha, then moves each engine's scene by minus the eye,
	 * turns it by alpha + pi and pitches it by beta before drawing. After the sleep the opposite
	 * calls run in reverse order, then the drive keys stored during the frame are applied.
	 */
	public void run(){
		int frame = 0;
		
		while(running){
			
			
			
			step();
			step2();		
		
			eng.setStatus("Lap: "+laps);
			eng2.setStatus("Lap: "+laps2);			
									
			camerapos.transform(xplus,yplus,0);
			camerapos2.transform(xplus2,yplus2,0);			
			
			
			// Requests a garbage collection every 100 frames, at least 8 seconds apart since each
			// frame sleeps 80 ms.
			if(frame>=100){
			frame = 0;
			
			System.gc();
			}
			frame++;
			
			
			cameraposplus.x = Math.cos(alpha)*100;
			cameraposplus2.x = Math.cos(alpha2)*100;		
			cameraposplus.y = Math.sin(alpha)*100;
			cameraposplus2.y = Math.sin(alpha2)*100;			
			
		
			// Eye position: with camerapos (225, 125, 100) and alpha 0 the eye is at (325, 125,
			// 100); the offset's z stays 0.
			double cx = camerapos.x + cameraposplus.x;	
			double cx2 = camerapos2.x + cameraposplus2.x;
			
			double cy = camerapos.y + cameraposplus.y;
			double cy2 = camerapos2.y + cameraposplus2.y;	
			
			double cz = camerapos.z + cameraposplus.z;	
			double cz2 = camerapos2.z + cameraposplus2.z;
			
			double altalpha = alpha; 
			double altalpha2 = alpha2; 		
			
			double altbeta = beta; 
			double altbeta2 = beta2;						
		
			eng.transform(-cx,-cy,-cz);
			eng2.transform(-cx2,-cy2,-cz2);			
			
			altalpha += Math.PI; 
			altalpha2 += Math.PI; 	
			
			// altalpha is alpha + pi, wrapped into 0..2pi.
			if(altalpha>2*Math.PI) altalpha-=2*Math.PI;
			if(altalpha2>2*Math.PI) altalpha2-=2*Math.PI;
			
					
			eng.rotLeft(-altalpha);	
			eng2.rotLeft(-altalpha2);					
			
			eng.rotUp(altbeta);
			eng2.rotUp(altbeta2);			
		
			eng.setOn();
			eng2.setOn();
			 
			eng.move();
			eng2.move();						
			
			eng.repaint();
			eng2.repaint();
			try{ Thread.sleep(80);} catch(Exception e){};
			// These calls undo the ones above in reverse order, pitch first, then yaw, then
			// translation, so step works on the scene's world coordinates.
			eng.rotUp(-altbeta);
			eng2.rotUp(-altbeta2);
			
			eng.rotLeft(altalpha);	
			eng2.rotLeft(altalpha2);						
			eng.transform(cx,cy,cz);
			eng2.transform(cx2,cy2,cz2);			
		

		
		// Releases the spin-wait in keyPressed and keyPressed2; while wall is true the calls below
		// would not return.
		setWallOff();
		
		// apply the keys stored since the last frame
		keyPressed(-100);
		keyPressed2(-100); 					
		}		
	}

    /**
     * This is synchronized with step and step2, so keys never change state in the middle of a
     * move. Player 1 uses the arrow keys, player 2 the characters s, x, c and y.
     */
    public synchronized void process(int keyCode){
		// ESC ends the loop after the current frame, hides this panel and shows the application's
		// p1 panel with a quit message.
		if(keyCode == Event.ESCAPE) {
			OpenLevelXrace3D.app.la.setText("You used ESC to quit level. ");	
			hide();
			running = false;
			OpenLevelXrace3D.app.p1.show(true);
		}
		
		// In drive mode DOWN only stores -4 (slow down). In camera mode it pitches 2 degrees;
		// crossing pi/2 (or -pi/2 when inverse) puts beta 2 degrees back inside, turns alpha half
		// round and flips inverse and the engine's inverse mode, so the view passes over the top.
		// For example beta 89.5 degrees plus 2 becomes 88 degrees with alpha plus 180. UP does the
		// same the other way.
		if(keyCode==Event.DOWN){
			if(moveplayer)
			keyPressed(-4);		
			else
			if(!inverse){
			beta+=Math.PI/180.0*2.0;
				if(beta>Math.PI/2.0){
				beta=Math.PI/2.0-Math.PI/180.0*2.0;
				alpha+=Math.PI;
					if(alpha>Math.PI*2.0)
					alpha-=Math.PI*2.0;
				inverse = true;
				eng.setInverseOn();				
				}
			}
			else{
			beta-=Math.PI/180.0*2.0;
				if(beta<-Math.PI/2.0){
				beta=-Math.PI/2.0+Math.PI/180.0*2.0;
				alpha+=Math.PI;
					if(alpha>Math.PI*2.0)
					alpha-=Math.PI*2.0;
				inverse = false;
				eng.setInverseOff();				
				}			
			}
			
		}
		
		
		if(keyCode==Event.UP){
			if(moveplayer)
			keyPressed(-3);
			else
			if(inverse){
			beta+=Math.PI/180.0*2.0;
				if(beta>Math.PI/2.0){
				beta=Math.PI/2.0-Math.PI/180.0*2.0;
				alpha+=Math.PI;
					if(alpha>Math.PI*2.0)
					alpha-=Math.PI*2.0;
				inverse = false;
				eng.setInverseOff();				
				}
			}
			else{
			beta-=Math.PI/180.0*2.0;
				if(beta<-Math.PI/2.0){
				beta=-Math.PI/2.0+Math.PI/180.0*2.0;
				alpha+=Math.PI;
					if(alpha>Math.PI*2.0)
					alpha-=Math.PI*2.0;
				inverse = true;
				eng.setInverseOn();				
				}			
			}
		}
		
		// RIGHT stores -1, which turns the car's heading by +2 degrees, while in camera mode it
		// turns alpha by -2 degrees, wrapping below 0 back into 0..2pi.
		if(keyCode==Event.RIGHT){
			if(moveplayer)
			keyPressed(-1);		
			else{
			alpha-=Math.PI/180.0*2.0;
				if(alpha < 0)
				alpha+=Math.PI*2.0;
			}
		}
		
		if(keyCode==Event.LEFT){
			if(moveplayer)
			keyPressed(-2);	
			else{			
			alpha+=Math.PI/180.0*2.0;
				if(alpha>Math.PI*2.0)
				alpha-=Math.PI*2.0;
			}
		}
		
		
		
		
		
		// Player 2's keys mirror player 1's: x like DOWN, s like UP, c like RIGHT, y like LEFT,
		// acting on the second set of fields and eng2.
		if(keyCode=='x'){
			if(moveplayer2)
			keyPressed2(-4);		
			else
			if(!inverse2){
			beta2+=Math.PI/180.0*2.0;
				if(beta2>Math.PI/2.0){
				beta2=Math.PI/2.0-Math.PI/180.0*2.0;
				alpha2+=Math.PI;
					if(alpha2>Math.PI*2.0)
					alpha2-=Math.PI*2.0;
				inverse2 = true;
				eng2.setInverseOn();				
				}
			}
			else{
			beta2-=Math.PI/180.0*2.0;
				if(beta2<-Math.PI/2.0){
				beta2=-Math.PI/2.0+Math.PI/180.0*2.0;
				alpha2+=Math.PI;
					if(alpha2>Math.PI*2.0)
					alpha2-=Math.PI*2.0;
				inverse2 = false;
				eng2.setInverseOff();				
				}			
			}
			
		}
		
		
		if(keyCode=='s'){
			if(moveplayer2)
			keyPressed2(-3);
			else
			if(inverse2){
			beta2+=Math.PI/180.0*2.0;
				if(beta2>Math.PI/2.0){
				beta2=Math.PI/2.0-Math.PI/180.0*2.0;
				alpha2+=Math.PI;
					if(alpha2>Math.PI*2.0)
					alpha2-=Math.PI*2.0;
				inverse2 = false;
				eng2.setInverseOff();				
				}
			}
			else{
			beta2-=Math.PI/180.0*2.0;
				if(beta2<-Math.PI/2.0){
				beta2=-Math.PI/2.0+Math.PI/180.0*2.0;
				alpha2+=Math.PI;
					if(alpha2>Math.PI*2.0)
					alpha2-=Math.PI*2.0;
				inverse2 = true;
				eng2.setInverseOn();				
				}			
			}
		}
		
		if(keyCode=='c'){
			if(moveplayer2)
			keyPressed2(-1);		
			else{
			alpha2-=Math.PI/180.0*2.0;
				if(alpha2 < 0)
				alpha2+=Math.PI*2.0;
			}
		}
		
		if(keyCode=='y'){
			if(moveplayer2)
			keyPressed2(-2);	
			else{			
			alpha2+=Math.PI/180.0*2.0;
				if(alpha2>Math.PI*2.0)
				alpha2-=Math.PI*2.0;
			}
		}		
			//delete
			if(keyCode==Event.DELETE){
			// DELETE and space switch player 1 and player 2 between driving and turning the
			// camera.
			if(moveplayer)
			moveplayer = false;
			else
			moveplayer = true;
			}
			
			//space
			if(keyCode==' '){
			if(moveplayer2)
			moveplayer2 = false;
			else
			moveplayer2 = true;
			}		

}
	

	/**
	 * Two-phase handling: any code but -100 is just stored, replacing a pending one; -100, sent by
	 * run after each frame, takes and clears the pending code and applies it. -1 and -2 turn the
	 * heading and both car copies by 2 degrees; -3 and -4 change speed by one.
	 */
	public void keyPressed(int keycodes1){
	int keycodes;
		if(keycodes1==-100){
			keycodes = this.keycodes1;
			this.keycodes1=0;
		}
		else{
			this.keycodes1=keycodes1;
			return;
		}
	
		
		if(keycodes==-1){
			flyalpha+=Math.PI/180.0*2.0;	
			
			while(wall){try{Thread.yield();} catch(Exception e){}};							
			// rotLeft is applied with the car's centre (xpos+25, ypos+25) moved to the origin,
			// then the car is moved back; the z steps of 25 and -25 cancel.
			player.transform(-xpos-25,-ypos-25,25);		
			playerb.transform(-xpos-25,-ypos-25,25);
			
			player.rotLeft(Math.PI/180.0*2.0);
			playerb.rotLeft(Math.PI/180.0*2.0);
			
			player.transform(xpos+25,ypos+25,-25);	
			playerb.transform(xpos+25,ypos+25,-25);
		
		}
		if(keycodes==-2){
			flyalpha-=Math.PI/180.0*2.0;	

			
			while(wall){try{Thread.yield();} catch(Exception e){}};			
			player.transform(-xpos-25,-ypos-25,25);	
			playerb.transform(-xpos-25,-ypos-25,25);			
			
			player.rotLeft(-Math.PI/180.0*2.0);
			playerb.rotLeft(-Math.PI/180.0*2.0);	
			
			player.transform(xpos+25,ypos+25,-25);	
			playerb.transform(xpos+25,ypos+25,-25);
		}
			
		
		// The ceiling is 15: from 14 it still steps up, at 15 it returns.
		if(keycodes==-3){  // change speed
		if(speed>14) return;
			
			while(wall){try{Thread.yield();} catch(Exception e){}};	
			
					speed++;

		
		}
		// Likewise the floor is -5; a negative speed drives backwards along flyalpha.
		if(keycodes==-4){  // change speed
		if(speed<-4) return;
			
			while(wall){try{Thread.yield();} catch(Exception e){}};
			
					speed--;

		}	
		
	}
	
	
	/**
	 * Same two-phase scheme as keyPressed, for player 2's pending code, heading, speed and car
	 * copies; it waits on the shared wall flag too.
	 */
	public void keyPressed2(int keycodes2){
	int keycodes;
		if(keycodes2==-100){
			keycodes = this.keycodes2;
			this.keycodes2=0;
		}
		else{
			this.keycodes2=keycodes2;
			return;
		}
	
		
		if(keycodes==-1){
			flyalpha2+=Math.PI/180.0*2.0;	
			
			while(wall){try{Thread.yield();} catch(Exception e){}};							
			player2.transform(-xpos2-25,-ypos2-25,25);		
			player2b.transform(-xpos2-25,-ypos2-25,25);
			
			player2.rotLeft(Math.PI/180.0*2.0);
			player2b.rotLeft(Math.PI/180.0*2.0);
			
			player2.transform(xpos2+25,ypos2+25,-25);	
			player2b.transform(xpos2+25,ypos2+25,-25);
		
		}
		if(keycodes==-2){
			flyalpha2-=Math.PI/180.0*2.0;	

			
			while(wall){try{Thread.yield();} catch(Exception e){}};			
			player2.transform(-xpos2-25,-ypos2-25,25);	
			player2b.transform(-xpos2-25,-ypos2-25,25);			
			
			player2.rotLeft(-Math.PI/180.0*2.0);
			player2b.rotLeft(-Math.PI/180.0*2.0);	
			
			player2.transform(xpos2+25,ypos2+25,-25);	
			player2b.transform(xpos2+25,ypos2+25,-25);
		}
			
		
		if(keycodes==-3){  // change speed
		if(speed2>14) return;
			
			while(wall){try{Thread.yield();} catch(Exception e){}};	
			
					speed2++;

		
		}
		if(keycodes==-4){  // change speed
		if(speed2<-4) return;
			
			while(wall){try{Thread.yield();} catch(Exception e){}};
			
					speed2--;

		}	
		
	}	

	/**
	 * Adds one scenery Group per cell to each engine at the cell's corner (x*50, y*50): a street
	 * for codes 1, 3, 4 and 5 and a cube for code 2. Cells with other codes, such as 0, get no
	 * object.
	 */
	public void build(){
		for(int x = 0;x<30;x++)
		for(int y = 0;y<18;y++){
			if(x<0) continue;
			if(y<0) continue;
		
			if(x>=30) continue;
			if(y>=18) continue;
			
			if((screen[x][y] == 1)||(screen[x][y] == 3)||(screen[x][y] == 4)||(screen[x][y] == 5) ){
			
				groupscreen[x][y] = ObjectGenerator.getStreet();
				groupscreen[x][y].transform(x*50,y*50,0);						
				eng.add(groupscreen[x][y]);
				
				groupscreen2[x][y] = ObjectGenerator.getStreet();
				groupscreen2[x][y].transform(x*50,y*50,0);						
				eng2.add(groupscreen2[x][y]);				
			
			}
		
			if(screen[x][y] == 2){
				
					groupscreen[x][y] = ObjectGenerator.getCube(); //brick
					groupscreen[x][y].transform(x*50,y*50,0);						
					eng.add(groupscreen[x][y]);
						
					groupscreen2[x][y] = ObjectGenerator.getCube(); //brick
					groupscreen2[x][y].transform(x*50,y*50,0);						
					eng2.add(groupscreen2[x][y]);
			
			}				
		}
		
	}	
	
	/**
	 * Player 1 moves 2*speed per frame. For example, speed 5 at flyalpha pi/2 gives yplus 10.
	 * step2 moves player 2 the same way by speed2.
	 */
	public synchronized void step(){
		
			
		xplus = Math.cos(flyalpha)*speed*2.0;
		yplus = Math.sin(flyalpha)*speed*2.0;		
		
		player.transform(xplus,yplus,0);	
		playerb.transform(xplus,yplus,0);
		
		xpos+=xplus;
		ypos+=yplus;
		
			boolean b = false;
			
			// Tile under the car's centre: the car spans 50 units, so +25 reaches its middle; at
			// xpos 70 the centre is 95 and px is 1.
			int px = (int)((xpos+50/2)/50);
			int py = (int)((ypos+50/2)/50);
			
		
			// Leaving the 1500 x 900 field, with the car's centre past its far edges, or driving onto
			// tile 0, costs a life.
			if((xpos<0)||(px>=30)){ //collision check
				b = true;
			}
			else
			if((ypos<0)||(py>=18)){
				b = true;
			}
			else{
			if(screen[px][py] == 0){
			b = true;
			}
			// Passing tile 5 arms the lap; reaching a start tile 3 or 4 while armed counts one lap
			// and disarms, so each lap needs a visit to tile 5 between start crossings.
			if(screen[px][py] == 5){
			half = true;
			}
			
			if((screen[px][py] == 3)||(screen[px][py] == 4)){
			if(half){
			half = false;
			laps++;
			}
			}

			}
			
			// corners of the player
			int x1 = (int)((xpos+10)/50);
			int y1 = (int)((ypos+10)/50);
			
			// The brick test checks the four corners of an inset box from +10 to +40 on each axis;
			// at xpos 60 they fall in columns 1 (70/50) and 2 (100/50). Each index is
			// bounds-checked, since these run even after the off-field branch.
			int x2 = (int)((xpos+40)/50);
			int y2 = (int)((ypos+40)/50);	

			if(x1>=0&&x1<30&&y1>=0&&y1<18)
			if(screen[x1][y1]==2){b = true;}
			if(x1>=0&&x1<30&&y2>=0&&y2<18)			
			if(screen[x1][y2]==2){b = true;}
			if(x2>=0&&x2<30&&y1>=0&&y1<18)				
			if(screen[x2][y1]==2){b = true;}  	
			if(x2>=0&&x2<30&&y2>=0&&y2<18)				
			if(screen[x2][y2]==2){b = true;}
			
					// Three laps win; endfirst keeps the hide, panel switch and stop from running
					// more than once.
					if(laps==3){
						OpenLevelXrace3D.app.la.setText("Player 1 won!");
						if(endfirst){
						endfirst = false;
						hide();
						ol.p1.show();
						running = false;
						}
				
					}
					
					// A crash costs a life. With lives left both car copies move by start minus
					// current position back to the start corner and the camera is recreated over
					// the start centre; speed and heading keep their values.
					if(b){
						lifes--;
						if(lifes<=0){
						OpenLevelXrace3D.app.la.setText("Player 1 lost!");
						if(endfirst){
						endfirst = false;
						hide();
						ol.p1.show();
						running = false;
						}

						}
						else{
						player.transform(xstart-xpos,ystart-ypos,0);
						playerb.transform(xstart-xpos,ystart-ypos,0);
						xpos = xstart;
						ypos = ystart;		
				
						camerapos = new Vektor(xpos + 25,ypos + 25,100);
						xdrift = 0;
						ydrift = 0;
						}
						
					}
				
	}	  //end step

	
	
	/**
	 * Player 2's version of step, using the same grid, rules and 3-lap limit with its own
	 * position, laps and lives.
	 */
	public synchronized void step2(){
		
			
		xplus2 = Math.cos(flyalpha2)*speed2*2.0;
		yplus2 = Math.sin(flyalpha2)*speed2*2.0;		
		
		player2.transform(xplus2,yplus2,0);	
		player2b.transform(xplus2,yplus2,0);
		
		xpos2+=xplus2;
		ypos2+=yplus2;
		
			boolean b = false;
			
			int px = (int)((xpos2+50/2)/50);
			int py = (int)((ypos2+50/2)/50);
			
		
			if((xpos2<0)||(px>=30)){ //collision check
				b = true;
			}
			else
			if((ypos2<0)||(py>=18)){
				b = true;
			}
			else{
			if(screen[px][py] == 0){
			b = true;
			}
			if(screen[px][py] == 5){
			half2 = true;
			}
			
			if((screen[px][py] == 3)||(screen[px][py] == 4)){
			if(half2){
			half2 = false;
			laps2++;
			}
			}

			}
			
			// corners of the player
			int x1 = (int)((xpos2+10)/50);
			int y1 = (int)((ypos2+10)/50);
			
			int x2 = (int)((xpos2+40)/50);
			int y2 = (int)((ypos2+40)/50);	
			
			if(x1>=0&&x1<30&&y1>=0&&y1<18)
			if(screen[x1][y1]==2){b = true;}
			if(x1>=0&&x1<30&&y2>=0&&y2<18)			
			if(screen[x1][y2]==2){b = true;}
			if(x2>=0&&x2<30&&y1>=0&&y1<18)				
			if(screen[x2][y1]==2){b = true;}  	
			if(x2>=0&&x2<30&&y2>=0&&y2<18)				
			if(screen[x2][y2]==2){b = true;}
			
					if(laps2==3){
						OpenLevelXrace3D.app.la.setText("Player 2 won!");
						if(endfirst2){
							endfirst2 = false;
							hide();
							ol.p1.show();
							// Clearing running here stops the shared loop, so the race ends for
							// both players.
							running = false;
						}
				
					}			
					
					if(b){
						lifes2--;
						if(lifes2<=0){
						OpenLevelXrace3D.app.la.setText("Player 2 lost!");
						if(endfirst2){
						endfirst2 = false;
						hide();
						ol.p1.show();
						running = false;
						}
			
						}
						else{
						player2.transform(xstart2-xpos2,ystart2-ypos2,0);
						player2b.transform(xstart2-xpos2,ystart2-ypos2,0);
						xpos2 = xstart2;
						ypos2 = ystart2;		
				
						camerapos2 = new Vektor(xpos2 + 25,ypos2 + 25,100);
						xdrift2 = 0;
						ydrift2 = 0;
						}
						
					}
				
	}	  //end step2
	
	
	
}
