import java.util.Hashtable;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.LineArray;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;

/**
 * Builds the 3D shapes of a molecule in one representation and coloring, under the group that
 * MainBean rotates, and keeps the molecule centered in that group.
 */
public class MolecGraphics
{
    // Representation codes, as PubSynchBean writes them.
    public static final int[] reps = {0, 1, 2, 3, 4, 5, 6};
    public static final String[] repNames = {"Lines", "VDW", "Bonds", "CPK", "Trace", "Tube",
                                             "Licorice"};
    public static final int[] colorSchemes = {0, 1, 2, 3, 4, 5};
    public static final String[] colorSchemeNames = {"Name", "Index", "Resname", "Chain",
                                                     "Segname", "Structure"};
    public static final int[] colorRanges = {0, 1, 2, 3, 4, 5};
    public static final String[] colorRangeNames = {"RGB", "BGR", "RWB", "BWR", "BW", "WB"};
    // Start, middle and end color of each gradient, in colorRanges order.
    public static final float[][][] rangeColors = {
        {ColorCategory.faRed, ColorCategory.faGreen, ColorCategory.faBlue},
        {ColorCategory.faBlue, ColorCategory.faGreen, ColorCategory.faRed},
        {ColorCategory.faRed, ColorCategory.faWhite, ColorCategory.faBlue},
        {ColorCategory.faBlue, ColorCategory.faWhite, ColorCategory.faRed},
        {ColorCategory.faBlue, ColorCategory.faIceBlue, ColorCategory.faWhite},
        {ColorCategory.faWhite, ColorCategory.faIceBlue, ColorCategory.faBlue}};

    // Consecutive CA atoms further apart than this are not joined by Trace or Tube.
    static final float CA_GAP = 4.2f;
    // What the molecule's bounding sphere is scaled to, inside the view's unit half-width.
    static final double FIT_RADIUS = 0.9;

    /**
     * Shared with MainBean.setRange, which changes its gradient colors.
     */
    public ColorCategory m_colorCategory = new ColorCategory();
    private TransformGroup m_tgMolecule;
    /**
     * Geometry by a key of radius and subdivision.
     */
    private Hashtable m_htGeometry = new Hashtable();

    /**
     * tgMolecule is where the drawn sets go; it must allow its children to be extended and
     * written and its transform to be written.
     */
    public MolecGraphics(TransformGroup tgMolecule)
    {
        m_tgMolecule = tgMolecule;
    }

    public static Appearance createAPR(float r, float g, float b)
    {
        Color3f c = new Color3f(r, g, b);
        Appearance a = new Appearance();
        // Ambient at a fifth of the color, no emission, grey highlights, shininess 40.
        a.setMaterial(new Material(new Color3f(0.2f * r, 0.2f * g, 0.2f * b),
                                   new Color3f(0.0f, 0.0f, 0.0f), c,
                                   new Color3f(0.5f, 0.5f, 0.5f), 40.0f));
        // This color is the one shown when lighting is off.
        a.setColoringAttributes(new ColoringAttributes(c, ColoringAttributes.SHADE_GOURAUD));
        return a;
    }

