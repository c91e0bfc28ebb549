import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.sun.j3d.utils.applet.JMainFrame;

/**
 * The applet without Java 3D: run in a JVM whose class path lacks j3dcore.jar.
 */
public class NoJava3DTest
{
    /** The program in that JVM: starts the viewer, then clicks the download button. */
    public static void main(String[] args) throws Exception
    {
        JMVApplication jmv = new JMVApplication();
        new JMainFrame(jmv, 378, 300);
        Button b = null;
        for (int i = 0; i < 100 && b == null; i++) {
            Thread.sleep(100);
            b = (Button)Viewer.find(jmv, Button.class, "Click here to download Java3D");
        }
        System.out.println("picture shown: " + (Viewer.find(jmv, JMV.StaticPanel.class, null) != null));
        b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        Thread.sleep(1000);
        System.exit(0);
    }

    /** Runs main in a JVM without j3dcore.jar, showing strImage; its output once it ends. */
    static String run(String strImage, File log) throws Exception
    {
        String[] cp = System.getProperty("java.class.path").split(File.pathSeparator);
        String strCP = "";
        for (int i = 0; i < cp.length; i++)
            if (cp[i].indexOf("j3dcore") < 0)
                strCP += cp[i] + File.pathSeparator;
        ProcessBuilder pb = new ProcessBuilder(new String[] {
            System.getProperty("java.home") + "/bin/java", "-cp", strCP,
            "-Dparameter.width=378", "-Dparameter.height=300",
            "-Dparameter.image=" + strImage, "NoJava3DTest"});
        pb.environment().put("XDG_OPEN_LOG", log.getPath());
        pb.redirectErrorStream(true);
        Process p = pb.start();
        boolean bEnded = p.waitFor(60, TimeUnit.SECONDS);
        if (!bEnded)
            p.destroyForcibly();
        assertTrue("it hung", bEnded);
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.exitValue());
        assertTrue(out, out.indexOf("JMV could not detect Java3D") >= 0);
        assertEquals("http://www.java.sun.com/products/java-media/3D/download.html",
                     new String(Files.readAllBytes(log.toPath())).trim());
        return out;
    }

    @Test
    public void downloadPanelShowsThePictureAndOpensTheDownloadPage() throws Exception
    {
        File dir = SessionTest.tempDir();
        File png = new File(dir, "molecule.png");
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", png);
        String out = run(png.getPath(), new File(dir, "opened.log"));
        assertTrue(out, out.indexOf("picture shown: true") >= 0);
        // A picture that cannot be read still leaves the button.
        run(new File(dir, "missing.png").getPath(), new File(dir, "missing.log"));
    }
}
