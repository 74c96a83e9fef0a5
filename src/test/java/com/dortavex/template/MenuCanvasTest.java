/*
 * Opens the main menu in the emulator and works it with keys, taps and screen pixels. The tests
 * cover the selection moving among five buttons, the help page, the ready and about screens with
 * their back buttons, and starting the game. They also run on the Asha 501 device, where BACK
 * commands take the place of the painted back buttons. Every test takes button positions from the
 * canvas size in the same way.
 */
package com.dortavex.template;

import static com.dortavex.template.Emulator.current;
import static com.dortavex.template.Emulator.key;
import static com.dortavex.template.Emulator.pixel;
import static com.dortavex.template.Emulator.tap;
import static com.dortavex.template.Emulator.until;
import static com.dortavex.template.Emulator.untilPixel;
import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.device.ui.CommandUI;

import unnamed.RaceCanvas;

public class MenuCanvasTest {

    /**
     * Colours read from the screen: the menu background, button 0, the large and small selection
     * highlights, and the about screen, ready screen and back button.
     */
    private static final int BACKGROUND = 0x0b93d3, BUTTON_0 = 0x20a020, SELECT = 0xffff00, SELECT_SMALL = 0xffee00,
            ABOUT = 0xe0e0e0, READY = 0xff8000, BACK = 0x800080;
    private HitTheBeavers midlet;
    private int width, height, buttonWidth, buttonHeight;

    private void open(String... emulatorArgs) throws Exception {
        midlet = Emulator.start("No", "99", emulatorArgs);
        midlet.callMainCanvas();
        until("the menu", () -> current() == midlet.mainCanvas);
        width = midlet.mainCanvas.getWidth();
        height = midlet.mainCanvas.getHeight();
        // Each button is 17% of the width wide and a tenth of the height tall.
        buttonWidth = width * 17 / 100;
        buttonHeight = height / 10;
    }

    /** The middle of button 1 to 4, in the row below button 0. */
    private int[] button(int i) {
        // For a 240 by 320 canvas, buttonWidth is 40 and buttonHeight is 32, so button 1 is at x
        // 16 + 0 + 20 = 36 and y 160 + 64 + 16 = 240.
        return new int[] { 16 * i + buttonWidth * (i - 1) + buttonWidth / 2, height / 2 + 2 * buttonHeight + buttonHeight / 2 };
    }

    @Test
    public void leftAndRightMoveTheSelectionWithinTheFiveButtons() throws Exception {
        open();
        // Button 0 sits in the middle of the screen and is selected at the start.
        untilPixel(width / 2, height / 2, SELECT);
        // Left on button 0 does not wrap, so one press right after it lands on button 1.
        key(-3);
        key(-4);
        untilPixel(button(1)[0], button(1)[1], SELECT_SMALL);
        untilPixel(width / 2, height / 2, BUTTON_0);
        // Five presses right from button 1 stop at button 4, so one press left selects button 3.
        for (int i = 0; i < 5; i++) {
            key(-4);
        }
        key(-3);
        untilPixel(button(3)[0], button(3)[1], SELECT_SMALL);
    }

    @Test
    public void buttonsOpenTheGameTheHelpPageTheReadyAndAboutScreens() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        Message.addListener((level, title, text, throwable) -> requests.add(text));
        open();
        int probeX = width / 2, probeY = height * 40 / 100;
        // Two presses right and fire open button 2, the ready screen.
        key(-4);
        key(-4);
        key(-5);
        untilPixel(probeX, probeY, READY);
        untilPixel(width - 2, height - 2, BACK);
        // Key -7 leaves the ready screen through the back button drawn in the bottom right corner.
        key(-7);
        untilPixel(probeX, probeY, BACKGROUND);
        key(-4);
        key(-5);
        untilPixel(probeX, probeY, ABOUT);
        tap(width - 2, height - 2);
        untilPixel(probeX, probeY, BACKGROUND);

        // Button 1 opens the help page through the platform.
        tap(button(1)[0], button(1)[1]);
        until("the help page", () -> requests.toString().contains("http://games.example/moreApp/smfa.html"));
        // A stray value here shows that starting the game from button 0 resets the state to 0.
        RaceCanvas.gameState = 7;
        tap(width / 2, height / 2);
        until("the game", () -> current() instanceof RaceCanvas);
        assertEquals(0, RaceCanvas.gameState);
    }

    private static void back() {
        // The first command on the current screen must be BACK; it is fired as the platform would
        // fire it.
        CommandUI back = (CommandUI) Emulator.display().getCurrentUI().getCommandsUI().firstElement();
        assertEquals("BACK", back.getCommand().getLabel());
        Emulator.display().commandAction(back.getCommand(), current());
    }

    @Test
    public void onAsha501BackCommandsTakeThePlaceOfTheBackButtons() throws Exception {
        // Three presses right open button 3, the about screen, which on this device has no back
        // button painted in the corner.
        open("--device", "asha501/device.xml");
        key(-4);
        key(-4);
        key(-4);
        key(-5);
        untilPixel(width / 2, height * 40 / 100, ABOUT);
        assertEquals(BACKGROUND, pixel(width - 2, height - 2));
        back();
        untilPixel(width / 2, height * 40 / 100, BACKGROUND);

        midlet.callGameCanvas();
        until("the game", () -> current() instanceof RaceCanvas);
        back();
        until("the menu", () -> current() == midlet.mainCanvas);
        // BACK on the menu ends the MIDlet.
        back();
        until("the MIDlet ends", () -> MIDletBridge.getMIDletContext(midlet) == null);
    }
}
