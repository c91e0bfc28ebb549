import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Screen3D;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.sun.j3d.utils.universe.SimpleUniverse;

/**
 * Saves the view as a JPEG picture.
 */
public class JMVImageWriter
{
    /**
     * Renders the canvas's view once more, off the screen and at the canvas's size, so that no
     * window over the canvas gets into the picture, and writes it to name + ".jpg".
     */
    public static void writeImage(Canvas3D canvas, String strName) throws IOException
    {
        int iW = canvas.getWidth();
        int iH = canvas.getHeight();
        Canvas3D offScreen = new Canvas3D(SimpleUniverse.getPreferredConfiguration(), true);
        Screen3D sOn = canvas.getScreen3D();
        Screen3D sOff = offScreen.getScreen3D();
        // An off-screen canvas renders only after its Screen3D has a pixel size and physical
        // dimensions; copying them from the on-screen canvas keeps the same projection.
        sOff.setSize(sOn.getSize());
        sOff.setPhysicalScreenWidth(sOn.getPhysicalScreenWidth());
        sOff.setPhysicalScreenHeight(sOn.getPhysicalScreenHeight());
        offScreen.setOffScreenBuffer(new ImageComponent2D(ImageComponent.FORMAT_RGB,
            new BufferedImage(iW, iH, BufferedImage.TYPE_INT_RGB)));
        // Attached to the same View, it renders from the viewpoint the mouse has set.
        canvas.getView().addCanvas3D(offScreen);
        offScreen.renderOffScreenBuffer();
        // renderOffScreenBuffer returns at once, so the buffer is read only after this wait.
        offScreen.waitForOffScreenRendering();
        BufferedImage image = offScreen.getOffScreenBuffer().getImage();
        // Detached so the view stops rendering into it.
        canvas.getView().removeCanvas3D(offScreen);

        FileOutputStream out = new FileOutputStream(strName + ".jpg");
        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
        encoder.encode(image);
        out.close();
    }
}
