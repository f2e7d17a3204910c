package art.library.model.transactions.sessions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.library.model.transactions.permissions.PermissionDevice;
import art.library.model.transactions.permissions.PermissionFeature;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The permission rules that the menus and windows rest on.
 */
class SessionTest {

    private Session session;

    /**
     * Each test gets a fresh Session that grants only MapWindow in group General and read access
     * to camera.1.
     */
    @BeforeEach
    void setUp() {
        session = new Session();

        PermissionFeature map = new PermissionFeature();
        map.group = "General";
        map.name = "art.client.Windows.Map.MapWindow";
        session.permission.lPermissionFeature.add(map);

        // No write permission is added, so camera.1 is readable only, and camera.2 has no entry at
        // all.
        PermissionDevice read = new PermissionDevice();
        read.device = "camera.1";
        session.permission.lPermissionDeviceRead.add(read);
    }

    @Test
    void featureNotGrantedIsRefused() {
        // A window not listed in the group is refused.
        assertFalse(session.getPermissionFeature("General", "art.client.GUI.UserWindow"));
        // The same name in another group is another feature.
        assertFalse(session.getPermissionFeature("art.client.GUI.SettingsWindow", "art.client.Windows.Map.MapWindow"));
    }

    @Test
    void deviceReadableButNotWritable() {
        assertTrue(session.getPermissionDeviceRead("camera.1"));
        assertFalse(session.getPermissionDeviceWrite("camera.1"));
        assertFalse(session.getPermissionDeviceRead("camera.2"));
    }
}
