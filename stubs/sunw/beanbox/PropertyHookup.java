/*
 * Stand-in for the JavaBeans BeanBox's sunw.beanbox.PropertyHookup, which no registry serves:
 * a small working replacement with the members JMV calls.
 */
package sunw.beanbox;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Listens to one source bean and hands each changed property's new value to the setters
 * attached under that property's name.
 */
public class PropertyHookup implements PropertyChangeListener
{
    private Object m_source;
    private Vector m_vTargets = new Vector();

    public PropertyHookup(Object source)
    {
        m_source = source;
    }

    public void attach(String strProp, Object target, Method setter)
    {
        m_vTargets.addElement(new Object[] {strProp, target, setter});
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        for (int i = 0; i < m_vTargets.size(); i++)
        {
            Object[] oa = (Object[])m_vTargets.elementAt(i);
            if (!oa[0].equals(evt.getPropertyName()))
                continue;
            try
            {
                ((Method)oa[2]).invoke(oa[1], new Object[] {evt.getNewValue()});
            }
            catch (Exception e)
            {
                System.err.println("Hookup from " + m_source + " failed: " + e);
            }
        }
    }
}
