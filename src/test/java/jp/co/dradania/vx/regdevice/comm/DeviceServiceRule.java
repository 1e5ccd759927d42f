package jp.co.dradania.vx.regdevice.comm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.rules.TemporaryFolder;

/** Runs the device service stand-in around each test; port(n) gives the bytes written to COMn. */
public class DeviceServiceRule extends TemporaryFolder {
    @Override
    protected void before() throws Throwable {
        // The temporary folder has to exist before the service starts writing into it.
        super.before();
        DeviceService.start(getRoot());
    }

    @Override
    protected void after() {
        // Stops the service before the folder is deleted, so no COM file is still being written.
        DeviceService.stop();
        super.after();
    }

    public byte[] port(int n) throws IOException {
        File f = new File(getRoot(), "COM" + n);
        // A port that was never written gives an empty array, not an error.
        return f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
    }
}
