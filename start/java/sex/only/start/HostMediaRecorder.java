package sex.only.start;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The host's part for the device's microphone (robolectric.properties names it): a recording, when
 * stopped, leaves its file at the output path the app gave, a short MPEG-4 audio file's header.
 * As on a device, prepare opens that file and fails with an IOException when it cannot.
 */
@Implements(MediaRecorder.class)
public class HostMediaRecorder extends ShadowMediaRecorder {
    private static final byte[] RECORDING = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' ',
            0, 0, 0, 0, 'M', '4', 'A', ' ', 'i', 's', 'o', 'm'};

    @Implementation
    @Override
    protected void prepare() {
        try {
            new RandomAccessFile(getOutputPath(), "rw").close();
        } catch (IOException e) {
            HostMediaRecorder.<RuntimeException>raise(e);
        }
        super.prepare();
    }

    /** Throws a checked exception that the shadowed method declares and this override can't. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void raise(Throwable t) throws T {
        throw (T) t;
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        if (getOutputPath() != null) {
            try {
                Files.write(Paths.get(getOutputPath()), RECORDING);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
