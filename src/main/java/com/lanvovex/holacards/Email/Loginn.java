/*
 * Declares an empty activity class with no members of its own.
 */
package com.lanvovex.holacards.Email;

import android.support.v4.app.FragmentActivity;

public class Loginn extends FragmentActivity {
}
