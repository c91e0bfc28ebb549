/*
 * Parses PDB text into a Molecule, one line at a time. ATOM and HETATM lines become atoms whose
 * fields and coordinates come from fixed columns. SHEET, HELIX and TURN lines add residue ranges
 * tagged with codes 1, 2 and 3. Once the stream ends, if any atom was read, the molecule computes
 * its extents, bonds and CA list, and each atom is tagged with the structure whose range holds its
 * residue. A malformed record is printed to stdout and skipped. A read error, running out of
 * memory, or a file with no atoms shows a dialog and returns null.
 */
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JOptionPane;

public
class PdbReader
{
   public 
   PdbReader()
   {
   }

   public static
   Molecule getMolecule
   (InputStream input_stream)
   {
      // Number of atoms added so far; it is the position index given to addNewPosition and the
      // serial used when the serial field starts with '*'.
      int           iCount          = 0;
      Molecule      mol             = new Molecule();
      // Parallel lists: element i of each describes the same record, an int[2] of first and last
      // residue number and its structure code.
      Vector        vStructRange    = new Vector();
      Vector        vStructNumber   = new Vector();
      try
      {
         BufferedReader buffered_reader = new BufferedReader(new InputStreamReader(input_stream));
         String s = buffered_reader.readLine();
         // The first line is read before the loop and each next line at its end, so a null from
         // readLine ends the loop through the break.
         do
         {
            if(s == null)
               break;
            if(s.startsWith("ATOM") || s.startsWith("HETATM"))
            {
               try
               {
                  String strSerial = s.substring(6, 11).trim();
                  int iSerial = 0;
                  int line_length = s.length();
                  if(strSerial.startsWith("*"))
                     iSerial = iCount;
                  else
                     iSerial = Integer.decode(strSerial).intValue();
                  float faPos[] = new float[3];
                  // The coordinate columns 30-54 have no length guard like the optional fields
                  // below. They are read first, so a line that fails adds no atom.
                  faPos[0] = Float.parseFloat(s.substring(30, 38).trim());
                  faPos[1] = Float.parseFloat(s.substring(38, 46).trim());
                  faPos[2] = Float.parseFloat(s.substring(46, 54).trim());
                  // Each optional field is read only if the line reaches its last column. A
                  // 54-character line keeps every field up to column 27, with occupancy and
                  // temperature factor 0.0F and the last three strings empty. All arguments are
                  // evaluated before addAtom runs, so a bad occupancy or temperature factor also
                  // adds no atom.
                  mol.addAtom(iSerial, s.substring(12, 16), line_length < 17 ? "" : s.substring(16, 17), line_length < 20 ? "" : s.substring(17, 20), line_length < 22 ? "" : s.substring(21, 22), line_length < 26 ? "0" : s.substring(22, 26), line_length < 27 ? "" : s.substring(26, 27), line_length < 60 ? 0.0F : Float.parseFloat(s.substring(54, 60).trim()), line_length < 66 ? 0.0F : Float.parseFloat(s.substring(60, 66).trim()), line_length < 76 ? "" : s.substring(72, 76), line_length < 78 ? "" : s.substring(76, 78), line_length < 80 ? "" : s.substring(78, 80));
                  // Positions are keyed by the atom's order of reading, not by its serial number.
                  mol.addNewPosition(iCount, faPos);
                  iCount++;
               }
               catch(RuntimeException e)
               {
                  // Catching RuntimeException covers both short lines
                  // (StringIndexOutOfBoundsException) and bad numbers (NumberFormatException);
                  // reading then goes on with the next line.
                  System.out.println("The line:");
                  System.out.println(s);
                  System.out.println("is not formatted properly. Please see:");
                  System.out.println("http://www.rcsb.org/pdb/docs/format/pdbguide2.2/guide2.2_frame.html");
                  System.out.println("for the pdb file format used by JMV.");
               }
            }
            else if(s.startsWith("SHEET"))
            {
               try
               {
                  int iStrand = 0;
                  int iCurResID = -1;
                  int iPrevResID = -1;
                  // Start residue from columns 23-26 and end residue from columns 34-37.
                  int initialResidueNumber =
                      Integer.parseInt(s.substring(22, 26).trim());
                  int terminationResidueNumber =
                      Integer.parseInt(s.substring(33, 37).trim());
                  // The strand and its registration are parsed, so a bad value here still rejects
                  // the record, but only the residue range is kept.
                  iStrand = Integer.parseInt(s.substring(7, 10).trim());
                  if(Integer.parseInt(s.substring(38, 40).trim()) != 0)
                  {
                      iCurResID = Integer.parseInt(s.substring(50, 54).trim());
                      iPrevResID = Integer.parseInt(s.substring(65, 69).trim());
                  }
                  int iaRange[] = new int[2];
                  iaRange[0] = initialResidueNumber;
                  iaRange[1] = terminationResidueNumber;
                  vStructRange.add(iaRange);
                  // Code 1 marks a sheet range; HELIX adds 2 and TURN adds 3.
                  vStructNumber.add(new Integer(1));
               }
               catch(RuntimeException e)
               {
                  System.out.println("Sheet record unreadable. Ignoring.");
               }
            }
            else if(s.startsWith("HELIX"))
            {
               try
               {
                  // HELIX and TURN read their residue numbers from their own column positions,
                  // each different from SHEET's.
                  int initialResidueNumber = Integer.parseInt(s.substring(21, 25).trim());
                  int terminationResidueNumber = Integer.parseInt(s.substring(33, 37).trim());
                  int iaRange[] = new int[2];
                  iaRange[0] = initialResidueNumber;
                  iaRange[1] = terminationResidueNumber;
                  vStructRange.add(iaRange);
                  vStructNumber.add(new Integer(2));
               }
               catch(RuntimeException e)
               {
                  System.out.println("Helix record unreadable. Ignoring.");
               }
            }
            else if(s.startsWith("TURN"))
            {
               try
               {
                  int initialResidueNumber = Integer.parseInt(s.substring(20, 24).trim());
                  int terminationResidueNumber = Integer.parseInt(s.substring(31, 35).trim());
                  int iaRange[] = new int[2];
                  iaRange[0] = initialResidueNumber;
                  iaRange[1] = terminationResidueNumber;
                  vStructRange.add(iaRange);
                  vStructNumber.add(new Integer(3));
               }
               catch(RuntimeException e)
               {
                  System.out.println("Turn record unreadable. Ignoring.");
               }
            }
            s = buffered_reader.readLine();
         } while(true);
      }
      catch(IOException e)
      {
         // Atoms parsed before the failure are dropped along with the molecule.
         JOptionPane.showMessageDialog(new Frame(), "The PDB file you specified could not be opened.\nPlease check the path and file name and try again.\n The applet can only read files that reside on the same web server as itself.");
         return null;
      }
      catch(OutOfMemoryError e)
      {
         // The error is caught here because the Molecule and both lists grow with every line read.
         JOptionPane.showMessageDialog(new Frame(), "The PDB file you specified is too large to open with JMV. The command line option '-Xmx[n]' specifies\nthe maximum size of the memory \nallocation  pool. This  value  must be\ngreater than 1000. To modify the  meaning of [n],\n append either the letter k forkilobytes or the letter m for megabytes.\nThe default value is 24m.\n\nTo increase the memory for an applet, set the '-Xmx[n]'\noption int the Java Runtime Parameters in the Java Control Panel.");
         return null;
      }
      // Structure records alone do not count; without atoms the result is null.
      if(iCount > 0)
      {
         // These steps run only after every atom and position has been added.
         mol.calc_minmax();
         mol.createBondList();
         mol.createCAList();
         // Tag each atom with the secondary structure whose residue range contains it
         for(int iAtom = 0; iAtom < iCount; iAtom++)
         {
            int iResID = mol.getAtom(iAtom).m_iResID;
            // Every range is tested, and a later match overwrites an earlier one. So an atom at
            // residue 15 is covered by a sheet 12-18 read before a helix 10-20, and it ends with
            // code 2. Atoms outside every range keep the structure value the Molecule gave them.
            for(int iStruct = 0; iStruct < vStructRange.size(); iStruct++)
            {
               int iaRange[] = (int[])vStructRange.elementAt(iStruct);
               if(iResID >= iaRange[0] && iResID <= iaRange[1])
                  mol.getAtom(iAtom).m_iStructure = ((Integer)vStructNumber.elementAt(iStruct)).intValue();
            }

         }

         return mol;
      } else
      {
         // The same message covers an empty stream and a file whose every atom line failed to
         // parse.
         JOptionPane.showMessageDialog(new Frame(), "The PDB file you specified contained no data,\nor was an incorrectly formatted file.\nPlease check to see that your file contains valid data.");
         return null;
      }
   }
}
