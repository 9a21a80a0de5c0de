/*
 * Holds the package's C2D_MESSAGE permission name as a constant.
 */
package com.lanvovex.holacards.Activity;

public final
class Manifest {
    public static final
    class permission {
        public static final String C2D_MESSAGE =
                "com.lanvovex.holacards.Activity.permission.C2D_MESSAGE";
    }
}
