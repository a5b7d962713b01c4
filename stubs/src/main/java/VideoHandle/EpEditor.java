// Plain stand-in for EpMedia's EpEditor (VideoHandle, a video editor stand-in with no codec): music()
// copies the input video to the output path, off the calling thread as the editor does, then reports
// progress 1 and onSuccess (onFailure when the copy fails). The audio track is not mixed in.
package VideoHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EpEditor {

    public static void music(final String videoin, String audioin, final String output, float videoVolume,
                             float audioVolume, final OnEditorListener onEditorListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(new File(videoin), new File(output));
                } catch (IOException e) {
                    onEditorListener.onFailure();
                    return;
                }
                onEditorListener.onProgress(1f);
                onEditorListener.onSuccess();
            }
        }).start();
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
