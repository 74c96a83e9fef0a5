/*
 * Tests of the race game, some through the emulator's display with keys, taps and waits, most by
 * calling the canvas's key, pointer and paint methods directly and then checking its private car,
 * beavers and score and its static gameState. Before each test, start launches a new MIDlet, takes
 * the canvas it made and builds an off-screen image of the same size. paint renders one frame into
 * that image and returns the colour at its centre, which the pause and game-over checks compare.
 * Random beaver lanes make some outcomes uncertain, so those tests loop under a tick or round
 * bound rather than expecting a fixed frame count.
 */
package unnamed;

import static com.dortavex.template.Emulator.current;
import static com.dortavex.template.Emulator.display;
import static com.dortavex.template.Emulator.field;
import static com.dortavex.template.Emulator.key;
import static com.dortavex.template.Emulator.tap;
import static com.dortavex.template.Emulator.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import com.dortavex.template.Emulator;
import com.dortavex.template.HitTheBeavers;
import com.dortavex.template.MenuCanvas;

/**
 * The game as HitTheBeavers creates it. Where beavers must not meet the car at random, the test
 * keeps the game off the screen and paints its frames itself, one call a tick of FrameTask.
 */
public class RaceCanvasTest {

    private HitTheBeavers midlet;
    private RaceCanvas game;
    private int width, height;
    /**
     * Frames are painted here, not on a display, so the test alone decides when a tick happens.
     */
    private Image screen;

    @Before
    public void start() throws Exception {
        midlet = Emulator.start("No", "99");
        game = RaceCanvas.instance;
        width = game.getWidth();
        height = game.getHeight();
        screen = Image.createImage(width, height);
    }

    /**
     * Private state is fetched by name through Emulator.field, so these helpers must match the
     * canvas's field names and types.
     */
    private PlayerCar car() {
        return (PlayerCar) field(game, "car");
    }

    private Vector beavers() {
        return (Vector) field(game, "beavers");
    }

    private int score() {
        return (Integer) field(game, "score");
    }

    private int paint() {
        game.paint(screen.getGraphics());
        int[] rgb = new int[1];
        // One pixel is read from the centre, and the mask drops alpha so the result compares with
        // plain colours such as 0xd00000.
        screen.getRGB(rgb, 0, 1, width / 2, height / 2, 1, 1);
        return rgb[0] & 0xffffff;
    }

    @Test
    public void anyInputStartsTheGameAndTheCarChangesLanesUntilBack() throws Exception {
        midlet.callMainCanvas();
        until("the menu", () -> current() instanceof MenuCanvas);
        key(-5);
        until("the start screen", () -> current() == game);
        tap(width / 2, height / 4);
        until("the game runs", () -> RaceCanvas.gameState == 7);
        // Only the emulator's own timer paints in this test, so beavers appear without any paint
        // call from the test.
        until("the clock brings three beavers", () -> beavers().size() == 3);

        // Press and release are sent separately to see the turning frame while held and the
        // straight frame after release.
        display().keyPressed(-3);
        until("the car turns left", () -> car().sprite.getFrame() == 2);
        assertEquals(0, PlayerCar.lane);
        display().keyReleased(-3);
        until("the car drives straight", () -> car().sprite.getFrame() == 1);
        key(-3);
        tap(width - 2, height / 2 - 2);
        // Lane 1 is reached from 0 by the key then the tap near the right edge, which is why both
        // must be done before checking.
        until("the right arrow moves the car", () -> PlayerCar.lane == 1 && car().sprite.getFrame() == 1);
        display().keyPressed(-4);
        until("the car turns right", () -> car().sprite.getFrame() == 0 && PlayerCar.lane == 2);
        key(-4);
        tap(1, height / 2 - 2);
        until("the left arrow moves the car", () -> PlayerCar.lane == 1);

        key(-7);
        until("the menu", () -> current() instanceof MenuCanvas);
        key(-5);
        until("the start screen", () -> current() == game && RaceCanvas.gameState == 0);
        tap(width - 2, height - 2);
        until("the back button leads to the menu", () -> current() instanceof MenuCanvas);
    }

    @Test
    public void upJumpsTheCarAThirdOfTheScreenHighAndBackToItsRestLine() throws Exception {
        PlayerCar car = car();
        int rest = car.y;
        game.keyPressed(-1);
        int top = rest;
        for (int tick = 0; tick < 40; tick++) {
            car.draw(screen.getGraphics());
            // y shrinks as the car rises, so the minimum is its highest point; 40 draws must cover
            // the whole jump and the landing.
            top = Math.min(top, car.y);
        }
        assertTrue(top <= height / 3);
        assertEquals(rest, car.y);
    }

