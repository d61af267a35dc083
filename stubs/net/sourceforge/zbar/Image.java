// Stand-in for ZBar's net.sourceforge.zbar.Image (the served package runs only on Android devices):
// a frame of width x height luminance bytes ("Y800") for ImageScanner.
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    byte[] data;

    /**
     * The format argument is ignored here, unlike ZBar, which stores it.
     */
    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