    /**
     * Draws the atoms of vAtoms (Integer indices; null: all) in rep and iColor as one
     * IndexedBranchGroup. With bClear, what was drawn before goes.
     */
    public void redraw(Molecule mol, int rep, int iColor, boolean bClear, Vector vAtoms)
    {
        if (bClear)
            m_tgMolecule.removeAllChildren();
        // Clearing comes first, so a null or empty molecule still empties the view.
        if (mol == null || mol.numAtoms() == 0)
            return;
        // Fitted to the whole molecule, not to the selected atoms; calc_minmax must have run.
        center(mol);
        ColorCategory.setColorArray(mol, iColor);

        int n = mol.numAtoms();
        boolean[] baDraw = new boolean[n];
        for (int i = 0; i < n; i++)
            baDraw[i] = (vAtoms == null);
        if (vAtoms != null)
            for (int i = 0; i < vAtoms.size(); i++)
            {
                int iAtom = ((Integer)vAtoms.elementAt(i)).intValue();
                // Indices outside 0 to n-1 are ignored.
                if (iAtom >= 0 && iAtom < n)
                    baDraw[iAtom] = true;
            }

        // Trace and Tube follow the CA atoms; the other representations all atoms and bonds.
        int[][] iaLinks = mol.m_iaBonds;
        if (rep == 4 || rep == 5)
        {
            iaLinks = linkCAs(mol);
            for (int i = 0; i < n; i++)
                baDraw[i] = baDraw[i] && iaLinks[i] != null;
        }

        // Per representation: sphere radius (a fixed size, or a share of the atom's radius) and
        // bond radius, where 0 draws bonds as lines and -1 draws none.
        float fSphere = 0.0f, fSphereScale = 0.0f, fBond = -1.0f;
        switch (rep)
        {
            case 0: case 4: fBond = 0.0f; break;
            case 1: fSphereScale = 1.0f; break;
            case 2: fBond = 0.15f; break;
            case 3: fSphereScale = 0.3f; fBond = 0.15f; break;
            case 5: case 6: fSphere = 0.3f; fBond = 0.3f; break;
            // Any other rep draws nothing, after the clear.
            default: return;
        }

        // The index is the position this group takes among m_tgMolecule's children.
        IndexedBranchGroup bg = new IndexedBranchGroup(m_tgMolecule.numChildren());
        float[] fa = mol.getCoords();
        for (int i = 0; i < n; i++)
        {
            if (!baDraw[i])
                continue;
            Molecule.Atom atom = mol.getAtom(i);
            Appearance app = m_colorCategory.getAppearance(mol, i, iColor);
            Vector3d vFrom = new Vector3d(fa[3 * i], fa[3 * i + 1], fa[3 * i + 2]);
            // For example a carbon is 0.3 × 1.5 = 0.45 in CPK, 1.5 in VDW, 0.3 in Tube; Lines
            // gives 0, so no sphere.
            float fR = fSphere + fSphereScale * Molecule.atomRadius(atom.m_strAtomName);
            if (fR > 0.0f)
            {
                Transform3D t = new Transform3D();
                t.setTranslation(vFrom);
                addShape(bg, new IndexedShape(i, sphere(fR), app), t);
            }
            if (fBond < 0.0f || iaLinks[i] == null)
                continue;
            // Each atom draws the half of each bond nearest to it, in its own color.
            Vector vLines = new Vector();
            for (int k = 0; k < iaLinks[i].length; k++)
            {
                int j = iaLinks[i][k];
                // A half is drawn only when both atoms are drawn, so a bond shows whole or not at
                // all.
                if (!baDraw[j])
                    continue;
                Vector3d vHalf = new Vector3d(fa[3 * j], fa[3 * j + 1], fa[3 * j + 2]);
                vHalf.sub(vFrom);
                vHalf.scale(0.5);
                if (fBond == 0.0f)
                {
                    vLines.addElement(vFrom);
                    Vector3d vTo = new Vector3d(vFrom);
                    vTo.add(vHalf);
                    vLines.addElement(vTo);
                }
                else
                    addShape(bg, new IndexedShape(i, halfBond(fBond), app),
                             bondTransform(vFrom, vHalf, fBond));
            }
            if (vLines.size() > 0)
                bg.addChild(new IndexedShape(i, lines(vLines,
                                              m_colorCategory.getColor(mol, i, iColor)), null));
        }
        // Compiled once all children are in; the group is not changed afterwards.
        bg.compile();
        m_tgMolecule.addChild(bg);
    }

    /**
     * For each CA atom, the CA atoms before and after it in the same chain within CA_GAP; null
     * for every other atom.
     */
    static int[][] linkCAs(Molecule mol)
    {
        int[][] iaLinks = new int[mol.numAtoms()][];
        int[] ca = mol.m_iaCAList;
        float[] fa = mol.getCoords();
        for (int k = 0; k < ca.length; k++)
        {
            Vector v = new Vector();
            for (int d = -1; d <= 1; d += 2)
            {
                int m = k + d;
                if (m < 0 || m >= ca.length)
                    continue;
                // Consecutive CA atoms in a chain are about 3.8 angstroms apart, under 4.2; a
                // chain break or a missing residue leaves a longer gap that is not joined.
                if (mol.getAtom(ca[k]).m_strChain.equals(mol.getAtom(ca[m]).m_strChain)
                    && BondSearch.distance(fa, ca[k], ca[m]) < CA_GAP)
                    v.addElement(new Integer(ca[m]));
            }
            // A CA with no neighbor gets an empty array, not null, so it is still drawn in Trace
            // and Tube.
            iaLinks[ca[k]] = new int[v.size()];
            for (int m = 0; m < v.size(); m++)
                iaLinks[ca[k]][m] = ((Integer)v.elementAt(m)).intValue();
        }
        return iaLinks;
    }

