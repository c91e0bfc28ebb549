/*
 * Holds an ordered list of Option objects under a public title and description. Options are found
 * by id or by name with a linear scan. The list can also be turned into an AWT Choice that shows
 * the names in the order they were added.
 */
import java.awt.Choice;
import java.io.Serializable;
import java.util.Vector;

public
class OptionsHolder implements Serializable
{
   public String m_strTitle;
   public String m_strDescription;

   private Vector m_vOptions;

   public
   OptionsHolder
   (String   strTitle, String strDescription)
   {
      m_vOptions = new Vector();
      m_strTitle = strTitle;
      m_strDescription = strDescription;
   }

   public
   void addOption
   (Option opt)
   {
      m_vOptions.add(opt);
   }

   public
   Option getOption
   (int iId)
   {
      // Returns the first match, so when ids repeat the later options are never found; null when
      // no id matches.
      for(int i = 0; i < m_vOptions.size(); i++)
      {
         if(iId == ((Option)m_vOptions.elementAt(i)).getId() )
            return (Option)m_vOptions.elementAt(i);
      }

      return null;
   }

   public
   Option getOption
   (String name)
   {
      for(int i = 0; i < m_vOptions.size(); i++)
      {
         // A null name throws NullPointerException; an option whose own name is null simply fails
         // to match.
         if(name.equals( ((Option)m_vOptions.elementAt(i)).getName() ) )
            return (Option)m_vOptions.elementAt(i);
      }

      return null;
   }

   public
   Choice createChoice()
   {
      Choice choice = new Choice();
      for(int i = 0; i < m_vOptions.size(); i++)
         choice.insert(((Option)m_vOptions.elementAt(i)).getName(),i);

      return choice;
   }
}
