import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.LinearFog;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.vrml97.VrmlLoader;
import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;
import com.sun.j3d.utils.universe.SimpleUniverse;

/**
 * The molecule's window: a Canvas3D showing the molecule under a transform that the mouse
 * rotates, translates and zooms, with four lights and fog for depth cueing. Every hookup hands
 * its bean's property changes to propertyChange.
 */
public class MainBean extends JPanel implements PropertyChangeListener, Serializable
{
    static
    {
        // Swing menus must be heavyweight to show in front of the Canvas3D.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
    }

    public PubSynchBean m_pubSynchBean;
    public Molecule m_Molecule = null;
    public MolecIO m_MolecIO = new MolecIO();
    public String m_strFile = "";
    // Tube, Index and RGB, as the menus start.
    public int m_iRep = 5;
    public int m_iColorScheme = 1;
    public int m_iRange = 0;
    public MolecGraphics m_mgMolecGraphics;
    public Canvas3D m_canvas;

    // Driven by the mouse; the view a session saves.
    TransformGroup m_tgView = new TransformGroup();
    // Centers and scales the molecule; MolecGraphics draws into it.
    TransformGroup m_tgMolecule = new TransformGroup();
    // Front, back, upper and lower light, as ControlBean numbers them from 1.
    DirectionalLight[] m_dlLights = new DirectionalLight[4];
    /**
     * Black fog running from eye distance 1.5 to 3.5. After setNominalViewingTransform the eye
     * sits about 2.41 from the origin, so a molecule fitted within radius 0.9 spans about 1.5 to
     * 3.3.
     */
    LinearFog m_fog = new LinearFog(new Color3f(0.0f, 0.0f, 0.0f), 1.5, 3.5);
    /**
     * Radius 100 around the origin covers the molecule, which is fitted within radius 0.9, at any
     * mouse transform that keeps it in view; every behavior, light and the fog use it.
     */
    private BoundingSphere m_bounds = new BoundingSphere(new Point3d(), 100.0);

    public MainBean()
    {
        setLayout(new BorderLayout());
        GraphicsConfigTemplate3D template = new GraphicsConfigTemplate3D();
        // Stereo where the display has it, so that the stereo item can turn it on.
        template.setStereo(GraphicsConfigTemplate3D.PREFERRED);
        GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getDefaultScreenDevice().getBestConfiguration(template);
        m_canvas = new MolecCanvas3D(gc);
        add(m_canvas, BorderLayout.CENTER);

        SimpleUniverse universe = new SimpleUniverse(m_canvas);
        universe.getViewingPlatform().setNominalViewingTransform();
        // The branch goes live here; capabilities cannot be set on a live node, so createScene
        // sets every one that later changes need.
        universe.addBranchGraph(createScene());
        m_mgMolecGraphics = new MolecGraphics(m_tgMolecule);
    }

    /**
     * MouseTranslate moves the molecule on a drag with meta down and MouseZoom on one with alt
     * down, which AWT gave for the right and middle buttons before Java 9 and no longer gives;
     * this puts them back.
     */
    public class MolecCanvas3D extends Canvas3D
    {
        public MolecCanvas3D(GraphicsConfiguration gc)
        {
            super(gc);
        }

        protected void processMouseMotionEvent(MouseEvent e)
        {
            int iMods = e.getModifiersEx();
            if ((iMods & InputEvent.BUTTON2_DOWN_MASK) != 0)
                iMods |= InputEvent.ALT_DOWN_MASK;
            if ((iMods & InputEvent.BUTTON3_DOWN_MASK) != 0)
                iMods |= InputEvent.META_DOWN_MASK;
            // An event is rebuilt only when a mask was added; others pass through unchanged.
            if (iMods != e.getModifiersEx())
                e = new MouseEvent(this, e.getID(), e.getWhen(), iMods, e.getX(),
                                   e.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton());
            super.processMouseMotionEvent(e);
        }
    }

