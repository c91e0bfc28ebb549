/*
 * Stand-in for the JavaBeans BeanBox's sunw.beanbox.AppletSupport, which no registry serves:
 * a small working replacement with the member JMV calls.
 */
package sunw.beanbox;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

/**
 * Gives an applet bean that lives inside another applet a stub of its own, so that it can ask for
 * its code and document base before it is started.
 */
public class AppletSupport implements AppletStub
{
    private URL m_urlBase;

    private AppletSupport(URL urlBase)
    {
        m_urlBase = urlBase;
    }

    public static void assignStub(Applet applet, ClassLoader loader, Class beanClass)
    {
        // The bean's class file tells where the bean came from; its folder is the base.
        String strName = beanClass.getName().replace('.', '/') + ".class";
        URL urlClass = (loader == null) ? ClassLoader.getSystemResource(strName)
                                        : loader.getResource(strName);
        URL urlBase = null;
        try
        {
            if (urlClass != null)
                urlBase = new URL(urlClass, ".");
        }
        catch (java.net.MalformedURLException e)
        {
            System.err.println("No base for " + beanClass + ": " + e);
        }
        applet.setStub(new AppletSupport(urlBase));
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return m_urlBase; }
    public URL getCodeBase() { return m_urlBase; }
    public String getParameter(String strName) { return null; }
    /**
     * Null here, where the BeanBox gives a context; a bean that calls showDocument or getImage
     * through it fails.
     */
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int iWidth, int iHeight) { }
}
