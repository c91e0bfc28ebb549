import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.media.j3d.Transform3D;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.vecmath.Vector3d;

import org.junit.After;
import org.junit.Test;

/**
 * The desktop program's jobs, run through its menus as a user would.
 */
public class ViewerTest
{
    Viewer v;

    @After
    public void close() { if (v != null) v.close(); }

    @Test
    public void startShowsMenusAndCanvas() throws Exception
    {
        v = new Viewer(new String[0]);
        assertNotNull(v.item(new String[] {"File", "Load a file"}));
        assertNotNull(v.item(new String[] {"Display", "Representation", "Tube"}));
        assertNotNull(v.item(new String[] {"Help", "JMV Help"}));
        assertTrue(v.m_main.m_canvas.isShowing());
        assertEquals(0, Viewer.lit(v.render()));
    }

    @Test
    public void loadDrawsTheWholeMoleculeCenteredAndKeepsItOnAWrongPath() throws Exception
    {
        v = new Viewer(new String[0]);
        v.load(Viewer.resource("twochains.pdb"));
        assertEquals(80, v.m_main.m_Molecule.numAtoms());
        BufferedImage image = v.render();
        int minX = image.getWidth(), maxX = 0, minY = image.getHeight(), maxY = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if ((image.getRGB(x, y) & 0xe0e0e0) != 0) {
                    minX = Math.min(minX, x); maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y); maxY = Math.max(maxY, y);
                }
        // Whole: nothing touches the edges. Centered: the middle of what is drawn is near the
        // middle of the window.
        assertTrue(minX > 0 && minY > 0 && maxX < image.getWidth() - 1 && maxY < image.getHeight() - 1);
        assertEquals(image.getWidth() / 2, (minX + maxX) / 2, 20);
        assertEquals(image.getHeight() / 2, (minY + maxY) / 2, 20);

