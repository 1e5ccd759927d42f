package com.rk3188.printer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.rules.TemporaryFolder;

/**
 * Gives the board a PAT-110 on ttyUSB0: a sysfs entry on USB interface 1-1.3.3:1.0 and the
 * device file the Injection stand-in writes to, under the folder named by rk3188.root.
 */
public class Pat110Rule extends TemporaryFolder {
    private File tty;

    /** Gives the board under root (the start command's rk3188/, kept between runs) the PAT-110; returns its device file. */
    public static File board(File root) throws IOException {
        File usb = new File(root, "sys/devices/platform/usb/1-1.3.3/1-1.3.3:1.0/ttyUSB0");
        usb.mkdirs();
        File devices = new File(root, "sys/bus/usb-serial/devices");
        devices.mkdirs();
        Path link = new File(devices, "ttyUSB0").toPath();
        // The root is kept between runs, and createSymbolicLink fails if the link already exists.
        if (!Files.isSymbolicLink(link))
            Files.createSymbolicLink(link, devices.toPath().relativize(usb.toPath()));
        File tty = new File(root, "dev/ttyUSB0");
        tty.getParentFile().mkdirs();
        // Does not truncate an existing file, so a reused root keeps earlier output.
        tty.createNewFile();
        System.setProperty("rk3188.root", root.getAbsolutePath());
        return tty;
    }

    @Override
    protected void before() throws Throwable {
        super.before();
        tty = board(getRoot());
    }

    @Override
    protected void after() {
        // Cleared before the folder is deleted, so no later test sees a stale root.
        System.clearProperty("rk3188.root");
        super.after();
    }

    public byte[] printed() throws IOException {
        return Files.readAllBytes(tty.toPath());
    }
}
