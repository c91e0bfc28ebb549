import javax.media.j3d.Appearance;
import javax.media.j3d.Geometry;
import javax.media.j3d.Shape3D;

/**   Shape3D with an ID number so it can be tracked.   **/

public class IndexedShape extends Shape3D
{
    private int m_iIndex;

    /**
     * The index is stored as given and can be changed later; nothing here checks its range or
     * uniqueness.
     */
    public IndexedShape(int iIndex, Geometry g, Appearance a)
    {
        super(g, a);
        m_iIndex = iIndex;
    }

    public int getIndex()
    { return m_iIndex; }

    public void setIndex(int iIndex)
    { m_iIndex = iIndex; }

}
