import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The applet parameters, given as JMainFrame reads them.
 */
public class ParameterTest
{
    Viewer v;

    @After
    public void close() { if (v != null) v.close(); }

    @Test
    public void relativeFileIsDrawnFirstInRepColorAndGradient() throws Exception
    {
        v = new Viewer(new String[] {"FILE", "src/test/resources/twochains.pdb", "REP", "1",
                                     "COLOR", "3", "GRADIENT", "3"});
        assertEquals(80, v.m_main.m_Molecule.numAtoms());
        assertEquals(new File("src/test/resources/twochains.pdb").toURI().toURL().toString(),
                     v.m_main.m_strFile);
        assertEquals(1, v.m_main.m_iRep);
        assertEquals(3, v.m_main.m_iColorScheme);
        // Chain coloring in BWR: chain A blue, chain B red.
        assertSame(ColorCategory.faBlue, ColorCategory.m_colorArray[0]);
        assertSame(ColorCategory.faRed, ColorCategory.m_colorArray[1]);
        assertTrue(v.item(new String[] {"Display", "Representation", "VDW"}).isSelected());
        assertTrue(v.item(new String[] {"Display", "Color Gradient", "BWR"}).isSelected());
        assertTrue(Viewer.lit(v.render()) > 0);

        File f = new File(SessionTest.tempDir(), "first");
        v.click(new String[] {"File", "Save session"});
        Viewer.fill("Save JMV session", f.getPath(), "Save to local disk");
        String s = new String(Files.readAllBytes(new File(f.getPath() + ".jmv").toPath()));
        assertTrue(s.indexOf("\nVDW CHAIN BWR 0 1 ") > 0);
    }

    @Test
    public void httpFileAndSessionFileLoadAtStart() throws Exception
    {
        HttpServer server = RcsbExportServer.start(0, new File("src/test/resources"));
        try {
            String strURL = "http://localhost:" + server.getAddress().getPort()
                + "/pdb/cgi/export.cgi/twochains.pdb";
            v = new Viewer(new String[] {"FILE", strURL});
            assertEquals(strURL, v.m_main.m_strFile);
            assertEquals(80, v.m_main.m_Molecule.numAtoms());
        } finally {
            server.stop(0);
        }
        v.close();

        File f = new File(SessionTest.tempDir(), "start.jmv");
        FileWriter fw = new FileWriter(f);
        fw.write("JMV build 1.0\n" + Viewer.resource("twochains.pdb")
                 + "\n1 0 0 0 0 1 0 0 0 0 1 0 0 0 0 1\nLINES NAME WB 0 1 2 3\n");
        fw.close();
        v = new Viewer(new String[] {"FILE", f.getPath()});
        assertEquals(80, v.m_main.m_Molecule.numAtoms());
        assertEquals(0, v.m_main.m_iRep);
        assertEquals(5, v.m_main.m_iRange);
    }

    @Test
    public void controlsLoadButtonAndPubSynchHideTheirItems() throws Exception
    {
        v = new Viewer(new String[] {"CONTROLS", "false", "REP", "2", "COLOR", "0"});
        assertNull(v.m_jmv.getRootPane().getJMenuBar());
        assertEquals(2, v.m_main.m_iRep);
        assertEquals(0, v.m_main.m_iColorScheme);
        v.close();

        v = new Viewer(new String[] {"LOADBUTTON", "0", "PUBSYNCH", "true"});
        assertNull(v.item(new String[] {"File", "Load a file"}));
        assertNotNull(v.item(new String[] {"File", "Save session"}));
        v.close();

        v = new Viewer(new String[] {"LOADBUTTON", "TRUE", "PUBSYNCH", "no"});
        assertNotNull(v.item(new String[] {"File", "Load a file"}));
        assertNull(v.item(new String[] {"File", "Load session"}));
        assertNull(v.item(new String[] {"File", "Save session"}));
    }

    @Test
    public void separateWindowHidesOnCloseAndTheButtonShowsItAgain() throws Exception
    {
        v = new Viewer(new String[] {"SEPARATE_WINDOW", "1", "WINWIDTH", "300", "WINHEIGHT", "250"});
        JFrame f = (JFrame)v.m_jmv.m_jfMolecFrame;
        assertEquals(300, f.getWidth());
        assertEquals(250, f.getHeight());
        assertSame(f, javax.swing.SwingUtilities.getWindowAncestor(v.m_main));
        f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
        assertFalse(f.isVisible());

        JButton b = (JButton)Viewer.find(v.m_jmv.getContentPane(), JButton.class, "Open molecule window");
        assertTrue(b.isShowing());
        b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        assertTrue(f.isVisible());
        f.dispose();
    }

    @Test
    public void testParameterStopsInitAndTheProgramStillStarts() throws Exception
    {
        // A session FILE is left alone: init made nothing to synch it into.
        v = new Viewer(new String[] {"TEST", "1", "FILE", "session.jmv"});
        assertNull(v.m_main);
        assertTrue(v.m_frame.isShowing());
    }
}
