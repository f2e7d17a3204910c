package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_DirectGroup;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel con el que configurar los grupos de salidas directas.
 */
public class PanelConfigurationControllerDirectGroups extends PanelConfigurationGeneric {
    private M_ControllerConfiguration m_controllerConfiguration = null;
    private FlatTabbedPane flatTabbedPane = null;
    private FlatButton buttonAdd = null;
    private FlatButton buttonRemove = null;
    private PanelConfigurationGeneric panelSelected = null;
    private ChangeListener myChangeListener = null;

    /**
     * Constructor.
     *
     * @param m_controllerConfiguration Configuración del controlador (Modelo).
     */
    public PanelConfigurationControllerDirectGroups(M_ControllerConfiguration m_controllerConfiguration) {
        this.m_controllerConfiguration = m_controllerConfiguration;
        initialise();
        reload();
    }

    /**
     * Establece las sentencias necesarias cuando se cambia la propiedad "editable".
     *
     * @param value Valor de la propiedad "editable".
     */
    @Override
    public void editable(boolean value) {
        super.editable(value);
        grants();
        // Every group panel is rebuilt from the model so that the new editable state reaches them
        // all.
        reload();
    }

    /**
     * Establece las sentencias necesarias cuando se selecciona la pestaña que contiene el objeto actual.
     */
    @Override
    public void selection() {
        try {
            // The buttons go into the window's menu only while this tab is selected; if the root
            // is not a FlatWindow the cast fails and the buttons are left out.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            window.addButtonMenu(new FlatButton[]{buttonAdd});
            window.addButtonMenu(new FlatButton[]{buttonRemove});
        } catch (Exception ex) {
        }
        if (panelSelected != null) {
            panelSelected.selection();
        }
    }

    /**
     * Establece las sentencias necesarias cuando se deselecciona la pestaña que contiene el objeto actual.
     */
    @Override
    public void deselection() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            // These remove the same button instances added in selection(), so the buttons must not
            // be recreated between the two calls.
            window.removeComponentMenu(new Component[]{buttonAdd});
            window.removeComponentMenu(new Component[]{buttonRemove});
        } catch (Exception ex) {
        }
        if (panelSelected != null) {
            panelSelected.deselection();
        }
    }

    /**
     * Establece los permisos de los distintos componentes de la interfaz gráfica según el valor "isEditable()" y el número de grupos.
     */
    @Override
    public void grants() {
        try {
            // No more than 48 direct groups can be added; both buttons are hidden whenever the
            // panel is not editable.
            buttonAdd.setVisible(m_controllerConfiguration.ldirectGroup.size() < 48 && isEditable());
            buttonRemove.setVisible(m_controllerConfiguration.ldirectGroup.size() > 0 && isEditable());
            for (int i = 0; i < flatTabbedPane.getTabCount(); i++) {
                ((PanelConfigurationGeneric) flatTabbedPane.getComponentAt(i)).editable(isEditable());
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Refresca todos los campos de la interfaz gráfica con los valores del modelo.
     */
    private void reload() {
        try {
            // The listener is taken off while the tabs are rebuilt, so that removeAll and addTab
            // do not fire selection and deselection on panels that are being discarded.
            flatTabbedPane.removeChangeListener(myChangeListener);
            flatTabbedPane.removeAll();
            for (M_DirectGroup m_group : m_controllerConfiguration.ldirectGroup) {
                PanelConfigurationControllerDirectGroup panelConfigurationSubcontrollerAction = new PanelConfigurationControllerDirectGroup(m_controllerConfiguration, m_group);
                panelConfigurationSubcontrollerAction.editable(isEditable());
                flatTabbedPane.addTab(" " + m_group.number + " ", panelConfigurationSubcontrollerAction);
            }
        } catch (Exception ex) {
        }
        grants();
        // The selection is updated by hand here because the listener was off while the tabs were
        // added; it ends up null when there are no groups.
        panelSelected = (PanelConfigurationGeneric) flatTabbedPane.getSelectedComponent();
        flatTabbedPane.addChangeListener(myChangeListener);
        revalidate();
        repaint();
    }

    /**
     * Inicialía los componentes de la interfaz gráfica y los organiza.
     */
    private void initialise() {
        buttonAdd = new FlatButton(Shared.getMessage("&Add group"));
        buttonAdd.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/002-music.png"));
        buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(), 0));
        buttonAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addGroup();
            }
        });
        buttonRemove = new FlatButton(Shared.getMessage("&Remove group"));
        buttonRemove.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/clear.png"));
        buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
        buttonRemove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                removeGroup();
            }
        });

        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addChangeListener(myChangeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (panelSelected != null) {
                    panelSelected.deselection();
                }
                panelSelected = (PanelConfigurationGeneric) flatTabbedPane.getSelectedComponent();
                if (panelSelected != null) {
                    panelSelected.selection();
                }
            }
        });

        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);
    }

    /**
     * Añade un nuevo grupo de salidas directas.
     */
    private void addGroup() {
        m_controllerConfiguration.addDirectGroup();
        // reload() recreates every tab, so any state in the existing group panels is thrown away.
        reload();
    }

    /**
     * Elimina el grupo de salidas directas correspondiente a la pestaña seleccionada.
     */
    public void removeGroup() {
        try {
            // The cast and the call fail when no tab is selected, and the exception is swallowed,
            // so removing with no groups does nothing.
            m_controllerConfiguration.removeDirectGroup(((PanelConfigurationControllerDirectGroup) panelSelected).getGroup());
            reload();
        } catch (Exception ex) {
        }
    }

}
