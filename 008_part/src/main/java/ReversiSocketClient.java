/*
 * Connects to port 8999 of the given server on its own thread, started by the constructor, and
 * relays a line-based protocol both ways: incoming click and action lines are passed to the
 * AstroReversiClient, and the action and click methods write the same lines out.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

class ReversiSocketClient implements Runnable {
	AstroReversiClient aro;
	String server;
	Thread t;
	boolean running=true;
	OutputStream os;
	PrintStream ps;
	boolean error=false;
		
	public ReversiSocketClient(String server,AstroReversiClient aro){
		this.server=server;
		this.aro=aro;
		t=new Thread(this);
		t.start();
	}
	
	public void run(){
		try{
			Socket socket=new Socket(server,8999);
			InputStream is=socket.getInputStream();
			DataInputStream dis=new DataInputStream(is);
			os=socket.getOutputStream();
			ps=new PrintStream(os);
			// line-based protocol: "click" followed by x and y, "action" or "exit"
			while(running){
				String bl=dis.readLine();
				if(bl.equals("click")){
					String xv=dis.readLine();
					int x=Integer.parseInt(xv);
					String yv=dis.readLine();
					int y=Integer.parseInt(yv);
					aro.click(x,y);
				}else if(bl.equals("action")){
					aro.action();
				}else if(bl.equals("exit")){
					running=false;
				}
			}
		}catch(Exception e){
			// Any failure ends the loop and sets error, including a closed stream, where readLine
			// returns null and equals throws.
			error=true;
		}
	}
	
	/**
	 * ps is only set once run has connected; a call made earlier throws inside the try, and the
	 * message is dropped.
	 */
	public void action(){
		try{
			ps.println("action");
		}catch(Exception e){}
	}
	
	public void click(int x,int y){
		try{
			ps.println("click");
			ps.println(String.valueOf(x));
			ps.println(String.valueOf(y));
		}catch(Exception e){}
	}
	
}
