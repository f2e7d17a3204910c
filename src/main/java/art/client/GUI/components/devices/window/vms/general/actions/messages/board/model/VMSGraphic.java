package art.client.GUI.components.devices.window.vms.general.actions.messages.board.model;

import art.library.interop.serialization.Serialization;
import art.library.model.transactions.vms.macro.VmsMacro;
import art.library.vmsboard.BoardArrow;
import art.library.vmsboard.BoardDocument;
import art.library.vmsboard.BoardObject;
import art.library.vmsboard.BoardText;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Message with its board document held as serialized bytes in image; macros and macroshash must be
 * kept in step, keyed by identifier.
 */
@XmlRootElement(name = "vmsgraphic")
public class VMSGraphic
{

    public long identifier = 0;
    public VMSResolution resolution = new VMSResolution();
    public String folder = "";
    public String name = "";
    public int address;
    public int priority = 999;
    public byte[] image = new byte[0];
    public List<VmsMacro> macros = new ArrayList<>();

    /**
     * Tabla con las macros incluidas en el mensaje. Se usa para acceder rapidamente a la macro dado su identificador.
     */
    @XmlTransient
    public ConcurrentHashMap<String, VmsMacro> macroshash = new ConcurrentHashMap<>(2, 0.9f, 1);

    /**
     * Comprueba si la macro existe dentro del mensaje y si no lo agrega.
     *
     * @param macro La macro.
     */
    public void addMacro(VmsMacro macro)
    {
        try
        {
            // A null identifier makes the map lookup throw and the macro is silently skipped.
            VmsMacro currentMacro = macroshash.get(macro.identifier);

            if (currentMacro != null)
            {
                currentMacro.identifier = macro.identifier;
                currentMacro.identifier = macro.identifier;
                currentMacro.type = macro.type;
            }
            else
            {
                // putIfAbsent after add: a macro added to the list is never replaced in the map.
                this.macros.add(macro);
                macroshash.putIfAbsent(macro.identifier, macro);
            }
        }
        catch (Exception e)
        {
        }


    }

    /**
     * Devuelve un array con las macros acutales.
     *
     * @return El array con las macros.
     */
    public List<VmsMacro> getCurrentMacros()
    {
        BoardDocument doc = null;
        try
        {
            // Parses image into a fresh document each time; the macroIdentifier set on texts
            // belongs to that copy and is not written back.
            doc = BoardDocument.load(image);

            for (VmsMacro m : macros)
                if (m.identifier != null)
                    macroshash.putIfAbsent(m.identifier, m);

            // Agregamos las macros incluidas en los textos
            List<BoardText> textos = doc.getObjects(BoardText.class);
            for (BoardText texto : textos)
            {
                String t = texto.getText();
                String macroIdentifier = getMacroIdentifier(t);
                if (macroIdentifier.length() > 0)
                {
                    texto.macroIdentifier = macroIdentifier;
                    if (!existMacro(macroIdentifier))
                    {
                        VmsMacro macro = new VmsMacro();
                        // Macros found in text default to type 1.
                        macro.type = 1;
                        macro.identifier = macroIdentifier;

                        addMacro(macro);
                    }
                }
            }

            // Then drops any macro no longer named in a text, so the returned list matches the
            // texts.
            save();
        }
        catch (Exception e)
        {
        }
        return macros;
    }

    public void save()
    {
        BoardDocument doc = null;
        try
        {
            doc = BoardDocument.load(image);

            // Recopilamos todas las macros de los textos
            List<BoardText> textos = doc.getObjects(BoardText.class);
            HashMap<String, String> macrosTexto = new HashMap<String, String>();
            for (BoardText texto : textos)
            {
                String t = texto.getText();
                String macroIdentifier = getMacroIdentifier(t);
                if (macroIdentifier.length() > 0)
                {
                    macrosTexto.put(macroIdentifier, macroIdentifier);
                }
            }

            // Eliminamos las macros que no aparecen en los textos
            List<String> borrar = new ArrayList<>();
            for (VmsMacro m : macros)
            {
                if (!macrosTexto.containsKey(m.identifier))
                    borrar.add(m.identifier);
            }
            // Removal is done after the scan so the macros list is not changed while it is being
            // iterated.
            for (String s : borrar)
                removeMacro(s);

        }
        catch (Exception e)
        {
        }
    }

