// Stand-in for aisen's toast helper (obfuscated name kept).
package org.aisen.android.ui.widget;

import android.widget.Toast;

public class a {

    public static void a(String text) {
        Toast.makeText(org.aisen.android.common.a.a.p(), text, Toast.LENGTH_SHORT).show();
    }
}
