// Stand-in for the Archiver B4A library (flm): zips files with java.util.zip, raising
// <prefix>_ZipProgression(count, entryName) as each file is added.
package flm.b4a.archiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import anywheresoftware.b4a.BA;

public class ArchiverForB4A {
    /** Zips srcDir's files named in fileNames into destDir/zipFileName before returning. */
    public void ZipFiles(BA ba, String srcDir, String[] fileNames, String destDir, String zipFileName,
            String eventPrefix) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(destDir, zipFileName)))) {
            int count = 0;
            for (String name : fileNames) {
                zip.putNextEntry(new ZipEntry(name));
                Files.copy(new File(srcDir, name).toPath(), zip);
                zip.closeEntry();
                ba.raiseEvent(this, eventPrefix + "_zipprogression", ++count, name);
            }
        }
    }
}
