/*
 * Groups a title, an icon and the Intent that launches an app.
 */
package com.lanvovex.holacards.CropImages;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
    public CharSequence title;
    public Drawable     icon;
    public Intent       appIntent;
}
