/*
 * Returns the current process name and caches it in a static after the first success. API 28 and
 * up ask Application, and older releases read the first line of /proc/<pid>/cmdline.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ProcessNameResolver {
    static private String processName;
    static private int pid;

    public static String getProcessName() {
        if (processName == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
            } else {
                // pid 0 marks the id as not yet read; myPid fills it once, e.g. 1234 gives the
                // path /proc/1234/cmdline.
                if (pid == 0) {
                    pid = android.os.Process.myPid();
                }
                if (pid > 0) {
                    BufferedReader reader = null;
                    try {
                        final String path = "/proc/" + pid + "/cmdline";
                        // Disk reads are permitted only while the file is opened; the finally
                        // restores the previous policy even if the open throws.
                        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
                        try {
                            reader = new BufferedReader(new FileReader(path));
                        } finally {
                            StrictMode.setThreadPolicy(policy);
                        }

                        String processName = reader.readLine();
                        Preconditions2.checkNotNull(processName);
                        // trim also drops the NUL separators that end cmdline entries, because it
                        // strips every leading and trailing char at or below U+0020.
                        ProcessNameResolver.processName = processName.trim();
                    } catch (IOException ignored) {
                        // the name stays unset, so a later call tries again
                    } finally {
                        CloseQuietly.closeQuietly(reader);
                    }
                }
            }
        }
        return processName;
    }
}
