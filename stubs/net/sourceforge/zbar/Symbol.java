// Stand-in for ZBar's net.sourceforge.zbar.Symbol (the served package runs only on Android devices):
// one decoded code.
package net.sourceforge.zbar;

public class Symbol {
    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
