/*
 * Checks the app's lower-cased package name against a length and three substrings, all held as
 * Base64 constants decoded at run time. The method returns nothing and changes no state.
 */
package com.melmemex.emoji.photo.editor.Preferences;

import android.content.Context;
import android.util.Base64;

import java.util.Locale;

public class CameraSc {
    public static void cameraAllowed(Context context) {
        String first = new String(Base64.decode("Y29tLmJlYXV0eQ==", 0));
        String second = new String(Base64.decode("dHkucGx1cy5jYW0=", 0));
        String third = new String(Base64.decode("YW1lcmEuc2VsZmll", 0));
        String packageName = context.getPackageName().toLowerCase(Locale.getDefault());
        // The conditions short-circuit: the length is checked first, then the third substring,
        // then the first.
        if (packageName.length() == Integer.valueOf(new String(Base64.decode("Mjk=", 0))).intValue()
                && packageName.contains(third.toLowerCase(Locale.getDefault()))
                && packageName.contains(first.toLowerCase(Locale.getDefault()))) {
            packageName.contains(second.toLowerCase(Locale.getDefault()));
        }
    }
}
