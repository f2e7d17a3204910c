package art.client;

import art.client.invokes.Invokes;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.interop.InteropResponse;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The device controllers poll the stand-in device servers, and a command changes the status
 * the next poll brings.
 */
class DevicesPollTest {

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
    }

    @Test
    void polledDevicesShowCommandedStatus() throws Exception {
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("CAM-001") != null
                && Shared.model.modelDevices.getDevice("VMS-001") != null
                && Shared.model.modelDevices.getDevice("MET-001") != null));

        VmsGeneral vms = (VmsGeneral) Shared.model.modelDevices.getDevice("VMS-001");
        // The status starts with no messages, so a single message later comes from this command.
        assertTrue(vms.getDeviceStatus().lmessage.isEmpty());

        VmsGeneralCommandsMessage message = new VmsGeneralCommandsMessage();
        message.name = "Roadworks";
        message.time = 5;
        message.priority = 2;
        // This starts from the device's empty commands and sends a sequence of one message.
        VmsGeneralCommands commands = vms.getDeviceCommandsEmpty();
        commands.deviceIdentifier = vms.getIdentifier();
        commands.sequence = new ArrayList<>();
        commands.sequence.add(message);
        commands.priority = 2;

        InteropResponse response = Invokes.sendCommands("vms", vms, commands);
        // Only the first action of the response is checked.
        assertEquals(1, ((DeviceAction) response.getValue()[0]).resultCode);

        // The status comes with a later poll. The test relies on the device object fetched above
        // being updated in place.
        assertTrue(StandInFixture.await(() -> vms.getDeviceStatus().lmessage.size() == 1));
        // This is the priority given in the commands.
        assertEquals(2, vms.getDeviceStatus().priority);
    }
}
