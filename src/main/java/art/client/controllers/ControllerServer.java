/*
 * Keeps one persistent socket to a server application and polls it. The run loop connects when no
 * socket is open, calls the subclass's reload while the reload flag is set, then sleeps out the
 * rest of the polling period. invoke holds the mutex's write lock for the whole exchange, so
 * concurrent callers cannot interleave on the shared streams; any failure closes the socket and
 * the next cycle reconnects. getInvoke and invokeNewSocket instead open a separate connection per
 * call.
 */
package art.client.controllers;

import art.client.configuration.ConfigurationServer;
import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.application.ApplicationInformation;
import art.library.utils.synchro.Mutex;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ControllerServer extends Thread
{
	//#region VARIABLES
	protected ConfigurationServer configuration = null;
	
	private Socket socket = null;
	private DataInputStream dis = null;
	private DataOutputStream dos = null;
	
	public Mutex mutex;
	/**
	 * While this is true, run calls reload on every polling cycle.
	 */
	public boolean reload = true;
	
	
	protected long lastUpdateTimestampDevices = 0;
	protected long lastUpdateTimestampApplications = 0;
	protected long lastUpdateTimestampSymbols = 0;
	protected long lastUpdateTimestampRealtime = 0;
	
	
    protected int maxShowErrors = 5;
    protected long currentCounterErrors = 0;
    
    /**
     * Volatile so a value set from another thread is seen by the run loop, which then exits and
     * prints the shutdown line.
     */
    volatile boolean shutdown = false;
	//#endregion

		
	//#region INITALIZATION
	public ControllerServer(ConfigurationServer configuration)
	{
		this.setName(configuration.identifier);
		
		this.configuration = configuration;		
		
		this.mutex = new Mutex();
		
		// The thread starts inside the base constructor, so run and reload may begin before a
		// subclass constructor has finished.
		this.start();
	}
	//#endregion
	
	//#region DATA
	public void run()
	{
		while(!isInterrupted() && !shutdown)
		{
			long startTimestamp = System.currentTimeMillis();

			try
			{
				// Connect
				if(this.socket == null) this.connect();

				// Load data from server
				if(reload) this.reload();

				// polling is in seconds: with polling = 5 and a cycle that took 1200 ms, the
				// thread sleeps 3800 ms; a cycle longer than 5000 ms gives a negative value and no
				// sleep.
				long timetowait = configuration.polling * 1000 - (System.currentTimeMillis() - startTimestamp);
				// Caps the wait at one full period in case the clock moved backwards and the
				// elapsed time came out negative.
				timetowait = Math.min(timetowait, configuration.polling * 1000);
				
				// Sleep
				if(timetowait > 0)
					try{sleep(timetowait);}catch(Exception e2){}
			}
			catch(Exception e)
			{
				this.disconnect();

			}
		}

		// Shutdown
		System.out.println(Device.getDate(System.currentTimeMillis()) + " - Shutdown: " + configuration.identifier);
	}


	protected abstract void reload();

	// Conexion
	public void connect()
	{		
		mutex.lockWrite();
		try
		{
			// Checked again under the lock, because invoke calls connect from other threads
			// without holding it.
			if(this.socket == null)
			{
				// Shared.isConnectionExternal chooses the external address and port here, as it
				// does in getInvoke and invokeNewSocket.
				if(Shared.isConnectionExternal)
					this.socket = new Socket(configuration.addressExternal, configuration.portExternal);	
				else
					this.socket = new Socket(configuration.address, configuration.port);

				this.socket.setSoTimeout(configuration.timeout);

				this.dis  = new DataInputStream(socket.getInputStream());
				this.dos = new DataOutputStream(socket.getOutputStream());
			}
		}
		catch(Exception e)
		{
			String message = "Socket Error: " + configuration.identifier + " address:" + configuration.address + " port: " + configuration.port + " address: " + configuration.addressExternal + " port: " + configuration.portExternal;
			disconnect();
		}
		finally { mutex.releaseWrite(); }
	}
	public void disconnect()
	{
			// Each close has its own try, so a null or failing stream does not stop the others
			// from closing or the fields from being reset.
			try{ dis.close(); } 	catch(Exception e2){}
			try{ dos.close(); } 	catch(Exception e2){}
			try{ socket.close(); } 	catch(Exception e2){}
			
			dis = null;
			dos = null;			
			socket = null;			
	}
	public boolean isConnected()
	{
		// Socket.isConnected stays true after the peer goes away, so a dropped link shows only
		// once an invoke fails and disconnect clears the socket.
		if(this.socket != null) return this.socket.isConnected();
		
		return false;
	}
	
	public ConfigurationServer getConfiguration()
	{
		return this.configuration;
	}
	
	
	public boolean isThis(String address, int port)
	{
		if(configuration.address != null && configuration.address.equalsIgnoreCase(address) && configuration.port == port)
			return true;
		
		if(configuration.addressExternal != null && configuration.addressExternal.equalsIgnoreCase(address) && configuration.portExternal == port)
			return true;
		
		return false;
	}
	protected Object invoke(String methodName) throws SerializationException
	{
		return invoke(methodName, null);
	}
	protected Object invoke(String methodName, Object object) throws SerializationException
	{
		try
		{
			if(socket == null) connect();

			mutex.lockWrite();

			if(object != null)
			{
				return Serialization.invoke(methodName, object, dis, dos);
			}

			return Serialization.invoke(methodName, dis, dos);
		}
		catch (Exception exception)
		{
			// The socket is dropped before the error is rethrown, so the caller sees the failure
			// and the next call reconnects.
			exception.printStackTrace();
			disconnect();
			
			throw exception;
		}
		finally
		{
			mutex.releaseWrite();
		}
	}
	public long updateApplication(Long timestamp) throws SerializationException
	{
		// The Long is unboxed outside the try, so timestamp must not be null.
		long lastTimestampUpdate = timestamp;
		
		try
		{
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter(new InteropParameter("service", configuration.serverServiceName));
			parameters.addParameter(new InteropParameter("operation", "getApplication"));
			parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
			parameters.addParameter(new InteropParameter("timestamp", String.valueOf(timestamp)));
			InteropResponse response =  (InteropResponse) invoke("get", parameters);

			// Converts the returned value array to Device[]; a null value or a non-Device element
			// throws here, and the catch returns the input timestamp.
			Device[] ldevice = Arrays.copyOf(response.getValue(), response.getValue().length, Device[].class);  
			for(int i = 0; i < ldevice.length; i++)
			{
				// Keeps the newest device update: an input of 100 with devices at 150 and 120
				// returns 150.
				lastTimestampUpdate = Math.max(lastTimestampUpdate, ldevice[i].getLastTimestampUpdate());
			}
			
			// Reached only after the whole conversion succeeded, so a failed request leaves the
			// shared model untouched.
			Shared.model.modelDevices.setDevices(ldevice);
		}
		catch(Exception e)
		{
			lastTimestampUpdate = timestamp;
		}
		
		return lastTimestampUpdate;
	}	
	public Object getInvoke(String methodName, Object parameter, int timeout) throws SerializationException
	{
		if(!Shared.isConnectionExternal)
		{
			// Uses its own connection with the given timeout instead of the shared socket and
			// mutex; an IOException is rethrown as a SerializationException that keeps only its
			// message.
			try { return (InteropResponse) Serialization.invoke(methodName, parameter, configuration.address, configuration.port, timeout); } 
			catch (IOException e) { throw new SerializationException(e.getMessage()); } 
		}

		try { return (InteropResponse) Serialization.invoke(methodName, parameter, configuration.addressExternal, configuration.portExternal, timeout); } 
		catch (IOException e) { throw new SerializationException(e.getMessage()); }
	}
	//#endregion
		
	//#region UTILS
	@Override
	@JsonIgnore
	public String toString()
	{
		if(this.configuration != null)
		{
			StringBuilder sb = new StringBuilder();
			sb.append(this.configuration.name).append(", ");
			sb.append(this.configuration.address).append(", ");
			sb.append(this.configuration.port);
			
			return sb.toString();
		}
		
		return "";
	}
	@JsonIgnore
	public InteropResponse invokeNewSocket(String methodName, InteropParameters parameters, int timeout) throws SerializationException, Exception
	{
		if(Shared.isConnectionExternal)
			return (InteropResponse) Serialization.invoke(methodName, parameters, this.configuration.addressExternal, this.configuration.portExternal, timeout);
		else
			return (InteropResponse) Serialization.invoke(methodName, parameters, this.configuration.address, this.configuration.port, timeout);
	}
    
	
	@JsonIgnore
    public void invokeAsyncNewSocket(String methodName, InteropParameters parameters, int timeout, boolean externalAccess)
    {
    	// Execute in new thread
    	ExecutorService executor = Executors.newSingleThreadExecutor(); 
    	executor.submit(() ->{
			
			try
			{
				Thread.currentThread().setName("ControllerServer-NewSocket");
				
				invokeNewSocket(methodName, parameters, timeout);					
			}
			catch(Exception e) 
			{}
			
			executor.shutdown(); 
		}); 
    }
    
    /**
     * Fills a ConfigurationServer with a fixed 10000 ms timeout, 0 connections and 5 s polling,
     * then picks the subclass by service name; the chosen constructor has already started the
     * thread. Prints a stack trace and returns null when the service name is missing.
     */
    public static ControllerServer createController(ApplicationInformation applicationInformation)
    {
    	ControllerServer controllerServer = null;
    	
    	try
    	{

	    	if(applicationInformation.serverServiceName != null)
	    	{
		    	ConfigurationServer configurationServer = new ConfigurationServer();
		    	configurationServer.identifier = applicationInformation.getIdentifier();
		    	configurationServer.serverServiceName = applicationInformation.serverServiceName;
		    	configurationServer.name = applicationInformation.name;
		    	configurationServer.address = applicationInformation.serverAddress;
		    	configurationServer.port = applicationInformation.serverPort;
		    	configurationServer.addressExternal = applicationInformation.serverAddressExternal;
		    	configurationServer.portExternal = applicationInformation.serverPortExternal;
		    	configurationServer.timeout = 10000;
				configurationServer.connections = 0;
		    	configurationServer.polling = 5;
		    	
		    	switch(applicationInformation.serverServiceName)
		    	{
		    		case ServerServiceName.TRANSACTIONS:
		    			controllerServer = new ControllerTransactions(configurationServer);
		    			break;
		    		case ServerServiceName.GIS:
		    			controllerServer = new ControllerGIS(configurationServer);
		    			break;
		    		case ServerServiceName.REPORT:
		    			controllerServer = new ControllerReports(configurationServer);
		    			break;
		    		// Any name other than transactions, gis or report gets a ControllerDevice.
		    		default: 
		    			controllerServer = new ControllerDevice(configurationServer);
		    			break;
		    	}
		    	
		    	configurationServer.controllerClassName = controllerServer.getClass().getName();	    	
	    	}
	    	else
	    	{
				try 
	    		{ 
	    			throw new Exception("### Server: '" + applicationInformation.name + "' doesn't have service name.");
	    		}
				catch(Exception e){ e.printStackTrace(); }
	    	}
    	}
    	catch(Exception e) {}
    	
    	return controllerServer;
    }
	//#endregion
}
