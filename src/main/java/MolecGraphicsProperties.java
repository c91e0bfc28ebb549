/**
 * Drawing settings shared by every view; ControlBean changes the sphere resolution.
 */
public class MolecGraphicsProperties
{
    // Divisions of a sphere's circumference, as ControlBean shows at start.
    public static int SPHERE_SUBDIV = 10;
    // Higher values are clamped to this.
    public static int MAX_SPHERE_SUBDIV = 40;
}
