package tienda5.ast;

import static org.junit.Assert.*;

import anywheresoftware.b4a.keywords.Common;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegistroTest {
    private static final String KEY = "0123 4567 89AB CDEF 0123 4567 89AB CDEF 0123 4567";

    private static void open() {
        Host.tap("Registro");
    }

    private static void type(String serial, String key) {
        String[] v = {"Tienda Ana", "Ana SL", "Calle 1", "Lugo", "B123", "ana@x.es", serial, key};
        for (int i = 0; i < v.length; i++)
            Host.type(i + 1, v[i]);
    }

    /** The registration data as main keeps it for a licensed copy (the demo shows no Certificado nor Desinstalar). */
    private static void registered() {
        main._nom_reg = "Tienda Ana";
        main._emp_reg = "Ana SL";
        main._dom_reg = "Calle 1";
        main._pob_reg = "Lugo";
        main._cif_reg = "B123";
        main._nse_reg = "T000000001";
        main._tip_reg = "1000";
        main._tab_reg = 1;
    }

    private static File copia(String name) {
        return new File(Common.File.getDirRootExternal() + "/CopiaTienda", name);
    }

    /** An FTP server on port 21 (the one mutiles uses) of a loopback address of its own, so runs side by side do not meet. */
    private static FtpServer ftp(String host, File home) throws Exception {
        new File(home, "cem5cl").mkdir();
        FtpServerFactory f = new FtpServerFactory();
        ListenerFactory l = new ListenerFactory();
        l.setServerAddress(host);
        l.setPort(21);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress(host);
        l.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        f.addListener("default", l.createListener());
        BaseUser u = new BaseUser();
        u.setName("tienda");
        u.setPassword("clave");
        u.setHomeDirectory(home.getPath());
        u.setAuthorities(List.of(new WritePermission()));
        f.getUserManager().save(u);
        FtpServer server = f.createServer();
        server.start();
        return server;
    }

    @Test
    public void showsTheFingerprintAndOffersOnlyInstalarToTheDemo() {
        Host.start();
        String huella = main._devihu;
        Host.start();
        assertEquals(huella, main._devihu);
        open();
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
        String record = String.format("%-300s%s", "B123", main._devihu);
        Files.write(new File(main._midir, main._mifil).toPath(), Arrays.asList(s._get(null, "T000000001", 0, "OtraClav", false),
                s._get(null, record, 0, "OtraClav", false)));
        Host.start();
        assertTrue(main._evaluar);
        assertEquals("", main._nse_reg);
        open();
        assertEquals(Arrays.asList("Instalar", "Finalizar"), Host.menuTitles());
    }

    @Test
    public void certificadoWritesTheCertificatePdf() throws Exception {
        Host.start();
        open();
        registered();
        main._cif_reg = "";
        registro._creacertificado();
        assertFalse(copia("CertificaTIENDA5.pdf").exists());
        main._cif_reg = "B123";
        Host.answerNext("No");
        registro._creacertificado();
        Host.settle();
        assertTrue(Host.said.get(0).contains("Ha sido generado el CERTIFICADO DE REGISTRO con su CODIGO DE GARANTIA"));
        String text = PdfTextExtractor.class.getConstructor(PdfReader.class)
                .newInstance(new PdfReader(copia("CertificaTIENDA5.pdf").getPath())).getTextFromPage(1);
        for (String s : new String[] {"Tienda Ana", "Ana SL", "Calle 1", "Lugo", "B123", "T000000001 1 TABLET(s)"})
            assertTrue(s, text.contains(s));
        assertFalse(main._enviarcer);
        assertTrue(Host.current() instanceof registro);
    }

    @Test
    public void anAcceptedCertificateIsSentThroughUtilidadesToTheFtpHost() throws Exception {
        File home = Files.createTempDirectory("ftp").toFile();
        String host = "127.0." + (1 + new java.util.Random().nextInt(250)) + "." + (1 + new java.util.Random().nextInt(250));
        FtpServer server = ftp(host, home);
        try {
            for (String clave : new String[] {"mala", "clave"}) {
                Host.settings("ftp=" + host, "ftpusuario=tienda", "ftpclave=" + clave);
                Host.start();
                open();
                registered();
                Host.answerNext(clave.equals("mala") ? new String[] {"Si", "OK"} : new String[] {"Si", "Si"});
                registro._creacertificado();
                if (main._enviarcer)
                    registro._enviarcertificado();
                Host.settle();
                Host.waitFor(() -> Host.current() instanceof registro);
                Host.settle();
                assertFalse(main._enviarcer);
                assertEquals(clave.equals("clave"), new File(home, "cem5cl/CertificaTIENDA5_T000000001.pdf").exists());
                assertEquals(clave.equals("mala"), Host.said.toString().contains("Problemas realizando envio ftp"));
            }
            assertTrue(Host.said.get(0).contains("Existe un Certificado de Registro"));
            assertArrayEquals(Files.readAllBytes(copia("CertificaTIENDA5.pdf").toPath()),
                    Files.readAllBytes(new File(home, "cem5cl/CertificaTIENDA5_T000000001.pdf").toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void desinstalarWritesTheUninstallFileAndClearsTheRegistration() throws Exception {
        Host.start();
        String huella = main._devihu;
        open();
        registered();
        Files.write(new File(main._midir, main._mifil).toPath(), "licencia".getBytes());
        Host.type(7, "T000000002");
        Host.answerNext("OK");
        registro._desinstalar();
        assertTrue(Host.said.get(0).contains("Indique el número de serie correcto"));
        Host.type(7, "T000000001");
        Host.answerNext("Conforme", "Conforme", "Finalizar");
        registro._desinstalar();
        Host.settle();
        assertTrue(Host.said.get(3).contains("Re-inicie TIENDA 5 para finalizar la DESINSTALACION"));
        assertFalse(new File(main._midir, main._mifil).exists());
        assertEquals("licencia", new String(Files.readAllBytes(copia("eeAstarteT000000001.dll").toPath())));
        List<String> lines = Files.readAllLines(copia("T000000001_ClaveDesInstalacion.txt").toPath());
        assertEquals("NUMERO DE SERIE      : T000000001", lines.get(3));
        assertEquals("HUELLA DIGITAL       : " + huella, lines.get(4));
        assertTrue(lines.get(5).matches("CLAVE DESINSTALACION : [0-9A-F]{40}"));
        assertEquals("", main._nse_reg + main._nom_reg + main._tip_reg);
        assertEquals(0, main._tab_reg);
        assertNull(Host.current());
        Host.start();
        assertNotEquals(huella, main._devihu);
        assertTrue(main._evaluar);
    }
}
