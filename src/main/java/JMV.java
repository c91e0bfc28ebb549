/*
 * Starts the molecule viewer as an applet, or as a desktop window through main. init first checks
 * whether Java3D can be loaded. If it cannot, the applet shows only a download button over an
 * optional image. Otherwise init creates the viewer beans, reads the HTML parameters into fields
 * and bean settings, builds the menus and may load a molecule, then initContents lays out the
 * content pane and addConnections wires each chooser bean to MainBean through a hookup listener.
 * start() later synchs the session files that init skipped, and serialization stores the nine
 * beans as one tagged Object array.
 */
import com.sun.j3d.utils.applet.JMainFrame;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessControlException;
import java.util.Hashtable;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import sunw.beanbox.AppletSupport;
import sunw.beanbox.PropertyHookup;

/**
 * The bean fields are filled by init, or by readObject, and are then read by initContents,
 * addConnections and start, so none of those can work on a path where init returned before
 * creating the beans.
 */
public class JMV extends JApplet implements Serializable
{
    private Container c = new Container();
    /**
     * These are the defaults used when the matching HTML parameter is absent. init overwrites them
     * from CONTROLS, SEPARATE_WINDOW, LOADBUTTON and PUBSYNCH, and three of them are handed to
     * JMVMenus.
     */
    private boolean m_bDrawControls = true;
    private boolean m_bSeparateWindow = false;
    private boolean m_bShowLoadButton = true;
    private boolean m_bShowPubSynch = true;
    /**
     * This frame is created only when SEPARATE_WINDOW is on. It holds mainBean1 in place of the
     * applet's content pane, and both the show button and MolecListener refer to it.
     */
    JFrame m_jfMolecFrame;
    private JButton showButton;
    /**
     * getMinimumSize and getPreferredSize report these values; the WIDTH and HEIGHT parameters
     * replace them.
     */
    int width = 378;
    int height = 400;
    /**
     * Size of the separate molecule frame, taken from WINWIDTH and WINHEIGHT.
     */
    int windowWidth = 347;
    int windowHeight = 335;
    private MainBean mainBean1;
    private FileChooserBean fileChooserBean1;
    private RepChooserBean repChooserBean1;
    private ColorChooserBean colorChooserBean1;
    private StereoChooserBean stereoChooserBean1;
    private ControlBean controlBean1;
    private HelpBean helpBean1;
    private PubSynchBean pubSynchBean1;
    /**
     * There is one property listener per chooser bean, each targeting mainBean1. They are created
     * in addConnections.
     */
    private FileHookup hookup0;
    private RepHookup hookup1;
    private ColorHookup hookup2;
    private StereoHookup hookup3;
    private ControlHookup hookup4;
    private PubSynchHookup hookup5;
    /**
     * This loader is used by Beans.instantiate, by AppletSupport.assignStub and for non-primitive
     * type names in getClassFromTypes.
     */
    private ClassLoader myLoader;
    /**
     * Maps a source bean to its single PropertyHookup, so addPropertyTarget registers only one
     * listener per bean however many properties are attached to it.
     */
    Hashtable propInstances = new Hashtable ();

    /**
     * Only main sets this field, for the desktop start.
     */
    static JFrame m_jfMainFrame = null;

