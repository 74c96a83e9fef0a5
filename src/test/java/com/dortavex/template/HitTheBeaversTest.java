/*
 * Runs the whole MIDlet in the headless emulator against an ad server process started for app id
 * 1234. The tests check how the JAD's IOF entry, the server's answer and the stored CheckADD flag
 * choose between the menu and the splash. They also cover the splash's frames and input, settings
 * in the record store, the exit button, and URL and message handling. Each test starts a new
 * MIDlet in the same JVM. Any test that points the ad SDK at another URL therefore puts the
 * server's URL back afterwards.
 */
package com.dortavex.template;

import static com.dortavex.template.Emulator.current;
import static com.dortavex.template.Emulator.key;
import static com.dortavex.template.Emulator.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import smapps.AdsView;

public class HitTheBeaversTest {

    /**
     * Colours painted by the splash: its logo, the splash image, and the banner it shows once it
     * has taken a key.
     */
    private static final int LOGO = 0x2040c0, SPLASH = 0xf0c020, BANNER = 0xc02020;
    private static Process adServer;
    private static String adServerUrl;

    @BeforeClass
    public static void startAdServer() throws Exception {
        adServer = Emulator.startAdServer("1234");
        // Kept so that tests which point the ad SDK elsewhere can restore it.
        adServerUrl = AdsView.serverUrl;
    }

    @AfterClass
    public static void stopAdServer() {
        adServer.destroy();
    }

    private static boolean readySplash() {
        return current() instanceof SplashCanvas && ((SplashCanvas) current()).readyToStart;
    }

    @Test
    public void iofNoSavesTheFlagAndLaterStartsTakeItWithoutTheServer() throws Exception {
        // With IOF No the splash is ready without asking the server, and CheckADD is stored as
        // Yes. The file record store keeps the flag for the next start in this JVM.
        Emulator.start("No", "99", "--rms", "file");
        until("the ready splash", HitTheBeaversTest::readySplash);
        assertEquals("Yes", ParamStore.getParam("CheckADD"));

        // The server would approve 1234 and open the menu; the stored flag brings the ready splash.
        Emulator.start("Yes", "1234", "--rms", "file");
        until("the ready splash", HitTheBeaversTest::readySplash);
    }

    @Test
    public void serverApprovalIsSavedAndOpensTheMenu() throws Exception {
        // SMID 1234 is among the ids the server was started with, so it approves: the menu opens
        // and CheckADD is saved.
        Emulator.start("Yes", "1234");
        until("the menu", () -> current() instanceof MenuCanvas);
        assertEquals("Yes", ParamStore.getParam("CheckADD"));

        // A JAD without IOF leaves it to the server too.
        Emulator.start(null, "1234");
        until("the menu", () -> current() instanceof MenuCanvas);
    }

    @Test
    public void theSplashShowsWhileTheServerIsAsked() throws Exception {
        // A socket that accepts the request and never answers keeps the server's reply pending
        // while the test looks at the screen.
        try (ServerSocket server = new ServerSocket(0)) {
            AdsView.serverUrl = "http://localhost:" + server.getLocalPort() + "/";
            CountDownLatch hungUp = new CountDownLatch(1);
            new Thread(() -> {
                // Holds the request without an answer for up to 5 s, then hangs up and takes no more.
                try (Socket request = server.accept()) {
                    hungUp.await(5, TimeUnit.SECONDS);
                    server.close();
                } catch (Exception e) {
                }
                hungUp.countDown();
            }).start();
            Emulator.start("Yes", "1234");
            until("the splash", () -> current() instanceof SplashCanvas);
            // A count still at 1 means the holding thread hasn't let go, so the splash was up
            // before the request ended.
            assertEquals("the start waited for the server", 1, hungUp.getCount());
            // Releasing the latch drops the request; with no approval the splash then becomes
            // ready.
            hungUp.countDown();
            until("the ready splash", HitTheBeaversTest::readySplash);
        } finally {
            AdsView.serverUrl = adServerUrl;
        }
    }

    @Test
    public void withoutApprovalTheSplashWaitsForAKeyAfterItsDelay() throws Exception {
        // Nothing listens on port 1, so no approval comes back: the splash is ready and CheckADD
        // stays empty.
        AdsView.serverUrl = "http://localhost:1/";
        Emulator.start("Yes", "1234");
        until("the splash", HitTheBeaversTest::readySplash);
        assertEquals("", ParamStore.getParam("CheckADD"));

        AdsView.serverUrl = adServerUrl;
        long started = System.currentTimeMillis();
        // The server is reachable, but 99 is not among its ids, so this start also gets no
        // approval.
        Emulator.start("Yes", "99");
        until("the splash", HitTheBeaversTest::readySplash);
        assertEquals("", ParamStore.getParam("CheckADD"));
        // The splash paints when shown and once a second from then on, and takes keys after its
        // fifth frame: some 4 s on, as the show and the timer's first repaint may both paint.
        while (!(current() instanceof MenuCanvas)) {
            // Fire is pressed every 250 ms; if the menu hasn't appeared within 15 s, the test
            // fails.
            assertTrue("the splash takes no key", System.currentTimeMillis() - started < 15000);
            key(-5);
            Thread.sleep(250);
        }
        // The menu must come no sooner than about 3.5 s, which allows for both early paints noted
        // above.
        assertTrue(System.currentTimeMillis() - started > 3500);
    }

