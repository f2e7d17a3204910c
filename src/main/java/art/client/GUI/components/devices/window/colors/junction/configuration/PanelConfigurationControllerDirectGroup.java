/*
 * Lets the user edit one direct-output group of a controller configuration as a set of labelled
 * input tables. The constructor stores the shared models and then calls initialise, which builds
 * the tables and ties each row by name to a field of the group or its lamps. reload must come
 * after initialise because it writes the current model values into those tables. grants then sets
 * whether the tables can be edited. It also shows the lamp supervision section only when both the
 * controller and the group have lamp supervision on, so it runs after every reload and every
 * change of that flag.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramColors;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.combobox.FlatComboBoxItemRenderer;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_DirectGroup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;

import javax.swing.JScrollPane;

/**
 * Panel de configuración de grupo de salidas directas.
 *
 */
public class PanelConfigurationControllerDirectGroup extends PanelConfigurationGeneric {
    /**
     * Both models are shared with the rest of the configuration and are not copied. Edits made
     * through the tables land in these objects, and reload reads them back.
     */
    private M_ControllerConfiguration m_configuration = null;                //Configuración del controlador.
    private M_DirectGroup m_group = null;                                    //Grupo de salidas directas.

    /**
     * Holds the whole lamp supervision section, that is the title table and both lamp tables.
     * grants shows or hides it as one block.
     */
    private FlatPanel panel2 = null;
    /**
     * General table holding the flash colour and the group's lamp supervision switch. It sits at
     * the top of the panel.
     */
    private FlatTableInput table1 = null;
    /**
     * Left-hand lamp table with the load limits, the per-colour checks and the per-colour lamp
     * totals.
     */
    private FlatTableInput table2 = null;
    /**
     * Right-hand lamp table with the warning and error lamp counts, the out-of-range checks, the
     * flash options and the red-groups text field.
     */
    private FlatTableInput table3 = null;

    /**
     * Constructor.
     * @param m_configuration Configuración del controlador.
     * @param m_group         Grupo de salidas directas.
     */
    public PanelConfigurationControllerDirectGroup(M_ControllerConfiguration m_configuration, M_DirectGroup m_group) {
        this.m_configuration = m_configuration;
        this.m_group = m_group;
        // initialise has to run before reload, because reload and grants work on the tables that
        // initialise creates.
        initialise();
        reload();
    }

    /**
     * Obtiene el modelo de la configuración del grupo de salidas directas.
     *
     * @return Modelo del grupo de salidas directas.
     */
    public M_DirectGroup getGroup() {
        return m_group;
    }

    /**
     * Establece las sentencias necesarias cuando se cambia la propiedad "editable".
     *
     * @param value Valor de la propiedad "editable".
     */
    @Override
    public void editable(boolean value) {
        // super.editable runs first so that the grants call below reads the new isEditable value.
        super.editable(value);
        grants();
    }

    /**
     * Establece las sentencias necesarias cuando se selecciona la pestaña que contiene el objeto actual.
     */
    @Override
    public void selection() {
        // Re-reads the model each time the tab is shown. This also calls grants, so a change to
        // the controller's lamp supervision made on another tab updates this panel's visibility.
        reload();
    }

    /**
     * Establece las sentencias necesarias cuando se deselecciona la pestaña que contiene el objeto actual.
     */
    @Override
    public void deselection() {
    }

    /**
     * Establece los permisos de los distintos componentes de la interfaz gráfica según el valor "isEditable()"
     * y la supervisión de lámparas del controlador y del grupo.
     */
    @Override
    public void grants() {
        // Any exception, for example from a null table or model, is swallowed. If table1 fails,
        // the remaining steps, including the panel2 visibility update, are skipped.
        try {
            table1.setEditable(isEditable());
            table2.setEditable(isEditable());
            table3.setEditable(isEditable());
            // The section shows only when both flags are true. For example, with the controller
            // flag true and the group flag false, panel2 is hidden.
            panel2.setVisible(m_configuration.propietary.lampSupervision && m_group.lampSupervision);
        } catch (Exception ex) {
        }
    }

