import javax.media.j3d.Appearance;

public class ColorCategory {

    //************ constants for colors********************************

    static float faBlue[] = {0.0f, 0.0f, 1.0f};
    static float faGreen[] = {0.0f, 1.0f, 0.0f};
    static float faRed[] = {1.0f, 0.0f, 0.0f};
    static float faWhite[] = {1.0f, 1.0f, 1.0f};
    static float faCyan[] = {0.0f, 1.0f, 1.0f};
    static float faYellow[] = {1.0f, 1.0f, 0.0f};
    static float faSilver[] = {0.6f, 0.6f, 0.6f};
    static float faTan[] =  {0.5f, 0.5f, 0.2f}; 
    static float faBlack[] = {0.0f, 0.0f, 0.0f};
    static float faGray[] = {0.35f, 0.35f, 0.35f};
    static float faOrange[] = {1.0f, 0.5f, 0.0f};
    static float faPink[] = {1.0f, 0.6f, 0.6f};
    static float faPurple[] = {0.65f, 0.0f, 0.65f};
    static float faLime[] = {0.5f, 0.9f, 0.4f};
    static float faMauve[] = {0.9f, 0.4f, 0.7f};
    static float faOchre[] = {0.5f, 0.3f, 0.0f};
    
    static float faIceBlue[] = {0.5f, 0.5f, 0.75f};

    //Range
    public static float[][] m_colorArray;
    public static Appearance[] m_appearanceArray;

    // colors used for color by range
    // default setting is Red Green Blue
    public static float[] m_startColor = faRed;
    public static float[] m_midColor = faGreen;
    public static float[] m_endColor = faBlue;
    

    //**************************************************************

    // used to create colors for color by range

    // try to get an even distribution of colors along range
    public static float[][] createColorsByIndexRange(int numColors) {
        if (numColors <= 1) {
            float[][] colors = new float[1][];
            colors[0] = m_startColor;
            return colors;
        } else if (numColors == 2) {
            float[][] colors = new float[2][];
            colors[0] = m_startColor;
            colors[1] = m_endColor;
            return colors;
        } else if (numColors == 3) {
            float[][] colors = new float[3][];
            colors[0] = m_startColor;
            colors[1] = m_midColor;
            colors[2] = m_endColor;
            return colors;
            
        } else {        
            // For example, numColors 5 gives segNumColors 2 and a step of 1/2 per channel:
            // colors 0 to 2 run from start to mid, and colors 2 to 4 from mid to end.
            float seg = (float)(numColors / 2);

            float deltaR1 = (m_midColor[0] - m_startColor[0])/seg;
            float deltaG1 = (m_midColor[1] - m_startColor[1])/seg;
            float deltaB1 = (m_midColor[2] - m_startColor[2])/seg;
            
            float deltaR2 = (m_endColor[0] - m_midColor[0])/(numColors - 1 - seg);
            float deltaG2 = (m_endColor[1] - m_midColor[1])/(numColors - 1 - seg);
            float deltaB2 = (m_endColor[2] - m_midColor[2])/(numColors - 1 - seg);
            
            float[][] colors = new float[numColors][3];

            // generate the colors
            int segNumColors = numColors/2;
            
            // Entry 0 becomes the start color array itself, replacing the allocated row rather
            // than copying the start color into it.
            colors[0] = m_startColor;

            // Each color is the previous one plus a fixed step, so rounding error adds up along
            // the range.
            for (int i = 1; i<=segNumColors; i++) {
                colors[i][0] = colors[i-1][0]+ deltaR1;
                colors[i][1] = colors[i-1][1]+ deltaG1;
                colors[i][2] = colors[i-1][2]+ deltaB1;
            }
            for (int i = segNumColors+1; i<numColors; i++) {
                colors[i][0] = colors[i-1][0]+ deltaR2;
                colors[i][1] = colors[i-1][1]+ deltaG2;
                colors[i][2] = colors[i-1][2]+ deltaB2;
            }

            return colors;
        }
    }
    
    
    /**
     * This changes static fields, so the new colors apply to all instances, and only on the next
     * setColorArray call.
     */
    public void changeRangeColors(float[] startColor, float[] midColor, float[] endColor) {
        m_startColor = startColor;
        m_midColor = midColor;
        m_endColor = endColor;
    }