    //Construct the applet
    public void init()
    {
        System.out.println("In init!");
        // Any TEST parameter stops initialization here.
        if (null != getParameter("TEST")) {
          System.out.println("In init.1!");
          return;
        }
        // Any Throwable raised during setup is caught at the end of init and only printed, leaving
        // the applet partly built. This includes the NumberFormatException that parseInt throws
        // for a missing or non-numeric size or code parameter.
        try {
            String sJ3DClass = "javax.media.j3d.Canvas3D";
            boolean bHasJ3D = false;
            try
            {
                // In order to detect whether Java3D is on the user's
                //   system, we try to load one of its classes.  If it's not
                //   there, we won't load the applet.
                Class.forName( sJ3DClass );
                bHasJ3D = true;
            }
            catch (Throwable t)
            {
                System.out.println("JMV could not detect Java3D on your system.");
            }

            // Open a small window with the link to the 3D download site.
            System.out.println("In init 1!");
            // Without Java3D, init builds only this fallback panel and returns, so every bean
            // field stays null.
            if( ! bHasJ3D )
            {
                this.setLayout( new BorderLayout() );
                Panel p = new Panel();
                Button b = new Button();

                b.setLabel("Click here to download Java3D");
                b.addMouseListener(new MouseAdapter()
                {
                    public void mouseClicked(MouseEvent e)
                    {
                        downloadButton_mouseClicked(e);
                    }
                });


                // General panel
                String sAdd = "North";
                // WIDTH and HEIGHT must both be present on this path. A missing one makes parseInt
                // throw, and the outer catch then leaves an empty applet.
                int iW = Integer.parseInt( getParameter("WIDTH") );
                int iH = Integer.parseInt( getParameter("HEIGHT") );
                p.setLayout( new BorderLayout() );
                p.add( b, "South");
                // The button strip is 20 pixels high, which is why the image panel below is given
                // iH - 20.
                p.setSize( iW, 20);

                // If there is an image to use, add an image panel.
                // XXXX Todo:  tell the applet to resize itself appropriately
                //             host web page creator can't assume any particular size.
                if( null != getParameter("IMAGE") &&
                    ! getParameter("IMAGE").equals("") )
                {
                    String sLoc = getParameter("IMAGE");
                    URL u;
                    Image i = null;

                    // Locations starting with "http" go through the applet's getImage. Anything
                    // else is read by the toolkit as a local file name.
                    if( sLoc.startsWith("http") )
                    {
                        try
                        {
                            u = new URL(sLoc);
                            i = this.getImage( u );
                            // getHeight returns -1 until the image size is known, and StaticPanel
                            // needs the real size to scale, so this waits here, unless loading
                            // failed. The desktop start's context gives no image.
                            while( null != i && -1 == i.getHeight( new JPanel() ) &&
                                   0 == ( checkImage( i, null ) & ( ERROR | ABORT ) ) )
                            { }
                         }
                        catch( MalformedURLException e )
                        { System.out.println("Image: " + getParameter("IMAGE") +
                                           " not found.");
                        }
                    }
                    else
                    {
                        i = Toolkit.getDefaultToolkit().getImage( sLoc );
                        // This is the same busy wait as in the URL branch. It ends once the height
                        // is known or the image is flagged with ERROR or ABORT.
                        while( -1 == i.getHeight( new JPanel() ) &&
                               0 == ( checkImage( i, null ) & ( ERROR | ABORT ) ) )
                        { }
                     }

                    if( null != i )
                    {
                        // The image takes the Center, and the button strip moves to South. Without
                        // an image the strip stays at North.
                        StaticPanel sp = new StaticPanel(this, i, iW, iH - 20);
                        sp.setLayout( new BorderLayout() );
                        add( sp, "Center");
                        sAdd = "South";
                    }
                }

                // Add the bottom panel to display the message.
                add( p, sAdd);

                return;
            }

            // Each bean is created with the applet's own class loader from a plain class-name
            // string, so a class that cannot be found fails here, at run time.
            myLoader = getClass().getClassLoader();
            System.out.println("In init 2!");
            mainBean1 = (MainBean)Beans.instantiate(myLoader, "MainBean");
            fileChooserBean1 = (FileChooserBean)Beans.instantiate(myLoader, "FileChooserBean");
            repChooserBean1 = (RepChooserBean)Beans.instantiate(myLoader, "RepChooserBean");
            colorChooserBean1 = (ColorChooserBean)Beans.instantiate(myLoader, "ColorChooserBean");
            stereoChooserBean1 = (StereoChooserBean)Beans.instantiate(myLoader, "StereoChooserBean");
            controlBean1 = (ControlBean)Beans.instantiate(myLoader, "ControlBean");
            helpBean1 = (HelpBean)Beans.instantiate(myLoader, "HelpBean");
            // HelpBean is given the applet as its parent.
            helpBean1.setParentApplet( this );
            System.out.println("In init 3!");
            if(null != getParameter("HELPURL"))
                helpBean1.setUrl( getParameter("helpUrl"));
            // MainBean also receives a direct reference to this synch bean on the next line, in
            // addition to the PubSynchHookup that addConnections wires later.
            pubSynchBean1 = (PubSynchBean)Beans.instantiate(myLoader, "PubSynchBean");
            // XXX Don't like this ...
            mainBean1.m_pubSynchBean = pubSynchBean1;

            System.out.println("In init 4!");
            // Read in parameters from HTML code
            // TODO: should probably go through explicitly and list all parameters here
            if(null != getParameter("HEIGHT"))
                height = Integer.parseInt(getParameter("HEIGHT"));
            // The size parameters replace the field defaults only when they are present. They must
            // be read before SEPARATE_WINDOW, because the frame created there uses windowWidth and
            // windowHeight.
            if(null != getParameter("WIDTH"))
                width = Integer.parseInt(getParameter("WIDTH"));
            if(null != getParameter("WINHEIGHT"))
                windowHeight = Integer.parseInt(getParameter("WINHEIGHT"));
            if(null != getParameter("WINWIDTH"))
                windowWidth = Integer.parseInt(getParameter("WINWIDTH"));
            // Any BIOCORE value, even an empty one, turns this mode on. SESSIONID, PROJECT, URL
            // and PARENT are then read, and a missing PROJECT or PARENT makes parseInt throw into
            // the outer catch.
            if(null != getParameter("BIOCORE"))
            {
                pubSynchBean1.setBioCoRE(true);
                pubSynchBean1.setSession( getParameter("SESSIONID") );
                pubSynchBean1.setProject( Integer.parseInt (
                                              getParameter("PROJECT") ) );
                pubSynchBean1.setURL( getParameter("URL") );
                pubSynchBean1.setParent( Integer.parseInt(getParameter("PARENT")));
            }

            if( null != getParameter("CONTROLS") )
            {
                // Only "true", "TRUE" or "1" count as on. Any other value, for example "yes" or
                // "True", sets the flag to false.
                if(getParameter("CONTROLS").equals("true") ||
                    getParameter("CONTROLS").equals("TRUE") ||
                    getParameter("CONTROLS").equals("1"))
                {
                    m_bDrawControls = true;
                }
                else
                    m_bDrawControls = false;
            }

            if( null != getParameter("PUBSYNCH") )
            {
                // Uses the same three accepted spellings as CONTROLS.
                if(getParameter("PUBSYNCH").equals("true") ||
                    getParameter("PUBSYNCH").equals("TRUE") ||
                    getParameter("PUBSYNCH").equals("1"))
                {
                    m_bShowPubSynch = true;
                }
                else
                    m_bShowPubSynch = false;
            }

            if(null != getParameter("SEPARATE_WINDOW"))
            {
                // Uses the same three accepted spellings as CONTROLS.
                if(getParameter("SEPARATE_WINDOW").equals("true")
                   || getParameter("SEPARATE_WINDOW").equals("TRUE")
                   || getParameter("SEPARATE_WINDOW").equals("1"))
                {
                    m_bSeparateWindow = true;

                    // mainBean1 goes into this frame now, which is why initContents adds
                    // showButton to the applet instead of the bean.
                    m_jfMolecFrame = new JFrame();
                    m_jfMolecFrame.setSize( windowWidth, windowHeight );
                    // MolecListener only hides the frame on close, so mainBean1 stays inside it
                    // and the show button can bring it back.
                    m_jfMolecFrame.addWindowListener(new MolecListener());
                    m_jfMolecFrame.getContentPane().add( mainBean1 );
                    m_jfMolecFrame.show();

                    showButton = new JButton( "Open molecule window" );
                    showButton.setSize( 150, 20 );
                    showButton.addMouseListener( new MouseAdapter()
                                       {
                                           public void mouseClicked(
                                                                    MouseEvent e )
                                           { m_jfMolecFrame.show(); }
                                       });
                }
                else
                    m_bSeparateWindow = false;
            }

            System.out.println("In init 5!");
            if(null != getParameter("LOADBUTTON"))
            {
                // Uses the same three accepted spellings as CONTROLS. A false value removes the
                // load entry from the File menu.
                if(getParameter("LOADBUTTON").equals("true") ||
                    getParameter("LOADBUTTON").equals("TRUE") ||
                    getParameter("LOADBUTTON").equals("1"))
                {
                    m_bShowLoadButton = true;
                }
                else
                    m_bShowLoadButton = false;
            }

            // The menus go onto the root pane. This call needs the three flags parsed above, so it
            // must stay after them.
            JMVMenus menus = new JMVMenus();
            menus.buildMenus(this.getRootPane(), fileChooserBean1, pubSynchBean1, controlBean1,
                             repChooserBean1, colorChooserBean1, stereoChooserBean1, helpBean1,
                             m_bDrawControls, m_bShowLoadButton, m_bShowPubSynch);

            // Read in the molecule to display
            if (null != getParameter("FILE") &&
                ! getParameter("FILE").equals(""))
            {
                // Names ending in ".jmv", and any FILE given together with SYNCHFILE, are left
                // untouched here and are loaded by start() through the synch bean.
                String s = getParameter("FILE");

                // Session files are synched in start().
                if(s.endsWith(".jmv") || getParameter("SYNCHFILE") != null)
                {
                }
                else
                {
                    // A name of exactly four characters, for example "1abc", is taken as a PDB
                    // code and replaced by an export URL on the RCSB server that returns that
                    // entry in PDB format.
                    if(s.length()==4)
                        s="http://www.rcsb.org/pdb/cgi/export.cgi/" + s +
                          ".pdb?pdbId=" + s + ";format=PDB";

                    try
                    {
                        URL u;
                        // A relative name is joined to the full document base as plain text. With
                        // a base ending in "/", for example ".../viewer/", the name "m.pdb"
                        // becomes ".../viewer/m.pdb".
                        if(!s.startsWith("http"))
                        {
                            u = getDocumentBase();
                            s = u.toString() + s;
                        }
                            // The chooser shows the name even if the load below fails.
                            fileChooserBean1.setFileName(s);
                            u = new URL(s);
                            // The molecule, the file string and the synch filename are stored only
                            // after LoadMolecule returns. A failed load leaves them as they were.
                            mainBean1.m_Molecule = mainBean1.m_MolecIO.LoadMolecule(u.openStream());
                            mainBean1.m_strFile = s;
                            pubSynchBean1.setSynchFilename(s);
                    }
                    catch( IOException e )
                    {
                        // MalformedURLException is a subclass of IOException, so URL text that
                        // cannot be parsed also ends up in this dialog.
                        JOptionPane.showMessageDialog(this,
                                                      "The file you specified " +
                                                      "could not be found at " +
                                                      s + ".\n" +
                                                      " Please check the " +
                                                      "spelling of the path," +
                                                      "and the location of " +
                                                      "the file.\n\n"+
                                                      "Exception:" + e);
                    }
                    catch( AccessControlException e )
                    {
                        // An AccessControlException is raised when the applet's security manager
                        // refuses the connection.
                        JOptionPane.showMessageDialog(this,
                                                      "You do not have "+
                                                      "permission to access "+
                                                      "the file:\n\n" +
                                                      s + "\n\n" +
                                                      " The jar file used in " +
                                                      "the applet must\n" +
                                                      "be signed in order " +
                                                      "to access files not " +
                                                      "on the applet's\n" +
                                                      "host.");
                    }
                 }
            }

            // Read in default settings
            if(null != getParameter("REP"))
            {
                // The chooser is updated for display, and MainBean is also set directly, because
                // the hookups that would forward the change are wired only later, in
                // addConnections.
                int iRep = Integer.parseInt(getParameter("REP"));
                repChooserBean1.selectRep(iRep);
                repChooserBean1.setRep(iRep);

                // TODO: this is here just in case absolutely no molecule
                // (either from FILE or from PubSynch) is loaded on startup.
                // This might not work 100% anymore with the new design.
                mainBean1.m_iRep = iRep;
            }

            if(null != getParameter("COLOR"))
            {
                // Like REP, this sets MainBean directly because no ColorHookup exists yet.
                int iC = Integer.parseInt(getParameter("COLOR"));
                // TODO: see above in REP
                mainBean1.m_iColorScheme = iC;
                colorChooserBean1.selectColor(iC);
            }

            if(null != getParameter("GRADIENT"))
            {
                // The chooser's event fires before the hookups exist, so MainBean is told here.
                int iG = Integer.parseInt(getParameter("GRADIENT"));
                mainBean1.setRange(iG);
                colorChooserBean1.setRange(iG);
            }

            // TODO: should at least update the number under the toolbar...
            if(null != mainBean1 && null != mainBean1.m_Molecule)
            {
                // Draws once with whatever molecule, representation and color scheme were set
                // above, so the startup parameters are applied to a molecule loaded from FILE.
                mainBean1.m_mgMolecGraphics.redraw(mainBean1.m_Molecule, mainBean1.m_iRep, mainBean1.m_iColorScheme, true, null);
            }

            System.out.println("In init 7!");

            try
            {
                // initContents has its own catch, so a layout or wiring failure is printed with
                // its stack trace without reaching the outer handler.
                initContents();
            } catch (Exception ex) {
                System.out.println(ex);
                ex.printStackTrace();
            }
        }
        catch (Throwable Oops) { Oops.printStackTrace(); }
    }