    /**
     * Moves the molecule's center to the origin and scales it to fit the window.
     */
    private void center(Molecule mol)
    {
        Vector3d vSize = new Vector3d(mol.getMaxX() - mol.getMinX(), mol.getMaxY() - mol.getMinY(),
                                      mol.getMaxZ() - mol.getMinZ());
        // The largest atom sticks out of the box of atom centers by up to 2 angstroms.
        double dScale = FIT_RADIUS / (vSize.length() / 2.0 + 2.0);
        Transform3D t = new Transform3D();
        t.setScale(dScale);
        // The translation applies after the scale, so the scaled center goes to the origin.
        t.setTranslation(new Vector3d(-dScale * (mol.getMinX() + mol.getMaxX()) / 2.0,
                                      -dScale * (mol.getMinY() + mol.getMaxY()) / 2.0,
                                      -dScale * (mol.getMinZ() + mol.getMaxZ()) / 2.0));
        m_tgMolecule.setTransform(t);
    }

    private static void addShape(IndexedBranchGroup bg, Node shape, Transform3D t)
    {
        TransformGroup tg = new TransformGroup(t);
        tg.addChild(shape);
        bg.addChild(tg);
    }

    // Sphere and bond geometry is shared by every atom of the same radius.
    private Geometry sphere(float fR)
    {
        // The subdivision is in the key, so a resolution change builds new geometry.
        String strKey = fR + " " + MolecGraphicsProperties.SPHERE_SUBDIV;
        Geometry g = (Geometry)m_htGeometry.get(strKey);
        if (g == null)
        {
            g = new Sphere(fR, Primitive.GENERATE_NORMALS, MolecGraphicsProperties.SPHERE_SUBDIV)
                .getShape().getGeometry();
            m_htGeometry.put(strKey, g);
        }
        return g;
    }

    // A cylinder of unit height along y; bondTransform stretches it along the bond.
    private Geometry halfBond(float fR)
    {
        String strKey = "bond " + fR + " " + MolecGraphicsProperties.SPHERE_SUBDIV;
        Geometry g = (Geometry)m_htGeometry.get(strKey);
        if (g == null)
        {
            g = new Cylinder(fR, 1.0f, Primitive.GENERATE_NORMALS,
                             MolecGraphicsProperties.SPHERE_SUBDIV, 1, null)
                .getShape(Cylinder.BODY).getGeometry();
            m_htGeometry.put(strKey, g);
        }
        return g;
    }

    private static Transform3D bondTransform(Vector3d vFrom, Vector3d vHalf, float fR)
    {
        Transform3D t = new Transform3D();
        Vector3d vAxis = new Vector3d();
        Vector3d vY = new Vector3d(0.0, 1.0, 0.0);
        // The rotation takes the cylinder's y axis onto the bond.
        vAxis.cross(vY, vHalf);
        double dAngle = vY.angle(vHalf);
        // A bond along ±y gives no cross product; any perpendicular axis then rotates by 0 or π.
        if (vAxis.length() < 1e-9)
            vAxis.set(1.0, 0.0, 0.0);
        t.setRotation(new AxisAngle4d(vAxis, dAngle));
        Transform3D tScale = new Transform3D();
        // Stretches the unit height to the half-bond's length; rotation follows, so the radius
        // stays.
        tScale.setScale(new Vector3d(1.0, vHalf.length(), 1.0));
        t.mul(tScale);
        Vector3d vMid = new Vector3d(vHalf);
        vMid.scale(0.5);
        vMid.add(vFrom);
        // The cylinder is centered on its origin, so it goes to the middle of the half-bond.
        t.setTranslation(vMid);
        return t;
    }

    private static Geometry lines(Vector vPoints, float[] faColor)
    {
        LineArray la = new LineArray(vPoints.size(), LineArray.COORDINATES | LineArray.COLOR_3);
        Color3f c = new Color3f(faColor);
        for (int i = 0; i < vPoints.size(); i++)
        {
            la.setCoordinate(i, new javax.vecmath.Point3d((Vector3d)vPoints.elementAt(i)));
            la.setColor(i, c);
        }
        return la;
    }
}
