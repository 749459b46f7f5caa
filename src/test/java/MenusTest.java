/*
 * Tests that drive the menu, score table, settings and key mapping through key presses from Phone,
 * then check the current screen, static fields, stored records or drawn frames. Records written by
 * one step are read back by later ones, such as the "EggHS" table and the "EggCfg" settings.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * High scores, settings, help and the key mapping.
 */
public class MenusTest extends Phone {

    @Test
    public void highScoresAreKeptForTheNextStartAndBackReturns() throws IOException {
        openMenu();
        // Row 1 of the main menu is High scores.
        press(DOWN);
        press(FIRE);
        assertSame(GameCanvas.pointsScreen, GameCanvas.currentScreen);
        GameCanvas.pointsScreen.addScore(900000);
        // A fresh screen reads the stored table, so 900000 staying first shows the score was
        // saved.
        new HighScoreScreen().addScore(1);
        assertEquals(900000, table()[0]);
        press(RIGHT_SOFT);
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
    }

    @Test
    public void scoreTableShiftsLowerScoresAndTakesNoTieNorLowScore() throws IOException {
        // Five ints go to "EggHS" in that order, highest first.
        saveTable(50, 40, 30, 20, 10);
        HighScoreScreen scores = new HighScoreScreen();
        // 35 goes in after 40, shifting 30 and 20 down one place and dropping 10.
        assertTrue(scores.addScore(35));
        assertArrayEquals(new int[] {50, 40, 35, 30, 20}, table());
        // 20 only ties the last entry, so it is refused and the table is unchanged.
        assertFalse(scores.addScore(20));
        assertFalse(scores.addScore(5));
        assertArrayEquals(new int[] {50, 40, 35, 30, 20}, table());
    }

    @Test
    public void settingsToggleAndSaveEggCfgThenReturnToTheMenu() {
        CMidlet.vibrationEnabled = false;
        StringsHolder.language = 0;
        StringsHolder.loadStrings();
        boolean music = CMidlet.musicOff;
        String newGame = StringsHolder.menuItems[0][0];
        String yes = StringsHolder.yesLabel;
        openMenu();
        press(DOWN);
        press(DOWN);
        // The first fire opens settings from row 2; the next three fires toggle music, vibration
        // and language in rows 0 to 2.
        press(FIRE);
        press(FIRE);
        press(DOWN);
        press(FIRE);
        press(DOWN);
        press(FIRE);
        assertEquals(!music, CMidlet.musicOff);
        assertTrue(CMidlet.vibrationEnabled);
        assertEquals(1, StringsHolder.language);
        assertNotEquals(newGame, StringsHolder.menuItems[0][0]);
        assertNotEquals(yes, StringsHolder.yesLabel);
        assertSame(StringsHolder.yesLabel, GameCanvas.promptScreen.topLabel);
        assertSame(StringsHolder.nextLabel, GameCanvas.helpScreen.topLabel);
        assertSame(StringsHolder.backLabel, GameCanvas.pointsScreen.bottomLabel);

        press(DOWN);
        // Save & back writes bytes 1 and 3 and returns to the main menu at row 2, where settings
        // was picked.
        press(FIRE);
        assertArrayEquals(new byte[] {0, 1, 0, 1, 0}, Resources.loadRecord("EggCfg"));
        press(UP);
        // From row 2, up and fire opens High scores, showing the main menu came back.
        press(FIRE);
        assertSame("back in the main menu", GameCanvas.pointsScreen, GameCanvas.currentScreen);
    }

    @Test
    public void eggCfgIsReadAtStartOnlyWhenFiveBytesLong() {
        Resources.saveRecord(new byte[] {0, 0, 0, 0, 0}, "EggCfg");
        new MenuScreen();
        assertFalse(CMidlet.vibrationEnabled);
        assertEquals(0, StringsHolder.language);

        // A 4-byte record is ignored, so the defaults of vibration on and language 1 apply.
        Resources.saveRecord(new byte[] {0, 0, 0, 0}, "EggCfg");
        new MenuScreen();
        assertTrue(CMidlet.vibrationEnabled);
        assertEquals(1, StringsHolder.language);
    }

    @Test
    public void helpPagesStepAndWrapThenBackReturns() {
        openMenu();
        for (int i = 0; i < 3; i++) {
            press(DOWN);
        }
        press(FIRE);
        assertSame(GameCanvas.helpScreen, GameCanvas.currentScreen);
        int[] first = frame(GameCanvas.helpScreen);
        press(LEFT_SOFT);
        int[] second = frame(GameCanvas.helpScreen);
        assertFalse(java.util.Arrays.equals(first, second));
        // With three help pages, three steps return to the first frame.
        press(LEFT_SOFT);
        press(LEFT_SOFT);
        assertArrayEquals("wrapped", first, frame(GameCanvas.helpScreen));
        press(RIGHT_SOFT);
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
    }

    @Test
    public void keysMapLettersDigitsGameActionsAndSoftKeys() {
        String keys = "ExSfDwRcZ0123456789";
        // Slot for each character of keys in turn: for example 'E' maps to 2 and 'Z' to 7, while
        // digits map to themselves.
        int[] slots = {2, 8, 4, 6, 5, 1, 3, 9, 7, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        for (int i = 0; i < keys.length(); i++) {
            assertEquals(keys.charAt(i) + "", slots[i], slotOf(keys.charAt(i)));
        }
        int[] codes = {UP, DOWN, LEFT, RIGHT, FIRE, LEFT_SOFT, RIGHT_SOFT, '*'};
        // '*' sets no slot, so slotOf gives -1.
        int[] codeSlots = {2, 8, 4, 6, 5, 12, 13, -1};
        for (int i = 0; i < codes.length; i++) {
            assertEquals("code " + codes[i], codeSlots[i], slotOf(codes[i]));
        }
    }

    private static int slotOf(int keyCode) {
        // Clearing first leaves set only the slot of this key, which stays set after the release.
        GameCanvas.clearPressedKeys();
        GameCanvas.instance.keyPressed(keyCode);
        GameCanvas.instance.keyReleased(keyCode);
        for (int slot = 0; slot < GameCanvas.keyPressedState.length; slot++) {
            if (GameCanvas.keyPressedState[slot]) {
                return slot;
            }
        }
        return -1;
    }

    private static void saveTable(int... scores) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int score : scores) {
            out.writeInt(score);
        }
        Resources.saveRecord(bytes.toByteArray(), "EggHS");
    }
}
