/*
 * Plays one session against a single running MIDlet, with steps run in name order because each
 * step starts from the screen the previous one left. Phone starts the host once and pauses the
 * loop, and most steps then drive screens with press(), touch() and openMenu(). Step 5 calls the
 * host's pause and start the way the platform would and counts the threads running GameCanvas.run.
 * The last step ends the MIDlet, so no other step can follow it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * One session as a player has it, in order: start, sound prompt, menu, music, pause, snow, exit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends Phone {

    @Test
    public void step1StartRunsSplashThenSoundPrompt() {
        // Phone measured promptAfterMs from launch until the prompt became current. Allowing 1900
        // ms leaves a little slack under the two-second splash.
        assertTrue("splash of about two seconds, was " + promptAfterMs, promptAfterMs >= 1900);
        assertSame(GameCanvas.instance, Display.getDisplay(CMidlet.midlet).getCurrent());
        assertSame(GameCanvas.promptScreen, GameCanvas.currentScreen);
        assertSame(StringsHolder.yesLabel, GameCanvas.promptScreen.topLabel);
        assertSame(StringsHolder.noLabel, GameCanvas.promptScreen.bottomLabel);
        int[] frame = frame(GameCanvas.promptScreen);
        // Samples the pixel at half the canvas height and half the canvas width, with the row
        // stride taken from the screen width.
        int bell = frame[GameCanvas.canvasHeight / 2 * GameCanvas.screenWidth + GameCanvas.canvasWidth / 2] & 0xFFFFFF;
        // Either of the two values at that pixel counts as the bell.
        assertTrue("bell drawn: " + Integer.toHexString(bell), bell == 0xE6B41E || bell == 0xFAD23C);
    }

    @Test
    public void step2SoundPromptSetsMusicAndOpensMenu() {
        // The right soft key answers with the bottom label, no, which turns music off.
        press(RIGHT_SOFT);
        assertTrue(CMidlet.musicOff);
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);

        // The prompt gets its text again before the left soft key answers yes.
        GameCanvas.promptScreen.setText(StringsHolder.soundPrompt);
        press(LEFT_SOFT);
        assertFalse(CMidlet.musicOff);
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
    }

    @Test
    public void step3MenuTakesKeysAndTouchAfterIntro() {
        // The menu was only just opened by step 2, so these keys fall within its intro and change
        // nothing.
        press(DOWN);
        press(FIRE);
        assertSame("keys dropped during the intro", GameCanvas.menuScreen, GameCanvas.currentScreen);

        // openMenu renders 300 frames to get past the intro, after which the second item opens
        // high scores.
        openMenu();
        press(DOWN);
        press(FIRE);
        assertSame(GameCanvas.pointsScreen, GameCanvas.currentScreen);
        press(RIGHT_SOFT);
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);

        // Six items of 24 pixels are centred vertically, and subtraction binds before the shift.
        // On a 320-pixel screen the top is (320 - 144) >> 1 = 88, and the touch hits the fourth
        // item's middle at 88 + 72 + 12 = 172.
        int menuTop = GameCanvas.screenHeight - 24 * 6 >> 1;
        touch(GameCanvas.screenWidth / 2, menuTop + 3 * 24 + 12);
        assertSame(GameCanvas.helpScreen, GameCanvas.currentScreen);
    }

    @Test
    public void step4MusicFollowsTheScreensQuietlyOnAHostWithoutSound() {
        newGame();
        assertSame(GameCanvas.puzzleScreen, GameCanvas.currentScreen);
        assertFalse("music stays on as chosen", CMidlet.musicOff);
        openMenu();

        // Turning music off before a new game checks that starting play leaves the flag alone.
        CMidlet.musicOff = true;
        newGame();
        assertTrue("a game does not turn music on", CMidlet.musicOff);
    }

    @Test
    public void step5PauseFreezesScreensAndStartResumesWithoutSecondLoop() throws Exception {
        MIDletAccess host = MIDletBridge.getMIDletAccess(CMidlet.midlet);
        GameCanvas.helpScreen.show();
        // Running the loop first gives pauseApp a live loop to stop.
        GameCanvas.resumeGame();
        host.pauseApp();
        Display.getDisplay(CMidlet.midlet).setCurrent(new Form("the host's own screen"));
        // A held key and a host screen in front must still leave the help screen current while
        // paused.
        GameCanvas.keyPressedState[13] = true;
        Thread.sleep(300);
        assertSame("frozen", GameCanvas.helpScreen, GameCanvas.currentScreen);

        // Resuming is expected to land on the menu within about two seconds, polled every 20 ms.
        host.startApp();
        for (int i = 0; i < 100 && GameCanvas.currentScreen != GameCanvas.menuScreen; i++) {
            Thread.sleep(20);
        }
        // Pausing again here lets the later steps drive update() themselves.
        GameCanvas.pauseGame();
        assertSame("resumed", GameCanvas.menuScreen, GameCanvas.currentScreen);
        assertSame(GameCanvas.instance, Display.getDisplay(CMidlet.midlet).getCurrent());
        // Exactly one thread inside GameCanvas.run shows that startApp did not start a second
        // loop.
        assertEquals(1, loopThreads());
    }

    @Test
    public void step6SnowAndGiftsFallWhilePaused() throws Exception {
        GameCanvas.promptScreen.setText(StringsHolder.soundPrompt);
        int[] before = paint();
        // Repaints every 100 ms for up to six seconds until a gift pixel shows.
        for (int i = 0; i < 60 && where(before, 0xE02020).isEmpty(); i++) {
            Thread.sleep(100);
            before = paint();
        }
        Thread.sleep(200);
        // A frame 200 ms later must differ in where both pixel colours lie, so the scene keeps
        // moving while the loop is paused.
        int[] after = paint();
        assertFalse("snow", where(before, 0xFFFFFF).isEmpty());
        assertNotEquals("snow moved", where(before, 0xFFFFFF), where(after, 0xFFFFFF));
        assertFalse("a gift", where(before, 0xE02020).isEmpty());
        assertNotEquals("gift moved", where(before, 0xE02020), where(after, 0xE02020));
    }

    @Test
    public void step7ExitPromptNoReturnsAndYesEndsTheGame() throws Exception {
        exitPrompt();
        assertSame(GameCanvas.promptScreen, GameCanvas.currentScreen);
        // The right soft key answers no, which returns to the menu with the single loop still
        // running.
        press(RIGHT_SOFT);
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
        assertEquals(1, loopThreads());

        exitPrompt();
        // Yes must stop the loop within about two seconds and leave the host with some other
        // current MIDlet.
        press(LEFT_SOFT);
        for (int i = 0; i < 100 && loopThreads() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, loopThreads());
        assertNotSame(CMidlet.midlet, MIDletBridge.getCurrentMIDlet());
    }

    /**
     * The sixth menu item, five steps down from the first, opens the exit prompt.
     */
    private static void exitPrompt() {
        openMenu();
        for (int i = 0; i < 5; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    /**
     * Masks off alpha and collects, in ascending order, the indices of pixels whose colour
     * matches, so two lists are equal only when the same pixels hold that colour.
     */
    private static List<Integer> where(int[] frame, int color) {
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < frame.length; i++) {
            if ((frame[i] & 0xFFFFFF) == color) {
                found.add(i);
            }
        }
        return found;
    }

    /**
     * Paints through the canvas itself rather than one screen, so the background scene is drawn
     * too.
     */
    private static int[] paint() {
        Image image = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.instance.paint(image.getGraphics());
        return pixels(image);
    }
}
