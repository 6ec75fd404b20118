package org.evvatix.transferEngine.core.server;

import java.net.ServerSocket;
import java.net.Socket;

import org.evvatix.transferEngine.core.server.communicators.StandardCommunicator;

/**A Server object is made to listen for incoming connections and to handle them.
* The class itself is abstract so custom servers can be made easily.
* Every new connection will be handled by a communicator which can be controlled by the server.
* Note that every number (ID) will start with zero and not with one. (default index of an array)
* Each communicator can be fetched individually by its index.*/
public abstract class Server implements Runnable{
	/**The standard port for a new connection is 8989.*/
	protected int port = 8989;
	/**Stores all connected Communicators.*/
	protected Communicator[] comArray = {};
	/**The serversocket listens on incoming connections.*/
	protected ServerSocket serverSocket;
	/**The Socket which will be used for each new connection. Assigned to new Communicators.*/
	protected Socket socket;
	public Communicator[] getComArray() {return comArray;}
	/**Returns the extensions the given new Communicator will check incoming Strings with.*/
	public abstract StandardCommunicator[] getComExtensionArray(Communicator passer) throws Exception;
	public Communicator getComArrayPart(int i){return comArray[i];}
	public Server(int port){
		this.port = port;
	}
	/**Make sure there is enough space in the array before assigning!*/
	public void setCommunicator(int i, Communicator com){
		// This never grows the array; an index at or beyond its length throws.
		comArray[i] = com;
	}
	public void run(){
		// The listening socket is closed once the loop ends.
		try(ServerSocket listening = serverSocket = new ServerSocket(port)){
			while(true){
				socket = serverSocket.accept();
				try{
					System.out.println("Connection from:" + socket.getInetAddress());
					boolean add = true;//becomes false if an old slot was used
					// The first empty slot is reused, so a communicator's ID always equals its array
					// index.
					for(int i=0;i<comArray.length;i++){
						if(comArray[i] == null){
							comArray[i] = new Communicator(i,this,socket);
							comArray[i].setCommunicationExtensions(getComExtensionArray(comArray[i]));
							add = false;
							break;
						}
					}
					if(add){
						// All slots are taken, so the array grows by exactly one. With three
						// communicators, a four-slot array is built and the newcomer gets ID 3.
						Communicator[] comArrayReplace = new Communicator[comArray.length+1];
						for(int i=0;i<comArrayReplace.length;i++){
							if(i != comArrayReplace.length-1){
								comArrayReplace[i] = comArray[i];
							}else{
								comArrayReplace[i] = new Communicator(i,this,socket);
								comArrayReplace[i].setCommunicationExtensions(getComExtensionArray(comArrayReplace[i]));
							}
						}
						comArray = comArrayReplace;
						comArrayReplace = null;
					}
				}catch(Exception ex){
					// Only this connection is dropped: its socket is closed, a slot taken for it is
					// freed, and the server goes on accepting.
					ex.printStackTrace();
					socket.close();
					for(int i=0;i<comArray.length;i++){
						if(comArray[i] != null && comArray[i].getSocket() == socket){
							comArray[i] = null;
						}
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
