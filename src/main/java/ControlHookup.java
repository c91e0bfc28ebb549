/*
 * Relays each property change event, unchanged, to the MainBean passed to setTarget; setTarget
 * must come before the first event.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public 
class ControlHookup implements PropertyChangeListener, Serializable {


	private MainBean mbTarget;

	public void setTarget(MainBean t) {
		mbTarget = t;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		mbTarget.propertyChange(evt);
	}
}
