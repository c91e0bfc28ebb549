import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

/**
 * Hookup between StereoChooserBean and application.
 */
public class StereoHookup
implements PropertyChangeListener, Serializable{
    /**
     * Bean passed up from application.
     */
    private MainBean target;
    /**
     * Connect the application's bean.
     */
    public void setTarget(MainBean bean) { target = bean; }
    /** Called when a watched property changes */
    public void propertyChange(PropertyChangeEvent event) {
        // simply forward to MainBean
        target.propertyChange(event);
    }

}