    // TODO: now that synching is abstracted into the bean, could we do synching
    // in the init() and get rid of start() ?
    public void start()
    {
        // Only a FILE ending in ".jmv", or any FILE given with SYNCHFILE, reaches synch. This is
        // exactly the set of names that init skipped.
        String s = getParameter("FILE");
        // Without Java3D, or with TEST, init made no synch bean.
        if(s!=null && pubSynchBean1!=null && (s.endsWith(".jmv") || getParameter("SYNCHFILE") != null))
            pubSynchBean1.synch(s);
    }

    /**
     * The preferred and minimum sizes are both width by height, which is 378 by 400 unless WIDTH
     * or HEIGHT change it.
     */
    public Dimension getPreferredSize()
    { return this.getMinimumSize(); }

    // Size Information
    public Dimension getMinimumSize()
    { return new Dimension(this.width,this.height); }

    public void instantiate()
      throws java.lang.ClassNotFoundException, java.io.IOException
    { }

    // initContents--initialize Applet contents;allowed to throw any exception
    private void initContents()
      throws java.lang.ClassNotFoundException, java.io.IOException
    {
        System.out.println( "In initContents!" );
        myLoader = getClass().getClassLoader();
        propInstances = new Hashtable ();

        getContentPane().setLayout(new BorderLayout());
        JPanel jp = new JPanel();
        jp.setLayout( new BorderLayout() );
        // In separate-window mode only the show button sits at the top of the applet. Otherwise
        // mainBean1 fills the center.
        if( m_bSeparateWindow )
        {
            getContentPane().add( jp, "North" );
            jp.add( showButton, "Center" );
        }
        else
        {
            getContentPane().add( jp, "Center" );
            jp.add( mainBean1, "Center" );
        }

        // Create and add connections
        addConnections();
    }

