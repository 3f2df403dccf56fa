/*
 * Plays looping resource audio through one MIDP Player at a time. update is polled every menu
 * frame and keeps track 0 playing while sound is enabled and volume is above zero. play closes any
 * current player before creating the next one. stop closes the player and resets track, which lets
 * update start the music again.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager {

    public boolean enabled;
    // 0 to 100, in tens
    public int volume = 50;

    private final String[] files;
    private final String[] types;
    /**
     * Null whenever stopped; the tests read it directly.
     */
    Player player;
    // the track started last, -1 when stopped
    private int track = -1;

    public SoundManager(String[] files, String[] types) {
        this.files = files;
        this.types = types;
    }

    // Runs every menu frame: keeps the menu music (track 0) going while sound is on
    public final void update() {
        // When enabled with volume 0, nothing is started; a running track is only closed by stop
        // or another play.
        if (!enabled)
            stop();
        else if (volume > 0 && track == -1)
            play(0, files[0], types[0]);
    }

    public final void play(int index, String file, String type) {
        stop();
        // This is set before creation is attempted, so a failed play still leaves track set and
        // update does not retry it.
        track = index;
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(file), type);
            player.realize();
            // A loop count of -1 repeats the track without end.
            player.setLoopCount(-1);
            applyVolume();
            player.start();
        } catch (Exception e) {
            System.out.println("Exception in playing sound " + e);
        }
    }

    public final void stop() {
        track = -1;
        if (player != null) {
            player.close();
            player = null;
        }
    }

    public final void applyVolume() {
        if (player != null) {
            // When the player offers no VolumeControl, the volume is left at the player's own
            // level.
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null)
                control.setLevel(volume);
        }
    }
}
