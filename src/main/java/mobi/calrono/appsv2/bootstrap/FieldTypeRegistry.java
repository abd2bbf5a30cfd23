package mobi.calrono.appsv2.bootstrap;

import b.v.da;
import b.v.m_2;
import b.v.q;
import b.v.u;

/**
 * b(0) runs before the three a(...) calls, which run in this order.
 */
public class FieldTypeRegistry extends da {

    public FieldTypeRegistry() {
        super();
	    b(0);
	    a(new m_2());
	    a(new u());
	    a(new q());
    }
}