    private void addReconnections()
    {
    }

    // If any JavaBeans generate events then we need to create the
    // connections to their listeners.
    private void addConnections()
    {
        // All six hookups share one catch, so an exception on any line skips every hookup after
        // it, and those choosers then stop reaching MainBean.
        try
        {
            hookup0 = new FileHookup();
            hookup0.setTarget(mainBean1);
            fileChooserBean1.addPropertyChangeListener(hookup0);

            hookup1 = new RepHookup();
            hookup1.setTarget(mainBean1);
            repChooserBean1.addPropertyChangeListener(hookup1);

            hookup2 = new ColorHookup();
            hookup2.setTarget(mainBean1);
            colorChooserBean1.addPropertyChangeListener(hookup2);

            hookup3 = new StereoHookup();
            hookup3.setTarget(mainBean1);
            stereoChooserBean1.addPropertyChangeListener(hookup3);

            hookup4 = new ControlHookup();
            hookup4.setTarget(mainBean1);
            controlBean1.addPropertyChangeListener(hookup4);

            hookup5 = new PubSynchHookup();
            hookup5.setTarget(mainBean1);
            pubSynchBean1.addPropertyChangeListener(hookup5);
        }
        catch (Exception ex) {

            System.err.println("Problems adding a target: " + ex);
            ex.printStackTrace();

        }    }

