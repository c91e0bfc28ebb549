import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;

import util.JMVMenuItem;

/**
 * The ColorChooserBean allows the user to select the coloring attribute
 * (name, index, residue name, chain, etc) and gradient used to color the
 * structure being displayed.
 */
public 
class ColorChooserBean extends JPanel 
implements Serializable, JMVMenuItem {
  
  private JLabel m_lColorLabel = new JLabel("Color by:");
  private JLabel m_lRangeLabel = new JLabel("Color Gradient:");

  private Choice m_chColors = new Choice();
  private Choice m_chRange = new Choice();

  private JMenu m_colorItem = new JMenu("Color by");
  private JMenu m_gradientItem = new JMenu("Color Gradient");

  private Hashtable m_colorByOptions = new Hashtable(); 
        // Used to store references to the radio button menu items.
  private Hashtable m_gradientOptions = new Hashtable();
        // Used to store references to the radio button menu items.

  private int m_iColor = 0;
  private int m_iGradient = 0; 

  private PropertyChangeSupport changes = new PropertyChangeSupport(this);

  OptionsHolder colorHolder = new OptionsHolder("Color by:", "color");
  OptionsHolder gradientHolder = new OptionsHolder("Gradient:", "gradient");
  
  public ColorChooserBean() {
    setVisible(true);
    setFont(new Font("Times", Font.PLAIN, 10));
  }
  
  /**
   * Sets the color property of this ColorChooserBean to the specified
   * parameter.
   * @param iColor the color scheme to use, which should be one of the color
   *        schemes in MolecGraphics.colorSchemes.
   */
  public void setColor(int iColor) {
    // The event is fired before the field changes, so listeners reading getColor() during the
    // event still see the old value. Setting the same value twice fires nothing, since the old and
    // new values are equal.
    changes.firePropertyChange("color", new Integer(m_iColor), 
      new Integer(iColor));
    // The cast below throws NullPointerException if iColor has no menu item, so only values from
    // MolecGraphics.colorSchemes are valid, and only after buildMenus() has run.
    m_iColor = iColor;
    // Set the menu item.
  	((JRadioButtonMenuItem)m_colorByOptions.get(new Integer(iColor))).
      setSelected(true);
  }
  
  /**
   * Sets the gradient property of this ColorChooserBean to the specified
   * parameter.
   * @param iRange the color gradient to use. See MolecGraphics.colorRanges
   *        for a list of the supported color gradients.
   */
  public void setRange(int iRange) {
    // The property is named "range", not "gradient", so listeners must match that string. As with
    // setColor, the event fires before the field changes.
    changes.firePropertyChange("range", new Integer(m_iGradient), 
      new Integer(iRange));
    // Only values from MolecGraphics.colorRanges have a menu item, and any other value fails on
    // the cast below.
    m_iGradient = iRange;
    // Set the menu item.
  	((JRadioButtonMenuItem)m_gradientOptions.get(new Integer(iRange))).
      setSelected(true);
  }

  /**
   * Gets the current color.
   *
   */
  public int getColor() {
    return m_iColor;
  }
  
  /**
   * Initializes the color chooser GUI.
   */
  public void guiInit() {
    JPanel rangePanel = new JPanel();
    JPanel colorPanel = new JPanel();
    rangePanel.setLayout(new BorderLayout());
    colorPanel.setLayout(new BorderLayout());
    BorderLayout mainLayout = new BorderLayout();
    mainLayout.setVgap(2);
    setLayout(mainLayout);

    // User interface groups
    colorHolder.addOption(new Option("Name", 0));
    colorHolder.addOption(new Option("Index", 1));
    colorHolder.addOption(new Option("Resname", 2));
    colorHolder.addOption(new Option("Chain", 3));
    colorHolder.addOption(new Option("Segname", 4));
    colorHolder.addOption(new Option("Structure", 5));
    gradientHolder.addOption(new Option("RGB", 0));
    gradientHolder.addOption(new Option("BGR", 1));
    gradientHolder.addOption(new Option("RWB", 2));
    gradientHolder.addOption(new Option("BWR", 3));
    gradientHolder.addOption(new Option("BW", 4));
    gradientHolder.addOption(new Option("WB", 5));
    
    // Each call replaces the Choice built in the field initializer, so guiInit() must run before
    // any call to selectColor() uses m_chColors.
    m_chColors = colorHolder.createChoice();
    m_chRange = gradientHolder.createChoice();
    
    // The Choice ids are matched against the menu ids taken from MolecGraphics.colorSchemes, so
    // each id must exist in both for setColor() to find a menu item.
    m_chColors.addItemListener(new ColorChangeListener());
    m_chRange.addItemListener(new RangeChangeListener());

    colorPanel.add(m_lColorLabel, BorderLayout.NORTH);
    colorPanel.add(m_chColors, BorderLayout.SOUTH);
    rangePanel.add(m_lRangeLabel, BorderLayout.NORTH);
    rangePanel.add(m_chRange, BorderLayout.SOUTH);

    add(rangePanel, BorderLayout.EAST);
    add(colorPanel, BorderLayout.WEST); 
    buildMenus();
  }
  
  /**
   * Initializes the menu for this chooser.
   */
  public void initMenu(JMenu menu) {
    // initMenu() calls guiInit(), so calling it twice adds the options and menu items a second
    // time.
    System.out.println("initMenu");
    menu.add(m_colorItem);
    menu.add(m_gradientItem);
    guiInit();
  }
  
  /**
   * Builds the menu.
   */
  private void buildMenus() {
    System.out.println("buildMenus");
    // Build the color menu.
    ButtonGroup gColors = new ButtonGroup();
    // Menu items are keyed by scheme value, not by loop index. colorSchemeNames must be at least
    // as long as colorSchemes.
    for ( int i = 0; i < MolecGraphics.colorSchemes.length; i++ ) {
      JRadioButtonMenuItem scheme = new JRadioButtonMenuItem(
        MolecGraphics.colorSchemeNames[i]);
      scheme.addActionListener(new SchemeChangeActionListener(
        MolecGraphics.colorSchemes[i]));
      gColors.add(scheme);
      m_colorItem.add(scheme);
      m_colorByOptions.put(new Integer(MolecGraphics.colorSchemes[i]), scheme);
    }
    // This starts the color at 1 ("Index") and fires a "color" event from 0 to 1 to any listener
    // already registered.
    setColor(1);
    
    // Build the gradient menu.
    ButtonGroup gGradients = new ButtonGroup();
    for ( int i = 0; i < MolecGraphics.colorRanges.length; i++ ) {
      JRadioButtonMenuItem gradient = new JRadioButtonMenuItem(
        MolecGraphics.colorRangeNames[i]);
      gradient.addActionListener(new GradientChangeActionListener(
        MolecGraphics.colorRanges[i]));
      gGradients.add(gradient);
      m_gradientItem.add(gradient);
      m_gradientOptions.put(new Integer(MolecGraphics.colorRanges[i]), 
        gradient);
    }
    // Because m_iGradient already starts at 0, this call fires no event and only selects the menu
    // item.
    setRange(0);
  }
  
  /**
   * Unlike setColor(), this fires no property change, so it suits syncing the view from outside
   * without a feedback loop. The name lookup requires guiInit() to have run.
   */
  public void selectColor(int color) {
    m_iColor = color;
    m_chColors.select(colorHolder.getOption(color).getName());

    // Select the menu item.
  	((JRadioButtonMenuItem)m_colorByOptions.get(new Integer(color))).
      setSelected(true);
  }

  public class ColorChangeListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      // The Choice fires this on each selection, and setColor() then updates the matching menu
      // radio item as well.
      setColor(colorHolder.getOption(m_chColors.getSelectedItem()).getId());
    }       
  }

  public class RangeChangeListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      setRange(gradientHolder.getOption(m_chRange.getSelectedItem()).getId());
    }
  }

  public class SchemeChangeActionListener implements ActionListener {
    private int m_iScheme;
    
    public SchemeChangeActionListener(int iScheme) {
      m_iScheme = iScheme;
    }

    public void actionPerformed(ActionEvent evt) {
      setColor(m_iScheme);
    }
  }

  public class GradientChangeActionListener implements ActionListener {
    private int m_iRange;
    
    public GradientChangeActionListener(int iRange) {
      m_iRange = iRange;
    }

    public void actionPerformed(ActionEvent evt) {
      setRange(m_iRange);
    }
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    changes.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    changes.removePropertyChangeListener(l);
  }

}
