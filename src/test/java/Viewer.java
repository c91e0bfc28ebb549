import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.sun.j3d.utils.applet.JMainFrame;

/**
 * Starts the desktop program as JMV.main does, with applet parameters given the way JMainFrame
 * reads them, and reaches into it the way a user would: menus, buttons and text fields.
 */
class Viewer
{
    // The text of every message dialog, closed as soon as it shows.
    static Vector messages = new Vector();

    static
    {
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    Window[] wa = Window.getWindows();
                    for (int i = 0; i < wa.length; i++) {
                        JOptionPane pane = (JOptionPane)find(wa[i], JOptionPane.class, null);
                        if (wa[i] instanceof Dialog && wa[i].isShowing() && pane != null) {
                            messages.addElement(String.valueOf(pane.getMessage()));
                            wa[i].dispose();
                        }
                    }
                    try { Thread.sleep(100); } catch (InterruptedException e) { return; }
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    JMainFrame m_frame;
    JMV m_jmv;
    MainBean m_main;

    /**
     * params holds name and value pairs, such as "FILE", "x.pdb".
     */
    Viewer(String[] params) throws Exception
    {
        Enumeration e = System.getProperties().propertyNames();
        Vector vOld = new Vector();
        while (e.hasMoreElements())
            vOld.addElement(e.nextElement());
        for (int i = 0; i < vOld.size(); i++)
            if (((String)vOld.elementAt(i)).startsWith("parameter."))
                System.clearProperty((String)vOld.elementAt(i));
        for (int i = 0; i < params.length; i += 2)
            System.setProperty("parameter." + params[i].toLowerCase(), params[i + 1]);
        final CountDownLatch started = new CountDownLatch(1);
        m_jmv = new JMVApplication() {
            public void start() {
                super.start();
                started.countDown();
            }
        };
        m_frame = new JMainFrame(m_jmv, 378, 580);
        if (!started.await(60, TimeUnit.SECONDS))
            throw new IllegalStateException("the viewer did not start");
        m_main = (MainBean)field(m_jmv, "mainBean1");
    }

    static Object field(Object o, String strName) throws Exception
    {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(strName);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) { }
        throw new NoSuchFieldException(strName);
    }

    /** The menu item at path, such as "Display", "Representation", "VDW"; null if missing. */
    JMenuItem item(String[] path)
    {
        JMenuBar bar = m_jmv.getRootPane().getJMenuBar();
        if (bar == null)
            return null;
        Component[] ca = new Component[bar.getMenuCount()];
        for (int i = 0; i < ca.length; i++)
            ca[i] = bar.getMenu(i);
        JMenuItem found = null;
        for (int k = 0; k < path.length; k++) {
            found = null;
            for (int i = 0; i < ca.length; i++)
                if (ca[i] instanceof JMenuItem && ((JMenuItem)ca[i]).getText().equals(path[k]))
                    found = (JMenuItem)ca[i];
            if (found == null)
                return null;
            if (found instanceof JMenu)
                ca = ((JMenu)found).getMenuComponents();
        }
        return found;
    }

    void click(String[] path) throws Exception
    {
        JMenuItem item = item(path);
        if (item == null)
            throw new IllegalArgumentException("no menu item " + path[path.length - 1]);
        press(item);
    }

    static void press(final AbstractButton b) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { b.doClick(0); }
        });
    }

    /** The showing frame with this title. */
    static Frame frame(String strTitle)
    {
        Frame[] fa = Frame.getFrames();
        for (int i = 0; i < fa.length; i++)
            if (fa[i].isShowing() && strTitle.equals(fa[i].getTitle()))
                return fa[i];
        return null;
    }

    /** The first component of type within c, whose text starts with strText if given. */
    static Component find(Component c, Class type, String strText)
    {
        if (type.isInstance(c)) {
            String s = c instanceof AbstractButton ? ((AbstractButton)c).getText()
                     : c instanceof java.awt.Button ? ((java.awt.Button)c).getLabel() : null;
            if (strText == null || (s != null && s.startsWith(strText)))
                return c;
        }
        if (c instanceof Container) {
            Component[] ca = ((Container)c).getComponents();
            for (int i = 0; i < ca.length; i++) {
                Component f = find(ca[i], type, strText);
                if (f != null)
                    return f;
            }
        }
        return null;
    }

    /** Types text into the first text field of the frame and presses its button. */
    static void fill(String strFrame, String strText, String strButton) throws Exception
    {
        Frame f = frame(strFrame);
        ((JTextComponent)find(f, JTextComponent.class, null)).setText(strText);
        press((AbstractButton)find(f, AbstractButton.class, strButton));
    }

    /** File > Load a file, as a user types a name and presses Load File. */
    void load(String strFile) throws Exception
    {
        click(new String[] {"File", "Load a file"});
        fill("Load a file", strFile, "Load File");
    }

    /** The message that a dialog showed since n messages, waiting for it. */
    static String message(int n) throws Exception
    {
        for (int i = 0; i < 100 && messages.size() <= n; i++)
            Thread.sleep(100);
        return messages.size() > n ? (String)messages.elementAt(n) : null;
    }

    /** The view as the viewer's own image writer renders it. */
    BufferedImage render() throws Exception
    {
        Thread.sleep(800);
        File f = File.createTempFile("view", "");
        JMVImageWriter.writeImage(m_main.m_canvas, f.getPath());
        return ImageIO.read(new File(f.getPath() + ".jpg"));
    }

    /** How many pixels are not black. */
    static int lit(BufferedImage image)
    {
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if ((image.getRGB(x, y) & 0xe0e0e0) != 0)
                    n++;
        return n;
    }

    static String resource(String strName)
    {
        return new File("src/test/resources/" + strName).getAbsolutePath();
    }

    void close()
    {
        m_frame.dispose();
        Frame[] fa = Frame.getFrames();
        for (int i = 0; i < fa.length; i++)
            fa[i].setVisible(false);
    }
}