    // JavaBeans serialization.
    // writeObject--writes the beans out as a Java serialization stream
    // readObject--reads the serialized beans back in
    private void readObject( ObjectInputStream ois )
      throws java.lang.ClassNotFoundException, java.io.IOException
    {
        // Expects the nine-element array written by writeObject: the tag "JMV" at index 0, then
        // the beans in the same index order.
        Object objs[] = (Object [])ois.readObject();
        myLoader = getClass().getClassLoader();
        propInstances = new Hashtable ();

        // Data with a different tag is rejected by throwing an Error, not an exception.
        if (! ((String)objs[ 0 ]).equals( "JMV" ))
            throw new Error( "Wrong data!" );
        mainBean1 = (MainBean)objs[ 1 ];
        fileChooserBean1 = (FileChooserBean)objs[ 2 ];
        repChooserBean1 = (RepChooserBean)objs[ 3 ];
        colorChooserBean1 = (ColorChooserBean)objs[ 4 ];
        stereoChooserBean1 = (StereoChooserBean)objs[ 5 ];
        controlBean1 = (ControlBean)objs[ 6 ];
        helpBean1 = (HelpBean)objs[ 7 ];
        pubSynchBean1 = (PubSynchBean)objs[ 8 ];

        // Each bean is added to the applet without bounds. MainBean is always added, and the flags
        // decide which of the other beans are added.
        acquire( mainBean1, null );
        if( m_bDrawControls )
        {
            if( m_bShowLoadButton )
                acquire( fileChooserBean1, null );
            acquire( repChooserBean1, null );
            acquire( colorChooserBean1, null );
            acquire( stereoChooserBean1, null );
            acquire( controlBean1, null );
            acquire( helpBean1, null );
            acquire( pubSynchBean1, null );
        }

        addReconnections();
    }

