package mobi.calrono.appsv2.bootstrap;

import androidx.transition.TransitionSet;
import androidx.transition.ChangeBounds;
import androidx.transition.ChangeImageTransform;
import androidx.transition.ChangeTransform;

/**
 * setOrdering(0) runs before the three addTransition(...) calls, which run in this order.
 */
public class FieldTypeRegistry extends TransitionSet {

    public FieldTypeRegistry() {
        super();
	    setOrdering(0);
	    addTransition(new ChangeBounds());
	    addTransition(new ChangeTransform());
	    addTransition(new ChangeImageTransform());
    }
}
