package art.library.utils;

import com.kitfox.svg.RenderableElement;
import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;
import com.kitfox.svg.SVGElementException;
import com.kitfox.svg.SVGException;
import com.kitfox.svg.SVGRoot;
import com.kitfox.svg.animation.AnimationElement;
import com.kitfox.svg.xml.StyleAttribute;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers over svg-salamander diagrams whose elements carry "art.*" attributes (art.device,
 * art.layer, art.minzoom...). Layers are the children of the root with an "art.layer" attribute.
 */
public class ArticScalableVectorGraphics {

    /**
     * One transform function with its argument list, such as "translate(10 20)"; arguments hold no
     * parentheses, so each match ends at its own closing one.
     */
    private static final Pattern TRANSFORM = Pattern.compile("\\w+\\s*\\([^)]*\\)");

    /**
     * Every element of the diagram that has the attribute, in document order.
     */
    public static List<SVGElement> getElementsWithAttribute(SVGDiagram diagram, String name) throws SVGException {
        List<SVGElement> result = new ArrayList<>();
        collect(diagram.getRoot(), name, result);
        return result;
    }

    private static void collect(SVGElement element, String name, List<SVGElement> result) throws SVGException {
        // false: ancestors are not searched, so children of a marked group are collected only when
        // marked themselves.
        if (element.getStyle(new StyleAttribute(name), false)) result.add(element);
        for (int i = 0; i < element.getNumChildren(); i++) collect(element.getChild(i), name, result);
    }

    /**
     * The value of the element's own attribute (or style property); "" when it has none.
     */
    public static String getAttributeString(SVGElement element, String name) throws SVGException {
        StyleAttribute attribute = new StyleAttribute(name);
        return element.getStyle(attribute, false) ? attribute.getStringValue() : "";
    }

    /**
     * The element's attribute as a number; 0 when it has none.
     */
    public static double getAttributeDouble(SVGElement element, String name) throws SVGException {
        String value = getAttributeString(element, name).trim();
        // Text that is not a number throws NumberFormatException; only missing or blank text gives
        // 0.
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /**
     * The attribute of the layer as a number; 0 when the layer or the attribute is missing.
     */
    public static double getAttributeDouble(SVGDiagram diagram, String layer, String name) throws SVGException {
        SVGElement element = getLayer(diagram, layer);
        return element == null ? 0 : getAttributeDouble(element, name);
    }

    /**
     * The child of the root whose "art.layer" attribute is the name, or null.
     */
    public static SVGElement getLayer(SVGDiagram diagram, String layer) throws SVGException {
        SVGRoot root = diagram.getRoot();
        for (int i = 0; i < root.getNumChildren(); i++) {
            SVGElement child = root.getChild(i);
            // The first matching child wins; only direct children of the root are searched, never
            // deeper groups.
            if (layer.equals(getAttributeString(child, "art.layer"))) return child;
        }
        return null;
    }

    /**
     * Sets the attribute on the element and on its descendants down to the given depth (1: the
     * element only), adding it where missing. attribType is an AnimationElement AT_ value.
     */
    public static void setAttribute(SVGElement element, String name, int attribType, String value, int depth) throws SVGElementException {
        // Depth counts levels: 2 reaches the element and its children; 0 or less changes nothing.
        if (depth <= 0) return;
        if (element.hasAttribute(name, attribType)) {
            element.setAttribute(name, attribType, value);
        } else {
            // a new attribute cannot be AT_AUTO: it goes in the element's style
            element.addAttribute(name, attribType == AnimationElement.AT_AUTO ? AnimationElement.AT_CSS : attribType, value);
        }
        for (int i = 0; i < element.getNumChildren(); i++) setAttribute(element.getChild(i), name, attribType, value, depth - 1);
    }

    /**
     * The bounds of the element in the coordinates of the root (the transforms of its groups
     * applied; the root's viewBox not).
     */
    public static Shape getBoundingBox(SVGElement element) throws SVGException {
        if (!(element instanceof RenderableElement)) return new Rectangle2D.Double();
        Shape shape = ((RenderableElement) element).getBoundingBox();
        // Ancestors are applied innermost first, each mapping the shape out into its own parent;
        // the loop stops below the root.
        for (SVGElement parent = element.getParent(); parent != null && !(parent instanceof SVGRoot); parent = parent.getParent()) {
            StyleAttribute transform = new StyleAttribute("transform");
            if (parent.getPres(transform)) shape = parseTransform(transform.getStringValue()).createTransformedShape(shape);
        }
        // For a rotated group this is the axis-aligned box around the rotated shape, larger than
        // the element itself.
        return shape.getBounds2D();
    }

    private static AffineTransform parseTransform(String text) throws SVGException {
        AffineTransform result = new AffineTransform();
        Matcher matcher = TRANSFORM.matcher(text);
        while (matcher.find()) result.concatenate(SVGElement.parseSingleTransform(matcher.group()));
        return result;
    }
}