    // returns the rgb color of an atom for the given coloring type
    public float[] getColor(Molecule mol, int i_index, int iColorType) {
        Molecule.Atom atom = mol.getAtom(i_index);
        float[] fC = null;
        
        // figure out the color to assign
        int ncolors=0;
        switch (iColorType) {
            // Type 0 relies on the eight-entry table from setColorArray, in this exact letter
            // order.
            case 0 :  // by atom type, defaults to CPK
                switch (Molecule.getAtomCharacter(mol.getAtom(i_index).m_strAtomName)) {
                    case 'C':  // carbon
                        fC = m_colorArray[0];
                        break;
                    case 'H':  // hydrogens are white
                        fC = m_colorArray[1];
                        break;
                    case 'O':  // oxygen
                        fC = m_colorArray[2];
                        break;
                    case 'N':  // nitrogen
                        fC = m_colorArray[3];
                        break;
                    case 'S':  // sulfur
                        fC = m_colorArray[4];
                        break;
                    case 'P':  //phosphorus
                        fC = m_colorArray[5];
                        break;
                    case 'Z': // use to designate a dummy atom
                        fC = m_colorArray[6];
                        break;
                    default:   // unknown atom
                        fC = m_colorArray[7];
                        break;
                } 
                break;
            case 1:  // by atom index
                ncolors = mol.m_vAtoms.size();
                fC = m_colorArray[mapIndex2Color(ncolors, i_index)];
                break;
            case 2:  // by residue name
                ncolors = mol.m_nlResNames.size();
                fC = m_colorArray[mapIndex2Color(ncolors, mol.m_nlResNames.getIndex(atom.m_strResName))];
                break;
            case 3:  // by chain
                ncolors = mol.m_nlChainNames.size();
                fC = m_colorArray[mapIndex2Color(ncolors, mol.m_nlChainNames.getIndex(atom.m_strChain))];
                break;
            case 4:  // by segment
                ncolors = mol.m_nlSegNames.size();
                fC = m_colorArray[mapIndex2Color(ncolors, mol.m_nlSegNames.getIndex(atom.m_strSegname))];
                break;
            case 5:  // by structure
                // Structure codes are spread over 4 slots, matching the four colors setColorArray
                // builds for type 5.
                fC = m_colorArray[mapIndex2Color(4, atom.m_iStructure)];
                break;
        
        }         

        return fC;
    }

    // return appearance information

    // If you call getColor, don't call this as it repeats the calculation
    // as getColor.  This is for more general situations where you want
    // the actual appearance and not just the rgb data.
    public Appearance getAppearance(Molecule mol, int i_index, int iColorType)
    {
        Molecule.Atom atom = mol.getAtom(i_index);
        
        // figure out the color to assign
        int ncolors=0;
        switch (iColorType) {
            case 0 :  // by atom type, defaults to CPK
                switch (Molecule.getAtomCharacter(mol.getAtom(i_index).m_strAtomName)) {
                    case 'C':  // carbon
                        return m_appearanceArray[0];
                    case 'H':  // hydrogens are white
                        return m_appearanceArray[1];
                    case 'O':  // oxygen
                        return m_appearanceArray[2];
                    case 'N':  // nitrogen
                        return m_appearanceArray[3];
                    case 'S':  // sulfur
                        return m_appearanceArray[4];
                    case 'P':  //phosphorus
                        return m_appearanceArray[5];
                    case 'Z': //dummy atom
                        return m_appearanceArray[6];
                    default:   // unknown atom
                        return m_appearanceArray[7];
                } 
            case 1:  // by atom index
                    ncolors = mol.m_vAtoms.size();
                    return m_appearanceArray[mapIndex2Color(ncolors, i_index)];
            case 2:  // by residue name
                ncolors = mol.m_nlResNames.size();
                return m_appearanceArray[mapIndex2Color(ncolors, mol.m_nlResNames.getIndex(atom.m_strResName))];
            case 3:  // by chain
                ncolors = mol.m_nlChainNames.size();
                return  m_appearanceArray[mapIndex2Color(ncolors, mol.m_nlChainNames.getIndex(atom.m_strChain))];
            case 4:  // by segment
                ncolors = mol.m_nlSegNames.size();
                return m_appearanceArray[mapIndex2Color(ncolors, mol.m_nlSegNames.getIndex(atom.m_strSegname))];
            case 5:  // by structure
                ncolors = 4;
                return m_appearanceArray[mapIndex2Color(ncolors, atom.m_iStructure)];
        }
       
        return null;
    }
 

    /**
     * Scales an index in 0..ncolors-1 onto the color table. For example, ncolors 10, index 7 and a
     * table of 5 gives 3. An index equal to ncolors would be out of bounds.
     */
    public static int mapIndex2Color(int ncolors, int index) {
        return (int) ((float) index/(float) ncolors * m_colorArray.length);
    }
    
    /**
     * Scales value linearly from min..max onto the table. value == max yields the table length,
     * which is one past the last entry.
     */
    public static int mapFloat2Color(float value, float min, float max) {
        return (int) ((value-min)/(max-min)*m_colorArray.length);
    }

    public static void setColorArray(Molecule mol, int iColorType) {
        // determine the number of colors needed and create a color range
		// to fit the number
		int nc=0;
		switch (iColorType) {
			case 1:  // by atom index
				nc = mol.m_vAtoms.size();
				break;
			case 2:  // by residue name
				nc = mol.m_nlResNames.size();
				break;
			case 3:  // by chain
				nc = mol.m_nlChainNames.size();
				break;
			case 4:  // by segment
                nc = mol.m_nlSegNames.size();
				break;
			case 5:  // by structure
				nc = 4;
				// Structure coloring uses a fixed four-color table instead of a generated range.
				m_colorArray = new float[][]{faWhite, faRed, faGreen, faBlue};
				break;
		}

        if (iColorType == 0) {
            m_colorArray = new float[][] {faCyan, faWhite, faRed, faBlue, faYellow, faTan, faSilver, faGreen};
        } else if (iColorType != 5) {
            // Color types other than 0 through 5 leave nc at 0, which builds a single
            // start-colored entry.
            m_colorArray = createColorsByIndexRange(nc);
		}
        // The Appearance objects are rebuilt from the color table so that both arrays stay aligned
        // by index.
        m_appearanceArray = new Appearance[m_colorArray.length];
        for (int i = 0; i<m_colorArray.length; i++) {
            m_appearanceArray[i] = MolecGraphics.createAPR(m_colorArray[i][0], 
                                                         m_colorArray[i][1], 
                                                         m_colorArray[i][2]);
        }
    }

}