    /**
     * Carga la imagen del mensaje, pero no genera la imagen realista: siempre devuelve null.
     *
     * @param pixelsize El tamaño del punto.
     * @param pixelseparation El espacio entre puntos.
     * @return null.
     */
    public BufferedImage getRealisticImage(int pixelsize, int pixelseparation)
    {
        // The rendered board is computed but null is returned on success; the board image is
        // returned only if a later step throws.
        BufferedImage pizarraImage = null;
        BoardDocument document = null;
        try
        {
            document = BoardDocument.load(image);
            pizarraImage = document.getBufferedImage();
            return null;
        }
        catch (Exception e)
        {
            return pizarraImage;
        }
        finally
        {

        }

    }

    /**
     * Devuelve la imagen del mensaje con las dimensiones dadas.
     *
     * @param zoom El nivel de zoom.
     * @return La imagen del mensaje.
     */
    public Image getImage(float zoom)
    {
        BufferedImage pizarraImage = null;
        BoardDocument document = null;
        try
        {
            document = BoardDocument.load(image);
            pizarraImage = document.getBufferedImage();
            // Same truncation as BoardUtils.getImage: 96x32 at 0.5 gives 48x16.
            return pizarraImage.getScaledInstance((int) (pizarraImage.getWidth() * zoom), (int) (pizarraImage.getHeight() * zoom),
                    BufferedImage.SCALE_AREA_AVERAGING);
        }
        catch (Exception e)
        {
            return pizarraImage;
        }
        finally
        {

        }

    }

    /**
     * Devuelve true si la macro existe en el mensaje.
     *
     * @param macroId El identificador de la macro a buscar.
     * @return true si la macro existe o false en caso contrario.
     */
    public boolean existMacro(String macroId)
    {
        return macroshash.containsKey(macroId);
    }

    /**
     * Elimina la macro indicada de la lista de macros del grafico.
     *
     * @param macroId El identificador de la macro a eliminar.
     */
    public void removeMacro(String macroId)
    {
        macroshash.remove(macroId);
        // Removes only the first case-insensitive match; setting i to the size ends the loop.
        for (int i = 0; i < macros.size(); i++)
        {
            VmsMacro macro = macros.get(i);
            // The map removal above is case-sensitive, so a case difference can leave the map and
            // the list out of step.
            if (macro.identifier.equalsIgnoreCase(macroId))
            {
                macros.remove(i);
                i = macros.size();
            }
        }
    }

    /**
     * Devuelve el BufferedImage del mensaje.
     *
     * @return El BufferedImage del mensaje.
     */
    public BufferedImage getMessageImage()
    {
        BoardDocument document = null;
        try
        {
            document = BoardDocument.load(image);
            return document.getBufferedImage();
        }
        catch (Exception e)
        {
            return null;
        }
        finally
        {

        }
    }

    /**
     * Devuelve true si el mensaje tiene macros o false en caso contrario.
     *
     * @return true o false.
     */
    public boolean hasMacros()
    {
        return (macros.size() > 0);
    }