    /**
     * Refresca todos los campos de la interfaz gráfica con los valores del modelo.
     */
    private void reload() {
        try {
            // The value is boxed as an Integer to match the Integer items given to the flash
            // colour combo box in initialise.
            table1.setValue(Shared.getMessage("Flash color"), new Integer(m_group.yellowFlashColor));
            table1.setValue(Shared.getMessage("Lamp supervision"), m_group.lampSupervision);

            // The load values are passed as strings through concatenation, so a load of 250 is
            // sent as "250", while the lamp totals below are passed as they are.
            table2.setValue(Shared.getMessage("Minimum load"), "" + m_group.lamps.minimumLoad);
            table2.setValue(Shared.getMessage("Maximum load red"), "" + m_group.lamps.maximumLoadRed);
            table2.setValue(Shared.getMessage("Maximum load yellow"), "" + m_group.lamps.maximumLoadYellow);
            table2.setValue(Shared.getMessage("Maximum load green"), "" + m_group.lamps.maximumLoadGreen);
            table2.setValue(Shared.getMessage("Check red lamps"), m_group.lamps.checkRed);
            table2.setValue(Shared.getMessage("Check yellow lamps"), m_group.lamps.checkYellow);
            table2.setValue(Shared.getMessage("Check green lamps"), m_group.lamps.checkGreen);
            table2.setValue(Shared.getMessage("Total red lamps"), m_group.lamps.totalLampsRed);
            table2.setValue(Shared.getMessage("Total yellow lamps"), m_group.lamps.totalLampsYellow);
            table2.setValue(Shared.getMessage("Total green lamps"), m_group.lamps.totalLampsGreen);

            table3.setValue(Shared.getMessage("Lamps for warning red"), m_group.lamps.totalLampsLevel1Red);
            table3.setValue(Shared.getMessage("Lamps for warning yellow"), m_group.lamps.totalLampsLevel1Yellow);
            table3.setValue(Shared.getMessage("Lamps for warning green"), m_group.lamps.totalLampsLevel1Green);
            table3.setValue(Shared.getMessage("Lamps for error red"), m_group.lamps.totalLampsLevel2Red);
            table3.setValue(Shared.getMessage("Lamps for error yellow"), m_group.lamps.totalLampsLevel2Yellow);
            table3.setValue(Shared.getMessage("Lamps for error green"), m_group.lamps.totalLampsLevel2Green);
            table3.setValue(Shared.getMessage("Check out of range red"), m_group.lamps.checkLevel3Red);
            table3.setValue(Shared.getMessage("Check out of range yellow"), m_group.lamps.checkLevel3Yellow);
            table3.setValue(Shared.getMessage("Check out of range green"), m_group.lamps.checkLevel3Green);
            table3.setValue(Shared.getMessage("Group to Y^ (when warning)"), m_group.lamps.flashLevel1);
            table3.setValue(Shared.getMessage("Group to Y^ (when alarm)"), m_group.lamps.flashLevel2);
            table3.setValue(Shared.getMessage("Group to Y^ (when out of range)"), m_group.lamps.flashLevel3);
            table3.setValue(Shared.getMessage("Groups to Y^ (when warning red groups)"), m_group.lamps.redGroupsWhenWarning);

            // Only table2 and table3 are revalidated here. The whole panel is revalidated after
            // the try block.
            table2.revalidate();
            table3.revalidate();
        } catch (Exception ex) {
        }
        // Runs even if one of the setValue calls above threw, so permissions and visibility are
        // always re-applied after a reload.
        grants();
        revalidate();
        repaint();
    }

