/*
 * Builds a small panel whose one button, like the menu item added by initMenu, opens a separate
 * frame of display options. That frame holds four light check boxes, a depth-cueing check box, and
 * a sphere-resolution field with an OK button. Each control change becomes a "lights", "depth" or
 * "sphereRes" property change, fired through the shared PropertyChangeSupport to registered
 * listeners. Check boxes are routed through ControlChangeListener to m_cbControl_itemChanged. The
 * buttons and menu item share ControlButtonActionListener, which tells them apart by comparing the
 * event source. The constructor builds the popup before guiInit adds the main button.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.JMVMenuItem;

/**
 * This class allows the user to select optical options (lighting,
 * etc) for the molecular view.
 */
public 
class ControlBean extends JPanel 
implements Serializable, JMVMenuItem {
  
  /**
   * The main button and the menu item both open the same popup; the action listener recognises
   * them by object identity, not by their equal labels.
   */
  private JButton m_bUtilities = new JButton("Display Options");
  private JMenuItem m_MenuItem = new JMenuItem("Display Options");

  // Used for setting lights, etc.
  private JFrame m_fPopup = new JFrame();
  private JButton m_bClose = new JButton("Close");

  // Lighting Panel
  private JLabel m_lLightLabel = new JLabel("Lights");
  private JCheckBox m_cbUpper = new JCheckBox("Upper light");
  private JCheckBox m_cbLower = new JCheckBox("Lower light");
  /**
   * Only the front light starts checked, and since listeners are attached later this initial state
   * fires no event.
   */
  private JCheckBox m_cbFront = new JCheckBox("Front light", true);
  private JCheckBox m_cbBack = new JCheckBox("Back light");

  // Depth Cueing
  private JCheckBox m_cbDepthCue = new JCheckBox("Depth Cueing");

  private JLabel m_lSphereResLabel = new JLabel("Sphere resolution");
  private JTextField m_tfSphereRes = new JTextField(2);
  private JButton m_bOK = new JButton("OK"); 
        // Click when done changing sphere subdivision.

  private PropertyChangeSupport changes = new PropertyChangeSupport(this);

  /**
   * Static, so every ControlBean shares it; SPHERE_SUBDIV is read through the class name in
   * buildControlPanel and written through this reference, both reaching the same static field.
   */
  private static MolecGraphicsProperties m_molecGraphicsProps;
  
  static {
    m_molecGraphicsProps = new MolecGraphicsProperties();
  }
  
  public ControlBean() {
    // The panel's layout is set first, so that it places the button guiInit adds.
    buildControlPanel();
    guiInit();
    setVisible(true);
    setFont(new Font("Times", Font.PLAIN, 10));
  }
  
  /**
   * Create all components necessary for the GUI, except for 
   * m_fPopup (used for lights, etc), which is created by a 
   * call to buildControlPanel().
   */
  public void guiInit() {
    // Build main interface.
    add(m_bUtilities);
    // This listener opens the popup when the event comes from m_bUtilities.
    ControlButtonActionListener buttonListener = new ControlButtonActionListener();
    m_bUtilities.addActionListener(buttonListener);
    m_bClose.addActionListener(buttonListener);
  }

  /**
   * Initializes the menu for this chooser.
   */
  public void initMenu(JMenu menu) {
    menu.add(m_MenuItem);
    // The menu item gets its own listener instance, which also opens the popup because the source
    // matches m_MenuItem.
    m_MenuItem.addActionListener(new ControlButtonActionListener());
  }

  /**
   * Builds the panel for controlling the molecular view --
   * lighting, etc
   */
  private void buildControlPanel() {
    setSize(100, 50);
    BorderLayout northLayout = new BorderLayout();
    m_fPopup.getContentPane().setLayout(northLayout);
    m_fPopup.setSize(300,200);

    // Put together the panel for the lights.
    JPanel pLight = new JPanel();
    // Five rows: the heading label followed by the four light check boxes.
    GridLayout lightLayout = new GridLayout(5, 1);
    lightLayout.setVgap(2);
    pLight.setLayout(lightLayout);

    pLight.add(m_lLightLabel);  
    pLight.add(m_cbUpper);  
    pLight.add(m_cbLower);  
    pLight.add(m_cbFront);  
    pLight.add(m_cbBack);  

    // One item listener serves all five check boxes, including depth cueing, which sits in another
    // panel.
    ControlChangeListener cl = new ControlChangeListener();
    ControlButtonActionListener bl = new ControlButtonActionListener();
    m_cbUpper.addItemListener(cl);
    m_cbLower.addItemListener(cl);
    m_cbFront.addItemListener(cl);
    m_cbBack.addItemListener(cl);
    m_cbDepthCue.addItemListener(cl);
    m_bOK.addActionListener(bl);

    // GUI for controlling other optical options.
    BorderLayout mainLayout = new BorderLayout();
    // Replacing the panel's default FlowLayout here means the unconstrained add in guiInit puts
    // the utilities button in BorderLayout's CENTER.
    setLayout(mainLayout);
    mainLayout.setVgap(2);

    // The sphere subdiv is the default.
    m_tfSphereRes.setText("" + MolecGraphicsProperties.SPHERE_SUBDIV);

    // Sphere resolution panel.
    JPanel pSphereRes = new JPanel();
    // pSphereSub puts the label and field side by side; pSphereRes stacks that row above the OK
    // button.
    JPanel pSphereSub = new JPanel();
    BorderLayout subLayout = new BorderLayout();
    BorderLayout sphereLayout = new BorderLayout();
    pSphereSub.setLayout(subLayout);
    pSphereSub.add(m_lSphereResLabel, BorderLayout.WEST);
    pSphereSub.add(m_tfSphereRes, BorderLayout.EAST);
    subLayout.setVgap(2);
    sphereLayout.setVgap(2);
    pSphereRes.setLayout(sphereLayout);
    pSphereRes.add(pSphereSub, BorderLayout.NORTH);
    pSphereRes.add(m_bOK, BorderLayout.SOUTH);

    // Another panel to display misc info.
    JPanel pMisc = new JPanel();
    pMisc.setLayout(new BorderLayout());
    pMisc.add(pSphereRes, BorderLayout.NORTH);
    pMisc.add(m_cbDepthCue, BorderLayout.SOUTH);

    // Close button.
    m_bClose.addActionListener(bl);
    
    m_fPopup.getContentPane().add(pLight, BorderLayout.WEST);
    m_fPopup.getContentPane().add(pMisc, BorderLayout.EAST);  
    m_fPopup.getContentPane().add(m_bClose, BorderLayout.SOUTH);
    // Closing the popup window only hides it, so it can be shown again with its settings intact.
    m_fPopup.addWindowListener(new UtilListener());
  }

  /**
   * Picks the event by the check box's label text, so changing a label's wording changes which
   * branch it takes. The light boxes fire "lights" with old value 0 and the light number (upper 3,
   * lower 4, front 1, back 2). This happens both when a box is checked and when it is unchecked,
   * so the receiver learns which light toggled, not its new state. Old and new always differ, so
   * PropertyChangeSupport always delivers these events.
   */
  public void m_cbControl_itemChanged(ItemEvent e) {
    JCheckBox b = (JCheckBox)e.getSource(); 
    int newLight = -1;
    if ( b.getText().equals("Upper light") ) 
      newLight = 3;
    if ( b.getText().equals("Lower light") ) 
      newLight = 4;
    if ( b.getText().equals("Front light") ) 
      newLight = 1;
    if ( b.getText().equals("Back light") ) 
      newLight = 2;
    
    if ( newLight != -1 ) {
      changes.firePropertyChange("lights", new Integer(0), new Integer(newLight));
      return;
    }
    
    // Depth cueing fires old -1 with new 1 when checked or 0 when unchecked; -1 never equals the
    // new value, so the event is never suppressed.
    if ( b.getText().equals("Depth Cueing") ) {
      int i;
      if ( b.isSelected() )
        i = 1;
      else
        i = 0;
    
      changes.firePropertyChange("depth", new Integer(-1), new Integer(i));
    }
  }

  public class ControlChangeListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      m_cbControl_itemChanged(e);
    }
  }

  public class ControlButtonActionListener implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
      // Dispatch is by source: the main button or menu item shows the popup, Close hides it, OK
      // applies the sphere resolution, and any other source is ignored.
      if ( evt.getSource().equals(m_bUtilities) ||
        evt.getSource().equals(m_MenuItem) )
        m_fPopup.show();
      else
        if ( evt.getSource().equals(m_bClose) )
          m_fPopup.hide();
        else if ( evt.getSource().equals(m_bOK) ) {
          // Captured as text before any change, to pair with the field's text as the event's old
          // value.
          String oldSphereRes = "" + m_molecGraphicsProps.SPHERE_SUBDIV;
          
          // Set the new sphere resolution if applicable.
          try {
            // Input below 2, such as "1" or "-3", only shows a message and leaves the setting
            // alone. Non-numeric text such as "x" throws NumberFormatException and gets the same
            // message from the catch below.
            if ( Integer.valueOf(m_tfSphereRes.getText()).intValue() < 2 ) {
              JOptionPane.showMessageDialog(new JFrame(), "Please input a number greater than 1 for the sphere subdivision.");
            } else {
              int newSphereSubdiv = 
                Integer.valueOf(m_tfSphereRes.getText()).intValue();
              
              // Values above the maximum are clamped and the field is rewritten, so the event
              // below carries the clamped text.
              if ( newSphereSubdiv > m_molecGraphicsProps.MAX_SPHERE_SUBDIV ) {
                newSphereSubdiv = m_molecGraphicsProps.MAX_SPHERE_SUBDIV; 
                m_tfSphereRes.setText("" + m_molecGraphicsProps.MAX_SPHERE_SUBDIV);
              }

              // Stored before firing, so listeners that read the static field during the event
              // already see the new value.
              m_molecGraphicsProps.SPHERE_SUBDIV = newSphereSubdiv;
              // Both values are strings, so re-entering the current value ("8" to "8") sends
              // nothing, while "08" differs from "8" as text and is sent.
              changes.firePropertyChange("sphereRes", oldSphereRes, 
                  m_tfSphereRes.getText());
            }
          } catch ( NumberFormatException e ) {
            JOptionPane.showMessageDialog(new JFrame(), "Please input a number greater than 1 for the sphere subdivision.");
          }  
        }
    }
  }

  public class UtilListener implements WindowListener {
    public void windowOpened(WindowEvent e) {}
    /**
     * Hiding on close keeps the frame and its controls for the next time it is shown.
     */
    public void windowClosing(WindowEvent e) {
      m_fPopup.hide();
    }
    public void windowClosed(WindowEvent e) {
      m_fPopup.hide();
    }
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
  }

  /**
   * Listeners added here receive all three property names, "lights", "depth" and "sphereRes", and
   * must tell them apart.
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    changes.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    changes.removePropertyChangeListener(l);
  }

}
