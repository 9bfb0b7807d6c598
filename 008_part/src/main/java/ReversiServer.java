/*
 * Listens on port 8999 on its own thread and accepts one connection. It then sets connected, which
 * AstroReversiServer polls before showing its window, and hands the socket to ReversiSocket.
 * action and click pass local input on to that socket and do nothing before a connection exists.
 */
import java.net.ServerSocket;
import java.net.Socket;

class ReversiServer
    implements
	Runnable
{
    AstroReversiServer aro;
    
    ServerSocket seso;
    Thread t;
    
    ReversiSocket revso;
    
    boolean running = true;
    boolean connected = false;

    public ReversiServer(AstroReversiServer aro) {
	this.aro = aro;

	t = new Thread(this);
	t.start();
    }

    public void action() {
	if( revso != null ) 
	    revso.action();
    }
    
    public void click(int x,int y) {
	if( revso != null ) 
	    revso.click(x,y);
    }
    
    public void run() {
	try {
	    seso = new ServerSocket(8999);
	}
	catch(Exception ex) {}
	
	try {
	    Socket so = seso.accept();
	    
	    connected = true;
	    
	    revso = new ReversiSocket( so, aro );
	}
	catch(Exception ex) {}
    }
}
