// Stand-in for aisen's link span base (obfuscated name kept): a URLSpan that also takes a long click.
package org.aisen.android.a.b;

import android.text.style.URLSpan;
import android.view.View;

public abstract class c extends URLSpan {

    public c(String url) {
        super(url);
    }

    /** Long click on the link. */
    public abstract void a(View widget);
}
