package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A beaver from a three-frame strip. It starts with its middle at x and its top at y, and each draw
 * moves it one step along its angle in degrees: 90 is straight down, above 90 leans left, below
 * 90 leans right.
 */
public final class Beaver {

    public Sprite sprite;
    private double x;
    private double y;
    private double stepX;
    private double stepY;

    public Beaver(int x, int y, int frame, int angle) {
        try {
            Image strip = Image.createImage("/res/game/beaver.png");
            strip = GameUtil.resizeImage(strip, GameUtil.percentOf(RaceCanvas.gameWidth, 20) * 3,
                    GameUtil.percentOf(RaceCanvas.gameHeight, 10));
            sprite = new Sprite(strip, strip.getWidth() / 3, strip.getHeight());
            sprite.setFrame(frame);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.x = x - sprite.getWidth() / 2;
        this.y = y;
        sprite.setPosition((int) this.x, y);
        double step = GameUtil.percentOf(RaceCanvas.gameHeight, 4);
        stepX = Math.cos(Math.toRadians(angle)) * step;
        stepY = Math.sin(Math.toRadians(angle)) * step;
    }

    public void draw(Graphics g) {
        x += stepX;
        y += stepY;
        sprite.setPosition((int) x, (int) y);
        sprite.paint(g);
    }

    /**
     * Math.atan2 of Java SE, from what CLDC 1.1's Math has.
     */
    public static double atan2(double y, double x) {
        if (x > 0) {
            return atan(y / x);
        }
        if (x < 0) {
            return atan(y / x) + (y < 0 ? -Math.PI : Math.PI);
        }
        return y > 0 ? Math.PI / 2 : y < 0 ? -Math.PI / 2 : 0;
    }

    private static double atan(double t) {
        if (t < 0) {
            return -atan(-t);
        }
        if (t > 1) {
            return Math.PI / 2 - atan(1 / t);
        }
        // Halving the angle twice, atan(t) = 2 atan(t / (1 + sqrt(1 + t*t))), leaves |t| < 0.2,
        // where the series t - t^3/3 + t^5/5 - ... is quick.
        t = t / (1 + Math.sqrt(1 + t * t));
        t = t / (1 + Math.sqrt(1 + t * t));
        double sum = 0;
        double power = t;
        for (int n = 1; n < 40; n += 2) {
            sum += power / n;
            power *= -t * t;
        }
        return 4 * sum;
    }
}
