/*
 * Callback through which the camera preview reports each decoded symbol.
 */
package se.daltaria.citygross;

import android.hardware.Camera;

import net.sourceforge.zbar.Symbol;

interface ScanningCallback {
	void newItemFound(Symbol symbol, Camera.Size size);
}