    /**
     * Paints one frame straight into an offscreen image and reads back one pixel, so the test
     * counts the frames, not the splash's timer.
     */
    private static int paint(SplashCanvas splash, Image screen, int x, int y) {
        splash.paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    @Test
    public void splashShowsLogoThenImageAndTakesInputOnlyWhenReadyAfterItsDelay() throws Exception {
        HitTheBeavers midlet = Emulator.start("No", "99");
        // false builds a splash that is not ready, so it must ignore input whatever frame it has
        // reached.
        SplashCanvas waiting = new SplashCanvas(midlet, false);
        int width = waiting.getWidth(), height = waiting.getHeight();
        Image screen = Image.createImage(width, height);
        // The first two frames show the logo in the middle; frames 3 to 7 show the splash image
        // near the bottom.
        assertEquals(LOGO, paint(waiting, screen, width / 2, height / 2));
        assertEquals(LOGO, paint(waiting, screen, width / 2, height / 2));
        for (int frame = 3; frame <= 7; frame++) {
            assertEquals(SPLASH, paint(waiting, screen, width / 2, height - 20));
        }
        // A splash that is not ready takes neither press; had either opened the menu, the
        // assertNotSame below would fail.
        waiting.keyPressed(-5);
        waiting.pointerPressed(width / 2, height / 2);

        SplashCanvas ready = new SplashCanvas(midlet, true);
        for (int frame = 1; frame <= 4; frame++) {
            paint(ready, screen, 0, 0);
        }
        assertEquals(SPLASH, paint(ready, screen, width / 2, height - 20));
        // After five frames, the first key on a ready splash brings up the banner instead of the
        // menu; the tap that follows opens the menu.
        ready.keyPressed(-5);
        Thread.sleep(300);
        assertNotSame(midlet.mainCanvas, current());
        assertEquals(BANNER, paint(ready, screen, width / 2, height - 20));
        ready.pointerPressed(width / 2, height / 2);
        until("the menu", () -> current() == midlet.mainCanvas);

        // A screen of 128 pixels or less gets the text prompt on a black bar instead of the banner.
        SplashCanvas narrow = new SplashCanvas(Emulator.start("No", "99", "--resizableDevice", "128", "160"), true);
        screen = Image.createImage(narrow.getWidth(), narrow.getHeight());
        for (int frame = 1; frame <= 5; frame++) {
            paint(narrow, screen, 0, 0);
        }
        // The bottom edge is black.
        assertEquals(0, paint(narrow, screen, narrow.getWidth() / 2, narrow.getHeight() - 2));
        assertNotEquals(BANNER, paint(narrow, screen, narrow.getWidth() / 2, narrow.getHeight() - 20));
    }

    @Test
    public void settingsLiveInTheRecordStore() throws Exception {
        Emulator.start("Yes", "99");
        // These are the values on a start without the file store: Level is empty, Hscore is 0, and
        // PN is absent (null).
        assertEquals("", ParamStore.getParam("Level"));
        assertEquals("0", ParamStore.getParam("Hscore"));
        assertNull(ParamStore.getParam("PN"));
        ParamStore.setParam("Hscore", "12");
        ParamStore.setParam("PN", "555");
        assertEquals("12", ParamStore.getParam("Hscore"));
        // Setting a key again replaces its value and leaves the other keys alone.
        ParamStore.setParam("Hscore", "7");
        assertEquals("7", ParamStore.getParam("Hscore"));
        assertEquals("555", ParamStore.getParam("PN"));
    }

    private static void exitFromTheMenu(HitTheBeavers midlet) throws Exception {
        midlet.callMainCanvas();
        until("the menu", () -> current() instanceof MenuCanvas);
        // Four presses right from button 0 reach button 4, the exit button, and fire then presses
        // it.
        for (int i = 0; i < 4; i++) {
            key(-4);
        }
        key(-5);
        // The MIDlet counts as ended once the bridge no longer holds a context for it.
        until("the MIDlet ends", () -> MIDletBridge.getMIDletContext(midlet) == null);
    }

    @Test
    public void exitButtonEndsTheMidletWithOrWithoutTheExitAd() throws Exception {
        // IOF No ends without the exit ad and IOF Yes goes through it; the exit button must end
        // the MIDlet both times.
        exitFromTheMenu(Emulator.start("No", "99"));
        HitTheBeavers midlet = Emulator.start("Yes", "99");
        until("the ready splash", HitTheBeaversTest::readySplash);
        exitFromTheMenu(midlet);
    }

    @Test
    public void urlsGoToThePlatformAndMessagesToAnAlert() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        // The emulator reports each platform request as a message, and only the URL part of the
        // text is kept.
        Message.addListener((level, title, text, throwable) -> requests.add(text.replaceAll(".*URL: ", "")));
        HitTheBeavers midlet = Emulator.start("Yes", "99");
        midlet.iOpenUrl("http://games.example/page?id=7");
        // Both the empty URL and the market link end up as the games' help page, so those two
        // requests are compared as equal strings whatever their order.
        midlet.iOpenUrl("");
        midlet.iOpenUrl("market://details");
        until("three requests", () -> requests.size() == 3);
        assertTrue(requests.remove("http://games.example/page?id=7"));
        assertEquals("[http://games.example/moreApp/smfa.html, http://games.example/moreApp/smfa.html]",
                requests.toString());

        midlet.showmsg("Saved");
        until("the alert", () -> current() instanceof Alert && "Saved".equals(((Alert) current()).getString()));
    }
}
