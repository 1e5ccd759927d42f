// Stand-in for the B4A runtime: the Bit keyword.
package anywheresoftware.b4a.keywords;

public class Bit {
    public static int And(int a, int b) {
        return a & b;
    }

    public static int ShiftRight(int n, int shift) {
        return n >> shift;
    }

    public static int Or(int a, int b) {
        return a | b;
    }

    public static String ToHexString(int n) {
        return Integer.toHexString(n);
    }
}
