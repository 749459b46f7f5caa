/*
 * Checks that the fifth main-menu item hands a link to the host and leaves the game. A listener
 * collects every host message text, the test steps four items down from the first, presses fire,
 * then waits for the message.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

public class MoreGamesTest extends Phone {

    @Test
    public void moreGamesAsksTheHostForTheLinkThenEnds() throws InterruptedException {
        final List<String> messages = new ArrayList<>();
        Message.addListener((level, title, text, error) -> messages.add(text));
        openMenu();
        for (int i = 0; i < 4; i++) {
            press(DOWN);
        }
        press(FIRE);
        assertNotSame(CMidlet.midlet, MIDletBridge.getCurrentMIDlet());
        // Polls at most 100 times at 20 ms, about two seconds, because the message may come after
        // the press returns.
        for (int i = 0; i < 100 && messages.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("[MIDlet requests that the device handle the following URL: http://games.example]", messages.toString());
    }
}
