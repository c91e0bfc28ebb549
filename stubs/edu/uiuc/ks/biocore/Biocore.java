/*
 * Stand-in for the BioCoRE client (the BioCoRE server cannot be had here): it keeps each uploaded
 * file on this machine, in the folder that the URL setting names.
 */
package edu.uiuc.ks.biocore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class Biocore
{
    private String m_strURL = "";
    private String m_strSession = "";
    private int m_iProject = 0;

    public void setURL(String strURL) { m_strURL = strURL; }
    public void setSession(String strSession) { m_strSession = strSession; }
    public void setProject(int iProject) { m_iProject = iProject; }

    /**
     * Writes the file's contents under the URL folder, by the last part of its name, one byte a
     * char, as PubSynchBean reads a picture.
     */
    public void uploadBiofsFile(BiofsFile file) throws IOException
    {
        File fDir = new File(m_strURL);
        fDir.mkdirs();
        File f = new File(fDir, new File(file.getName()).getName());
        Writer fw = new OutputStreamWriter(new FileOutputStream(f), "ISO-8859-1");
        fw.write(file.getContents());
        fw.close();
        // Session and project are only printed; nothing checks them.
        System.out.println("BioCoRE stand-in: session " + m_strSession + ", project " + m_iProject
                           + ", parent " + file.getParent() + ": stored " + f);
    }
}
