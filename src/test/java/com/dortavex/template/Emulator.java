package com.dortavex.template;

import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * Starts HitTheBeavers in MicroEmulator's headless emulator, in this JVM, with the project's JAD,
 * and works it as a person would: keys, taps and the screen's pixels.
 */
public final class Emulator {

    static {
        try {
            // MicroEmulator keeps file record stores under user.home; every test JVM gets its own.
            System.setProperty("user.home", Files.createTempDirectory("beavers-home").toString());
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Starts the MIDlet with the JAD's IOF (left out where null) and SMID replaced; emulatorArgs go
     * to MicroEmulator.
     */
    public static HitTheBeavers start(String iof, String smid, String... emulatorArgs) throws Exception {
        String jad = new String(Files.readAllBytes(Paths.get("HitTheBeavers.jad")), StandardCharsets.UTF_8)
                .replaceAll("IOF: .*", iof == null ? "" : "IOF: " + iof).replaceAll("SMID: .*", "SMID: " + smid);
        File file = File.createTempFile("beavers", ".jad");
        Files.write(file.toPath(), jad.getBytes(StandardCharsets.UTF_8));
        List<String> args = new ArrayList<>(Arrays.asList(emulatorArgs));
        args.addAll(Arrays.asList("--appclassloader", "system", HitTheBeavers.class.getName(), "--propertiesjad",
                file.getPath()));
        Headless.main(args.toArray(new String[0]));
        return HitTheBeavers.midlet;
    }

    /**
     * Starts the ad server stand-in on a free port, with ads on for the given app ids, and points
     * the ad SDK at it.
     */
    public static Process startAdServer(String... appIds) throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        List<String> command = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "stubs/AdServer.java", "" + port));
        command.addAll(Arrays.asList(appIds));
        Process server = new ProcessBuilder(command).inheritIO().start();
        smapps.AdsView.serverUrl = "http://localhost:" + port + "/";
        until("the ad server answers", () -> {
            try (Socket socket = new Socket("localhost", port)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        return server;
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    public static void key(int keyCode) {
        // The press may end the MIDlet, and with it the display access; the release goes to the same one.
        DisplayAccess display = display();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
    }

    public static void tap(int x, int y) {
        DisplayAccess display = display();
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
    }

    /**
     * The colour (0xRRGGBB) that the emulator last painted at x, y; white before its first paint.
     */
    public static int pixel(int x, int y) throws Exception {
        // The device, and with it the emulator that paints it, stays that of the first start in this JVM.
        Object display = DeviceFactory.getDevice().getDeviceDisplay();
        Field context = J2SEDeviceDisplay.class.getDeclaredField("context");
        context.setAccessible(true);
        MutableImage image = ((EmulatorContext) context.get(display)).getDisplayComponent().getDisplayImage();
        int[] rgb = { -1 };
        if (image != null) {
            image.getRGB(rgb, 0, 1, x, y, 1, 1);
        }
        return rgb[0] & 0xffffff;
    }

    public static void untilPixel(int x, int y, int rgb) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (pixel(x, y) != rgb) {
            if (System.currentTimeMillis() > end) {
                fail("pixel " + x + "," + y + " is " + Integer.toHexString(pixel(x, y)) + ", not "
                        + Integer.toHexString(rgb));
            }
            Thread.sleep(20);
        }
    }

    /**
     * Waits up to 5 s for what the emulator does on its own threads.
     */
    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting until " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * A private field of the game, for what it keeps to itself.
     */
    public static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