    private void writeObject( ObjectOutputStream oos )
      throws java.io.IOException
    {
        // The index order here must match readObject exactly, since the beans are matched by
        // position and not by name.
        Object objs[] = new Object[ 9 ];
        objs[ 0 ] = "JMV";
        objs[ 1 ] = mainBean1;
        objs[ 2 ] = fileChooserBean1;
        objs[ 3 ] = repChooserBean1;
        objs[ 4 ] = colorChooserBean1;
        objs[ 5 ] = stereoChooserBean1;
        objs[ 6 ] = controlBean1;
        objs[ 7 ] = helpBean1;
        objs[ 8 ] = pubSynchBean1;
        oos.writeObject( objs );
    }

    /**
     * Non-components are ignored. An Applet bean gets a stub before it is added and is started
     * only after it is added. A null rect leaves the size to the layout.
     */
    private void acquire( Object bean, Rectangle rect )
    {
        if (! (bean instanceof Component)) return;
        if (bean instanceof Applet) {
            AppletSupport.assignStub( (Applet)bean, myLoader,
                                      bean.getClass() );
        }
        add((Component)bean);
        if (rect != null)
            ((Component)bean).setBounds(rect);
        ((Component)bean).invalidate();
        if (bean instanceof Applet)
            ((Applet) bean).start();
    }

