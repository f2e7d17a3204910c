/*
 * Runs a TCP server thread that accepts clients on the configured port and gives each one its own
 * Connection thread. Each Connection feeds its socket streams to Serialization.listen, using the
 * one ListenerImplementation that all connections share. The connection list is shared by the
 * accept loop and the Connection threads, and it is changed only under the mutex's write lock. The
 * constructor starts the thread, so the configuration must be complete before construction.
 */
package art.client.controllers;

import art.client.configuration.ConfigurationListener;
import art.client.listener.ListenerImplementation;
import art.library.interop.serialization.Serialization;
import art.library.utils.synchro.Mutex;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public class ControllerListener extends Thread
{
	//#region VARIABLES
	private ConfigurationListener configuration;
	private ServerSocket serverSocket;
	private List<Connection> lconnection = new ArrayList<Connection>();
	
	private ListenerImplementation implementation = null;

	private Mutex mutex = new Mutex();
	//#endregion
	
	//#region INICIALIZATION
	public ControllerListener(ConfigurationListener configuration)
	{
		setName(this.getClass().getName() + " : " + this.getName());
		this.configuration = configuration;
		this.implementation = new ListenerImplementation();
		this.start();
	}
	//#endregion
	
	//#region MANAGE
	public void run()
	{
		while (!isInterrupted())
		{
			try
			{
				// Open the server socket if needed
				this.connect();
				
				// Waiting connection
				Socket socket = serverSocket.accept();

				mutex.lockWrite();
				try
				{
					// A client is refused when the list already holds more than the configured
					// count, or when that count is negative: with connections = 2, a third client
					// is accepted at size 2 and a fourth is closed at size 3.
					if (this.lconnection.size() > configuration.connections || configuration.connections < 0)
					{
						socket.close();
						// The continue still runs the finally block, so the lock is released for
						// refused clients too.
						continue;
					}

					Connection conexion = new Connection(socket);
					this.lconnection.add(conexion);
					conexion.start();
				}
				finally
				{
					mutex.releaseWrite();
				}
			}
			catch (Exception e)
			{
				// Any failure closes the server socket, including the accept timeout taken from
				// configuration.timeout; the next pass through the loop reopens it in connect.
				this.disconnect();
			}
		}
		this.disconnect();
	}
	
	// Connection
	private void connect()
	{
		if(serverSocket != null) return;
		
		this.disconnect();
		
		try
		{
			// If the bind fails, serverSocket stays null, so the next accept throws and the loop
			// retries after the 5 s pause below.
			serverSocket = new ServerSocket(configuration.port);
			serverSocket.setSoTimeout(configuration.timeout);
		}
		catch(Exception e)
		{
			// Wait before retrying
			try{sleep(5000);}catch(Exception e2){}
		}
	}
	private void disconnect()
	{
		if(serverSocket == null) return;
		
		try
		{ 
			serverSocket.close(); 
		}
		catch (Exception e2) 
		{}	
		
		serverSocket = null;
	}
	//#endregion
	
	//#region INNER CLASSES
	private class Connection extends Thread
	{
		private String address;
		private String name;
		private Socket socket;
		
		public Connection(Socket socket) throws SocketException
		{
			this.address = socket.getInetAddress().getHostAddress();
			this.name = this.address + ":" + socket.getPort();
			this.setName("Connection " + this.name);
			this.socket = socket;
			// A read timeout of 0 means no timeout, so an idle client is kept until it closes or a
			// read fails.
			this.socket.setSoTimeout(0);
		}
		public void run()
		{
			try
			{
				DataInputStream dis  = new DataInputStream(socket.getInputStream());
				DataOutputStream dos = new DataOutputStream(socket.getOutputStream());

				while (!isInterrupted())
				{	
					// Serve incoming requests
					Serialization.listen(implementation, dis, dos);
				}
			}
			catch (Exception e2) 
			{ 
			}
			
			// Reached when listen throws or the thread is interrupted; close drops this handler
			// from the shared list under the lock.
			this.close();
		}
		private void close()
		{
			try { socket.close(); } catch(Exception e){}

			mutex.lockWrite();
			lconnection.remove(this);
			mutex.releaseWrite();
		}
	}
	//#endregion
}