    /**
     * Inicialía los componentes de la interfaz gráfica y los organiza.
     */
    private void initialise() {
        String[] textTypes = {Shared.getMessage("Vehicle"), Shared.getMessage("Pedestrian")};
        // The only two flash colour choices the combo box offers. Each entry is drawn as a colour
        // swatch by MyFlatComboBoxItemRenderer.
        Integer[] textColors = {new Integer(5), new Integer(18)};

        FlatPanel panel1 = new FlatPanel();
        table1 = new FlatTableInput(275);
        table1.addTitle(Shared.getMessage("General"), 28);
        table1.addComboBox(Shared.getMessage("Flash color"), textColors, 22);
        table1.addCheckBox(Shared.getMessage("Lamp supervision"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"), 22);
        FlatComboBox combobox = (FlatComboBox) table1.getComponentValue(Shared.getMessage("Flash color"));
        // The renderer is stored on the combo box's own field and also installed with setRenderer,
        // so both references point to the same swatch renderer.
        combobox.flatComboBoxItemRenderer = new MyFlatComboBoxItemRenderer();
        combobox.setRenderer(combobox.flatComboBoxItemRenderer);

        // This row is tied to this panel's setLampSupervision method instead of straight to the
        // group field. Toggling it therefore also runs grants, which shows or hides panel2 at
        // once.
        table1.setField(Shared.getMessage("Lamp supervision"), this, "setLampSupervision");
        table1.setField(Shared.getMessage("Flash color"), m_group, "yellowFlashColor");

        table1.revalidate();
        // The width of 0 is left to the BorderLayout NORTH slot to stretch. The height is the
        // table's height plus one pixel.
        panel1.setPreferredSize(new Dimension(0, table1.getDimensionHeight() + 1));
        panel1.setLayout(new BorderLayout());
        panel1.setRaisedBorder(0, 0, 1, 0);
        panel1.add(table1.getScrollPane(), BorderLayout.CENTER);

        panel2 = new FlatPanel();

        FlatPanel panel3 = new FlatPanel();
        // A title-only table used as the heading of the lamp supervision section. It has no input
        // rows and is never edited.
        FlatTableInput table = new FlatTableInput(275);
        table.addTitle(Shared.getMessage("Lamp supervision"), 28);
        table.revalidate();
        panel3.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
        panel3.setRaisedBorder(0, 0, 1, 0);
        panel3.setLayout(new BorderLayout());
        panel3.add(table.getScrollPane(), BorderLayout.CENTER);

        FlatPanel panel4 = new FlatPanel();
        FlatPanel panel5 = new FlatPanel();

        table2 = new FlatTableInput(275);
        // The load fields accept 0 to 1024. Further down, the red total is capped at 99 and the
        // yellow and green totals at 127.
        table2.addNumericTextField(Shared.getMessage("Minimum load"), 0.0, 1024.0, 22);
        table2.addNumericTextField(Shared.getMessage("Maximum load red"), 0.0, 1024.0, 22);
        table2.addNumericTextField(Shared.getMessage("Maximum load yellow"), 0.0, 1024.0, 22);
        table2.addNumericTextField(Shared.getMessage("Maximum load green"), 0.0, 1024.0, 22);
        table2.addCheckBox(Shared.getMessage("Check red lamps"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
        table2.addCheckBox(Shared.getMessage("Check yellow lamps"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
        table2.addCheckBox(Shared.getMessage("Check green lamps"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
        table2.addNumericTextField(Shared.getMessage("Total red lamps"), 0.0, 99.0, 22);
        table2.addNumericTextField(Shared.getMessage("Total yellow lamps"), 0.0, 127.0, 22);
        table2.addNumericTextField(Shared.getMessage("Total green lamps"), 0.0, 127.0, 22);

        // Each row name must match the label used in the add call above and in reload, because
        // rows are looked up by their translated label.
        table2.setField(Shared.getMessage("Minimum load"), m_group.lamps, "minimumLoad");
        table2.setField(Shared.getMessage("Maximum load red"), m_group.lamps, "maximumLoadRed");
        table2.setField(Shared.getMessage("Maximum load yellow"), m_group.lamps, "maximumLoadYellow");
        table2.setField(Shared.getMessage("Maximum load green"), m_group.lamps, "maximumLoadGreen");
        table2.setField(Shared.getMessage("Check red lamps"), m_group.lamps, "checkRed");
        table2.setField(Shared.getMessage("Check yellow lamps"), m_group.lamps, "checkYellow");
        table2.setField(Shared.getMessage("Check green lamps"), m_group.lamps, "checkGreen");
        table2.setField(Shared.getMessage("Total red lamps"), m_group.lamps, "totalLampsRed");
        table2.setField(Shared.getMessage("Total yellow lamps"), m_group.lamps, "totalLampsYellow");
        table2.setField(Shared.getMessage("Total green lamps"), m_group.lamps, "totalLampsGreen");

        table2.setMeasurementUnits(Shared.getMessage("Minimum load"), Shared.getMessage("Watts"), 100, 0);
        table2.setMeasurementUnits(Shared.getMessage("Maximum load red"), Shared.getMessage("Watts"), 100, 0);
        table2.setMeasurementUnits(Shared.getMessage("Maximum load yellow"), Shared.getMessage("Watts"), 100, 0);
        table2.setMeasurementUnits(Shared.getMessage("Maximum load green"), Shared.getMessage("Watts"), 100, 0);

        table2.revalidate();
        panel5.setLayout(new BorderLayout());
        panel5.setRaisedBorder(0, 0, 0, 1);
        panel5.add(table2.getScrollPane(), BorderLayout.CENTER);

        FlatPanel panel6 = new FlatPanel();
        table3 = new FlatTableInput(275);
        table3.addNumericTextField(Shared.getMessage("Lamps for warning red"), 0.0, 127.0, 22);
        table3.addNumericTextField(Shared.getMessage("Lamps for warning yellow"), 0.0, 127.0, 22);
        table3.addNumericTextField(Shared.getMessage("Lamps for warning green"), 0.0, 127.0, 22);
        table3.addNumericTextField(Shared.getMessage("Lamps for error red"), 0.0, 127.0, 22);
        table3.addNumericTextField(Shared.getMessage("Lamps for error yellow"), 0.0, 127.0, 22);
        table3.addNumericTextField(Shared.getMessage("Lamps for error green"), 0.0, 127.0, 22);
        table3.addCheckBox(Shared.getMessage("Check out of range red"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
        table3.addCheckBox(Shared.getMessage("Check out of range yellow"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
        table3.addCheckBox(Shared.getMessage("Check out of range green"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
        table3.addCheckBox(Shared.getMessage("Group to Y^ (when warning)"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
        table3.addCheckBox(Shared.getMessage("Group to Y^ (when alarm)"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
        table3.addCheckBox(Shared.getMessage("Group to Y^ (when out of range)"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
        table3.addTextField(Shared.getMessage("Groups to Y^ (when warning red groups)"), 22);
        // table3 has more rows than table2, so only vertical scrolling is allowed. This keeps the
        // table within its half of the grid.
        table3.getScrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        table3.getScrollPane().setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        table3.setField(Shared.getMessage("Lamps for warning red"), m_group.lamps, "totalLampsLevel1Red");
        table3.setField(Shared.getMessage("Lamps for warning yellow"), m_group.lamps, "totalLampsLevel1Yellow");
        table3.setField(Shared.getMessage("Lamps for warning green"), m_group.lamps, "totalLampsLevel1Green");
        table3.setField(Shared.getMessage("Lamps for error red"), m_group.lamps, "totalLampsLevel2Red");
        table3.setField(Shared.getMessage("Lamps for error yellow"), m_group.lamps, "totalLampsLevel2Yellow");
        table3.setField(Shared.getMessage("Lamps for error green"), m_group.lamps, "totalLampsLevel2Green");
        table3.setField(Shared.getMessage("Check out of range red"), m_group.lamps, "checkLevel3Red");
        table3.setField(Shared.getMessage("Check out of range yellow"), m_group.lamps, "checkLevel3Yellow");
        table3.setField(Shared.getMessage("Check out of range green"), m_group.lamps, "checkLevel3Green");
        table3.setField(Shared.getMessage("Group to Y^ (when warning)"), m_group.lamps, "flashLevel1");
        table3.setField(Shared.getMessage("Group to Y^ (when alarm)"), m_group.lamps, "flashLevel2");
        table3.setField(Shared.getMessage("Group to Y^ (when out of range)"), m_group.lamps, "flashLevel3");
        table3.setField(Shared.getMessage("Groups to Y^ (when warning red groups)"), m_group.lamps, "redGroupsWhenWarning");

        table3.revalidate();
        panel6.setLayout(new BorderLayout());
        panel6.add(table3.getScrollPane(), BorderLayout.CENTER);

        // A one-row, two-column GridLayout splits the lamp area into two equal halves, with table2
        // on the left and table3 on the right.
        panel4.setLayout(new GridLayout(1, 2));
        panel4.add(panel5);
        panel4.add(panel6);

        panel2.setLayout(new BorderLayout());
        // The heading goes in the NORTH slot and the two lamp tables fill the CENTER below it.
        panel2.add(panel3, BorderLayout.NORTH);
        panel2.add(panel4, BorderLayout.CENTER);

        table1.revalidate();
        setLayout(new BorderLayout());
        add(panel1, BorderLayout.NORTH);
        add(panel2, BorderLayout.CENTER);
        // Applies the current editable state to the newly built tables and, through grants, sets
        // the first panel2 visibility.
        editable(isEditable());
    }

    /**
     * Renderer del objeto FlatComboBox con el que seleccionar el color de intermitencia del grupo.
     */
    private class MyFlatComboBoxItemRenderer extends FlatComboBoxItemRenderer {
        /**
         * Sevirá para pintar el recuadro de color.
         */
        @Override
        public void paint(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            // The combo item text is parsed back into the colour number. The swatch is inset by
            // two pixels on each side, so a 100 by 22 cell gets a 96 by 18 swatch drawn at (2, 2).
            DiagramColors.paint(g2, 2.0, 2.0, getWidth() - 4, getHeight() - 4, Integer.parseInt(getText()));
        }
    }

    /**
     * Establece si el grupo de salidas directas tiene o no supervisión de lámparas.
     * Se invoca por nombre desde la tabla de configuración.
     */
    @SuppressWarnings("unused")
    private void setLampSupervision(boolean value) {
        // The group flag is written directly to the model, and grants then re-checks both flags to
        // decide whether panel2 is shown.
        m_group.lampSupervision = value;
        grants();
    }

}
