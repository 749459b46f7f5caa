/*
 * Application entry point. It creates the game canvas, passes the platform's start, pause and
 * destroy calls on to GameCanvas, and holds the one static MIDI Player used by the whole game.
 * playSong loads and prefetches a looping song but does not start it. resumeMusic and pauseMusic
 * then start and stop that player, unless musicOff is set.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public class CMidlet extends MIDlet {

    private static GameCanvas canvas;
    static CMidlet midlet;
    static boolean vibrationEnabled;

    public CMidlet() {
        // Static handle that quit and vibrate rely on, so both need this constructor to have run.
        midlet = this;
        canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(new StartScreen(canvas, this));
    }

    protected void startApp() {
        new LoadingScreen(this);
        GameCanvas.resumeGame();
    }

    public void pauseApp() {
        GameCanvas.pauseGame();
        notifyPaused();
    }

    public void destroyApp(boolean unconditional) {
        GameCanvas.stopLoop();
        notifyDestroyed();
    }

    public static void quit() {
        midlet.destroyApp(false);
    }

    public static void vibrate(int milliseconds) {
        Display.getDisplay(midlet).vibrate(milliseconds);
    }
    static private Player player;
    // the music-off setting, also set when a song fails to play
    public static boolean musicOff;

    public static void resumeMusic() {
        if (!musicOff) {
            try {
                // If no song has been loaded yet, player is null and the resulting
                // NullPointerException is caught and printed here.
                player.start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void pauseMusic() {
        if (!musicOff) {
            try {
                player.stop();
            } catch (Exception ex) {
            }
        }
    }
    static private int currentSong = -1;

    public static void playSong(int song) {
        // Requesting the current song again leaves it playing without a reload. currentSong
        // changes only after a load succeeds, so a song that failed can be requested again.
        if (song == currentSong) {
            return;
        }

        try {
            if (player != null) {
                player.stop();
                // Releases the old player before the next one is created, so only one song is held
                // at a time.
                player.deallocate();
                player = null;
                System.gc();
            }

            player = Manager.createPlayer(CMidlet.class.getResourceAsStream("/" + song + ".mid"), "audio/midi");
            // VolumeControl is looked up after realize, the state in which a player's controls
            // become available.
            player.realize();
            ((VolumeControl) player.getControl("VolumeControl")).setLevel(100);
            player.prefetch();
            player.setLoopCount(1000);
            currentSong = song;
        } catch (Exception ex) {
            ex.printStackTrace();
            System.gc();
            // Any failure here disables resumeMusic and pauseMusic until musicOff is cleared.
            musicOff = true;
        }
    }

    protected void startAppBackup(CMidlet midlet) {
        GameCanvas.resumeGame();
    }
}
