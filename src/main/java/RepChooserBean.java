/*
 * Offers the molecule representations as a radio-button submenu and announces the chosen code to
 * listeners as the "rep" property. initMenu builds one item per entry of MolecGraphics.reps,
 * labelled from repNames at the same index, and each item's listener calls setRep with its own
 * code. selectRep only moves the radio mark and fires nothing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Bean for choosing the molecule representation.
 */
public class RepChooserBean 
extends javax.swing.JPanel
implements Serializable, util.JMVMenuItem 
{
	
    private javax.swing.JLabel m_lRepLabel = new javax.swing.JLabel("Representation:");
    private javax.swing.ButtonGroup holder = new javax.swing.ButtonGroup();
    /**
     * Maps each rep code, as an Integer, to its menu item; filled by initMenu and read by
     * selectRep.
     */
    private Hashtable m_options = new Hashtable();
    private int m_iRep=0;
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);	

    /**
     * PropertyChangeSupport sends "rep" only when the new code differs from the previous one, so
     * picking the current item again notifies nobody.
     */
    public void setRep(int i) {
		Integer prev = new Integer(m_iRep);
		m_iRep=i;
		Integer next = new Integer(i);
		changes.firePropertyChange("rep", prev, next);
		return;
	}
    public int getRep() {
		return m_iRep;
	}
	
	public void initMenu(JMenu menu){
		JMenu repMenu = new JMenu("Representation");
		menu.add(repMenu);
		JRadioButtonMenuItem repItem;
		for (int i=0; i<MolecGraphics.reps.length; i++){
			repItem = new JRadioButtonMenuItem(MolecGraphics.repNames[i]);
			repItem.addActionListener(new RepChangeListener(MolecGraphics.reps[i]));
			holder.add(repItem);
			repMenu.add(repItem);
			m_options.put(new Integer(MolecGraphics.reps[i]), repItem);
		}
		// Marks code 5 as selected without firing an event, so listeners keep whatever
		// representation they already use.
		selectRep(5);
	}
	/**
	 * repId must be a code added by initMenu; otherwise the lookup returns null and the call on it
	 * throws.
	 */
	public void selectRep(int repId){
		m_iRep=repId;
		((JRadioButtonMenuItem)m_options.get(new Integer(repId))).setSelected(true);
	}
    /** Subscribe a listener to changes. This is the interface for clients */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}
    /** unsubscribe listener */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
		changes.removePropertyChangeListener(listener);
	}
	
	/**
	 * Each menu item gets its own instance holding that item's code.
	 */
	public class RepChangeListener implements ActionListener {
		
		private int m_rep;
		public RepChangeListener(int rep){
			m_rep=rep;
		}
		public void actionPerformed(ActionEvent e){
			setRep(m_rep);
		}
	}
}
