// STAND-IN (test scope), not the real server: carries out the commands of the lane signals, speed signs, rotapanels, SOS posts and banners on the stand-in data.
package art.stubs;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosCommands;
import art.library.model.devices.sos.SosStatus;
import art.library.model.devices.sos.status.SosStatusAudio;
import art.library.model.devices.sos.status.SosStatusBeacon;
import art.library.model.devices.sos.status.SosStatusIO;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfCommands;
import art.library.model.devices.vms.asf.AsfConfiguration;
import art.library.model.devices.vms.asf.AsfStatus;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.banner.BannerCommands;
import art.library.model.devices.vms.banner.BannerStatus;
import art.library.model.devices.vms.banner.BannerStatusRotulosElectronicos;
import art.library.model.devices.vms.banner.commands.BannerRotulosElectronicosCommandsMessage;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvCommands;
import art.library.model.devices.vms.pvv.PvvStatus;
import art.library.model.devices.vms.pvv.commands.PvvCommandsMessage;
import art.library.model.devices.vms.rotapanel.VmsRotapanel;
import art.library.model.devices.vms.rotapanel.VmsRotapanelCommands;
import art.library.model.devices.vms.rotapanel.VmsRotapanelStatus;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * STAND-IN (test scope) for the servers of the signs other than the general VMS: what a command
 * would make the field device do is written into its status (and configuration), which the client
 * reads on its next poll.
 */
final class StandInVms {

    private StandInVms() {
    }

    /** Carries out the commands when they are of the device's family; false when they are not */
    static boolean apply(Device device, DeviceCommands commands) {
        if (device instanceof Asf && commands instanceof AsfCommands) {
            apply((Asf) device, (AsfCommands) commands);
        } else if (device instanceof Pvv && commands instanceof PvvCommands) {
            apply((PvvStatus) device.status, (PvvCommands) commands);
        } else if (device instanceof VmsRotapanel && commands instanceof VmsRotapanelCommands) {
            apply((VmsRotapanelStatus) device.status, (VmsRotapanelCommands) commands);
        } else if (device instanceof Sos && commands instanceof SosCommands) {
            apply((SosStatus) device.status, (SosCommands) commands);
        } else if (device instanceof Banner && commands instanceof BannerCommands) {
            apply((BannerStatus) device.status, (BannerCommands) commands);
        } else {
            return false;
        }
        touchStatus(device);
        return true;
    }

