import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import util.JMVMenuItem;

/**
 * This bean provides a 'help' button that when clicked causes a
 * web page containing help to be opened. 
 *
 */
public 
class HelpBean extends JButton 
implements ActionListener, JMVMenuItem {

  /**
   * The URL of the help page.
   */
  private String url = "http://jmv-help.example/JMVHelp.html";

  private JMenuItem m_menuItem = new JMenuItem("JMV Help");

  private JFrame m_fFrame = new JFrame();
  private JButton m_bClose = new JButton("Close");

  /**
   * Reference to the applet.
   */
  private JApplet m_parentApplet = null;

  public HelpBean() {
    super("JMV Help");
    init();
  }

  public void initMenu(JMenu menu) {
    m_menuItem.addActionListener(this);
    menu.add(m_menuItem);
  }

  public void setParentApplet(JApplet a) {
    m_parentApplet = a; 
  }

  public void setUrl(String s) {
    url = s;
  }

  public String getUrl() {
    return url;
  }

  public void init() {
    // Set up the main help button (on the main applet).
    addActionListener(this); 
  }

  /**
   * The same handler serves the button and the menu item.
   */
  public void actionPerformed(ActionEvent e) {
    helpMouseClicked();
  }

  public void helpMouseClicked() {
    try {
      // This needs setParentApplet() first. A null applet or a bad URL is caught here and only
      // logged, so the click does nothing visible.
      m_parentApplet.getAppletContext().showDocument(new URL(url), "_blank");
      System.out.println("Opening " + url);
    } catch ( Exception e ) {
      System.out.println("Could not open help page: " + e);
      e.printStackTrace();
    } 
  }
}
