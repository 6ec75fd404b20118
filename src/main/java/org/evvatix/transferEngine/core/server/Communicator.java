package org.evvatix.transferEngine.core.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

import org.evvatix.transferEngine.core.server.communicators.StandardCommunicator;

/**Handles one connection of a Server on its own thread. Messages are Strings in DataOutput's UTF form,
* as ClientTemplate reads and writes them. Its ID is its slot in the server's comArray.*/
public class Communicator implements Runnable{
	private int id;
	private Server server;
	private Socket socket;
	private DataInputStream dataInput;
	private DataOutputStream dataOutput;
	/**The extensions every incoming String is handed to, in order.*/
	private StandardCommunicator[] extensions = {};
	public Communicator(int id, Server server, Socket socket) throws IOException{
		this.id = id;
		this.server = server;
		this.socket = socket;
		dataInput = new DataInputStream(socket.getInputStream());
		dataOutput = new DataOutputStream(socket.getOutputStream());
	}
	public Socket getSocket(){return socket;}
	/**Stores the extensions and starts reading incoming Strings.*/
	public void setCommunicationExtensions(StandardCommunicator[] extensions){
		this.extensions = extensions;
		new Thread(this).start();
	}
	/**Sends one String to the peer.*/
	public synchronized void send(String message) throws IOException{
		dataOutput.writeUTF(message);
		dataOutput.flush();
	}
	public void run(){
		try{
			while(true){
				String message = dataInput.readUTF();
				// The first extension that takes the message ends the search; one that no
				// extension takes is dropped.
				for(int i=0;i<extensions.length;i++){
					if(extensions[i].check(message)){
						break;
					}
				}
			}
		}catch(EOFException ex){
			// The peer closed the connection.
		}catch(Exception ex){
			ex.printStackTrace();
		}
		try{
			socket.close();
		}catch(IOException ex){
			ex.printStackTrace();
		}
		// Frees the slot, so the next connection takes it.
		server.setCommunicator(id, null);
	}
}
