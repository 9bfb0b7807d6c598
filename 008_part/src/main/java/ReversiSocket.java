/*
 * Exchanges line-based messages over one socket. A reader thread takes "click" followed by two
 * integer lines, "action", or "exit", and replays the first two on the game frame. action and
 * click write the same messages for the peer. Exceptions are caught and dropped.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

class ReversiSocket
    implements
	Runnable
{
    AstroReversiServer aro;
    
    Socket so;
    Thread t;
    
    boolean running = true;
    OutputStream os;
    PrintStream ps;
    
    public ReversiSocket(Socket so,AstroReversiServer aro) {
	this.so = so;
	this.aro = aro;
	
	t = new Thread(this);
	t.start();
    }
    
    public void run() {
	try {
	    InputStream is = so.getInputStream();
	    DataInputStream dis = new DataInputStream(is);
	    os = so.getOutputStream();
	    // ps is created here on the reader thread; until then, action and click hit a null stream
	    // and the caught exception drops the message.
	    ps = new PrintStream(os);
	    
	    while(running) {
		// Lines other than the three commands are skipped, and exit only ends this loop.
		String ss = dis.readLine();
		if(ss.equals("click")) {
		    int x = Integer.parseInt(dis.readLine());
		    int y = Integer.parseInt(dis.readLine());
		    aro.click(x,y);
		}
		else
		    if(ss.equals("action")) {
			aro.action();
		    }
		    else
			if(ss.equals("exit")) {
			    running = false;
			}
	    }
	}
	catch(Exception ex) {}
    }
    
    public void action() {
	try {
	    ps.println("action");
	}
	catch(Exception ex) {}
    }
    
    public void click(int x,int y) {
	try {
	    ps.println("click");
	    ps.println(String.valueOf(x));
	    ps.println(String.valueOf(y));
	}
	catch(Exception ex) {}
    }
}
