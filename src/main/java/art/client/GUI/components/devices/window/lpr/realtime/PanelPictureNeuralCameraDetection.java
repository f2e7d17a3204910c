/*
 * Loads and shows the stored picture for a neural camera detection or for a customs vehicle. Each
 * reload method records the requested item in a field, clears the current image and, for non-null
 * input, starts a one-off background thread that waits 250 ms, asks the device for the image and
 * shows it. The field is compared by identity before the request and again before display, so a
 * newer reload made in the meantime wins and a stale reply is dropped. Null input only clears the
 * image and repaints.
 */
package art.client.GUI.components.devices.window.lpr.realtime;

import art.client.GUI.components.pictures.PanelPicture;
import art.client.models.Shared;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.lpr.neural.NeuralCameraImage;
import art.library.model.devices.lpr.neural.types.NeuralCameraDetection;
import art.library.model.devices.parking.status.ParkingStatusVehicle;
import art.library.model.devices.rzeszow.customs.Customs;

import java.time.LocalDateTime;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @see PanelPicture
 */
public class PanelPictureNeuralCameraDetection extends PanelPicture {
    /**
     * Latest camera detection requested; background tasks compare against it to tell whether they
     * are still current.
     */
    private NeuralCameraDetection detection;
    /**
     * Latest customs vehicle requested, checked the same way as detection.
     */
    private ParkingStatusVehicle vehicle;

	/**
	 * @param device customs device the image is requested from
	 * @param vehicle vehicle whose image is shown
	 */
	public void reloadImageDetectionCustoms (Customs device, ParkingStatusVehicle vehicle) {
        this.vehicle = vehicle;

		// reload image
		super.clearImage();
		if (vehicle != null) {
			ExecutorService executor = Executors.newSingleThreadExecutor();

			executor.submit(() -> {
				try {
					Thread.currentThread().setName("invoke getImageDetection " + LocalDateTime.now() + " " + vehicle.plate);
					// If another reload replaces the vehicle during this pause, the identity check
					// below fails and no request is sent.
					Thread.sleep(250);
					if (vehicle == PanelPictureNeuralCameraDetection.this.vehicle) {
                        InteropParameters parameters = new InteropParameters();
                        parameters.addParameter("operation", "getImageDetection");
                        parameters.addParameter("language", Shared.configuration.general.language);
                        // The customs request sends the whole vehicle as body content, whereas the
                        // camera request names the image by incidence, timestamp and plate.
                        parameters.addBodycontent(vehicle);

                        InteropResponse response = device.invoke("get", parameters, 10000, Shared.isConnectionExternal);
                        // A null image is shown as an empty byte array; a failed request or empty
                        // response reaches the catch and shows the exception panel.
                        NeuralCameraImage neuronalCameraImage = (NeuralCameraImage)response.getValue()[0];
						if (vehicle == PanelPictureNeuralCameraDetection.this.vehicle) {
							showImagePanel(neuronalCameraImage != null? neuronalCameraImage.data: new byte[0]);
						}
					}
				}
	
				catch (Exception exception) {
					showExceptionPanel(exception);
					exception.printStackTrace();
				}
	
				finally {
					// Shuts down the per-call executor once its single task ends.
					executor.shutdown();
				}
			});	
		}

		repaint();
	}

	/**
	 * @param device camera the image is requested from
	 * @param detection detection whose image is shown
	 */
	public void reloadImageDetection (NeuralCamera device, NeuralCameraDetection detection) {
        this.detection = detection;

		// reload image
		super.clearImage();
		if (detection != null) {
			ExecutorService executor = Executors.newSingleThreadExecutor();

			executor.submit(() -> {
				try {
					Thread.currentThread().setName("invoke getImageDetection " + LocalDateTime.now() + " " + detection.plate);
					Thread.sleep(250);
					// Skips the request when a newer detection was selected during the 250 ms
					// pause.
					if (detection == PanelPictureNeuralCameraDetection.this.detection) {
                        InteropParameters parameters = new InteropParameters();
                        parameters.addParameter("operation", "getImageDetection");
                        parameters.addParameter("language", Shared.configuration.general.language);
                        parameters.addParameter("incidence", detection.incidence);
                        parameters.addParameter("timestamp", detection.timestamp);
                        parameters.addParameter("plate", detection.plate);

                        InteropResponse response = device.invoke("get", parameters, 10000, Shared.isConnectionExternal);
                        NeuralCameraImage neuronalCameraImage = (NeuralCameraImage)response.getValue()[0];
						// Checked again because the request can take up to 10000 ms, during which
						// the selection may change.
						if (detection == PanelPictureNeuralCameraDetection.this.detection) {
							showImagePanel(neuronalCameraImage != null? neuronalCameraImage.data: new byte[0]);
						}
					}
				}
	
				catch (Exception exception) {
					showExceptionPanel(exception);
					exception.printStackTrace();
				}
	
				finally {
					executor.shutdown();
				}
			});	
		}

		repaint();
	}
}
