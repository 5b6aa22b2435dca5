/*
 * Wraps the libGDX Base64Coder string calls so that null or empty input comes back unchanged, and
 * any exception during coding returns the input as given.
 */
package com.gui;

import com.badlogic.gdx.utils.Base64Coder;

public class Base64Util
{
    public static String encode(String str) {
        if (str != null && !str.isEmpty()) {
            try {
                str = Base64Coder.encodeString(str);
            }
            catch (Exception ex) {}
        }
        return str;
    }
    
    public static String decode(String str) {
        if (str != null && !str.isEmpty()) {
            try {
                str = Base64Coder.decodeString(str);
            }
            catch (Exception ex) {}
        }
        return str;
    }
}
