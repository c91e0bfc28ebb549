import java.util.Vector;

/**
 * The atoms of one structure, their packed coordinates, the bonds between them and the names
 * that coloring by residue, chain and segment counts.
 */
public class Molecule
{
    /**
     * The fields of one ATOM or HETATM record that drawing and coloring use.
     */
    public class Atom
    {
        public String m_strAtomName;
        public String m_strResName;
        public String m_strChain;
        public int m_iResID;
        public String m_strSegname;
        // 0 none, 1 sheet, 2 helix, 3 turn, as PdbReader tags them.
        public int m_iStructure = 0;
    }

    public Vector m_vAtoms = new Vector();
    public NameList m_nlResNames = new NameList();
    public NameList m_nlChainNames = new NameList();
    public NameList m_nlSegNames = new NameList();
    // For each atom, the indices of the atoms bonded to it.
    public int[][] m_iaBonds = new int[0][];
    // Indices of the CA atoms, in file order.
    public int[] m_iaCAList = new int[0];

    private Vector m_vPositions = new Vector();
    private float[] m_faCoords = null;
    private float[] m_faLimits = new float[6];

    public void addAtom(int iSerial, String strName, String strAltLoc, String strResName,
                        String strChain, String strResID, String strInsertion, float fOccupancy,
                        float fBeta, String strSegname, String strElement, String strCharge)
    {
        Atom a = new Atom();
        a.m_strAtomName = strName;
        // Names are trimmed but the chain is not, so a blank chain stays a blank.
        a.m_strResName = strResName.trim();
        a.m_strChain = strChain;
        // A residue number that is not an integer throws NumberFormatException.
        a.m_iResID = Integer.parseInt(strResID.trim());
        a.m_strSegname = strSegname.trim();
        m_vAtoms.addElement(a);
        addName(m_nlResNames, a.m_strResName);
        addName(m_nlChainNames, a.m_strChain);
        addName(m_nlSegNames, a.m_strSegname);
    }

    // Each distinct name enters once, so its index counts the names before it.
    private static void addName(NameList nl, String strName)
    {
        if (nl.getIndex(strName) == -1)
            nl.addName(strName, null);
    }

    public void addNewPosition(int iIndex, float[] faPos)
    {
        // The position lands at iIndex, and any at or past it are dropped, so positions must come
        // in index order.
        m_vPositions.setSize(iIndex);
        m_vPositions.addElement(faPos);
        // Drops the packed cache so getCoords repacks.
        m_faCoords = null;
    }

    /**
     * Counts positions, not atoms; drawing and the packed coordinates go by this count.
     */
    public int numAtoms()
    {
        return m_vPositions.size();
    }

    public Atom getAtom(int i)
    {
        return (Atom)m_vAtoms.elementAt(i);
    }

    /**
     * The coordinates packed as x,y,z for each atom in turn.
     */
    public float[] getCoords()
    {
        // Packed once and kept until the next addNewPosition.
        if (m_faCoords == null)
        {
            m_faCoords = new float[3 * numAtoms()];
            for (int i = 0; i < numAtoms(); i++)
                System.arraycopy((float[])m_vPositions.elementAt(i), 0, m_faCoords, 3 * i, 3);
        }
        return m_faCoords;
    }

    /**
     * Must run after every position is in and before drawing, which centers on these limits.
     */
    public void calc_minmax()
    {
        // find_minmax gives the three minima, then the three maxima.
        m_faLimits = BondSearch.find_minmax(getCoords());
    }

    public float getMinX() { return m_faLimits[0]; }
    public float getMinY() { return m_faLimits[1]; }
    public float getMinZ() { return m_faLimits[2]; }
    public float getMaxX() { return m_faLimits[3]; }
    public float getMaxY() { return m_faLimits[4]; }
    public float getMaxZ() { return m_faLimits[5]; }

    public void createBondList()
    {
        // A negative cutoff bonds atoms by their radii.
        m_iaBonds = BondSearch.bondSearch(this, -1.0f);
    }

    public void createCAList()
    {
        Vector v = new Vector();
        for (int i = 0; i < numAtoms(); i++)
            if (getAtom(i).m_strAtomName.trim().equals("CA"))
                v.addElement(new Integer(i));
        m_iaCAList = new int[v.size()];
        for (int i = 0; i < v.size(); i++)
            m_iaCAList[i] = ((Integer)v.elementAt(i)).intValue();
    }

    /**
     * The element letter of a PDB atom name: its first letter, past any leading digit or blank.
     * For example " CA " gives 'C' and "1HB " gives 'H'.
     */
    public static char getAtomCharacter(String strName)
    {
        for (int i = 0; i < strName.length(); i++)
            if (Character.isLetter(strName.charAt(i)))
                return Character.toUpperCase(strName.charAt(i));
        // A name with no letter gives a blank, which atomRadius takes as 1.5.
        return ' ';
    }

    /**
     * Van der Waals radius in angstroms, by element letter.
     */
    public static float atomRadius(String strName)
    {
        // For example " OG1" gives 'O', 1.3.
        switch (getAtomCharacter(strName))
        {
            case 'H': return 1.0f;
            case 'C': return 1.5f;
            case 'N': return 1.4f;
            case 'O': return 1.3f;
            case 'S': return 1.9f;
            case 'P': return 1.9f;
            default:  return 1.5f;
        }
    }
}
