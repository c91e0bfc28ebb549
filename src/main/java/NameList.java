/*
 * Keeps name/value pairs that can be reached both by their position and by their name. Each pair
 * is one TableEntry, stored in a Vector in the order it was added and in a Hashtable keyed by its
 * name. Both lookups therefore return the same mutable object. Positions passed to the index-based
 * methods must be below size(), or the Vector throws ArrayIndexOutOfBoundsException.
 */
import java.util.Hashtable;
import java.util.Vector;

public
class NameList
{
    /**
     * Shared record: a value or name set through the index path is seen by the name lookups,
     * because both collections hold this same object.
     */
    private class TableEntry
    {
        public String m_strName = null;
        public Object m_Value = null;
        public int    m_iIndex = -1;
    }

    private Vector      m_entryByIndex = null;
    private Hashtable   m_entryByName = null;

    public NameList()
    {
        m_entryByIndex = new Vector();
        m_entryByName  = new Hashtable();
    }

    public int
    size()
    {
        return m_entryByIndex.size();
    }

    public
    int addName
    (String strName, Object oValue)
    {
        TableEntry te  = new TableEntry();
        te.m_strName   = strName;
        te.m_Value     = oValue;
        // The index is the count of distinct names, so it equals the entry's Vector position only
        // while names are unique; a repeated name replaces the earlier hash entry.
        te.m_iIndex    = m_entryByName.size();

        m_entryByIndex.add(te);
        // Hashtable rejects a null key with NullPointerException, and this happens after the entry
        // has already been added to the Vector.
        m_entryByName.put(te.m_strName, te);
        return te.m_iIndex;
    }

    public
    String getName
    (int   iIndex)
    {
        return ((TableEntry)m_entryByIndex.elementAt(iIndex)).m_strName;
    }

    public
    void setName
    (int   iIndex, String strName)
    {
        TableEntry te = (TableEntry)m_entryByIndex.elementAt(iIndex);

        //
        // Remove the old... and replace with the new in the
        // hash table.
        //
        m_entryByName.remove(te.m_strName);
        te.m_strName = strName;
        m_entryByName.put(te.m_strName, te);
    }

    public int getIndex(String strName)
    {
        // An unknown name gives -1, not an exception.
        TableEntry te = (TableEntry)m_entryByName.get(strName);
        if(te != null)
            return te.m_iIndex;

        return -1;
    }

    public Object getValue(String strName)
    {
        TableEntry te = (TableEntry)m_entryByName.get(strName);
        if(te != null)
            return te.m_Value;

        return null;
    }

    public Object getValue(int index)
    {
        return ((TableEntry)m_entryByIndex.elementAt(index)).m_Value;
    }

    public void setValue(int iIndex, Object obj)
    {
        ((TableEntry)m_entryByIndex.elementAt(iIndex)).m_Value = obj;
    }
}
