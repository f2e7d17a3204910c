/*
 * Polls the server every 5 seconds for scheduled procedures marked for manual execution and asks
 * the operator, in a dialog on an open window, whether to run each one. An accepted procedure is
 * claimed on the server with setScheduledProcedureState(true) and opened in an existing procedure
 * editor or a new tutor window. A decline is reported with state false. A map keyed by task name
 * keeps a task from being offered twice. The constructor does not start the thread, so the caller
 * must call start().
 */
package art.client.controllers;

import art.client.GUI.components.window.GuiManager;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.SerializationException;
import art.library.model.transactions.scheduler.ScheduledTask;
import art.library.model.transactions.tutor.Procedure;
import art.library.tutor.gui.WindowProcedureEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ControllerProcedures extends Thread
{
	//#region VARIABLES
	private FlatToast toast = new FlatToast();
	/**
	 * An entry is removed only after a decline is registered on the server, so a task that was
	 * accepted or that failed is not offered again while this thread runs.
	 */
	private HashMap<String, Procedure> mPopUpsOpenProcedure = new HashMap<String, Procedure>();
	private HashMap<String, FlatDialog> mPopUpsOpenDialogs = new HashMap<String, FlatDialog>();
	//#endregion

	public ControllerProcedures()
	{
		setName("Controller Procedures");
	}
	public void run()
	{
		while (!isInterrupted())
		{
			try
			{
				sleep (5000);
				
				// Get procedures to execute manual
				ScheduledTask[] scheduledTaskManual = InvokesTransactions.getScheduledProceduresManual();
				if(scheduledTaskManual == null) continue;

				FlatWindow referenceWindow = null;
				for(FlatWindow flatWindow : GuiManager.getWindows())
					referenceWindow = flatWindow;
				// The last window returned by GuiManager becomes the dialog parent; when no window
				// is open, the whole batch waits for the next poll.
				if(referenceWindow == null) continue;
				
				// Offer each pending manual procedure to the operator
				for(ScheduledTask scheduledtask : Arrays.asList(scheduledTaskManual))
				{
					// Tasks without a procedure or a procedure name are skipped, because the name
					// is needed for the prompt and the failure message.
					if(scheduledtask == null || scheduledtask.scheduledTask == null || scheduledtask.scheduledTask.procedure == null || scheduledtask.scheduledTask.procedure.name == null) continue;
					
					// Ya esta abierto el dialogo
					if (mPopUpsOpenProcedure != null && mPopUpsOpenProcedure.size() > 0 && mPopUpsOpenProcedure.get(scheduledtask.name) != null)
						continue;
					
					// Verify if it is valid
					if(!InvokesTransactions.isScheduledProcedureValid(scheduledtask, System.currentTimeMillis())) continue;

					// MEMORIZE DIALOG
					mPopUpsOpenProcedure.put(scheduledtask.name, scheduledtask.scheduledTask.procedure);
					 
					// Pregunar si ejecutar manual el proceso
					int answer = FlatDialog.showDialog(
							referenceWindow, 
							Shared.getMessage("Manage manual procedure"), 
							Shared.getMessage("Do you wanna manage " + scheduledtask.scheduledTask.procedure.name + " manual procedure"), 
							true, 
							(byte) 1);

					// OPERATOR DECLINED
					if(answer != 0)
					{
						// Any answer other than 0 counts as a decline; once the server registers
						// it, the entry is dropped so the task can be offered again on a later
						// poll.
						if(InvokesTransactions.setScheduledProcedureState(scheduledtask, false))
						{
							mPopUpsOpenProcedure.remove(scheduledtask.name);
							continue;
						}

						toast.show(
								referenceWindow, 
								Shared.getMessage("Server error: cancel operation couldn't be registered"), 
								(byte) 2);
						continue;
					}

					// Verify if it is valid
					if(!InvokesTransactions.isScheduledProcedureValid(scheduledtask, System.currentTimeMillis())) continue;
					
					// Get active window
					WindowProcedureEditor windowProcedureEditor = null;
					// The first procedure editor found receives the new tab; when there is none, a
					// new tutor window is opened below.
					for(FlatWindow openWindow : GuiManager.getWindows())
					{
						if(openWindow instanceof WindowProcedureEditor)
						{
							windowProcedureEditor = (WindowProcedureEditor) openWindow;
							break;
						}
					}
					
					// Register procedure in execution
					if(!InvokesTransactions.setScheduledProcedureState(scheduledtask, true))
					{
						// The claim failed, so the entry stays in the map and the task is not
						// offered again.
						toast.show(
								referenceWindow, 
								Shared.getMessage("The procedure " + scheduledtask.scheduledTask.procedure.name + " cannot be executed manually. Verify that it is not being managed by another operator"), 
								(byte) 2);
						continue;
					}

					// OPEN WINDOW PROCEDURE
					if(windowProcedureEditor != null)
						windowProcedureEditor.addTab(new ArrayList<Procedure>(Arrays.asList(scheduledtask.scheduledTask.procedure)));				
					else 
						GuiManager.newTutorWindow(new ArrayList<Procedure>(Arrays.asList(scheduledtask.scheduledTask.procedure)));	
				}
			}
			catch (InterruptedException e) {interrupt();}
			catch (SerializationException e) {e.printStackTrace();}	
		}
	}
	
	private void reload()
	{
		
	}
}
