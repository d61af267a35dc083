// Stand-in for ZBar's net.sourceforge.zbar.ImageScanner (the served package reads codes with native
// code built for Android devices only): it hands the decoding of a Y800 frame on to ZXing core.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

public class ImageScanner {
    private SymbolSet results = new SymbolSet();

    /**
     * ZXing reads every line of the frame, so the density settings change nothing here.
     */
    public void setConfig(int symbology, int config, int value) {
    }

    /**
     * Returns the number of codes found in the image; getResults then holds them.
     */
    public int scanImage(Image image) {
        results = new SymbolSet();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                0, 0, image.width, image.height, false);
        try {
            // Only QR codes are decoded here, whereas ZBar by default also decodes linear barcodes
            // such as EAN.
            for (Result result : new QRCodeMultiReader().decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)))) {
                results.add(new Symbol(result.getText()));
            }
        } catch (NotFoundException e) {
            // no code in this frame
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
