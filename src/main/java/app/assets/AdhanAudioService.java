/*
 * Plays the adhan through the unit's default alarm sound, one at a time, until stop is called or
 * the sound ends.
 */
package app.assets;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

public abstract class AdhanAudioService {
    /** The sound now playing, or null. */
    public static MediaPlayer player;

    public static void play(Context context) {
        stop();
        MediaPlayer created = MediaPlayer.create(context.getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        // create returns null when the unit has no playable alarm sound; the adhan is then silent.
        if (created == null) {
            return;
        }
        created.start();
        player = created;
    }

    public static void stop() {
        MediaPlayer playing = player;
        player = null;
        if (playing != null) {
            playing.stop();
            playing.release();
        }
    }
}
