// Stand-in for Android's charset lookup (ICU): a name matches a charset or alias ignoring case and the characters
// '-', '_', ' ' and '.', so "ISO88591" is ISO-8859-1 there (B4A apps write such names). The JDK needs the exact alias.
package icucharsets;

import java.nio.charset.Charset;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

public class IcuCharsetProvider extends CharsetProvider {
    @Override
    public Iterator<Charset> charsets() {
        // Lists no charsets of its own; Android's lookup lists ICU's.
        return Collections.emptyIterator();
    }

    @Override
    public Charset charsetForName(String name) {
        String wanted = loose(name);
        for (Charset cs : Charset.availableCharsets().values()) {
            if (loose(cs.name()).equals(wanted))
                return cs;
            for (String alias : cs.aliases())
                if (loose(alias).equals(wanted))
                    return cs;
        }
        return null;
    }

    private static String loose(String name) {
        return name.replaceAll("[-_ .]", "").toLowerCase(java.util.Locale.ROOT);
    }
}