    /**
     * Like the other acquire, but the GridBag constraints are set before the bean is added to
     * panel p, so the layout applies them on insertion.
     */
    private void acquire(Object bean, GridBagLayout gb, GridBagConstraints gc,
                         JPanel p)
    {
        if( !(bean instanceof Component) )
            return;
        if( bean instanceof Applet )
        {
            AppletSupport.assignStub( (Applet)bean, myLoader,
                                      bean.getClass() );
        }
        gb.setConstraints( (Component)bean, gc );
        p.add((Component)bean);
        if( bean instanceof Applet )
            ((Applet)bean).start();
    }

    /**
     * Finds or creates the single PropertyHookup for the bean and registers it through a
     * reflective call to addPropertyChangeListener. It then attaches the target's setter, found by
     * name and parameter types. A missing method throws NoSuchMethodException to the caller.
     */
    private PropertyHookup
    addPropertyTarget(
                      Object bean,
                      String propName,
                      Object targetBean,
                      String setMethName,
                      String argTypes[]) throws Exception {
        Object args[] = new Object[1];
        Class pargs[] = new Class[1];
        PropertyHookup target = (PropertyHookup)propInstances.get(bean);
        if (target == null) {
            target = new PropertyHookup(bean);
            propInstances.put(bean, target);
            pargs[0] = PropertyChangeListener.class;
            Method md =
              bean.getClass().getMethod("addPropertyChangeListener", pargs);
            args[0] = target;
            md.invoke(bean, args);
        }
        target.attach(propName, targetBean,
                      targetBean.getClass().getMethod(setMethName,
                                                      getClassFromTypes(argTypes))
                      );
        return target;
    }

    /**
     * Resolves type names in order. For example, {"int", "java.awt.Color"} gives {int.class,
     * Color.class}, with the primitive types found by unwrapPrimitiveStringToClass and other names
     * loaded through myLoader.
     */
    private Class[] getClassFromTypes(String stringTypes[]) throws Exception {
        Class args[] = new Class[stringTypes.length];
        for (int i = 0; i < args.length; i++) {
            Class c = unwrapPrimitiveStringToClass(stringTypes[i]);
            if (c == null)
                args[i] = myLoader.loadClass(stringTypes[i]);
            else
                args[i] = c;
        }
        return args;
    }

    /**
     * Matches only the primitive and void keyword names, such as "int" or "boolean". Anything else
     * returns null, including wrapper names such as "java.lang.Integer".
     */
    private Class unwrapPrimitiveStringToClass(String s) {
        if (s.equals(java.lang.Byte.TYPE.getName()))
            return java.lang.Byte.TYPE;
        if (s.equals(java.lang.Short.TYPE.getName()))
            return java.lang.Short.TYPE;
        if (s.equals(java.lang.Integer.TYPE.getName()))
            return java.lang.Integer.TYPE;
        if (s.equals(java.lang.Long.TYPE.getName()))
            return java.lang.Long.TYPE;
        if (s.equals(java.lang.Double.TYPE.getName()))
            return java.lang.Double.TYPE;
        if (s.equals(java.lang.Float.TYPE.getName()))
            return java.lang.Float.TYPE;
        if (s.equals(java.lang.Character.TYPE.getName()))
            return java.lang.Character.TYPE;
        if (s.equals(java.lang.Boolean.TYPE.getName()))
            return java.lang.Boolean.TYPE;
        if (s.equals(java.lang.Void.TYPE.getName()))
            return java.lang.Void.TYPE;
        else
            return null;
    }

    // Added to show a panel with a background image.
    // Maintain the aspect ratio of the image.
    public static class StaticPanel extends Panel
    {
        /**
         * Holds the image to paint, which the constructor may have scaled down.
         */
        Image image = null;

