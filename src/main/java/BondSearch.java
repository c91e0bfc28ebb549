import java.util.Vector;

public class BondSearch {
    static final int MAXBOXES = 1000000;
    
/**
 *	find the x,y,z max and min
 */

	static float[] find_minmax(float fa[]) {
		float fMinx, fMaxx, fMiny, fMaxy, fMinz, fMaxz;
		// Coordinates are packed flat as x,y,z triples, so the array length is three times the
		// number of points and a point's x sits at index 3*i.
		int i;
		fMinx =fMaxx= fa[0];
		fMiny =fMaxy= fa[1];
		fMinz =fMaxz= fa[2];
		for (i=3; i<fa.length; i+=3) {
			if (fa[i] < fMinx) {
				fMinx = fa[i];
			} else if (fa[i] > fMaxx) {
				fMaxx = fa[i];
			}
			if (fa[i+1] < fMiny) {
				fMiny = fa[i+1];
			} else if (fa[i+1] > fMaxy) {
				fMaxy = fa[i+1];
			}
			if (fa[i+2] < fMinz) {
				fMinz = fa[i+2];
			} else if (fa[i+2] > fMaxz) {
				fMaxz = fa[i+2];
			}
		}

		float fLimits[] = new float[6];
		fLimits[0] = fMinx;
		fLimits[1] = fMiny;
		fLimits[2] = fMinz;
		fLimits[3] = fMaxx;
		fLimits[4] = fMaxy;
		fLimits[5] = fMaxz;
		return fLimits;
	}
/**
 *	calculate distance
 */
	static float distance(float fa1[], float fa2[]) {
		float fD = (fa1[0]-fa2[0])*(fa1[0]-fa2[0])
                            + (fa1[1]-fa2[1])*(fa1[1]-fa2[1])
                            + (fa1[2]-fa2[2])*(fa1[2]-fa2[2]);
		fD = (float)Math.sqrt(fD);
		return fD;
	}

/**
 *	 assume a1 and a2 are of size 3, returns square of distance
 */
	static float distance2(float fa1[], float fa2[]) {
		float fD;
		fD = (fa1[0]-fa2[0])*(fa1[0]-fa2[0])
		   + (fa1[1]-fa2[1])*(fa1[1]-fa2[1])
		   + (fa1[2]-fa2[2])*(fa1[2]-fa2[2]);
		return fD;
	} 
    
/**
 *	Find the distance between atoms i and j:
 */
	static float distance(float pt[], int i, int j) {
		// Atom i's x coordinate is at pt[3*i], followed by its y and z.
		int m=3*i;
		int n=3*j;
		float d = (pt[m]-pt[n])*(pt[m]-pt[n]) + 
                  (pt[m+1]-pt[n+1])*(pt[m+1]-pt[n+1]) + 
                  (pt[m+2]-pt[n+2])*(pt[m+2]-pt[n+2]);
		return (float)Math.sqrt(d);
	}
/**
 *	Find the square of the distance between atoms i and j:
 */
	static float distance2(float pt[], int i, int j) {
		int m=3*i;
		int n=3*j;
		float d = (pt[m]-pt[n])*(pt[m]-pt[n]);
		d += (pt[m+1]-pt[n+1])*(pt[m+1]-pt[n+1]);
		d += (pt[m+2]-pt[n+2])*(pt[m+2]-pt[n+2]);
		return d;
	}

    /**
     *	Linked list entry holding the indices of a pair of atoms
     *	that lie within the cutoff distance of each other.
     */
	public static class GridSearchPair {
		/**
		 * The no-argument form serves as an empty list head; its index fields stay 0 and only its
		 * next link is read.
		 */
		public GridSearchPair() {
		}
		public GridSearchPair(int a, int b) {
			index1 = a;
			index2 = b;
		}
    
		public int index1, index2;
		public GridSearchPair next=null;
	}

