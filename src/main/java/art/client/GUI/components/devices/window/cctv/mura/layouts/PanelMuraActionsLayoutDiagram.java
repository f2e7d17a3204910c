package art.client.GUI.components.devices.window.cctv.mura.layouts;

import art.client.invokes.InvokesMura;
import art.client.models.Shared;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Diagram of a layout in the Layouts tab, drawn as the actions diagram draws it; a click on it
 * applies the layout to the videowall (with write permission on the device).
 */
public class PanelMuraActionsLayoutDiagram extends art.client.GUI.components.devices.window.cctv.mura.actions.PanelMuraActionsLayoutDiagram {

    private Mura mura = null;
    private MuraConfigurationLayout layoutConfiguration = null;

    public PanelMuraActionsLayoutDiagram(Mura mura, MuraConfigurationLayout layoutConfiguration) throws Exception {
        super(mura, layoutConfiguration);
        this.mura = mura;
        // Kept here as well for applyLayout and getLayoutConfiguration.
        this.layoutConfiguration = layoutConfiguration;
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                applyLayout();
            }
        });
    }

    public MuraConfigurationLayout getLayoutConfiguration() {
        return layoutConfiguration;
    }

    /**
     * Off the event thread: applyLayout waits for the layout it sends first to be stored.
     */
    private void applyLayout() {
        // Without write permission on the device, a click does nothing.
        if (mura == null || !Shared.model.currentSession.getPermissionDeviceWrite(mura.getIdentifier())) {
            return;
        }
        // Each click starts its own thread, so rapid clicks are neither queued nor merged.
        new Thread(() -> InvokesMura.applyLayout(mura, layoutConfiguration.name, true), "Mura applyLayout").start();
    }
}
