/*
 * Loads the app's bundled typefaces from the assets folder on demand and applies them to text
 * widgets. A font name is mapped to a file name, appended to a fixed fonts folder, loaded with
 * Typeface.createFromAsset, and cached by name. Later requests for the same name reuse the cached
 * Typeface. Callers outside this class use the three public names; the other names are private
 * constants.
 */
package com.sysabex.akademim.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

public class Fonts {
    public static final String REGULAR = "REGULAR";
    private static final String ITALIC = "ITALIC";
    public static final String MEDIUM = "MEDIUM";
    private static final String MEDIUM_ITALIC = "MEDIUM_ITALIC";
    private static final String DEM = "DEM";
    private static final String DEM_ITALIC = "DEM_ITALIC";
    public static final String BOLD = "BOLD";
    private static final String BOLD_ITALIC = "BOLD_ITALIC";

    /**
     * This process-wide cache holds at most one Typeface per name string, whatever Context is
     * passed later.
     */
    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    private static Typeface getTypeface(String fontName, Context context) {
        Typeface typeface;

        // Only the first request for a name reads the asset file; later requests return the cached
        // object and ignore their Context.
        if (!typefaces.containsKey(fontName)) {
            typeface = Typeface.createFromAsset(context.getAssets(), solvePath(fontName));
            typefaces.put(fontName, typeface);
        } else {
            typeface = typefaces.get(fontName);
        }

        return typeface;
    }

    /**
     * Maps each known name to its asset file, which sits under a fixed fonts folder in the assets
     * directory.
     */
    private static String solvePath(String fontName) {
        String fontFileName;
        switch (fontName) {
            case REGULAR:
                fontFileName = "SysabexSaturaReg.ttf";
                break;
            case ITALIC:
                fontFileName = "SysabexSaturaIta.ttf";
                break;

            // MEDIUM TYPES
            case MEDIUM:
                fontFileName = "SysabexSaturaMed.ttf";
                break;
            case MEDIUM_ITALIC:
                fontFileName = "SysabexSaturaMedIta.ttf";
                break;
            case DEM:
                fontFileName = "SysabexSaturaDem.ttf";
                break;
            case DEM_ITALIC:
                fontFileName = "SysabexSaturaDemIta.ttf";
                break;

            // BOLD TYPES
            case BOLD:
                fontFileName = "SysabexSaturaBol.ttf";
                break;
            case BOLD_ITALIC:
                fontFileName = "SysabexSaturaBolIta.ttf";
                break;
            default:
                fontFileName = "";
        }

        return "fonts/turkcellsatura/" + fontFileName;
    }

    // TEXTVIEW
    public static void setTypeface(String fontName, TextView textView, Context context) {
        Typeface typeface = getTypeface(fontName, context);
        textView.setTypeface(typeface);
    }

    // EDITTEXT
    public static void setTypeface(String fontName, EditText editText, Context context) {
        Typeface typeface = getTypeface(fontName, context);
        editText.setTypeface(typeface);
    }

    // BUTTON
    public static void setTypeface(String fontName, Button button, Context context) {
        Typeface typeface = getTypeface(fontName, context);
        button.setTypeface(typeface);
    }
}
