/*
 * Draws a horizontal band that shows a signal state given as an integer code, either as a JLabel
 * filling its own bounds or through the static paint method inside any rectangle. The static paint
 * insets the area by 3 pixels at top and bottom and picks up to three colours and dash strokes
 * from the code. It then draws one of four layouts, chosen by which of the second and third
 * colours are set: a single band, two stacked halves, one dashed band laid over a solid one, or
 * three lines. Codes without a case, including negatives, draw a solid magenta band.
 */
package art.client.GUI.components.devices.window.colors.junction.components;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;

/**
 * Класс нарисовки дорожного движения
 */
public class DiagramColors extends JLabel {
    // Текущий цвет
    private int color = 0;

    /**
     * The code is fixed at construction, and nothing in this class changes it afterwards.
     */
    public DiagramColors(int color) {
        this.color = color;
    }

    // Тексты цветов
    public static final String[] textColors = new String[25];

    // Частые пунктиры для ковра
    private static final float dashFast[] = {1.5f, 1.5f};
    /**
     * Dash arrays give on and off lengths in user-space units along the line: fast is 1.5 on and
     * 1.5 off, slow is 3 on and 3 off, and double repeats 4 on, 2 off, 8 on, 2 off over a 16-unit
     * period.
     */
    private static final float dashSlow[] = {3.0f, 3.0f};
    private static final float dashDouble[] = {4.0f, 2.0f, 8.0f, 2.0f};