    /**
     * Devuelve el mensaje incluyendo los valores los valores de las macros calculados en devicesMacros. Para ello
     * actualiza los textos con las macros.
     *
     * @param devicesMacros Los dispositivos de las macros.
     * @return El mensaje actualizado con las macros.
     */
    public VMSGraphic getMacrosGraphic(HashMap<String, VMSDeviceMacro> devicesMacros)
    {
        BoardDocument doc = null;
        try
        {
            // The objects edited below come from this parsed document, which output.image takes
            // once the texts are updated.
            doc = BoardDocument.load(image);

            VMSGraphic output = new VMSGraphic();
            output.identifier = System.currentTimeMillis();
            output.address = address;
            output.folder = folder;
            // The macro list and map are shared with this graphic, not copied.
            output.macros = macros;
            output.macroshash = macroshash;
            output.name = name;
            output.resolution = resolution;
            boolean ok = false;
            for (int i = 0; i < doc.lobject.size(); i++)
            {
                BoardObject object = null;
                try
                {
                    object = doc.lobject.get(i);

                    // Obtenemos la macro
                    if (object instanceof BoardText)
                    {
                        BoardText texto = (BoardText) object;
                        if (texto.getText().indexOf("%") > -1)
                        {
                            texto.macroIdentifier = getMacroIdentifier(texto.getText());
                        }
                    }

                    // An object without a matching device macro throws here and goes to the catch,
                    // which keeps non-empty texts and any non-text visible.
                    VMSDeviceMacro deviceMacro = devicesMacros.get(object.macroIdentifier);
                    object.macroVisible = deviceMacro.isValid();
                    if (object.macroVisible)
                        ok = true;

                    if (object instanceof BoardText)
                        updateText((BoardText) object, deviceMacro);
                    else if ((Object) object instanceof BoardArrow)
                        updateArrow((BoardArrow) (Object) object, deviceMacro);
                }
                catch (Exception e)
                {
                    if (object instanceof BoardText)
                    {
                        BoardText t = (BoardText) object;
                        if (t.getText().length() > 0)
                        {
                            try
                            {
                                object.macroVisible = true;
                                ok = true;
                            }
                            catch (Exception e1)
                            {
                            }
                        }

                    }
                    else
                    {
                        try
                        {
                            object.macroVisible = true;
                            ok = true;
                        }
                        catch (Exception e1)
                        {
                        }
                    }
                }
            }

            output.image = Serialization.toString(doc).getBytes(StandardCharsets.UTF_8);

            // null means no object stays visible; if the document cannot be loaded this graphic
            // itself is returned.
            if (ok)
                return output;
            else
                return null;

        }
        catch (Exception e)
        {
            return this;
        }
    }

    private void updateText(BoardText texto, VMSDeviceMacro deviceMacro)
    {
        try
        {
            String text = texto.getText();
            int index = text.indexOf("%");
            if (index > -1)
            {
                updateMacroText(texto, deviceMacro, index);
            }
            return;
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The macro token runs from % up to the first space after it, e.g. "Llegada %3 min" gives pre
     * "Llegada ", post " min".
     */
    private void updateMacroText(BoardText texto, VMSDeviceMacro deviceMacro, int index)
    {
        try
        {
            String text = texto.getText();
            String pre = "";
            String macroIdentifier = "";
            String post = "";
            int indexSpace = text.indexOf(" ", index);
            if (indexSpace > -1)
            {
                macroIdentifier = text.substring(index, indexSpace);
            }
            else
                macroIdentifier = text.substring(index);
            pre = text.substring(0, index);
            if (indexSpace > -1)
                post = text.substring(indexSpace);

            // Segun el tipo de macro actualizaremos de una forma diferente
            switch (deviceMacro.macro.type)
            {
                case 1:
                    // Tiempo
                    if (deviceMacro.value > 0)
                    {
                        // Seconds to whole minutes rounded up by one: 125 gives 125/60 = 2, plus 1
                        // shows 3; exactly 120 still shows 3.
                        texto.setText(pre + ((int) (deviceMacro.value / 60) + 1) + post);
                    }
                    else
                    {
                        // La eliminamos el texto
                        texto.macroVisible = false;
                    }
                    break;
                case 2:
                    // Meteo
                    texto.macroVisible = false;
                    break;
                case 3:
                    if (deviceMacro.isValid())
                    {
                        texto.setText(pre + deviceMacro.value + post);
                    }
                    else
                    {
                        // La eliminamos el texto
                        texto.macroVisible = false;
                    }
                    break;
            }

            return;

        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns "%" plus the number after the first %, e.g. "A %07 km" gives "%7"; no %, or a
     * non-numeric token, gives "".
     */
    private String getMacroIdentifier(String text)
    {
        try
        {
            int index = text.indexOf("%");
            if (index < 0)
                return "";
            String pre = "";
            if (index > 0)
                pre = text.substring(0, index);
            int indexPost = text.indexOf(" ", index);
            String post = "";
            if (indexPost > -1)
                post = text.substring(indexPost);
            String sroute = "";
            if (indexPost > -1)
                sroute = text.substring(index + 1, indexPost);
            else
                sroute = text.substring(index + 1);

            int macroId = Integer.parseInt(sroute);

            return "%" + macroId;

        }
        catch (Exception e)
        {
            return "";
        }
    }

    private void updateArrow(BoardArrow arrow, VMSDeviceMacro deviceMacro)
    {

    }


}
