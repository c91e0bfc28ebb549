/*
 * Saves and restores a viewer session as a small text file. The panel buttons and menu items open
 * one of two frames, and the frames' buttons call publish or synch through one listener class that
 * dispatches on the event source. publish reads the current transform of the group given to
 * setParams and writes a build line, the molecule file path and the 16 matrix values. When a
 * molecule is set it also writes one representation line, and it can save a JPEG and upload both
 * files to BioCoRE. synch parses the same layout back from a local path or an http URL and hands
 * the results to other code only through property-change events, so listeners must be registered
 * first; m_t3d is shared by both directions.
 */
import edu.uiuc.ks.biocore.Biocore;
import edu.uiuc.ks.biocore.BiofsFile;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JFileChooser;
import javax.vecmath.Matrix4f;

import util.Version;

/**
 * Bean for saving and loading JMV sessions.
 */
public class PubSynchBean
extends javax.swing.JPanel
implements Serializable, util.JMVMenuItem
{

    /**
     * Placeholder until setParams supplies the scene's transform group; publish reads its current
     * transform, so a save before setParams stores this new group's transform.
     */
    private TransformGroup m_tg = new TransformGroup();
    /**
     * Scratch transform shared by publish, which fills it from m_tg, and synch, which overwrites
     * it with the loaded matrix and passes this same object as the new value of the "synch" event.
     */
    private Transform3D m_t3d = new Transform3D();
    /**
     * BioCoRE mode, set by setBioCoRE; it decides which menu items initMenu adds, adds the upload
     * step to publish and makes synch rewrite the session id in the loaded path.
     */
    private boolean m_bInBioCoRE = false;
    /**
     * Connection settings passed unchanged to the Biocore client and to each uploaded BiofsFile in
     * publish; the session id is also put into paths read by synch.
     */
    private String m_strSessionId = "";
    private int m_iProject = 0;
    private String m_strURL = "";
	private int m_iParent = 0;

    /**
     * While null, publish writes no representation line, so a later synch builds no DrawAtoms and
     * sends none of the per-setting events.
     */
    private Molecule m_Molecule = null;//molecule
    /**
     * Each index below is kept as passed, while its name falls back to a default for unknown
     * codes; only the names are written to the session file.
     */
    private int m_iRep;//representation index
    private String m_strRep;//representation name
    private int m_iColor;//coloring index
    private String m_strColor;//coloring name
    private int m_iGradient;//gradient index
    private String m_strGradient;//gradient name
    private String m_strLights = null;
    /**
     * Molecule file path written as the second line of the session file; synch starts from it as
     * the reported path if the file's path line is never reached.
     */
    private String m_strFilename = "";

    /**
     * Must be set by the owner before a save with the image box ticked, since it is handed to
     * JMVImageWriter.
     */
    public Canvas3D m_canvas;
    /**
     * Both frames are built once in the constructor and afterwards only shown or hidden, so their
     * text fields keep the last typed name between uses.
     */
    private javax.swing.JFrame m_pubFrame = new javax.swing.JFrame();
    private javax.swing.JFrame m_synchFrame = new javax.swing.JFrame();

    /**
     * These panel buttons and menu items only open the frames; the buttons declared below, inside
     * the frames, do the work.
     */
    private javax.swing.JButton m_publish = new javax.swing.JButton("Save session");
    private javax.swing.JButton m_synch = new javax.swing.JButton("Load session");
    private javax.swing.JMenuItem m_synchMenuItem = new javax.swing.JMenuItem("Load session");
    private javax.swing.JMenuItem m_publishMenuItem = new javax.swing.JMenuItem("Save session");

    private javax.swing.JButton publish = new javax.swing.JButton("Save to local disk");
    private javax.swing.JButton pubCancel = new javax.swing.JButton("Cancel");
    private javax.swing.JButton synch = new javax.swing.JButton("Load");
    private javax.swing.JButton browse = new javax.swing.JButton("Browse...");
    private javax.swing.JButton synchCancel = new javax.swing.JButton("Cancel");
    /**
     * Ticked by default; read both when deciding to write the JPEG and when deciding whether to
     * upload it to BioCoRE.
     */
    private javax.swing.JCheckBox saveImageCheck = new javax.swing.JCheckBox("", true);
    private javax.swing.JTextField tfPubFileName = new javax.swing.JTextField(20);
    private javax.swing.JTextField tfSynchFileName = new javax.swing.JTextField(20);

    /**
     * Carries every event this bean produces: "publish", "filesynch", "drawAtoms", "synch",
     * "colorsynch", "repsynch" and "rangesynch".
     */
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);//listeners

    /**
     * Constructor.
     */
    public PubSynchBean(){
        // guiInit and buildPubSynchFrame each register their own PubSynchListener; both compare
        // the event source against every control, so either instance can handle any button.
        guiInit();
        buildPubSynchFrame(new PubSynchListener());
        setFont(new Font("Times", Font.PLAIN, 10));//set the font
    }

    /**
     * Stores the scene state that publish will save and turns the three numeric codes into the
     * names written to the file; synch maps the same names back to these codes. Unlisted codes
     * fall back to TUBE, NAME and RGB, so for example iRep 7 is saved as "TUBE" and reloads as 5.
     */
    public void setParams(TransformGroup tg, Molecule mol, String strFilename, int iRep, int iColor, int iGradient){
        m_tg = tg;
        m_Molecule = mol;
        m_strFilename = strFilename;

        m_iRep = iRep;
        switch(iRep) {
        case 0:
            m_strRep = "LINES";
            break;
        case 1:
            m_strRep = "VDW";
            break;
        case 2:
            m_strRep = "BONDS";
            break;
        case 3:
            m_strRep = "CPK";
            break;
        case 4:
            m_strRep = "TRACE";
            break;
        case 5:
            m_strRep = "TUBE";
            break;
        case 6:
            m_strRep = "LICORICE";
            break;
        case 9:
            m_strRep = "VRML";
            break;
        default:
            m_strRep = "TUBE";
        }//default

        m_iColor = iColor;
        switch(iColor) {
        case 0:
            m_strColor = "NAME";
            break;
        case 1:
            m_strColor = "INDEX";
            break;
        case 2:
            m_strColor = "RESNAME";
            break;
        case 3:
            m_strColor = "CHAIN";
            break;
        case 4:
            m_strColor = "SEGNAME";
            break;
        case 5:
            m_strColor = "STRUCTURE";
            break;
        default:
            m_strColor = "NAME";
        }//default

        m_iGradient = iGradient;
        switch(iGradient) {
        case 0:
            m_strGradient = "RGB";
            break;
        case 1:
            m_strGradient = "BGR";
            break;
        case 2:
            m_strGradient = "RWB";
            break;
        case 3:
            m_strGradient = "BWR";
            break;
        case 4:
            m_strGradient = "BW";
            break;
        case 5:
            m_strGradient = "WB";
            break;
        default:
            m_strGradient = "RGB";
        }//default
    }

    /**
     * Path of the molecule file stored in saved sessions; synch does not change this field and
     * only reports the loaded path through "filesynch".
     */
    public String getSynchFilename(){
        return m_strFilename;
    }
    public void setSynchFilename(String strFilename){
        m_strFilename = strFilename;
    }

    /** Initialize this bean's components. */
    public void guiInit() {
        try {
            setSize(80, 50);//resize

            java.awt.BorderLayout layout = new java.awt.BorderLayout();//layout
            layout.setVgap(2);//space between components
            setLayout(new java.awt.BorderLayout());//set the layout

            m_publish.setSize(25, 25);//resize
            m_synch.setSize(25, 25);

            // Save on top and load below; setBioCoRE later removes the load button from this
            // panel.
            add(m_publish, BorderLayout.NORTH);//add
            add(m_synch, BorderLayout.SOUTH);

            // This listener only opens the save or load frame; the actual work is done by the
            // frame buttons wired in buildPubSynchFrame.
            PubSynchListener listener = new PubSynchListener();
            m_publish.addActionListener(listener);//add listeners
            m_synch.addActionListener(listener);
         } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads m_bInBioCoRE at call time, so setBioCoRE must come first to get the BioCoRE layout, in
     * which only the relabelled save item is added.
     */
    public void initMenu(javax.swing.JMenu menu){
        try {
            PubSynchListener listener = new PubSynchListener();

            //add synch item
            if (m_bInBioCoRE == false){
                m_synchMenuItem.addActionListener(listener);//add listener
                menu.add(m_synchMenuItem);//add to menu
            }
            else {
                m_publishMenuItem.setText("Save session to BioCoRE");//change text
            }

            //add publish menu item
            m_publishMenuItem.addActionListener(listener);
            menu.add(m_publishMenuItem);

         } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /*create frame for synchronization*/
    private void buildPubSynchFrame(PubSynchListener listener){
        try {
            // These five buttons, wired to the constructor's listener, perform the save, load,
            // browse and cancel actions.
            publish.addActionListener(listener);//add listeners
            synch.addActionListener(listener);
            browse.addActionListener(listener);
            pubCancel.addActionListener(listener);
            synchCancel.addActionListener(listener);
            m_pubFrame.setSize(400,120);//resize
            m_synchFrame.setSize(400,100);

            m_pubFrame.setTitle("Save JMV session");//set titles
            m_synchFrame.setTitle("Load JMV session");

            javax.swing.JLabel label = new javax.swing.JLabel("File name:");//labels
            javax.swing.JLabel label1 = new javax.swing.JLabel("Save a jpg of the JMV image?");

            javax.swing.JPanel p = new javax.swing.JPanel();//panels
            javax.swing.JPanel p1 = new javax.swing.JPanel();
            javax.swing.JPanel p2 = new javax.swing.JPanel();

            p.setLayout(new BorderLayout());//set layouts
            p.add(label, BorderLayout.WEST);
            p.add(tfPubFileName, BorderLayout.CENTER);
            p1.setLayout(new BorderLayout());
            p1.add(saveImageCheck, BorderLayout.WEST);
            p1.add(label1, BorderLayout.CENTER);
            p2.setLayout(new BorderLayout());
            p2.add(publish, BorderLayout.WEST);
            p2.add(pubCancel, BorderLayout.EAST);

            // Three equal rows: the file name, the image checkbox, then the save and cancel
            // buttons.
            m_pubFrame.getContentPane().setLayout(new java.awt.GridLayout(3,1));//set layout
            m_pubFrame.getContentPane().add(p);//add panel
            m_pubFrame.getContentPane().add(p1);//add panel
            m_pubFrame.getContentPane().add(p2);//add panel

            javax.swing.JLabel labelSynch = new javax.swing.JLabel("File:");
            javax.swing.JPanel ps = new javax.swing.JPanel();
            javax.swing.JPanel ps2 = new javax.swing.JPanel();

            ps.setLayout(new BorderLayout());
            ps.add(labelSynch, BorderLayout.WEST);
            ps.add(tfSynchFileName, BorderLayout.CENTER);
            ps.add(browse, BorderLayout.EAST);
            ps2.setLayout(new BorderLayout());
            ps2.add(synch, BorderLayout.WEST);
            ps2.add(synchCancel, BorderLayout.EAST);

            m_synchFrame.getContentPane().setLayout(new BorderLayout());
            m_synchFrame.getContentPane().add(ps, BorderLayout.NORTH);
            m_synchFrame.getContentPane().add(ps2, BorderLayout.SOUTH);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

	/**
       * Save JMV session to file
       */
       public void publish(String strFilename){
           // A null name becomes the default; every name then gets ".jmv" appended unless it
           // already ends with it, so "run1" becomes "run1.jmv" and "a.jmv" stays unchanged.
           if (null == strFilename) strFilename = "publishedState.jmv";
           if (!strFilename.endsWith(".jmv")) strFilename = strFilename + ".jmv";//add suffix

           // Old and new values differ, so listeners receive this event on every save, before any
           // file is written.
           this.changes.firePropertyChange("publish",new Integer(0),new Integer(1));

           // Whether this class can be loaded decides whether an image is attempted; if loading
           // fails, the Throwable catch below skips the image but the text file is still written.
           String strClass = "com.sun.image.codec.jpeg.JPEGImageEncoder";//image encoder class

           //check if jai_codec.jar file is with jre without causing exceptions
           try {
               Class.forName(strClass);//check

               // The image gets the session name without its four-character ".jmv" suffix, so
               // "run1.jmv" gives the base "run1".
               if(saveImageCheck.isSelected()==true)//write image to JPEG file
                   JMVImageWriter.writeImage(m_canvas, strFilename.substring(0, strFilename.length()-4));
           }
           catch(Throwable e){//If jai_codec.jar is not found store txt file only
               // This catch also receives any error thrown by writeImage itself and prints the
               // same message for it.
               System.out.println("JMV could not detect the jai_codec.jar jar file. No image will be saved.");
           }

           //get image parameters and store in file
           m_tg.getTransform(m_t3d);
           // The current view transform is copied into m_t3d and then into a 4x4 float matrix
           // whose entries are written row by row.
           Matrix4f param = new Matrix4f();
           m_t3d.get(param);//get parameters

           try {
               // FileOutputStream replaces any existing file of that name, and a relative name
               // resolves against the working directory.
               File f = new File(strFilename);
               BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                                   new FileOutputStream(f)));//write image parameters to file

               // First line of the file; synch reads it and discards it without comparing it to
               // the running build.
               bw.write(Version.getBuild());
               bw.newLine();

               bw.write(m_strFilename,0,m_strFilename.length());//write file name
               bw.newLine();

               // Row-major order m00 to m33 separated by single spaces; synch passes the tokens to
               // the Matrix4f constructor in the same order, which rebuilds the same matrix.
               String strWrite = ""+param.m00+" "+
                                 param.m01+" "+
                                 param.m02+" "+
                                 param.m03+" "+
                                 param.m10+" "+
                                 param.m11+" "+
                                 param.m12+" "+
                                 param.m13+" "+
                                 param.m20+" "+
                                 param.m21+" "+
                                 param.m22+" "+
                                 param.m23+" "+
                                 param.m30+" "+
                                 param.m31+" "+
                                 param.m32+" "+
                                 param.m33;
               bw.write(strWrite,0,strWrite.length());
               bw.newLine();

               // One line with no trailing newline: rep, color and gradient names followed by
               // every atom index from 0 to numAtoms()-1, e.g. "TUBE NAME RGB 0 1 2 " for three
               // atoms, which synch turns into one DrawAtoms.
               if (m_Molecule != null){
                  bw.write(m_strRep+" ",0,(m_strRep+" ").length());
                  bw.write(m_strColor+" ",0,(m_strColor+" ").length());
                  bw.write(m_strGradient+" ",0,(m_strGradient+" ").length());

                  for (int i = 0; i < m_Molecule.numAtoms(); i++){
                     bw.write(""+i+" ");
                  } //for
               } //if

               bw.flush();
               bw.close();
           } catch(SecurityException  e){
               System.out.println("Security Error: "+e);
               e.printStackTrace();

          } catch(IOException  e){
               System.out.println("IOError: "+e);
               e.printStackTrace();
          }//catch

          // Write errors above are only printed, and the upload still runs, re-reading from disk
          // the file just written rather than using the values in memory.
          if (m_bInBioCoRE == true){
              System.out.println("In biocore...");
              try{
                  Biocore biocore = new Biocore();
                  biocore.setURL(m_strURL);
                  biocore.setSession(m_strSessionId);
                  biocore.setProject(m_iProject);

                  System.out.println("Creating file...");
                  BiofsFile biofsFile = new BiofsFile();
                  File f = new File(strFilename);
                  BufferedReader br = new BufferedReader(new FileReader(f));
                  String strRead = "";
                  // readLine drops line terminators, so each line is rejoined with "\n", including
                  // the last line, which was written without one.
                  String strLine = br.readLine();//read each line
                  while ( strLine != null ) {
                      strRead = strRead+strLine+"\n";
                      strLine = br.readLine();
                  }//while
                  br.close();//close
                  System.out.println("File created.");
                  // The uploaded name is the same path string used locally, including any
                  // directories in it.
                  biofsFile.setName(strFilename);
                  biofsFile.setContents(strRead);
                  biofsFile.setParent(m_iParent);
                  System.out.println("uploading file...");
                  biocore.uploadBiofsFile(biofsFile);
                  System.out.println("File uploaded.");

                  if(saveImageCheck.isSelected()==true){//upload image file
                     System.out.println("Creating jpeg file...");

                      BiofsFile biofsFileJpg = new BiofsFile();
                      // "a.jmv" gives "a.jpg"; if no file of that name exists, opening it throws
                      // and the catch below reports the failure.
                      String strFileJpg = strFilename.substring(0, strFilename.length()-4)+".jpg";
                      File f2 = new File(strFileJpg);

                      // ISO-8859-1 maps each byte of the picture to one char and back.
                      br = new BufferedReader(new InputStreamReader(new FileInputStream(f2), "ISO-8859-1"));
                      strRead = "";

                      // Reads in chunks of 2000 chars, appends each char to the string and prints
                      // a dot after each further read as progress.
                      int len = 2000;
                      char[] cBuf = new char[len];
                      int i;
                      i = br.read(cBuf, 0, len);//read len characters
    	                while (i!=-1){//while not end of file
    	                    for(int k = 0; k < i; k++){//add to string
    	                        strRead=strRead+cBuf[k];
      	                    }//for
       	                i = br.read(cBuf, 0, len);//read len characters
        	                System.out.print(".");
       	            }//while

                      br.close();//close
                      System.out.println("jpeg File created.");
                      biofsFileJpg.setName(strFileJpg);
                      biofsFileJpg.setContents(strRead);
                      biofsFileJpg.setParent(m_iParent);
                      System.out.println("uploading jpeg file...");
                      biocore.uploadBiofsFile(biofsFileJpg);
                      System.out.println("jpeg File uploaded.");
                  }//if
              } catch(Throwable e){
                  // Any failure in the upload steps, including a missing JPEG, is only printed;
                  // the local files stay on disk.
                  System.out.println("Error in saving files to BioCoRE");
                  e.printStackTrace();
              }
         }//if
     }//publish

     /*synchronize JMV with an established session*/
     public void synch(String strFileName){
         // A null or empty name returns at once, so no events are sent.
         if(null == strFileName || strFileName.equals("")){
            System.out.println("No such file");
            return;
         }//if

		 // These keep the values from the last representation line parsed, and those are the
		 // values reported by the single-line events at the end.
		 int iRep = 0;
         int iColor = 0;
         int iGradient = 0;
         // Reported by "filesynch" if the file cannot be opened or its path line is never reached.
         String strFile = m_strFilename;//new file name

         // Filled with one DrawAtoms per representation line, in file order.
         Vector vDrawAtoms = new Vector();
         Matrix4f mat;

         try {
             BufferedReader br;//buffered reader

             // Any name starting with "http", including "https", is opened as a URL; anything else
             // is treated as a local path.
             if (strFileName.startsWith("http")){
                URL url = new URL(strFileName);
                br = new BufferedReader(new InputStreamReader(url.openStream()));
             }
             else {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(strFileName))));
             }//else

            String line;//string read from parameter file

            /*read build version*/
            line = br.readLine();//version number

            /*read molecule file path*/
            line = br.readLine();
            strFile = line;
            // Everything from "session_id=" onward is replaced with this bean's session id, so any
            // text after the stored id is dropped too. For example, "...session_id=X&file=m"
            // becomes "...session_id=" plus m_strSessionId. A path without one is kept as it is.
            if (m_bInBioCoRE == true){
              int indx1 = strFile.indexOf("session_id=");
              if (indx1 != -1) strFile = strFile.substring(0, indx1)+"session_id="+m_strSessionId;
            }//if

            /*read transformation matrix*/
            line = br.readLine();
            // Fewer than 16 tokens throw NoSuchElementException and a non-number throws
            // NumberFormatException; both land in the catches below before m_t3d is set, so it
            // keeps its earlier value.
            StringTokenizer st = new StringTokenizer(line);//tokenize the string
            mat = new Matrix4f(Float.parseFloat(st.nextToken()),
                               Float.parseFloat(st.nextToken()),
                               Float.parseFloat(st.nextToken()),
                               Float.parseFloat(st.nextToken()),
            Float.parseFloat(st.nextToken()),
                                 Float.parseFloat(st.nextToken()),
                                 Float.parseFloat(st.nextToken()),
                                 Float.parseFloat(st.nextToken()),
                 Float.parseFloat(st.nextToken()),
                                 Float.parseFloat(st.nextToken()),
                                 Float.parseFloat(st.nextToken()),
                                 Float.parseFloat(st.nextToken()),
                 Float.parseFloat(st.nextToken()),
                                 Float.parseFloat(st.nextToken()),
                                 Float.parseFloat(st.nextToken()),
                                 Float.parseFloat(st.nextToken()));
            // m_tg is not touched here; the loaded transform reaches the scene only through the
            // "synch" event.
            m_t3d.set(mat);//set transformation group

            // Each remaining line is one representation: three names, then atom indices. A blank
            // line or one with fewer than three tokens throws and ends parsing, keeping the
            // DrawAtoms already read.
            while((null != (line = br.readLine()))) {
                String s;
                StringTokenizer st1 = new StringTokenizer(line);//tokenize the string

                s = st1.nextToken();
                // Unknown rep names map to 5 (TUBE), and unknown color and gradient names map to
                // 0, matching the defaults in setParams.
                if (s.equals("LINES")) iRep = 0;
                else if (s.equals("VDW")) iRep = 1;
                else if (s.equals("CPK")) iRep = 3;
                else if (s.equals("LICORICE")) iRep = 6;
                else if (s.equals("BONDS")) iRep = 2;
                else if (s.equals("TRACE")) iRep = 4;
                else if (s.equals("TUBE")) iRep = 5;
                else if (s.equals("VRML")) iRep = 9;
                else iRep = 5;

                s = st1.nextToken();
                if (s.equals("NAME")) iColor = 0;
                else if (s.equals("INDEX")) iColor = 1;
                else if (s.equals("RESNAME")) iColor = 2;
                else if (s.equals("CHAIN")) iColor = 3;
                else if (s.equals("SEGNAME")) iColor = 4;
                else if (s.equals("STRUCTURE")) iColor = 5;
                else iColor = 0;

                s = st1.nextToken();
                if (s.equals("RGB")) iGradient = 0;
                else if (s.equals("BGR")) iGradient = 1;
                else if (s.equals("RWB")) iGradient = 2;
                else if (s.equals("BWR")) iGradient = 3;
                else if (s.equals("BW")) iGradient = 4;
                else if (s.equals("WB")) iGradient = 5;
                else iGradient = 0;

                //vector for holding the atom indices which are currently drawn
                Vector vAtoms = new Vector();

                // Every further token must parse as an integer; e.g. "CPK CHAIN BW 4 7" yields rep
                // 3, color 3, gradient 4 and atoms [4, 7].
                while (st1.hasMoreElements()) {
                   s = st1.nextToken();
                   vAtoms.addElement(new Integer(s));
                }//while

                vDrawAtoms.addElement(new DrawAtoms(iRep, iColor, iGradient, vAtoms));//add new atoms
            }//while
            br.close();//close
        } catch(NumberFormatException e){
            System.out.println("Incorrectly formatted .jmv file.");
            e.printStackTrace();
        } catch(Exception e){
          System.out.println("Synch Error: "+e);
          e.printStackTrace();
        }//catch

        // The old value is the path plus "1", so it never equals the new one and the event fires
        // even when the path is unchanged.
        changes.firePropertyChange("filesynch", strFile+"1", strFile);
        // PropertyChangeSupport drops events whose old and new values are equal and non-null, so
        // when no representation line was read both vectors are empty and no "drawAtoms" event is
        // sent.
        changes.firePropertyChange("drawAtoms", new Vector(), vDrawAtoms);

        // Listeners receive m_t3d itself, the same object that a later publish refills.
        changes.firePropertyChange("synch", new Transform3D(), m_t3d);
        // These events are sent only when exactly one representation line was read; -1 matches
        // none of the codes, so all three always fire in that case.
        if (vDrawAtoms.size()==1){
           changes.firePropertyChange("colorsynch", new Integer(-1), new Integer(iColor));
           changes.firePropertyChange("repsynch", new Integer(-1), new Integer(iRep));
           changes.firePropertyChange("rangesynch", new Integer(-1), new Integer(iGradient));
       }
   }

    /** Subscribe a listener to changes. This is the interface for clients */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }
    /** unsubscribe listener */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    /**
     * One listener class for every button and menu item; it compares the source to each field in
     * turn. publish and synch run on the event thread before the frame is hidden, so the frame
     * stays up until the save or load returns.
     */
    public class PubSynchListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            if (source.equals(m_publish) || source.equals(m_publishMenuItem)) {
                m_pubFrame.setVisible(true);
            } else if (source.equals(m_synch) || source.equals(m_synchMenuItem)) {
                m_synchFrame.setVisible(true);
            } else if (source.equals(publish)) {
                publish(tfPubFileName.getText());//publish state
                m_pubFrame.setVisible(false);//hide frame
			} else if (source.equals(pubCancel)) {
				m_pubFrame.setVisible(false);//hide frame
			} else if (source.equals(synch)) {
                synch(tfSynchFileName.getText());//synchronize with file
                m_synchFrame.setVisible(false);//hide frame
			} else if (source.equals(synchCancel)) {
				m_synchFrame.setVisible(false);//hide frame
			} else if (source.equals(browse)) {
				// Starts in the user's home directory; an approved choice only fills the load
				// frame's text field, and loading still waits for the Load button.
				JFileChooser fc = new JFileChooser();//create file chooser
				fc.setCurrentDirectory(new File(System.getProperty("user.home")));
				/*open the dialog asking to select the file*/
				int returnVal = fc.showOpenDialog(m_synchFrame);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();
					if(file==null)return;

					/*assign file name to text field*/
					tfSynchFileName.setText(file.getAbsolutePath());
				}//if
		    }//if
        }//actionPerformed
    }//PubSynchListener

    /**
     * Value object carried in the "drawAtoms" event: codes as in setParams plus a Vector of
     * Integer atom indices.
     */
    public class DrawAtoms {
        public Vector atoms = null;
        public int rep = 0;
        public int color = 0;
        public int gradient = 0;

        public DrawAtoms(int r, int c, int g, Vector vAtoms){
            rep = r;
            color = c;
            gradient = g;
            atoms = vAtoms;
        }//constructor

        public DrawAtoms(){
        }
    }//class DrawAtoms

    /**
     * Relabels the save controls and removes the load button from the panel; call it before
     * initMenu, which reads the flag to decide which menu items to add.
     */
    public void setBioCoRE(boolean bBioCoRE){
        m_bInBioCoRE = bBioCoRE;
		m_publish.setText("Save session to BioCoRE");//change text
        publish.setText("Save files to local disk and to BioCoRE");//change text
        remove(m_synch);
    }

    public boolean getBioCoRE(){
        return m_bInBioCoRE;
    }

    /**
     * These values are read only when a save or load runs, so they can be set at any time before
     * that.
     */
    public void setSession(String strId){
        m_strSessionId = strId;
    }
    public void setProject(int iProject){
        m_iProject = iProject;
    }
    public void setURL(String strURL){
        m_strURL = strURL;
    }
    public void setParent(int iParent){
       m_iParent = iParent;
    }

}//PubSynchBean
