/*
 * Stand-in for the BioCoRE client's file record (the BioCoRE server cannot be had here):
 * a name, its contents and the parent folder number that Biocore.uploadBiofsFile stores.
 */
package edu.uiuc.ks.biocore;

public class BiofsFile
{
    private String m_strName = "";
    private String m_strContents = "";
    private int m_iParent = 0;

    public void setName(String strName) { m_strName = strName; }
    public String getName() { return m_strName; }
    public void setContents(String strContents) { m_strContents = strContents; }
    public String getContents() { return m_strContents; }
    public void setParent(int iParent) { m_iParent = iParent; }
    public int getParent() { return m_iParent; }
}
