package art.library.model.devices.cctv.camera.information;

import java.util.ArrayList;
import java.util.List;

/**
 * A sequence of cameras shown one after another in a monitor or window.
 */
public class CameraInformationSequence {

    public String group;
    public String name;
    /**
     * Steps in display order; the list starts empty, not null.
     */
    public List<CameraInformationSequenceCamera> lcamera = new ArrayList<>();

    public CameraInformationSequence() {
    }
}