	/**
	 * For each box in an Nx by Ny by Nz grid, lists the box itself plus those neighbours in the
	 * forward half of its 26 surrounding boxes. Each neighbouring pair of boxes is listed from
	 * only one side, so scanning every list visits each pair of boxes once. N is not used.
	 */
	public static int[][] makeNeighborCheckList(int N, int Nx, int Ny, int Nz) {
		int Nb, i, j, k, Nba;
		// number of boxes to check for a box is at most 14:
		// the box itself and 13 neighbors
		int Na_save[] = new int[15];

		// Boxes are numbered x fastest, then y, then z, so box (i,j,k) is i + j*Nx + k*Nx*Ny and
		// Nba counts along in that order.
		Nb = Nx*Ny*Nz;
		int[][] nl = new int[Nb][];

		Nba = 0;

		for (k=0; k<Nz; k++) {
		for (j=0; j<Ny; j++) {
		for (i=0; i<Nx; i++) {
			int Na=0;

			// the box itself comes first
			Na_save[Na++] = Nba;

			// do the 3 faces and then the edges and corners
			if (i < (Nx-1)) Na_save[Na++] = Nba+1; 
			// Each neighbour is added only when the step stays inside the grid; without these
			// bounds checks an index could wrap into a box on the far side of a row or layer.
			if (j < (Ny-1)) Na_save[Na++] = Nba+Nx;
			if (k < (Nz-1)) Na_save[Na++] = Nba+Nx*Ny;
			
			if ((i<(Nx-1)) && (j<(Ny-1))) Na_save[Na++] = Nba+Nx+1;
			if ((i<(Nx-1)) && (k<(Nz-1))) Na_save[Na++] = Nba+Nx*Ny+1;
			if ((j<(Ny-1)) && (k<(Nz-1))) Na_save[Na++] = Nba+Nx*Ny+Nx;
			
			// Diagonals that step back in y or x are included only when they also step forward in
			// another axis. The mirrored neighbour then reaches this box through its own forward
			// list.
			if ((i<(Nx-1)) && (j>0)) Na_save[Na++] = Nba-Nx+1;
			if ((i>0) && (k<(Nz-1))) Na_save[Na++] = Nba+Nx*Ny-1;
			if ((j>0) && (k<(Nz-1))) Na_save[Na++] = Nba+Nx*Ny-Nx;
			
			if ((i<(Nx-1)) && (j<(Ny-1)) && (k<(Nz-1))) Na_save[Na++] = Nba+Nx*Ny+Nx+1;
			if ((i>0) && (j<(Ny-1)) && (k<(Nz-1))) Na_save[Na++] = Nba+Nx*Ny+Nx-1;
			if ((i<(Nx-1)) && (j>0) && (k<(Nz-1))) Na_save[Na++] = Nba+Nx*Ny-Nx+1;
			if ((i>0) && (j>0) && (k<(Nz-1))) Na_save[Na++] = Nba+Nx*Ny-Nx-1;

			//  copy array into correct size array
			int Na_save2[] = new int[Na];
			for (int p=0; p<Na; p++) Na_save2[p] = Na_save[p];
			nl[Nba] = Na_save2;

			Nba++;
		} 
		} 
		}

		return nl;
	}


    /**
     *	Returns a linked list of index pairs for the atoms that are
     *	within the cutoff distance, found using a grid of boxes.
     */
	public static GridSearchPair gridSearch(Molecule mol, float Ccut) {
        GridSearchPair AtomList, pAtomList;
        // A dummy head lets appends always go through .next, and the real list starts after it.
        // When no pair is found, null is returned.
        AtomList = new GridSearchPair();
        pAtomList = AtomList;
        
        int i, j, ii;
		int p,q;
		int i_3, j_3;
		int N = mol.numAtoms();
		float f3[] = mol.getCoords();

		// find the sizes of the boxes
		float fLimits[] = new float[6];
		fLimits[0] = mol.getMinX();
		fLimits[1] = mol.getMaxX();
		fLimits[2] = mol.getMinY();
		fLimits[3] = mol.getMaxY();
		fLimits[4] = mol.getMinZ();
		fLimits[5] = mol.getMaxZ();
		
		float fL = Ccut;
		float fBox;

		// originally make the box size equal to cutoff distance 
		// but it can be changed if too many boxes
		int nBx, nBy, nBz, nB;
		do {
			fBox = fL;
			// nB = number of boxes
			nBx = (int)((fLimits[1]-fLimits[0])/fBox) + 1;
			nBy = (int)((fLimits[3]-fLimits[2])/fBox) + 1;
			nBz = (int)((fLimits[5]-fLimits[4])/fBox) + 1;
			nB = nBx*nBy*nBz;
			// Grows the box edge by 26% per pass until the grid fits within MAXBOXES. Because fL
			// is always at least Ccut, the neighbour search still finds every pair within the
			// cutoff.
			fL  = fBox*1.26f;
		} while (nB > MAXBOXES);
		// fL is not used as a box size after the loop, so it becomes the squared cutoff here.
		fL = Ccut*Ccut;    // compare squared distances so no square roots are needed

		// the box array will contain lists of atoms in boxes
		Vector box[] = new Vector[nB];
		for (p=0; p<nB; p++) box[p] = new Vector();

		// add each atom number to the box vector it is located in
		int Nba;
		for(p=0, q=0; p<N; p++, q+=3) {
			// Truncating toward zero assumes each coordinate is at or above the molecule's
			// minimum. An atom exactly at the maximum maps to the last box because of the +1 used
			// when sizing the grid.
			int ix = (int)((f3[q  ]-fLimits[0])/fBox);
			int iy = (int)((f3[q+1]-fLimits[2])/fBox);
			int iz = (int)((f3[q+2]-fLimits[4])/fBox);

			Nba = ix + iy*nBx + iz*(nBx*nBy);
			box[Nba].addElement(new Integer(p));	
		}

		int[][] nl;
		nl = makeNeighborCheckList(N, nBx, nBy, nBz);

		for (Nba = 0; Nba < nB; Nba++) {
			Vector b = box[Nba];
			int Na_save[] = nl[Nba];
			for (int h=0; h<Na_save.length; h++) {
				Vector b2 = box[Na_save[h]];

				for (ii=0; ii<b.size(); ii++) {
					i = ((Integer)b.elementAt(ii)).intValue();
					i_3 = 3*i;
					float f1[] = {f3[i_3], f3[i_3+1], f3[i_3+2]};
					int ii_st = 0;
					// within the same box only take each pair once
					if (Nba == Na_save[h]) ii_st=ii+1;
					for (int iii=ii_st; iii<b2.size(); iii++) { 
						j = ((Integer)b2.elementAt(iii)).intValue();
						j_3 = 3*j;
						if (j_3 != i_3) {
							float dist2 = distance2(f1, new float[]{f3[j_3], f3[j_3+1], f3[j_3+2]});
							// Written as !(dist2 > fL) so that a distance exactly at the threshold
							// is kept.
							if (!(dist2 > fL)) {
								AtomList.next = new GridSearchPair(i,j);
								AtomList = AtomList.next;
							}
						}
					}
				}

			}
		}



		return pAtomList.next;
	}

 

