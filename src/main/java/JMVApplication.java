/*
 * Runs the viewer outside a browser by replacing the applet context with a minimal one. That
 * context reports only this applet and opens documents through BrowserLauncher. It returns null or
 * does nothing for images, audio, status and streams.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class JMVApplication extends JMV
{
  public AppletContext getAppletContext()
  {
    System.out.println("Got appletContext");
    // A new context is created on every call. Its only state is the applet, so every instance
    // behaves the same.
    return new JMVAppletContext(this);
  }

  private class JMVAppletContext implements AppletContext
  {
    private Applet m_applet;

    public JMVAppletContext( Applet applet )
    { m_applet = applet; }

    /**
     * Any name returns this applet.
     */
    public Applet getApplet( String sName )
    { return m_applet; }

    public Enumeration getApplets()
    {
        Vector v = new Vector( 1 );
        v.add( m_applet );
        return v.elements();
    }

    public AudioClip getAudioClip( URL url )
    { return null; }

    /**
     * Returns null, so Applet.getImage gives no image in this mode.
     */
    public Image getImage( URL url )
    { return null; }

    public void showStatus( String s )
    { return; }

    public void showDocument( URL url )
    {
        System.out.println("Launching browser on " + url);
      try
      {
          // Exceptions from BrowserLauncher are printed and not rethrown.
          BrowserLauncher.openURL(url.toString());
      }
      catch(Exception e)
      {
          System.out.println(e);
      }

        return;
    }

    public void showDocument( URL url, String target )
    { this.showDocument( url ); }

    public void setStream( String sKey, InputStream is ) { }
    public void setStream( String sKey ) { }
    public InputStream getStream( String sKey )
    { return null; }
    public Iterator getStreamKeys() { return null; }
  };
}