    private BranchGroup createScene()
    {
        BranchGroup root = new BranchGroup();
        // Read and write let the mouse behaviors and the "synch" property change the view, and let
        // publish read it.
        m_tgView.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        m_tgView.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        // Transform write is for centering; children read, write and extend are for clearing and
        // adding drawn sets while live.
        m_tgMolecule.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        m_tgMolecule.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        m_tgMolecule.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        m_tgMolecule.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        m_tgView.addChild(m_tgMolecule);
        root.addChild(m_tgView);

        MouseRotate rotate = new MouseRotate(m_tgView);
        MouseTranslate translate = new MouseTranslate(m_tgView);
        MouseZoom zoom = new MouseZoom(m_tgView);
        rotate.setSchedulingBounds(m_bounds);
        translate.setSchedulingBounds(m_bounds);
        zoom.setSchedulingBounds(m_bounds);
        root.addChild(rotate);
        root.addChild(translate);
        root.addChild(zoom);

        AmbientLight ambient = new AmbientLight(new Color3f(0.3f, 0.3f, 0.3f));
        ambient.setInfluencingBounds(m_bounds);
        root.addChild(ambient);
        // Light travel directions in m_dlLights order: along -z is from the viewer into the
        // screen.
        Vector3f[] directions = {new Vector3f(0.0f, 0.0f, -1.0f), new Vector3f(0.0f, 0.0f, 1.0f),
                                 new Vector3f(0.0f, -1.0f, 0.0f), new Vector3f(0.0f, 1.0f, 0.0f)};
        for (int i = 0; i < 4; i++)
        {
            // Only the front light starts on; the state capabilities let "lights" toggle each one.
            m_dlLights[i] = new DirectionalLight(i == 0, new Color3f(1.0f, 1.0f, 1.0f),
                                                 directions[i]);
            m_dlLights[i].setInfluencingBounds(m_bounds);
            m_dlLights[i].setCapability(DirectionalLight.ALLOW_STATE_READ);
            m_dlLights[i].setCapability(DirectionalLight.ALLOW_STATE_WRITE);
            root.addChild(m_dlLights[i]);
        }

        // Depth cueing starts off: the fog has no bounds to influence.
        m_fog.setCapability(LinearFog.ALLOW_INFLUENCING_BOUNDS_WRITE);
        root.addChild(m_fog);
        return root;
    }

    /**
     * Loads a molecule file, a path or a URL, and draws it afresh. A file that cannot be read
     * gives a message, and what was shown stays.
     */
    public void loadFile(String strFile)
    {
        try
        {
            InputStream is;
            try
            {
                is = new URL(strFile).openStream();
            }
            catch (MalformedURLException e)
            {
                is = new FileInputStream(strFile);
            }
            // Chosen by name alone; loadVrml closes the stream.
            if (strFile.endsWith(".wrl"))
            {
                loadVrml(is, strFile);
                return;
            }
            Molecule mol = m_MolecIO.LoadMolecule(is);
            is.close();
            // PdbReader has told the user why it found no molecule.
            if (mol == null)
                return;
            m_Molecule = mol;
            m_strFile = strFile;
            m_pubSynchBean.setSynchFilename(strFile);
            // A new molecule starts unrotated.
            m_tgView.setTransform(new Transform3D());
            redraw();
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(this, "The file you specified could not be found at "
                                          + strFile + ".\nPlease check the spelling of the path "
                                          + "and the location of the file.\n\nException: " + e);
        }
    }