    /** 
     *  Returns the bonds for a molecule.  
     *  Returns an array that is indexed by atom index 
     *  and contains integer arrays of the indices of atoms bonded
     *  to the indexed atom.
     *
     *  The cutoff determines the max interatomic distance to consider.
     *
     *  If the cutoff is specified as <0, a radius-dependent
     *  bond criterion is used.
     *  
     *  Returns null if there are no atoms or the cutoff is 0.
     */

    public static int[][] bondSearch(Molecule mol, float cutoff) {
        GridSearchPair Pair;
        int N = mol.numAtoms();
        float f3[] = mol.getCoords();

        
        // initialize bond Vector array
		Vector bond[] = new Vector[N];
		for (int i=0; i<N; i++) bond[i] = new Vector();

		// This check comes after the bond vectors are allocated, so that allocation is discarded
		// when null is returned.
		if ((N==0) || (cutoff == 0)) return null;    // no atoms or no bonds

        float maxCutoff = cutoff;
        
        // If the cutoff is negative, search up to the max radius
        // of the atoms present in the molecule, enlarged a little.
        if (cutoff<0) {
            for (int i=0; i<N; i++) {
                float radius = Molecule.atomRadius(mol.getAtom(i).m_strAtomName);
                if (radius>maxCutoff) maxCutoff = radius;
            }
            // Because maxCutoff starts from the negative cutoff, this is only positive when at
            // least one atomic radius is positive.
            maxCutoff *= 1.2f;
        }
		// get the bonds in an atom list
        Pair = gridSearch(mol, maxCutoff);
        
		// add bonds found by bondsearch to the existing vector
		GridSearchPair p = Pair;
		while (p != null) {
			int BatA, BatB;
            BatA = p.index1;
            BatB = p.index2;
			int BAt3A = 3 * BatA;
			int BAt3B = 3 * BatB;
            
            Molecule.Atom atomA = mol.getAtom(BatA);
            Molecule.Atom atomB = mol.getAtom(BatB);
            boolean bBondPair;
                    
            // don't bond Hydrogen to Hydrogen
			if (Molecule.getAtomCharacter(atomA.m_strAtomName) =='H' && 
                Molecule.getAtomCharacter(atomB.m_strAtomName) =='H') {
                bBondPair = false;
			} else {
                
                // if the cutoff is specified as less than zero,
                // use a radius-dependent check
                if (cutoff<0) {
                    float distance2 = distance2(new float[]{f3[BAt3A], f3[BAt3A+1], f3[BAt3A+2]},
                                                new float[]{f3[BAt3B], f3[BAt3B+1], f3[BAt3B+2]});
                    float checkDistance = 0.6f * (Molecule.atomRadius(atomA.m_strAtomName) + 
                                                  Molecule.atomRadius(atomB.m_strAtomName));
                    // Both sides are compared squared. For example, radii 1.0 and 0.5 give
                    // checkDistance 0.9, so a squared distance below 0.81 bonds.
                    if (distance2 < checkDistance*checkDistance) {
                        bBondPair = true;
                    } else {
                        bBondPair = false;
                    }
                    
                } else {
                    // With a positive cutoff, every pair found by the grid search counts as
                    // bonded.
                    bBondPair = true;
                }
            }

            if (bBondPair) {
                (bond[BatA]).add(new Integer(BatB));
                (bond[BatB]).add(new Integer(BatA));
            }
			p = p.next;
		}
        // transfer our vector bonds to plain integer arrays
		int[][] bondArray = new int[N][];
 		for (int i=0; i<N; i++) {
            Vector v = bond[i];
            int[] intarray = new int[v.size()];
            for (int j=0; j<v.size(); j++) {
                intarray[j] = ((Integer)v.elementAt(j)).intValue();
            }
            bondArray[i] = intarray;
        }
        return bondArray;
    }
}
