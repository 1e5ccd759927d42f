/*
 * Checks the Registro screen. The device fingerprint stays the same across starts and is shown in
 * groups of four, and a demo install offers only Instalar and Finalizar. A serial of another
 * program, a wrong key, or a licence file encrypted with another key each leave the app in demo
 * mode.
 */
package tienda5.ast;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RegistroTest {
    private static final String KEY = "0123 4567 89AB CDEF 0123 4567 89AB CDEF 0123 4567";

    private static void open() {
        Host.tap("Registro");
    }

    private static void type(String serial, String key) {
        // Fills fields 1 to 8 in screen order; only the serial and the key change between tests.
        String[] v = {"Tienda Ana", "Ana SL", "Calle 1", "Lugo", "B123", "ana@x.es", serial, key};
        for (int i = 0; i < v.length; i++)
            Host.type(i + 1, v[i]);
    }

    @Test
    public void showsTheFingerprintAndOffersOnlyInstalarToTheDemo() {
        Host.start();
        String huella = main._devihu;
        Host.start();
        assertEquals(huella, main._devihu);
        open();
        // The regex splits after every fourth character, so a fingerprint ABCDEFGH is shown as
        // ABCD EFGH.
        assertTrue(Host.texts().contains(String.join(" ", huella.split("(?<=\\G....)"))));
        assertEquals(Arrays.asList("Instalar", "Finalizar"), Host.menuTitles());
    }

    @Test
    public void instalarRefusesASerialOfAnotherProgram() {
        Host.start();
        open();
        type("X000000001", KEY);
        Host.answerNext("OK");
        Host.tap("Instalar");
        assertTrue(Host.said.get(0).contains("El número de serie no pertenece a TIENDA 5"));
    }

    @Test
    public void instalarRefusesAWrongKey() {
        Host.start();
        open();
        type("T000000001", KEY);
        // Two confirmations come first, then the OK that closes the error, which is why the error
        // is said.get(2).
        Host.answerNext("Si", "Si", "OK");
        Host.tap("Instalar");
        assertTrue(Host.said.get(2).contains("Los datos indicados en número de serie y llave de registro son erroneos."));
        assertFalse(new File(main._midir, main._mifil).exists());
        Host.start();
        assertTrue(main._evaluar);
    }

    @Test
    public void aLicenceEncryptedWithAnotherKeyIsRefused() throws Exception {
        Host.start();
        // The record pads B123 to 300 characters and appends the fingerprint. The serial and the
        // record are both encrypted with s._get under a different key, so the next start does not
        // accept them.
        String record = String.format("%-300s%s", "B123", main._devihu);
        Files.write(new File(main._midir, main._mifil).toPath(), Arrays.asList(s._get(null, "T000000001", 0, "OtraClav", false),
                s._get(null, record, 0, "OtraClav", false)));
        Host.start();
        assertTrue(main._evaluar);
        assertEquals("", main._nse_reg);
        open();
        assertEquals(Arrays.asList("Instalar", "Finalizar"), Host.menuTitles());
    }
}