    /**
     * Shows a VRML scene in place of the molecule.
     */
    private void loadVrml(InputStream is, String strFile) throws IOException
    {
        Scene scene;
        try
        {
            scene = new VrmlLoader().load(new InputStreamReader(is));
        }
        catch (RuntimeException e)
        {
            // The loader's IncorrectFormatException and ParsingErrorException.
            JOptionPane.showMessageDialog(this, strFile + " could not be read as VRML.\n\n"
                                          + "Exception: " + e);
            return;
        }
        finally
        {
            is.close();
        }
        // The index is the position the group takes in m_tgMolecule, as in MolecGraphics.redraw;
        // here it is the only child.
        IndexedBranchGroup bg = new IndexedBranchGroup(0);
        bg.addChild(scene.getSceneGroup());
        m_tgMolecule.removeAllChildren();
        // The scene keeps its own coordinates, with no centering or scaling.
        m_tgMolecule.setTransform(new Transform3D());
        m_tgMolecule.addChild(bg);
        m_tgView.setTransform(new Transform3D());
        // With no molecule, every redraw leaves the scene alone; 9 matches none of MolecGraphics'
        // representations.
        m_Molecule = null;
        m_iRep = 9;
        m_strFile = strFile;
        m_pubSynchBean.setSynchFilename(strFile);
    }

    // Sets the gradient's colors, which the next redraw uses.
    public void setRange(int iRange)
    {
        m_iRange = iRange;
        // iRange indexes rangeColors, so it must be 0 to 5.
        float[][] fa = MolecGraphics.rangeColors[iRange];
        m_mgMolecGraphics.m_colorCategory.changeRangeColors(fa[0], fa[1], fa[2]);
    }

    private void redraw()
    {
        if (m_Molecule != null)
            m_mgMolecGraphics.redraw(m_Molecule, m_iRep, m_iColorScheme, true, null);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        String strName = evt.getPropertyName();
        Object value = evt.getNewValue();
        // A session's file is drawn whole; its drawAtoms lines, if any, then replace that.
        if (strName.equals("file") || strName.equals("filesynch"))
            loadFile((String)value);
        else if (strName.equals("rep") || strName.equals("repsynch"))
        {
            // The synch variants only store the value; it is drawn by the next redraw, file load
            // or drawAtoms.
            m_iRep = ((Integer)value).intValue();
            if (strName.equals("rep"))
                redraw();
        }
        else if (strName.equals("color") || strName.equals("colorsynch"))
        {
            m_iColorScheme = ((Integer)value).intValue();
            if (strName.equals("color"))
                redraw();
        }
        else if (strName.equals("range") || strName.equals("rangesynch"))
        {
            setRange(((Integer)value).intValue());
            if (strName.equals("range"))
                redraw();
        }
        else if (strName.equals("lights"))
        {
            // The value names a light from 1 to 4 and toggles it, rather than giving its state.
            DirectionalLight light = m_dlLights[((Integer)value).intValue() - 1];
            light.setEnable(!light.getEnable());
        }
        else if (strName.equals("depth"))
            m_fog.setInfluencingBounds(((Integer)value).intValue() == 1 ? m_bounds : null);
        else if (strName.equals("sphereRes"))
            redraw();
        else if (strName.equals("stereo"))
            m_canvas.setStereoEnable(((Boolean)value).booleanValue());
        else if (strName.equals("publish"))
        {
            m_pubSynchBean.setParams(m_tgView, m_Molecule, m_strFile, m_iRep, m_iColorScheme,
                                     m_iRange);
            m_pubSynchBean.m_canvas = m_canvas;
        }
        else if (strName.equals("drawAtoms"))
        {
            // Each line of the session draws its own atoms in its own rep, coloring and gradient.
            Vector v = (Vector)value;
            for (int i = 0; i < v.size(); i++)
            {
                PubSynchBean.DrawAtoms da = (PubSynchBean.DrawAtoms)v.elementAt(i);
                setRange(da.gradient);
                // Only the first line clears; the gradient is set before each line because redraw
                // reads it from m_colorCategory.
                m_mgMolecGraphics.redraw(m_Molecule, da.rep, da.color, i == 0, da.atoms);
            }
        }
        else if (strName.equals("synch"))
            m_tgView.setTransform((Transform3D)value);
    }
}