    /**
     * Stamps the change of the device's status, as its server does, so the windows that watch the
     * status timestamp reload (Device keeps it private, with no setter: the servers own it).
     */
    static void touchStatus(Device device) {
        try {
            Field field = Device.class.getDeclaredField("lastTimestampStatusUpdate");
            field.setAccessible(true);
            field.setLong(device, Math.max(System.currentTimeMillis(), field.getLong(device) + 1));
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** A lane signal shows the state sent (off when liberated or reset) and takes its settings */
    private static void apply(Asf asf, AsfCommands commands) {
        AsfStatus status = (AsfStatus) asf.status;
        if (commands.reset == 1 || commands.liberate == 1) {
            status.state = 1;
            status.priority = 0;
        }
        if (commands.state > 0) {
            status.state = commands.state;
            status.priority = commands.priority;
        }
        if (commands.brightness != -2) status.brightnessLevel = commands.brightness;
        if (asf.configuration == null) asf.configuration = new AsfConfiguration();
        AsfConfiguration configuration = (AsfConfiguration) asf.configuration;
        if (commands.brightness != -2) configuration.brightnessMode = commands.brightness == -1 ? 1 : 2;
        if (commands.timeout != -1) configuration.timeout = commands.timeout;
        if (commands.blinkOn != -1) configuration.blinkOn = commands.blinkOn;
        if (commands.blinkOff != -1) configuration.blinkOff = commands.blinkOff;
    }

    /**
     * A speed sign turned off, liberated or reset shows nothing; a message with a speed shows it
     * (speed and circle lit unless the message says which parts), and the parts it sets apply.
     */
    private static void apply(PvvStatus status, PvvCommands commands) {
        if (commands.reset == 1 || commands.liberate == 1 || commands.turnOff == 1) {
            status.state = 0;
            status.speed = 0;
            status.priority = commands.turnOff == 1 ? commands.priority : 0;
            status.visibilitySpeed = status.visibilityCircle = status.visibilityFlashes = false;
            status.blinkingSpeed = status.blinkingCircle = status.blinkingFlashes = false;
        }
        PvvCommandsMessage message = commands.message;
        if (message == null) return;
        if (message.speed > 0) {
            status.state = 1;
            status.speed = message.speed;
            status.priority = commands.priority;
            if (message.visibilities == null) {
                status.visibilitySpeed = status.visibilityCircle = true;
            }
        }
        if (message.visibilities != null) {
            status.visibilitySpeed = message.visibilities.visibilitySpeed;
            status.visibilityCircle = message.visibilities.visibilityCircle;
            status.visibilityFlashes = message.visibilities.visibilityFlashes;
        }
        if (message.blinkings != null) {
            status.blinkingSpeed = message.blinkings.blinkingSpeed == 1;
            status.blinkingCircle = message.blinkings.blinkingCircle == 1;
            status.blinkingFlashes = message.blinkings.blinkingFlashes == 1;
        }
        if (message.brightness != null && message.brightness.brightnessControl == 2) {
            status.brightnessLevel = message.brightness.brightness;
        }
    }

    /** A rotapanel turns to the face sent, switches its light and test, and keeps the turning asked */
    private static void apply(VmsRotapanelStatus status, VmsRotapanelCommands commands) {
        if (commands.face > 0) status.face = commands.face;
        if (commands.light != -1) status.light = commands.light;
        if (commands.test != -1) status.test = commands.test;
        if (commands.interval != -1) {
            status.interval = commands.interval;
            status.hourOfDay = commands.hourOfDay >= 0 ? commands.hourOfDay : -1;
        }
    }

    /**
     * A SOS post answers a call (active), holds it (pending) and ends it (waiting, as after a
     * reset); volumes, beacon, outputs and the audio tests go into its status.
     */
    private static void apply(SosStatus status, SosCommands commands) {
        if (status.audio == null) status.audio = new SosStatusAudio();
        if (commands.call != null || commands.resumeCall != -1) status.state = 2;
        if (commands.call != null) {
            status.speakerVolume = commands.call.speakerVolume;
            status.microphoneVolume = commands.call.microphoneVolume;
        }
        if (commands.pauseCall != -1) status.state = 1;
        if (commands.endCall != -1 || commands.reset != -1) {
            status.state = 0;
            status.audio.audio = status.audio.tone = status.audio.message = 0;
        }
        if (commands.speech != null) status.audio.message = 1;
        if (commands.speakerVolume >= 0) status.speakerVolume = commands.speakerVolume;
        if (commands.microphoneVolume >= 0) status.microphoneVolume = commands.microphoneVolume;
        if (commands.audioTest != null) status.audio.audio = 1;
        if (commands.toneTest != null) status.audio.tone = commands.toneTest.type > 0 ? 1 : 0;
        if (commands.messagesTest != null) status.audio.message = commands.messagesTest.type > 0 ? 1 : 0;
        if (commands.beacon != -1) {
            if (status.beacon == null) status.beacon = new SosStatusBeacon();
            status.beacon.state = commands.beacon == 0 ? 0 : 1;
        }
        if (commands.outputs != null && !commands.outputs.isEmpty()) {
            status.outputs = new ArrayList<>();
            for (int i = 0; i < commands.outputs.size(); i++) {
                SosStatusIO output = new SosStatusIO();
                output.number = i + 1;
                output.state = commands.outputs.get(i) == null ? 0 : commands.outputs.get(i);
                status.outputs.add(output);
            }
        }
    }

    /**
     * A banner in manual mode shows the text sent (a single space shuts it down), in automatic mode
     * its own program; a reset puts it back in automatic; state 1 opens it and 2 closes it.
     */
    private static void apply(BannerStatus status, BannerCommands commands) {
        if (status.rotulosElectronicos == null) status.rotulosElectronicos = new BannerStatusRotulosElectronicos();
        BannerStatusRotulosElectronicos banner = status.rotulosElectronicos;
        if (commands.reset == 1) banner.operationMode = 2;
        if (commands.operationMode != 0) banner.operationMode = commands.operationMode;
        BannerRotulosElectronicosCommandsMessage message = commands.rotulosElectronicos;
        if (commands.operationMode == 1 && message != null) {
            banner.text = message.text;
            banner.foreground = message.foreground;
            banner.fontSize = message.fontSize;
            banner.horizontalAlignment = message.horizontalAlignment;
            banner.verticalAlignment = message.verticalAlignment;
            banner.effectType = message.effectType;
            banner.effectSpeed = message.effectSpeed;
        }
        if (commands.state != 0) banner.state = commands.state;
    }
}
