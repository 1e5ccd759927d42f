// Stand-in for B4A's Phone library: Shell runs a process; PhoneIntents makes the intents of common actions.
package anywheresoftware.b4a.phone;

import android.content.Intent;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public class Phone {
    /** Runs the command (split on blanks when args is null) and returns its exit code; its output goes to out and err. */
    public int Shell(String command, String[] args, StringBuilder out, StringBuilder err) throws Exception {
        ArrayList<String> cmd = new ArrayList<String>();
        if (args == null) {
            cmd.addAll(Arrays.asList(command.trim().split("\\s+")));
        } else {
            cmd.add(command);
            cmd.addAll(Arrays.asList(args));
        }
        Process p = new ProcessBuilder(cmd).start();
        Thread errReader = new Thread(() -> read(p.getErrorStream(), err));
        errReader.start();
        read(p.getInputStream(), out);
        errReader.join();
        return p.waitFor();
    }

    private static void read(InputStream in, StringBuilder to) {
        try {
            String s = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (to != null)
                to.append(s);
        } catch (IOException e) {
            // the process closed its stream
        }
    }

    public static class PhoneIntents {
        public static Intent OpenBrowser(String url) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
    }
}
