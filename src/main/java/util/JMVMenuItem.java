package util;

import javax.swing.JMenu;

/**
 * Implemented by every chooser bean so that JMVMenus can let each one put its own items in a menu.
 */
public interface JMVMenuItem
{
    public void initMenu(JMenu menu);
}