        /**
         * Scales only downward, and passing -1 to getScaledInstance keeps the aspect ratio. For
         * example, an 800x400 image in a 400x300 panel gives a width ratio of 0.5, below the
         * height ratio of 0.75, so the image is scaled to width 400 and becomes 400x200.
         */
        public StaticPanel( JMV jmv, Image i, int iWidth, int iHeight )
        {
            image = i;
            setSize( iWidth, iHeight );

            // Maintain aspect ratio of image.
            // Image is bigger than window in both directions
            if( image.getWidth(this) > iWidth )
            {
                if(image.getHeight(this) > iHeight)
                {
                    // Scale the image in the more distorted direction.
                    if( (float)iWidth / image.getWidth( this ) <
                         (float)iHeight / image.getHeight( this ) )
                    {
                        image = image.getScaledInstance( iWidth,
                                                         -1,
                                                         Image.SCALE_SMOOTH );
                    }
                    else
                    {
                        image = image.getScaledInstance( -1,
                                                         iHeight,
                                                         Image.SCALE_SMOOTH );
                    }

                }
                else
                    // Scale width to the limit.
                    image = image.getScaledInstance( iWidth,
                                                     -1,
                                                     Image.SCALE_SMOOTH );
             }

            // Image is bigger in height only.
            else if(image.getHeight( this ) > iHeight )
                    image = image.getScaledInstance( -1,
                                                     iHeight,
                                                     Image.SCALE_SMOOTH );
        }


        public void paint(Graphics g)
        {
            // The image is drawn once at the top-left corner. A smaller image leaves the rest of
            // the panel to the default background.
            g.drawImage( image, 0, 0, this );
        }


    }

    // Event handler to maintain appearance of molecule window when working in separate mode.
    public class MolecListener implements WindowListener
    {
        /**
         * Closing only hides the frame and never disposes of it, so the "Open molecule window"
         * button can show it again with the same MainBean.
         */
        public void windowOpened( WindowEvent e ) { }
        public void windowClosing( WindowEvent e )
        {
            m_jfMolecFrame.hide();
        }
        public void windowClosed( WindowEvent e )
        {

               m_jfMolecFrame.hide();
        }
        public void windowActivated(WindowEvent e) { }
        public void windowDeactivated(WindowEvent e) { }
        public void windowIconified(WindowEvent e) { }
        public void windowDeiconified(WindowEvent e) { }
    };

    /**
     * Asks the applet context to open the download page in a new window. Failures, including a
     * malformed URL, are only printed.
     */
    void downloadButton_mouseClicked(MouseEvent e)
    {
        // Open the browser to the Java3D download site.
        String sLoc = "http://www.java.sun.com/products/java-media/3D/download.html";
        try
        {
            getAppletContext().showDocument( new URL(sLoc), "_blank" );
        }
        catch( Exception f )
        { System.out.println("Problem with spawning " + sLoc + f);  }
    }

    // TODO update
    public String[][] getParameterInfo()
    {
        // Each row gives a parameter name, its type and a description, the layout that applet
        // tools read from getParameterInfo.
        String[][] info =
        { {"FILE", "String", "Name of a file, URL, or RCSB code to show on startup"},
             {"SEPARATE_WINDOW", "boolean", "Determines if the molecule window shows up in a separate pop-up window"},
             {"LOADBUTTON", "boolean", "Determines if the \"Load a file\" option is shown in the \"File\" menu"},
             {"CONTROLS", "boolean", "Determines if the menu bar is shown"},
             {"REP", "int", "Integer code for the default representation on startup"},
             {"COLOR", "int", "Integer code for the default coloring scheme on startup"},
             {"GRADIENT", "int", "Integer code for the color gradient on startup"},
             {"WINHEIGHT", "int", "Height of the molecule window"},
             {"WINWIDTH", "int", "Width of the molecule window"},
             {"PUBSYNCH", "boolean", "Determines if the \"Load session\" and \"Save session\" options are shown in the \"File\" menu"},
             {"HELPPAGE", "String", "URL of the help page"}
        };

        return info;
    }

    public static void main(String args[])
    {
      // JMainFrame hosts the applet in a 378x580 window. JMVApplication is used so that
      // getAppletContext can answer without a browser.
      m_jfMainFrame = new JMainFrame(new JMVApplication(), 378, 580);
    }

}
