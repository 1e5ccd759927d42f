/*
 * Base for cash-drawer ports: subclasses open and close the port, open a numbered drawer, and
 * report its state through the isOpen array.
 */
package jp.co.dradania.vx.framework.device;

/**
 * ドロワーポートの基底クラス.
 */
public abstract class DrawerPortBase {

    public abstract int open();

    /**
     * オープンモードとホストを指定してオープンする. 指定を使わないポートは open() と同じ.
     */
    public int open(int openmode, String host) {
        return open();
    }

    public abstract int close();

    public abstract int setOpen(int drawerNo);

    public abstract int getStatus(int drawerNo, boolean[] isOpen);
}