    @Test
    public void upToThreeBeaversRunFromTheTopMiddleToALaneAndScoreAtTheBottom() throws Exception {
        game.keyPressed(-5);
        for (int tick = 1; tick <= 3; tick++) {
            paint();
            Vector beavers = beavers();
            assertEquals(tick, beavers.size());
            Beaver newest = (Beaver) beavers.lastElement();
            // Delta 1 absorbs halving: a sprite 31 wide at x 105 has centre 105 + 15 = 120 for
            // width 240.
            assertEquals(width / 2, newest.sprite.getX() + newest.sprite.getWidth() / 2, 1);
            int above = tick == 1 ? height / 3 : ((Beaver) beavers.elementAt(tick - 2)).sprite.getY();
            // The first beaver starts at 0; each later one starts a third of the height above the
            // one before it, as that one stands after the tick.
            assertEquals(above - height / 3, newest.sprite.getY());
        }
        paint();
        assertEquals(3, beavers().size());
        // Lanes are drawn at random, and a beaver in the car's lane ends the game: play on until one scores.
        for (int tick = 0; score() == 0; tick++) {
            assertTrue("no beaver scored", tick < 5000);
            if (RaceCanvas.gameState == 4) {
                game.keyPressed(-6);
                game.keyPressed(-5);
            }
            for (Object each : beavers()) {
                Beaver beaver = (Beaver) each;
                int middle = beaver.sprite.getX() + beaver.sprite.getWidth() / 2;
                // A beaver near the bottom must be within 10 px of the middle or of either edge.
                if (beaver.sprite.getY() > height - 10) {
                    assertTrue("beaver at " + middle, Math.min(Math.abs(middle - width / 2),
                            Math.min(Math.abs(middle), Math.abs(middle - width))) < 10);
                }
            }
            paint();
            assertTrue(beavers().size() <= 3);
        }
        assertEquals(1, score());
    }

    private void playUntilACrash() throws Exception {
        game.keyPressed(-5);
        for (int tick = 0; RaceCanvas.gameState != 4; tick++) {
            assertTrue("no crash", tick < 5000);
            paint();
        }
    }

    @Test
    public void aCrashShowsTheHighScoreUntilRestartOrBack() throws Exception {
        int gameOver = 0xd00000;
        playUntilACrash();
        // A crash may come before any beaver scores, so rounds restart until a crash follows a
        // score, with at most 200 rounds.
        for (int round = 0; score() == 0; round++) {
            assertTrue("no beaver scored before a crash", round < 200);
            game.keyPressed(-6);
            playUntilACrash();
        }
        int score = score();
        // Painting after a crash shows the game-over colour and does not change the score.
        assertEquals(gameOver, paint());
        assertEquals(score, score());
        game.keyPressed(-6);
        assertEquals(0, RaceCanvas.gameState);
        assertEquals(0, score());
        assertEquals(0, beavers().size());

        playUntilACrash();
        // The bottom-left corner resets the game after a crash, as -6 does.
        game.pointerPressed(2, height - 2);
        assertEquals(0, RaceCanvas.gameState);

        playUntilACrash();
        game.keyPressed(-7);
        until("the menu", () -> current() instanceof MenuCanvas);
    }

    @Test
    public void theLeftSoftKeyOrThePauseButtonPausesAndResumes() throws Exception {
        int paused = 0xd0d000;
        game.keyPressed(-5);
        // Two ticks leave beavers in the vector, so firstElement below does not fail.
        paint();
        paint();
        game.keyPressed(-6);
        assertEquals(2, RaceCanvas.gameState);
        int y = ((Beaver) beavers().firstElement()).sprite.getY();
        assertEquals(paused, paint());
        // While paused a tick leaves beavers where they were; after resuming the next tick moves
        // them down.
        assertEquals(y, ((Beaver) beavers().firstElement()).sprite.getY());
        game.keyPressed(-6);
        paint();
        assertTrue(((Beaver) beavers().firstElement()).sprite.getY() > y);

        // The same bottom-left corner that resets after a crash pauses and resumes while the game
        // runs.
        game.pointerPressed(2, height - 2);
        assertEquals(2, RaceCanvas.gameState);
        game.pointerPressed(2, height - 2);
        assertEquals(7, RaceCanvas.gameState);
    }
}
