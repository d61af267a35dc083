// Stand-in for ZBar's net.sourceforge.zbar.SymbolSet (the served package runs only on Android
// devices): the codes that the last scan found.
package net.sourceforge.zbar;

import java.util.ArrayList;

public class SymbolSet extends ArrayList<Symbol> {
}
