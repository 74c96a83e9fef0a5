package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Image scaling and percentages for the screens; an instance plays one sound. A sound that the
 * device can't load or play stays silent and the game goes on.
 */
public final class GameUtil {

    // Indexed by load's type: 1 is AMR, 2 is WAV.
    private static final String[] CONTENT_TYPES = { null, "audio/amr", "audio/x-wav" };
    private MIDlet midlet;
    private Player player;

    public GameUtil(MIDlet midlet) {
        this.midlet = midlet;
    }

    public static int percentOf(int value, int percent) {
        return value * percent / 100;
    }

    /**
     * Nearest-neighbour scaling through the pixels, keeping alpha.
     */
    public static Image scaleImage(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = y * sourceHeight / height * sourceWidth;
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = sourcePixels[row + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    public static Image resizeImage(Image source, int width, int height) {
        return scaleImage(source, width, height);
    }

    public void load(String path, int type) {
        try {
            player = Manager.createPlayer(midlet.getClass().getResourceAsStream(path), CONTENT_TYPES[type]);
            player.realize();
            player.prefetch();
        } catch (Exception e) {
            player = null;
        }
    }

    /**
     * Plays from the start; a loopCount of -1 loops until stop.
     */
    public void play(int loopCount) {
        if (player == null) {
            return;
        }
        try {
            player.stop();
            player.setLoopCount(loopCount);
            player.setMediaTime(0);
            player.start();
        } catch (Exception e) {
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        try {
            player.stop();
        } catch (Exception e) {
        }
    }
}
