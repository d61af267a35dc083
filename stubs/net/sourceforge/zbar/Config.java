// Stand-in for ZBar's net.sourceforge.zbar.Config (the served package runs only on Android devices):
// the configuration names that the app sets.
package net.sourceforge.zbar;

public class Config {
    public static final int X_DENSITY = 256;
    public static final int Y_DENSITY = 257;
}
