// Stand-in for org.o, an unidentified outside hook that MainActivity calls in onStart (not served by
// any registry; not the original). Like a hook with nothing attached, it does nothing.
package org;

import android.app.Activity;

public final class o {
    private o() {
    }

    public static void Call(Activity activity) {
    }
}
