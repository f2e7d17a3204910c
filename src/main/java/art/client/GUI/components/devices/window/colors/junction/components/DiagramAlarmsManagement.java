/*
 * Shows an alarm table in which each row is a strip of cells, one per entry of commands, whose int
 * value is a bitmask with bit i lit when cell i is selected. setAlarms builds the table from an
 * M_AlarmsManagement: a DiagramHeader row for the command labels, then one DiagramMask per alarm
 * field and one per entry of programmed. In edit mode a click or drag calls selection to flip a
 * bit. selection then calls accept, which copies every row's mask back into the same m_alarms
 * object, finding each row by its translated label. The editable flag and the color field are read
 * by every strip and by the header.
 */
package art.client.GUI.components.devices.window.colors.junction.components;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.configuration.M_AlarmsManagement;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
/**
 * Диаграма задания алармов
 */
public class DiagramAlarmsManagement extends FlatPanel {
    // Режим редактирования
    private boolean editable = false;
    // Структура
    private M_AlarmsManagement m_alarms = null;
    // Таблица
    private FlatTableInput table = null;
    // Цвет
    private Color color = null;
    // Названия команд
    private String[] commands = new String[]{
            Shared.getMessage("Fixed times"),
            Shared.getMessage("Dark"),
            Shared.getMessage("Flashing"),
            Shared.getMessage("Save"),
            Shared.getMessage("Transmit")};

