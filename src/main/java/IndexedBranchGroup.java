import javax.media.j3d.BranchGroup;

/**
 * This extension to BranchGroup allows us to associate an index with 
 * the BranchGroup.
 */
public 
class IndexedBranchGroup extends BranchGroup {

  private int m_iIndex;

  public IndexedBranchGroup(int i) {
    m_iIndex = i;
    // Raw Java 3D capability bits.
    setCapability(12);
    setCapability(13);
    setCapability(14);
    setCapability(17);
  }

  /**
   * Returns the index of this BranchGroup.
   */
  public int getIndex() {
    return m_iIndex;
  }

  public void setIndex(int i) {
    m_iIndex = i;
  }
}
