package art.client.GUI.components.devices.window.vms.general.actions.messages.board;

import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.utils.ArticImages;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.awt.Image;
import java.awt.image.BufferedImage;

public class BoardUtils
{



    /**
     * Devuelve un BufferedImage de la imagen del mensaje con un aproximado a la realidad, es decir, emulando los puntos
     * y el separador de puntos.
     *
     * @param vmsGeneralCommandsMessage El elemento con la imagen del mensaje.
     * @param pixelsize                 El tamaño del punto.
     * @param pixelseparation           La separacion entre puntos.
     * @return El BufferedImage con la imagen del mensaje.
     */
    @JsonIgnore
    public static BufferedImage getRealisticImage(VmsGeneralCommandsMessage vmsGeneralCommandsMessage, int pixelsize, int pixelseparation)
    {
        BufferedImage pizarraImage = null;
        try
        {
            pizarraImage = vmsGeneralCommandsMessage.document.getBufferedImage();
            return ArticImages.getRealisticImage(pizarraImage, pixelsize, pixelseparation);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return pizarraImage;
        }
        finally
        {

        }

    }


    /**
     * Devuelve un BufferedImage del mensaje con el tamaño dado en zoom.
     *
     * @param vmsGeneralCommandsMessage El elemento con la imagen del mensaje.
     * @param zoom                      El tamaño
     * @return El BufferedImage del mensaje con el tamaño indicado en zoom.
     */
    @JsonIgnore
    public static Image getImage(VmsGeneralCommandsMessage vmsGeneralCommandsMessage, float zoom)
    {
        BufferedImage pizarraImage = null;
        try
        {
            pizarraImage = vmsGeneralCommandsMessage.document.getBufferedImage();
            return pizarraImage.getScaledInstance((int) (pizarraImage.getWidth() * zoom), (int) (pizarraImage.getHeight() * zoom), BufferedImage.SCALE_AREA_AVERAGING);
        }
        catch (Exception e)
        {
            return pizarraImage;
        }
        finally
        {

        }

    }

}
