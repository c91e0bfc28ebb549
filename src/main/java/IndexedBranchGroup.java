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
    setCapability(ALLOW_CHILDREN_READ);
    setCapability(ALLOW_CHILDREN_WRITE);
    setCapability(ALLOW_CHILDREN_EXTEND);
    setCapability(ALLOW_DETACH);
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
