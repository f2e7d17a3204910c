/*
 * Callback that PanelPicture's Save all button calls when one is set.
 */
package art.client.GUI.components.pictures;

public abstract class PanelPictureListener {
    public abstract void saveAllImages();
}
