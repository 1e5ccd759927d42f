package tienda5.ast;

import static org.junit.Assert.assertEquals;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The B4A runtime stand-in (part 1) through the app's code modules. */
@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {
    private final BA ba = new BA(RuntimeEnvironment.getApplication(), null, null, "tienda5.ast", "tienda5.ast.main");

    @Test
    public void eanCheckDigitOfShortCodesPaddedByNumberFormat() throws Exception {
        assertEquals("31234566", s._calculadi(ba, "123456"));
        assertEquals("3012345678902", s._calculadi(ba, "1234567890"));
    }

    @Test
    public void ticketWrittenToTheJobFile() throws Exception {
        main._process_globals();
        main._nopedido = "T1";
        main._cancol = 20;
        main._empcain = true;
        main._empcab[1] = "MI TIENDA";
        main._empcab[5] = "GRACIAS";
        main._xaactiv[1] = "[INIT]";
        main._xdancho[1] = "[N]";
        main._xccorto[1] = "[CUT]";
        im._open(ba, true, 1, "VR7000");
        im._print(ba, 3, "Pan 1,00", true);
        im._close(ba, true, false);
        assertEquals(Arrays.asList("", "[INIT]", "     [N]MI TIENDA[N]", "[N]", "  Pan 1,00", "      [N]GRACIAS[N]",
                "          [N][N]", "          [N][N]", "          [N][N]", "", "", "", "", "[CUT]"),
                Files.readAllLines(Paths.get(File.getDirRootExternal(), "TempTienda", "T1")));
    }
}