    ///////////////////////////////////////////////////////////////////////////
    // Отрисовка ковра                                                       //
    ///////////////////////////////////////////////////////////////////////////
    public void paint(Graphics g) {
        // Создать графическое пространство
        Graphics2D g2 = (Graphics2D) g;
        // Оригинальные цвета
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Overriding paint without calling super replaces the JLabel's own painting, so label text
        // and border are not drawn. The hints set here stay on this Graphics for the band drawing
        // below and antialias its fractional edges and dash ends.
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
        // Рисование режима работы
        paint(g2, 0D, 0D, getWidth(), getHeight(), color);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Отрисовка цвета                                                       //
    ///////////////////////////////////////////////////////////////////////////
    public static void paint(Graphics2D g2, double x, double y, double w, double h, int color) {
        // The area is inset by 3 pixels at top and bottom: a 30-pixel area gives y 3, h 24,
        // centery 15, height1 14.4 and height2 9.6.
        y += 3;
        h -= 6;
        double centery = y + h / 2;
        // height1 is the width of a single band, and height2 is the width of each half of a paired
        // band. A paired band therefore spans 2 × height2, 80% of h, against 60% for a single one.
        float height1 = (float) (h * 0.6f);
        float height2 = (float) (h * 0.4f);

        // BasicStroke rejects a negative width. An area under 6 pixels high makes h negative, so
        // it throws while the strokes are built and goes to the catch block instead of drawing a
        // band.
        try {
            // Цвета линий
            Color colorA = null;
            // These stay null unless a case sets them; which of colorB and colorC is null picks
            // the layout below.
            Color colorB = null;
            Color colorC = null;
            // Штрихи рисования для видимого
            Stroke strokeA = null;
            Stroke strokeB = null;
            Stroke strokeC = null;
            // Различные пунктиры
            Stroke strokeNone1   = new BasicStroke(height1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
            // Dash phase 0 starts every pattern at the line's left end, so each band begins its
            // dashes at its own x.
            Stroke strokeFast1   = new BasicStroke(height1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, dashFast, 0.0f);
            Stroke strokeSlow1 = new BasicStroke(height1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, dashSlow, 0.0f);
            Stroke strokeDouble1 = new BasicStroke(height1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, dashDouble, 0.0f);
            Stroke strokeNone2   = new BasicStroke(height2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
            Stroke strokeFast2   = new BasicStroke(height2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, dashFast, 0.0f);
            Stroke strokeSlow2 = new BasicStroke(height2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, dashSlow, 0.0f);
            Stroke strokeDouble2 = new BasicStroke(height2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, dashDouble, 0.0f);
            // Выбор цветов и штрихов по режиму
            switch (color) {
                // нет данных
                case 0:
                    colorA = Color.lightGray;
                    strokeA = strokeNone1;
                    break;

                // Зеленый непрерывный
                case 1:
                    colorA = Color.green;
                    strokeA = strokeNone1;
                    break;

                // Желтый непрерывный
                case 2:
                    colorA = Color.yellow;
                    strokeA = strokeNone1;
                    break;

                // Красный непрерывный
                case 3:
                    colorA = Color.red;
                    strokeA = strokeNone1;
                    break;

                // Зеленый пунктир
                case 4:
                    colorA = Color.green;
                    strokeA = strokeSlow1;
                    break;

                // Желтый пунктир
                case 5:
                    colorA = Color.yellow;
                    strokeA = strokeSlow1;
                    break;

                // Зеленый желтый
                case 6:
                    // Two-colour cases set colorB, which selects the paired layout: colorA fills
                    // the upper half and colorB the lower half.
                    colorA = Color.green;
                    strokeA = strokeNone2;
                    colorB = Color.yellow;
                    strokeB = strokeDouble2;
                    break;

                // Зеленый красный мигающий
                case 7:
                    colorA = Color.green;
                    strokeA = strokeNone2;
                    colorB = Color.red;
                    strokeB = strokeFast2;
                    break;

                // Красный желтый
                case 8:
                    colorA = Color.red;
                    strokeA = strokeNone2;
                    colorB = Color.yellow;
                    strokeB = strokeNone2;
                    break;

                // Зеленый желтый мигающий
                case 9:
                    colorA = Color.green;
                    strokeA = strokeNone2;
                    colorB = Color.yellow;
                    strokeB = strokeSlow2;
                    break;

                // Зеленый мигающий желтый мигающий
                case 10:
                    colorA = Color.green;
                    strokeA = strokeFast2;
                    colorB = Color.yellow;
                    strokeB = strokeSlow2;
                    break;

                // Красный желтый мигающий
                case 11:
                    colorA = Color.red;
                    strokeA = strokeNone2;
                    colorB = Color.yellow;
                    strokeB = strokeSlow2;
                    break;

                // Белый непрерывный
                case 12:
                    // Codes 12 to 16 all draw the same solid white band.
                    colorA = Color.white;
                    strokeA = strokeNone1;
                    break;

                // Белый непрерывный
                case 13:
                    colorA = Color.white;
                    strokeA = strokeNone1;
                    break;

                // Белый непрерывный
                case 14:
                    colorA = Color.white;
                    strokeA = strokeNone1;
                    break;

                // Белый непрерывный
                case 15:
                    colorA = Color.white;
                    strokeA = strokeNone1;
                    break;

                // Белый непрерывный
                case 16:
                    colorA = Color.white;
                    strokeA = strokeNone1;
                    break;

                // Зеленый медленный пунктир
                case 17:
                    colorA = Color.green;
                    strokeA = strokeSlow1;
                    break;

                // Красный медленный пунктир
                case 18:
                    colorA = Color.red;
                    strokeA = strokeSlow1;
                    break;

                // Желтый двойной пунктир на красном
                case 19:
                    colorA = Color.yellow;
                    strokeA = strokeDouble1;
                    colorC = Color.red;
                    // Cases 19 and 21 set colorC without colorB, which selects the overlaid
                    // layout. That branch draws colorC with strokeB, so here strokeB is the solid
                    // under-band and strokeA the yellow dashes on top.
                    strokeB = strokeNone1;
                    break;

                // Красный мигающий желтый мигающий
                case 20:
                    colorA = Color.red;
                    strokeA = strokeFast2;
                    colorB = Color.yellow;
                    strokeB = strokeSlow2;
                    break;

                // Желтый двойной пунктир на зеленом
                case 21:
                    colorA = Color.yellow;
                    strokeA = strokeDouble1;
                    colorC = Color.green;
                    strokeB = strokeNone1;
                    break;

                // Зеленый красный желтый двойной пунктир
                case 22:
                    // This is the only code that sets colorA, colorB and colorC together, so it is
                    // the only one that reaches the three-line layout.
                    colorA = Color.green;
                    strokeA = strokeNone2;
                    colorB = Color.red;
                    strokeB = strokeNone2;
                    colorC = Color.yellow;
                    strokeC = strokeDouble2;
                    break;

                // Зеленый желтый
                case 23:
                    colorA = Color.green;
                    strokeA = strokeNone2;
                    colorB = Color.yellow;
                    strokeB = strokeNone2;
                    break;

                // Неизвестный цвет
                default:
                    // Any code outside 0 to 23 lands here.
                    colorA = Color.magenta;
                    strokeA = strokeNone1;
                    break;
            }
            // Отрисовка линий
            if ((colorB == null) && (colorC == null)) {
                // Отрисовка непрерывных и пунктирных
                // Заполнение
                g2.setColor(colorA);
                // Single layout: one line of width height1 along centery covers centery ±
                // height1/2, and the two thin rules drawn next sit exactly on those edges.
                g2.setStroke(strokeA);
                g2.draw(new Line2D.Double(x, centery, x + w, centery));
                // Рамочки
                g2.setStroke(new BasicStroke(1));
                // Rules use a darker shade of the label background from the look design. A fresh
                // 1-pixel stroke is needed because the band stroke is still set.
                g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
                g2.draw(new Line2D.Double(x, centery - height1/2, x + w, centery - height1/2));
                g2.draw(new Line2D.Double(x, centery + height1/2, x + w, centery + height1/2));
            }
            else if ((colorB != null) && (colorC == null)) {
                // Отрисовка парных
                // Заполнение
                g2.setColor(colorA);
                g2.setStroke(strokeA);
                // A line at centery - height2/2 with width height2 fills centery - height2 to
                // centery, and the colorB line fills centery to centery + height2, so the halves
                // meet at centery. With height2 9.6 and centery 15 they cover 5.4 to 15 and 15 to
                // 24.6.
                g2.draw(new Line2D.Double(x, centery - height2/2, x + w, centery - height2/2));
                g2.setColor(colorB);
                g2.setStroke(strokeB);
                g2.draw(new Line2D.Double(x, centery + height2/2, x + w, centery + height2/2));
                // Рамочки
                g2.setStroke(new BasicStroke(1));
                g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
                // Rules at centery ± height2 frame both halves together; no rule is drawn between
                // them.
                g2.draw(new Line2D.Double(x, centery - height2, x + w, centery - height2));
                g2.draw(new Line2D.Double(x, centery + height2, x + w, centery + height2));
            }
            else if ((colorB == null) && (colorC != null)) {
                // Отрисовка наложенных
                // Заполнение
                g2.setColor(colorC);
                // Drawing order matters: the solid colorC band goes first and the dashed colorA
                // line on top, so colorC shows through the gaps. With double dashes, yellow covers
                // 12 of every 16 units.
                g2.setStroke(strokeB);
                g2.draw(new Line2D.Double(x, centery, x + w, centery));
                g2.setColor(colorA);
                g2.setStroke(strokeA);
                g2.draw(new Line2D.Double(x, centery, x + w, centery));
                // Рамочки
                g2.setStroke(new BasicStroke(1));
                g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
                g2.draw(new Line2D.Double(x, centery - height1/2, x + w, centery - height1/2));
                // A third rule runs along centery, through the middle of the band.
                g2.draw(new Line2D.Double(x, centery, x + w, centery));
                g2.draw(new Line2D.Double(x, centery + height1/2, x + w, centery + height1/2));
            }
            else {
                // Отрисовка тройных
                // Заполнение
                g2.setColor(colorA);
                g2.setStroke(strokeA);
                g2.draw(new Line2D.Double(x, centery - height2/2, x + w, centery - height2/2));
                g2.setColor(colorB);
                g2.setStroke(strokeB);
                g2.draw(new Line2D.Double(x, centery + height2/2, x + w, centery + height2/2));
                // colorC's dashed line is drawn on the same centre line as colorB, after it. It
                // therefore overlays the lower half rather than adding a third row, and the upper
                // half stays colorA.
                g2.setColor(colorC);
                g2.setStroke(strokeC);
                g2.draw(new Line2D.Double(x, centery + height2/2, x + w, centery + height2/2));
                // Рамочки
                g2.setStroke(new BasicStroke(1));
                g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
                g2.draw(new Line2D.Double(x, centery - height2, x + w, centery - height2));
                // Rules sit at the top, middle and bottom: the paired layout's frame plus one
                // along centery between the halves.
                g2.draw(new Line2D.Double(x, centery, x + w, centery));
                g2.draw(new Line2D.Double(x, centery + height2, x + w, centery + height2));
            }
        }
        catch (Exception ignored) {
            // Фон ошибки
            g2.setBackground(Color.magenta);
            // Рамка области
            g2.draw(new Rectangle2D.Double(x, y, w, h));
        }
    }
}
