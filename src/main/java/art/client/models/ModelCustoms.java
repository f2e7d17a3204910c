/*
 * Provides helpers for customs parking devices: an online check based on the server application
 * status, concurrent deletion of selected vehicles, and filtering over lists of parking status
 * beans. deleteVehicles starts one worker thread per selected row, collects the rows whose removal
 * succeeded into a synchronized list, and blocks the caller while it waits for the workers. The
 * two list helpers skip null beans and beans without a vehicle.
 */
package art.client.models;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.customs.status.beans.ParkingStatusVehicleBean;
import art.client.invokes.InvokesCustoms;
import art.library.gui.flat.FlatToast;
import art.library.model.devices.application.Application;
import art.library.model.devices.rzeszow.customs.Customs;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

public class ModelCustoms {
    
    public boolean isServerOnline(Customs device) {
        Application application = Shared.model.modelDevices.getApplication(device.information.serverAddress, device.information.serverPort);
        // Only status 7 is treated as offline, and every other status counts as online. The
        // application lookup must find a match, since a null result throws NullPointerException
        // here.
        if(application.getStatus() == 7){
            return false;
        } else {
            return true;
        }
    }
    
    public List<Object> deleteVehicles(ArticPanel panel, Customs device, FlatToast toast, Object[] objects) {
        List<Object> rowsToRemove = Collections.synchronizedList(new ArrayList<>());
        List<Future<?>> futures = new ArrayList<>();
        for (Object object : objects) {
            ExecutorService ES = Executors.newSingleThreadExecutor();
            // Each row gets its own single-thread executor, so all deletions run in parallel. The
            // finally block shuts that executor down from inside its own task, which lets the task
            // finish and then releases the thread.
            futures.add(ES.submit(() -> {
                try {
                    Thread.currentThread().setName("Customs - GenericDeleteVehicle - " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
                    ParkingStatusVehicleBean vehicle = (ParkingStatusVehicleBean) object;
                    boolean resultDelete = InvokesCustoms.removeVehicle(device, vehicle.getPlate());
                    if (resultDelete) {
                        // Successful rows go to a synchronized list because several workers add to
                        // it concurrently; the order follows completion, not the order of objects.
                        rowsToRemove.add(object);
                    } else {
                        toast.show(panel.getWindow(panel), Shared.getMessage("Error deleting row."), (byte) 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast.show(panel.getWindow(panel), Shared.getMessage("Error deleting row."), (byte) 2);
                } finally {
                    ES.shutdown();
                }
            }));
        }
        // Waiting on each future makes the call block until every deletion ends. An interrupt
        // restores the flag and stops waiting, so the returned list may still grow as running
        // workers finish.
        for (Future<?> future : futures) {
            try {
                future.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rowsToRemove;
    }
    
    /**
     * This method returns the timestamp of the last vehicle added or deleted
     * @param vehicles
     * @return 
     */
    public long getLastTimestamp(List<ParkingStatusVehicleBean> vehicles){
        // AtomicLong holders are used because the lambda cannot assign captured local variables.
        // Starting at 0 means an empty list, or one with only null entries, yields 0, and negative
        // timestamps never win.
        AtomicLong lastTimestampChange = new AtomicLong(0);
        AtomicLong removeTimestamp = new AtomicLong(0);
        try {
            vehicles.forEach(vehicle -> {
                if(vehicle != null && vehicle.vehicle != null) {
                    lastTimestampChange.set(vehicle.getLastTimestampChange() > lastTimestampChange.get() ? vehicle.getLastTimestampChange() : lastTimestampChange.get());
                    removeTimestamp.set(vehicle.vehicle.removeTimestamp > removeTimestamp.get() ? vehicle.vehicle.removeTimestamp : removeTimestamp.get());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Worked example: beans with change 100 and remove 0, and with change 80 and remove 150,
        // give maxima of 100 and 150, so 150 is returned.
        return Math.max(lastTimestampChange.get(), removeTimestamp.get());
    }
    
    /**
     * Obtiene solamente los vehículos que no han sido eliminados.
     * @param vehicles
     * @return 
     */
    public List<ParkingStatusVehicleBean> getParkingStatusVehicleBeanToAdd(List<ParkingStatusVehicleBean> vehicles) {
        var vehiclesToAdd = new ArrayList<ParkingStatusVehicleBean>();
        try {
            vehicles.forEach(vehicle -> {
                // A removeTimestamp of 0 marks a vehicle still present. Input order is kept, and a
                // null list prints its stack trace and yields an empty result.
                if(vehicle != null && vehicle.vehicle != null && vehicle.vehicle.removeTimestamp == 0) {
                    vehiclesToAdd.add(vehicle);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vehiclesToAdd;
    }
    
}
