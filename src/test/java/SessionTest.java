import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;
import javax.media.j3d.Transform3D;

import org.junit.After;
import org.junit.Test;

/**
 * Saving and loading sessions, locally and to BioCoRE.
 */
public class SessionTest
{
    Viewer v;

    @After
    public void close() { if (v != null) v.close(); }

    static File tempDir() throws Exception
    {
        return Files.createTempDirectory("jmv").toFile();
    }

    static double[] matrix(String strLine)
    {
        StringTokenizer st = new StringTokenizer(strLine);
        double[] da = new double[16];
        for (int i = 0; i < 16; i++)
            da[i] = Double.parseDouble(st.nextToken());
        return da;
    }

    @Test
    public void saveWritesTheViewAndAPicture() throws Exception
    {
        v = new Viewer(new String[0]);
        v.load(Viewer.resource("twochains.pdb"));
        Transform3D t = new Transform3D();
        t.rotX(0.5);
        v.m_main.m_tgView.setTransform(t);
        File f = new File(tempDir(), "run1");
        v.click(new String[] {"File", "Save session"});
        Viewer.fill("Save JMV session", f.getPath(), "Save to local disk");

        List lines = Files.readAllLines(new File(f.getPath() + ".jmv").toPath());
        assertEquals(util.Version.getBuild(), lines.get(0));
        assertEquals(Viewer.resource("twochains.pdb"), lines.get(1));
        double[] da = new double[16];
        t.get(da);
        assertArrayEquals(da, matrix((String)lines.get(2)), 1e-6);
        assertTrue(((String)lines.get(3)).startsWith("TUBE INDEX RGB 0 1 2 "));
        assertTrue(((String)lines.get(3)).endsWith(" 79 "));

        java.awt.image.BufferedImage image = ImageIO.read(new File(f.getPath() + ".jpg"));
        assertEquals(v.m_main.m_canvas.getWidth(), image.getWidth());
        assertTrue(Viewer.lit(image) > 0);
    }

    @Test
    public void loadRestoresMoleculeViewAndEachLinesDrawing() throws Exception
    {
        File f = new File(tempDir(), "chainA.jmv");
        FileWriter fw = new FileWriter(f);
        fw.write("JMV build 1.0\n" + Viewer.resource("twochains.pdb") + "\n"
                 + "0.0 -1.0 0.0 0.1 1.0 0.0 0.0 0.0 0.0 0.0 1.0 -0.5 0.0 0.0 0.0 1.0\nCPK CHAIN BWR");
        // Chain A only: atoms 0 to 47.
        for (int i = 0; i < 48; i++)
            fw.write(" " + i);
        fw.write("\n");
        fw.close();
        v = new Viewer(new String[0]);
        v.click(new String[] {"File", "Load session"});
        Viewer.fill("Load JMV session", f.getPath(), "Load");

        assertEquals(80, v.m_main.m_Molecule.numAtoms());
        Transform3D t = new Transform3D();
        v.m_main.m_tgView.getTransform(t);
        double[] da = new double[16];
        t.get(da);
        assertArrayEquals(matrix("0 -1 0 0.1 1 0 0 0 0 0 1 -0.5 0 0 0 1"), da, 1e-6);
        assertEquals(3, v.m_main.m_iRep);
        assertEquals(3, v.m_main.m_iColorScheme);
        assertEquals(3, v.m_main.m_iRange);
        assertSame(ColorCategory.faBlue, ColorCategory.m_startColor);
        int iChainA = Viewer.lit(v.render());
        v.click(new String[] {"Display", "Representation", "CPK"});
        assertTrue("the session drew chain A alone", Viewer.lit(v.render()) > iChainA);
    }

    @Test
    public void bioCoReSaveUploadsSessionAndPicture() throws Exception
    {
        File fServer = tempDir();
        v = new Viewer(new String[] {"BIOCORE", "1", "SESSIONID", "s42", "PROJECT", "7",
                                     "URL", fServer.getPath(), "PARENT", "3"});
        assertNull(v.item(new String[] {"File", "Load session"}));
        v.load(Viewer.resource("twochains.pdb"));
        File f = new File(tempDir(), "shared");
        v.click(new String[] {"File", "Save session to BioCoRE"});
        Viewer.fill("Save JMV session", f.getPath(), "Save files to local disk and to BioCoRE");

        assertTrue(new File(f.getPath() + ".jpg").isFile());
        // The upload ends each line with a newline, the last one too.
        assertEquals(new String(Files.readAllBytes(new File(f.getPath() + ".jmv").toPath())) + "\n",
                     new String(Files.readAllBytes(new File(fServer, "shared.jmv").toPath())));
        assertArrayEquals(Files.readAllBytes(new File(f.getPath() + ".jpg").toPath()),
                          Files.readAllBytes(new File(fServer, "shared.jpg").toPath()));
    }
}
