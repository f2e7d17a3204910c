/*
 * Abstract callback pair that is handed a Camera for playing events and for camera-number
 * refreshes.
 */
package art.client.GUI.listener;

import art.library.model.devices.cctv.camera.Camera;

public abstract class CameraVideoRenderListenerClient {

    public abstract void playing(Camera camera);
    public abstract void refreshCameraNumber(Camera camera);
}
