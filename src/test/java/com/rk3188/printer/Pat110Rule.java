package com.rk3188.printer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.rules.TemporaryFolder;

/**
 * Gives the board a PAT-110 on ttyUSB0: a sysfs entry on USB interface 1-1.3.3:1.0 and the
 * device file the Injection stand-in writes to, under the folder named by rk3188.root.
 */
public class Pat110Rule extends TemporaryFolder {
    private File tty;

    @Override
    protected void before() throws Throwable {
        super.before();
        File usb = newFolder("sys", "devices", "platform", "usb", "1-1.3.3", "1-1.3.3:1.0", "ttyUSB0");
        File devices = newFolder("sys", "bus", "usb-serial", "devices");
        Files.createSymbolicLink(new File(devices, "ttyUSB0").toPath(), usb.toPath());
        tty = new File(newFolder("dev"), "ttyUSB0");
        tty.createNewFile();
        System.setProperty("rk3188.root", getRoot().getPath());
    }

    @Override
    protected void after() {
        System.clearProperty("rk3188.root");
        super.after();
    }

    public byte[] printed() throws IOException {
        return Files.readAllBytes(tty.toPath());
    }
}
