/*
 * Serializable pair of a display name and an integer id, both changeable after construction.
 * OptionsHolder finds options by either field and lists their names in order.
 */
import java.io.Serializable;

public
class Option implements Serializable
{
   private int     m_iId;
   private String  m_strName;

   public Option(String strName, int iId)
   {
      m_iId      = iId;
      m_strName  = strName;
   }

   public int getId()
   {
      return m_iId;
   }

   public String getName()
   {
      return m_strName;
   }

   public
   void setId
   (int iId)
   {
      m_iId = iId;
   }

   public
   void setName
   (String strName)
   {
      m_strName = strName;
   }
}