    ///////////////////////////////////////////////////////////////////////////
    // Конструктор                                                           //
    ///////////////////////////////////////////////////////////////////////////
    public DiagramAlarmsManagement(M_AlarmsManagement m_alarms) {
        // m_alarms must be non-null, because setAlarms reads its fields directly.
        setAlarms(m_alarms);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Обновление структуры                                                  //
    ///////////////////////////////////////////////////////////////////////////
    public void setAlarms(M_AlarmsManagement m_alarms) {
        // Принять данные
        this.m_alarms = m_alarms;
        // Удалить компоненты
        removeAll();
        // Создать таблицу
        table = new FlatTableInput(250);
        // Цвет
        color = table.getLook().colorBackground;
        // Заголовок
        table.addComponent(Shared.getMessage(""), new DiagramHeader());
        // Данные
        table.addComponent(Shared.getMessage("Damaged green group"), new DiagramMask(m_alarms.damagedGreenGroup), 22);
        // Each row's label is also its lookup key in accept, so a label changed here must change
        // there too or that field stops being written back.
        table.addComponent(Shared.getMessage("Damaged yellow group"), new DiagramMask(m_alarms.damagedYellowGroup), 22);
        table.addComponent(Shared.getMessage("Damaged red group"), new DiagramMask(m_alarms.damagedRedGroup), 22);
        table.addComponent(Shared.getMessage("Blown green lamp"), new DiagramMask(m_alarms.blownGreenLamp), 22);
        table.addComponent(Shared.getMessage("Blown yellow lamp"), new DiagramMask(m_alarms.blownYellowLamp), 22);
        table.addComponent(Shared.getMessage("Blown red lamp"), new DiagramMask(m_alarms.blownRedLamp), 22);
        table.addComponent(Shared.getMessage("Temperature out of range"), new DiagramMask(m_alarms.temperature), 22);
        table.addComponent(Shared.getMessage("Voltage out of range"), new DiagramMask(m_alarms.voltage), 22);
        table.addComponent(Shared.getMessage("Local recording"), new DiagramMask(m_alarms.recording), 22);
        // Rows are numbered from 1, so three entries give Programmed alarm 1 to 3; accept rebuilds
        // the same keys the same way.
        for (int i = 0; i < m_alarms.programmed.length; i++) {
            table.addComponent(Shared.getMessage("Programmed alarm ")+(i+1), new DiagramMask(m_alarms.programmed[i]), 22);
        }
        // Режим редактирования
        table.setEditable(editable);
        // Внешний компонент
        FlatPanel panel = new FlatPanel();
        panel.setPreferredSize(new Dimension(250, 250));
        panel.setLayout(new BorderLayout());
        panel.add(table.getScrollPane(), BorderLayout.CENTER);
        // Контейнер
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
        // removeAll cleared the previous table, so a second call replaces it instead of stacking a
        // new one beside it; revalidate and repaint make the change show on a panel that is
        // already on screen.
        revalidate();
        repaint();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Режим редактирования диаграммы                                        //
    ///////////////////////////////////////////////////////////////////////////
    public void editable(boolean value) {
        // Only stores the flag. Strips read it at each mouse event and each paint, so they react
        // at once, but the table receives it only at the next setAlarms call.
        editable = value;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Считать данные                                                        //
    ///////////////////////////////////////////////////////////////////////////
    private void accept() {
        // Fields are written in order, and any exception from a lookup or cast ends the copy
        // there, leaving later fields at their earlier values. Runs after every click or drag step
        // in edit mode.
        try {
            m_alarms.damagedGreenGroup = ((DiagramMask) table.getComponentValue(Shared.getMessage("Damaged green group"))).getValue();
            m_alarms.damagedYellowGroup = ((DiagramMask) table.getComponentValue(Shared.getMessage("Damaged yellow group"))).getValue();
            m_alarms.damagedRedGroup = ((DiagramMask) table.getComponentValue(Shared.getMessage("Damaged red group"))).getValue();
            m_alarms.blownGreenLamp = ((DiagramMask) table.getComponentValue(Shared.getMessage("Blown green lamp"))).getValue();
            m_alarms.blownYellowLamp = ((DiagramMask) table.getComponentValue(Shared.getMessage("Blown yellow lamp"))).getValue();
            m_alarms.blownRedLamp = ((DiagramMask) table.getComponentValue(Shared.getMessage("Blown red lamp"))).getValue();
            m_alarms.temperature = ((DiagramMask) table.getComponentValue(Shared.getMessage("Temperature out of range"))).getValue();
            m_alarms.voltage  = ((DiagramMask) table.getComponentValue(Shared.getMessage("Voltage out of range"))).getValue();
            m_alarms.recording = ((DiagramMask) table.getComponentValue(Shared.getMessage("Local recording"))).getValue();
            // Same bounds and labels as in setAlarms, so row i is read into programmed[i].
            for (int i = 0; i < m_alarms.programmed.length; i++) {
                m_alarms.programmed[i] = ((DiagramMask) table.getComponentValue(Shared.getMessage("Programmed alarm ")+(i+1))).getValue();
            }
        }
        catch (Exception ignored) {
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Класс диаграммы                                                       //
    ///////////////////////////////////////////////////////////////////////////
    private class DiagramMask extends FlatButton {
        // Маска команд
        private int value = 0;
        // Текущая ячейка
        private int currentCell = -1;

        /**
         * value starts as the structure's mask; currentCell stays -1 while no cell is under the
         * pointer.
         */
        public DiagramMask(int value) {
            // Сохранить переменные
            this.value = value;
            // Обработчики воздействий
            addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent event) {
                    // drag=false makes selection toggle the cell even when the pressed cell equals
                    // the last one.
                    if (editable) {
                        selection(event.getX(), false);
                    }
                }
                @Override
                public void mouseExited(MouseEvent event) {
                    // With -1, paint puts the hover frame at x = -dx, wholly left of the strip, so
                    // the frame disappears.
                    currentCell = -1;
                    repaint();
                }
            });
            addMouseMotionListener(new MouseAdapter() {
                @Override
                public void mouseDragged(MouseEvent event) {
                    // drag=true lets a cell toggle once as the pointer enters it, not on every
                    // motion event inside it.
                    if (editable) {
                        selection(event.getX(), true);
                    }
                }
                @Override
                public void mouseMoved(MouseEvent event) {
                    // Hover tracking runs even outside edit mode; paint draws the frame only when
                    // editable.
                    movement(event.getX(), event.getY());
                }
            });
        }

        // Считать данные
        public int getValue() {
            return value;
        }

        ///////////////////////////////////////////////////////////////////////////
        // Отрисовка командных кнопок                                            //
        ///////////////////////////////////////////////////////////////////////////
        @Override
        public void paint(Graphics graphics) {
            // Any exception is swallowed, leaving whatever was painted up to that point.
            try {
                // Стиль рисования
                Graphics2D g2 = (Graphics2D) graphics;
                // Ширина и высота поля задания режима
                int w = this.getWidth();
                int h = this.getHeight();
                // Очистить поле
                g2.setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
                g2.clearRect(0, 0, w, h);
                // Шаг
                double dx = (double) w / (double) commands.length;
                // Залить фон
                for (int i = 0; i < commands.length; i++) {
                    g2.setColor(this.getLook().colorBackgroundRollover);
                    // Bit i maps to cell i from the left: value 5 (binary 101) with width 250 and
                    // dx 50 fills x 0 to 50 and x 100 to 150.
                    if ((value & (1 << i)) > 0) {
                        g2.fill(new Rectangle2D.Double(i * dx, 0, dx, h));
                    }
                }
                // Границы ячеек
                g2.setColor(color.darker());
                // Starting at i = 1 draws only the inner boundaries, four for five commands; the
                // colour is the table look's background from setAlarms, darkened.
                for (int i = 1; i < commands.length; i++) {
                    g2.draw(new Line2D.Double(i * dx, 0, i * dx, h));
                }
                if (editable) {
                    // Рисование текущей ячейки
                    g2.setStroke(new BasicStroke(1));
                    g2.setColor(Color.black);
                    // Width dx-1 and height h-1 keep the one-pixel frame inside the cell.
                    g2.draw(new Rectangle2D.Double(currentCell * dx, 0, dx-1, h-1));
                }
            }
            catch (Exception ignored) {
            }
        }

        ///////////////////////////////////////////////////////////////////////////
        // Выбор команд                                                          //
        ///////////////////////////////////////////////////////////////////////////
        private int lastCell = 0;
        /**
         * Dividing x by dx and casting truncates toward zero: with dx 50, x 120 gives cell 2, and
         * x from -49 to -1 also gives cell 0. Farther outside, the range check skips the toggle,
         * but accept and repaint still run.
         */
        private void selection(int x, boolean drag) {
            double dx = (double) this.getWidth() / (double) commands.length;
            // Активная ячейка
            currentCell = (int)((double) x / dx);
            // Переключить бит ячейки
            if (((currentCell != lastCell) || (!drag)) && (currentCell >= 0) && (currentCell < commands.length)) {
                // Setting a clear bit and xor-ing a set bit both flip it: cell 2 turns value 0
                // into 4, and 4 back into 0.
                if ((value & (1 << currentCell)) == 0) {
                    value |= (1 << currentCell);
                }
                else {
                    value ^= (1 << currentCell);
                }
            }
            // The press that starts a drag has already set lastCell to its cell, so the first drag
            // events in that cell do not undo the press; each later cell flips once on entry.
            lastCell = currentCell;
            // Передать данные в структуру
            accept();
            // Перерисовать
            repaint();
        }

        ///////////////////////////////////////////////////////////////////////////
        // Сканирование                                                          //
        ///////////////////////////////////////////////////////////////////////////
        private void movement(int x, int y) {
            // Changes only the hover cell, never value; an index outside the cells just places the
            // frame outside the strip.
            try {
                // Активная ячейка
                double dx = (double) this.getWidth() / (double) commands.length;
                currentCell = (int)((double) x / dx);
                // Отрисовать
                repaint();
            }
            catch (Exception ignored) {
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Заголовок диаграммы                                                   //
    ///////////////////////////////////////////////////////////////////////////
    private class DiagramHeader extends FlatButton {

        /**
         * Uses the same width / commands.length step as the strips, so each label sits over its
         * column of cells. Font and foreground come from a new FlatButton's look at each paint,
         * and the background is the shared color.
         */
        @Override
        public void paint(Graphics graphics) {
            try {
                // Стиль рисования
                Graphics2D g2 = (Graphics2D) graphics;
                // Ширина и высота поля задания режима
                int w = this.getWidth();
                int h = this.getHeight();
                // Очистить поле
                g2.setBackground(color);
                g2.clearRect(0, 0, w, h);
                // Параметры текста
                Font font = new FlatButton().getLook().font;
                g2.setColor(new FlatButton().getLook().colorForeground);
                // Шаг
                double dx = (double) w / (double) commands.length;
                // Режим рисования текстов
                for (int i = 0; i < commands.length; i++) {
                    // Column i spans dx*i to dx*(i+1): with width 250 the fourth label is centred
                    // within 150 to 200.
                    drawCenteredString(g2, commands[i], new Rectangle2D.Double(dx * i, 0, dx, h), font);
                }
            }
            catch (Exception ignored) {
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    // Нарисовать текст по центру по указанном прямоугольнику                   //
    //////////////////////////////////////////////////////////////////////////////
    private void drawCenteredString(Graphics2D g2, String text, Rectangle2D rect, Font font) {
        // Расчитать место для текста
        FontMetrics metrics = g2.getFontMetrics(font);
        // Определить позицию текста
        double x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;
        // y places the baseline so that the full line height is centred: in a box at y 0 that is
        // 22 high, with font height 16 and ascent 12, y = 3 + 12 = 15. Text wider than the box
        // gets a negative x offset and overflows both sides equally.
        double y = rect.getY() + ((rect.getHeight() - metrics.getHeight()) / 2) + metrics.getAscent();
        // Задать шрифт для текста
        g2.setFont(font);
        // Вывод текста
        g2.drawString(text, (float)x, (float)y);
    }

}
