import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;

/**
 * Builds the menu bar from the beans' own menu items.
 */
public class JMVMenus
{
    /**
     * Each bean adds its own items, so the order of these initMenu calls is the order of the
     * items.
     */
    public void buildMenus(JRootPane root, FileChooserBean fileChooser, PubSynchBean pubSynch,
                           ControlBean control, RepChooserBean repChooser,
                           ColorChooserBean colorChooser, StereoChooserBean stereoChooser,
                           HelpBean help, boolean bDrawControls, boolean bShowLoadButton,
                           boolean bShowPubSynch)
    {
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        // The File menu goes on the bar even when both flags leave it empty.
        if (bShowLoadButton)
            fileChooser.initMenu(file);
        if (bShowPubSynch)
            pubSynch.initMenu(file);
        bar.add(file);

        // The rep and color choosers create the items that the REP and COLOR parameters select,
        // so their menus are built even when the bar is not shown.
        JMenu display = new JMenu("Display");
        repChooser.initMenu(display);
        colorChooser.initMenu(display);
        display.addSeparator();
        control.initMenu(display);
        stereoChooser.initMenu(display);
        bar.add(display);

        JMenu helpMenu = new JMenu("Help");
        help.initMenu(helpMenu);
        bar.add(helpMenu);

        // Without the flag the items still exist and still fire.
        if (bDrawControls)
            root.setJMenuBar(bar);
    }
}
