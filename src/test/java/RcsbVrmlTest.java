import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * PDB ID codes through the RCSB stand-in, reached as the viewer's HTTP proxy, and VRML files
 * through the loader stand-in.
 */
public class RcsbVrmlTest
{
    Viewer v;

    @After
    public void close() { if (v != null) v.close(); }

    static void write(File f, String s) throws Exception
    {
        FileWriter fw = new FileWriter(f);
        fw.write(s);
        fw.close();
    }

    @Test
    public void idCodesLoadThroughTheExportServer() throws Exception
    {
        File dir = SessionTest.tempDir();
        byte[] ba = Files.readAllBytes(new File(Viewer.resource("twochains.pdb")).toPath());
        Files.write(new File(dir, "1tst.pdb").toPath(), ba);
        // 2tst: chain A alone.
        write(new File(dir, "2tst.pdb"), new String(ba).substring(0, new String(ba).indexOf("ATOM     49")));
        HttpServer server = RcsbExportServer.start(0, dir);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        try {
            v = new Viewer(new String[0]);
            v.load("1tst");
            assertEquals("http://www.rcsb.org/pdb/cgi/export.cgi/1tst.pdb?pdbId=1tst;format=PDB",
                         v.m_main.m_strFile);
            assertEquals(80, v.m_main.m_Molecule.numAtoms());
            v.load("2TST");
            assertEquals(48, v.m_main.m_Molecule.numAtoms());

            int n = Viewer.messages.size();
            v.load("9xyz");
            assertTrue(Viewer.message(n).indexOf("9xyz.pdb") > 0);
            assertEquals(48, v.m_main.m_Molecule.numAtoms());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    @Test
    public void vrmlFileReplacesTheMoleculeAndOtherFilesGiveAMessage() throws Exception
    {
        File dir = SessionTest.tempDir();
        File wrl = new File(dir, "box.wrl");
        write(wrl, "#VRML V2.0 utf8\nShape { geometry Box { } }\n");
        File bad = new File(dir, "bad.wrl");
        write(bad, "not a VRML file\n");
        v = new Viewer(new String[0]);
        v.load(Viewer.resource("twochains.pdb"));

        int n = Viewer.messages.size();
        v.load(bad.getPath());
        assertTrue(Viewer.message(n).indexOf("could not be read as VRML") > 0);
        assertEquals(80, v.m_main.m_Molecule.numAtoms());
        assertTrue(Viewer.lit(v.render()) > 0);

        v.load(wrl.getPath());
        assertEquals(9, v.m_main.m_iRep);
        assertNull(v.m_main.m_Molecule);
        assertEquals(wrl.getPath(), v.m_main.m_strFile);
        assertEquals(0, Viewer.lit(v.render()));
    }
}