        Molecule shown = v.m_main.m_Molecule;
        int n = Viewer.messages.size();
        v.load("/no/such/file.pdb");
        assertTrue(Viewer.message(n).indexOf("/no/such/file.pdb") >= 0);
        assertSame(shown, v.m_main.m_Molecule);
        assertEquals(Viewer.resource("twochains.pdb"), v.m_main.m_strFile);
    }

    @Test
    public void eachRepresentationDrawsWhatItsNameSays() throws Exception
    {
        v = new Viewer(new String[0]);
        v.load(Viewer.resource("twochains.pdb"));
        int[] lit = new int[MolecGraphics.repNames.length];
        for (int i = 0; i < lit.length; i++) {
            v.click(new String[] {"Display", "Representation", MolecGraphics.repNames[i]});
            assertEquals(MolecGraphics.reps[i], v.m_main.m_iRep);
            lit[i] = Viewer.lit(v.render());
            assertTrue(MolecGraphics.repNames[i], lit[i] > 0);
        }
        // Lines 0, VDW 1, Bonds 2, CPK 3, Trace 4, Tube 5, Licorice 6.
        assertTrue("VDW spheres cover more than CPK's", lit[1] > lit[3]);
        assertTrue("CPK adds spheres to bonds", lit[3] > lit[2]);
        assertTrue("Licorice is thicker than Bonds", lit[6] > lit[2]);
        assertTrue("Trace follows fewer atoms than Lines", lit[4] < lit[0]);
        assertTrue("Tube is thicker than Trace", lit[5] > lit[4]);
    }

    @Test
    public void colorByGoesThroughColorCategory() throws Exception
    {
        v = new Viewer(new String[0]);
        v.load(Viewer.resource("twochains.pdb"));
        // Name: the CPK table; Index: one color an atom; Resname: ALA LEU GLY SER; Chain: A B;
        // Segname: PROA PROB; Structure: none, sheet, helix, turn.
        int[] colors = {8, 80, 4, 2, 2, 4};
        for (int i = 0; i < colors.length; i++) {
            v.click(new String[] {"Display", "Color by", MolecGraphics.colorSchemeNames[i]});
            assertEquals(i, v.m_main.m_iColorScheme);
            assertEquals(MolecGraphics.colorSchemeNames[i], colors[i], ColorCategory.m_colorArray.length);
        }
        assertSame(ColorCategory.faWhite, ColorCategory.m_colorArray[0]);
    }

    @Test
    public void gradientsChangeTheRangeColors() throws Exception
    {
        v = new Viewer(new String[0]);
        v.load(Viewer.resource("twochains.pdb"));
        v.click(new String[] {"Display", "Color by", "Chain"});
        for (int i = 0; i < MolecGraphics.colorRangeNames.length; i++) {
            v.click(new String[] {"Display", "Color Gradient", MolecGraphics.colorRangeNames[i]});
            assertEquals(i, v.m_main.m_iRange);
            // Two chains: the gradient's start and end colors.
            assertSame(MolecGraphics.rangeColors[i][0], ColorCategory.m_colorArray[0]);
            assertSame(MolecGraphics.rangeColors[i][2], ColorCategory.m_colorArray[1]);
        }
        v.click(new String[] {"Display", "Color Gradient", "RWB"});
        assertSame(ColorCategory.faWhite, ColorCategory.m_midColor);
    }

    /** Drags the mouse across the canvas with a button. */
    Transform3D drag(int iButtonMask, int dx, int dy) throws Exception
    {
        Transform3D before = new Transform3D();
        v.m_main.m_tgView.getTransform(before);
        Point p = v.m_main.m_canvas.getLocationOnScreen();
        Robot robot = new Robot();
        robot.setAutoDelay(40);
        robot.mouseMove(p.x + 100, p.y + 100);
        robot.mousePress(iButtonMask);
        for (int i = 1; i <= 5; i++)
            robot.mouseMove(p.x + 100 + i * dx, p.y + 100 + i * dy);
        robot.mouseRelease(iButtonMask);
        // Waits until the behaviors have moved the view and stopped.
        Transform3D after = new Transform3D(before);
        Transform3D last = new Transform3D();
        for (int i = 0; i < 50 && (after.equals(before) || !after.equals(last)); i++) {
            last.set(after);
            Thread.sleep(200);
            v.m_main.m_tgView.getTransform(after);
        }
        return after;
    }

    @Test
    public void mouseRotatesTranslatesAndZooms() throws Exception
    {
        v = new Viewer(new String[0]);
        v.load(Viewer.resource("twochains.pdb"));
        Vector3d vT = new Vector3d();
        Transform3D t = drag(InputEvent.BUTTON1_DOWN_MASK, 4, 0);
        t.get(vT);
        assertFalse(t.equals(new Transform3D()));
        assertEquals(0.0, vT.length(), 1e-6);

        t = drag(InputEvent.BUTTON3_DOWN_MASK, 4, 0);
        t.get(vT);
        assertTrue(vT.x > 0.01);

        double x = vT.x;
        t = drag(InputEvent.BUTTON2_DOWN_MASK, 0, 4);
        t.get(vT);
        assertEquals(x, vT.x, 1e-6);
        assertTrue(vT.z != 0.0);
    }

    @Test
    public void displayOptionsToggleLightsAndDepthAndSetTheSphereResolution() throws Exception
    {
        v = new Viewer(new String[0]);
        v.load(Viewer.resource("twochains.pdb"));
        v.click(new String[] {"Display", "Representation", "VDW"});
        v.click(new String[] {"Display", "Display Options"});
        java.awt.Frame f = Viewer.frame("");
        assertTrue(v.m_main.m_dlLights[0].getEnable());
        Viewer.press((JCheckBox)Viewer.find(f, JCheckBox.class, "Front light"));
        Viewer.press((JCheckBox)Viewer.find(f, JCheckBox.class, "Upper light"));
        assertFalse(v.m_main.m_dlLights[0].getEnable());
        assertTrue(v.m_main.m_dlLights[2].getEnable());
        assertFalse(v.m_main.m_dlLights[3].getEnable());

        int iPlain = Viewer.lit(v.render());
        Viewer.press((JCheckBox)Viewer.find(f, JCheckBox.class, "Depth Cueing"));
        assertNotNull(v.m_main.m_fog.getInfluencingBounds());
        assertTrue("fog darkens the far atoms", Viewer.lit(v.render()) < iPlain);
        Viewer.press((JCheckBox)Viewer.find(f, JCheckBox.class, "Depth Cueing"));
        assertNull(v.m_main.m_fog.getInfluencingBounds());

        JTextField tf = (JTextField)Viewer.find(f, JTextField.class, null);
        AbstractButton ok = (AbstractButton)Viewer.find(f, AbstractButton.class, "OK");
        String[] bad = {"1", "many"};
        for (int i = 0; i < bad.length; i++) {
            int n = Viewer.messages.size();
            tf.setText(bad[i]);
            Viewer.press(ok);
            assertTrue(Viewer.message(n).startsWith("Please input a number greater than 1"));
            assertEquals(10, MolecGraphicsProperties.SPHERE_SUBDIV);
        }
        tf.setText("999");
        Viewer.press(ok);
        assertEquals(MolecGraphicsProperties.MAX_SPHERE_SUBDIV, MolecGraphicsProperties.SPHERE_SUBDIV);
        assertEquals("" + MolecGraphicsProperties.MAX_SPHERE_SUBDIV, tf.getText());
        tf.setText("10");
        Viewer.press(ok);

        // The bean's own panel shows its Display Options button.
        ControlBean cb = new ControlBean();
        cb.setSize(200, 50);
        cb.doLayout();
        assertTrue(Viewer.find(cb, AbstractButton.class, "Display Options").getWidth() > 0);
    }

    @Test
    public void stereoItemTurnsStereoOnAndOff() throws Exception
    {
        v = new Viewer(new String[0]);
        v.click(new String[] {"Display", "Stereo"});
        assertTrue(v.m_main.m_canvas.getStereoEnable());
        v.click(new String[] {"Display", "Stereo"});
        assertFalse(v.m_main.m_canvas.getStereoEnable());
    }

    @Test
    public void helpOpensTheHelpUrlInTheBrowser() throws Exception
    {
        File log = new File(System.getenv("XDG_OPEN_LOG"));
        log.delete();
        v = new Viewer(new String[] {"HELPURL", "http://localhost/help.html"});
        v.click(new String[] {"Help", "JMV Help"});
        // xdg-open makes the log before it writes the line, so wait for the whole line
        String strLog = "";
        for (int i = 0; i < 50 && !strLog.endsWith("\n"); i++)
        {
            Thread.sleep(100);
            strLog = log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
        }
        assertEquals("http://localhost/help.html", strLog.trim());
    }
}
