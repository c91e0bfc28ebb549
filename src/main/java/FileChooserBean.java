/*
 * Offers a button, and a menu item once initMenu has run, that open a fixed-size popup where the
 * user types a URL, file path or four-character ID code, or picks a local file with a file
 * chooser. Load File passes the text to setFileName. That method expands ID codes into a download
 * URL and fires a "file" property change to registered listeners. Cancel only hides the popup. The
 * constructor builds the main panel with guiInit and then the popup with buildFileSelectionPanel.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.JMVMenuItem;

/**
 * This class allows the user to choose a molecular data file to load
 * into the viewer.
 *
 */
public 
class FileChooserBean extends JPanel
implements Serializable, JMVMenuItem {
  
  /**
   * Never null: setFileName maps null to the empty string.
   */
  private String m_strFileName = "";
  
  private JLabel m_lFile = new JLabel("URL, PDB, VRML, or ID Code:");
  
  private JButton m_buttonBrowse = new JButton("Browse...");
  private JButton m_buttonSelectFile = new JButton("Load File");
  private JTextField m_tfFileInput = new JTextField(20);
  
  private JMenuItem m_menuItem = new JMenuItem("Load a file");
  private JButton m_buttonMain = new JButton("Load a file");
  private JButton m_buttonCancel = new JButton("Cancel");
  
  private JFrame fPopup = new JFrame();
  
  private PropertyChangeSupport changes 
    = new PropertyChangeSupport(this);

  public FileChooserBean() {
	  	guiInit();
		buildFileSelectionPanel();
		setFont(new Font("Times", Font.PLAIN, 10));
  }
  
  public String getFileName() {
    return m_strFileName;
  }
  
  /**
   * Sets the file name.  Although this property is exposed, it should only
   * really be used for persistence.
   */
  public void setFileName(String fileName) {
	  // Any string of exactly four characters is taken as an ID code; for example "1abc" becomes
	  // the RCSB export URL with 1abc inserted both in the path and as the pdbId value.
	  String oldFileName = m_strFileName;
	    
    // Null resets the name to empty and returns before firing, so listeners are not told of this
    // change.
    if (fileName == null) {
		m_strFileName = "";
		return;
    } else if (fileName.length() == 4) {
	    // Let's assume this is a PDB ID Code
	    m_strFileName = "http://www.rcsb.org/pdb/cgi/export.cgi/"+fileName+".pdb?pdbId="
		+fileName + ";format=PDB";
    } else {
    	m_strFileName = fileName;
    }
    // PropertyChangeSupport skips equal old and new values, so loading the same name twice in a
    // row sends only one event.
    changes.firePropertyChange("file", oldFileName, m_strFileName);
  }

  public void guiInit() {
    // Build main interface.
    setSize(100, 50);
	setLayout(new BorderLayout());
	// The main button fills the panel's centre and opens the popup through its own MainListener.
	m_buttonMain.addActionListener(new MainListener());
    add(m_buttonMain, BorderLayout.CENTER);
  }

  /**
   * Initializes the menu for this chooser.
   */
  public void initMenu(JMenu menu) {
    // The menu item gets a separate MainListener, which shows the same popup as the main button.
    m_menuItem.addActionListener(new MainListener());
    menu.add(m_menuItem);
  }
  
  /**
   * Builds the file selection panel.
   */
  private void buildFileSelectionPanel() {
    // Setup the panel for the file name input.
    JPanel pFileName = new JPanel();
    pFileName.setLayout(new BorderLayout());
    pFileName.add(m_lFile, BorderLayout.WEST);
    pFileName.add(m_tfFileInput, BorderLayout.CENTER);
    pFileName.add(m_buttonBrowse, BorderLayout.EAST);
    
    // Put together the download and cancel buttons.
    JPanel pDownloadCancel = new JPanel();
    pDownloadCancel.setLayout(new BorderLayout());
    pDownloadCancel.add(m_buttonSelectFile, BorderLayout.WEST);
    pDownloadCancel.add(m_buttonCancel, BorderLayout.EAST);

    fPopup.getContentPane().setLayout(new BorderLayout());
    fPopup.setTitle("Load a file");
    fPopup.getContentPane().add(pFileName, BorderLayout.NORTH);
    fPopup.getContentPane().add(pDownloadCancel, BorderLayout.SOUTH);
    // The popup has a fixed 550 by 110 size and cannot be resized.
    fPopup.setSize(550, 110);
    fPopup.setResizable(false);
    fPopup.addWindowListener(new WinListener());
  	// Load File and Cancel share one listener type; selectFile_actionPerformed tells them apart by
  	// button text.
  	m_buttonSelectFile.addActionListener(new SelectFileListener());
  	m_buttonCancel.addActionListener(new SelectFileListener());
	m_buttonBrowse.addActionListener(new BrowseListener());
    // Seeds the field from the current name, which is still empty when the constructor calls this.
    m_tfFileInput.setText(m_strFileName);
  }

  public void selectFile_actionPerformed(ActionEvent e) {
  	String buttonText = ((JButton)e.getSource()).getText();
  	
    // Only the exact text "Cancel" cancels; any other button text loads. The cast holds because
    // only the two JButtons register this listener.
    if ( buttonText.equals("Cancel") )
  		fPopup.hide();
  	else { // Download file
  		// The name is set, and its event fired, before the popup hides; the field keeps its text
  		// for the next opening.
  		setFileName(m_tfFileInput.getText());
    	fPopup.hide();
  	}
  }
  
  public void browse(ActionEvent e) {
	    JFileChooser fch = new JFileChooser();
	    // The chooser starts in the user's home directory and is parented to the popup, so it
	    // opens over it.
	    fch.setCurrentDirectory(new File (System.getProperty("user.home")));
	    int result = fch.showOpenDialog(fPopup);
	    
	    // Only an approved choice fills the text field; nothing loads until Load File is pressed.
	    if ( result == JFileChooser.APPROVE_OPTION ) {
		    File file = fch.getSelectedFile();
	      
		    if (file != null) {
			    m_tfFileInput.setText(file.getAbsolutePath());
		    }
	    }
  }
  
  public class SelectFileListener implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
	  selectFile_actionPerformed(evt);
    }
  }
  
  public class BrowseListener implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
	  browse(evt);
    }
  }
  
  public class MainListener implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
      // Set up the user interface for selecting a file.
      fPopup.show();
    }
  }

  public class WinListener implements WindowListener {
    public void windowOpened(WindowEvent e) {}
    /**
     * Closing the window only hides it, so the same frame and typed text are reused when it is
     * shown again.
     */
    public void windowClosing(WindowEvent e) {
      fPopup.hide();
    }
    public void windowClosed(WindowEvent e) {
      fPopup.hide();
    }
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
  }

public void addPropertyChangeListener(PropertyChangeListener l) {
    changes.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    changes.removePropertyChangeListener(l);
  }
}
