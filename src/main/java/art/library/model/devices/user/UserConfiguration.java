package art.library.model.devices.user;

import art.library.model.devices.DeviceConfiguration;
import art.library.model.devices.user.configuration.UserConfigurationVideo;

/**
 * Settings of a user: map layers, video sequences and permissions.
 */
public class UserConfiguration extends DeviceConfiguration {

    public UserLayers layers;
    public UserConfigurationVideo video;
    /**
     * Null on a new object, like layers and video.
     */
    public UserPermission permissions;

    public UserConfiguration() {
    }
}
