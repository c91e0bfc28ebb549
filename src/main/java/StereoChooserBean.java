/*
 * Keeps a stereo flag and a checkbox menu item in step, and announces each change as a "stereo"
 * property change, which MainBean turns into the canvas's stereo setting. The change can come from
 * code calling setStereo or from a click on the item.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

/**
 * Bean for turning stereo viewing on and off.
 */
public class StereoChooserBean
extends javax.swing.JPanel
implements Serializable, util.JMVMenuItem
{
    private JCheckBoxMenuItem m_cbStereo = new JCheckBoxMenuItem("Stereo");
    private boolean m_bStereo = false;
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public void setStereo(boolean bStereo) {
        Boolean prev = new Boolean(m_bStereo);
        m_bStereo = bStereo;
        // The item is updated here so that a call from code also shows in the menu. If the new
        // value equals the old one, PropertyChangeSupport sends no event.
        m_cbStereo.setSelected(bStereo);
        changes.firePropertyChange("stereo", prev, new Boolean(bStereo));
    }
    public boolean getStereo() {
        return m_bStereo;
    }

    public void initMenu(JMenu menu) {
        m_cbStereo.addActionListener(new StereoChangeListener());
        menu.add(m_cbStereo);
    }

    /** Subscribe a listener to changes. This is the interface for clients */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }
    /** unsubscribe listener */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    public class StereoChangeListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // By the time this runs the item has already flipped its own selection, so isSelected
            // gives the new state.
            setStereo(m_cbStereo.isSelected());
        }
    }
}
