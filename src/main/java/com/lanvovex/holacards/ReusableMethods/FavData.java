/*
 * Declares an empty class with no fields or methods.
 */
package com.lanvovex.holacards.ReusableMethods;

public class FavData {
}
