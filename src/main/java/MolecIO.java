import java.io.InputStream;

/**
 * Reads molecules for MainBean.
 */
public class MolecIO
{
    /**
     * Reads a PDB stream; null when PdbReader found no atoms or could not read it.
     */
    public Molecule LoadMolecule(InputStream is)
    {
        // Every non-VRML file is read as PDB, whatever its name.
        return PdbReader.getMolecule(is);
    }
}
