// The device's microphone and recorder stand-in (see Runner), for the runner: no sound reaches this
// machine, so a recording is the silence of its length. The recorder writes it to the file the app
// set when the recording stops, as 16-bit mono PCM in a WAV file (there is no AAC encoder here,
// whatever output format the app asked for). Its media player plays a clip of that form for its length;
// one it cannot decode here (no codecs) plays for no time.
package mobi.calrono.runner;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    static final int RATE = 8000;
    long startedAt;

    /** The phone's media player: any clip it is handed can be prepared; one of this recorder's form lasts its length. */
    static void installPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            File clip = new File(String.valueOf((Object) ReflectionHelpers.getField(source, "dataSource")));
            byte[] head = new byte[4];
            try (java.io.FileInputStream in = new java.io.FileInputStream(clip)) {
                boolean wav = in.read(head) == 4 && new String(head, java.nio.charset.StandardCharsets.US_ASCII).equals("RIFF");
                return new ShadowMediaPlayer.MediaInfo(wav ? (int) ((clip.length() - 44) * 1000 / (RATE * 2)) : 0, 0);
            } catch (IOException e) {
                return new ShadowMediaPlayer.MediaInfo(0, 0);
            }
        });
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = SystemClock.elapsedRealtime();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        if (getOutputPath() == null) {
            return;
        }
        int samples = (int) ((SystemClock.elapsedRealtime() - startedAt) * RATE / 1000);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(getOutputPath()))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(RATE));
            out.writeInt(Integer.reverseBytes(RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            out.write(new byte[samples * 2]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
