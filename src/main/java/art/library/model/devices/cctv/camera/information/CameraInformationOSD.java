package art.library.model.devices.cctv.camera.information;

import java.util.ArrayList;
import java.util.List;

/**
 * On screen display: texts and pictures drawn over an image.
 */
public class CameraInformationOSD {

    /**
     * Both lists start empty; each entry is drawn over the image.
     */
    public List<CameraInformationOSDText> lText = new ArrayList<>();
    public List<CameraInformationOSDPicture> lPicture = new ArrayList<>();

    public CameraInformationOSD() {
    }
}
