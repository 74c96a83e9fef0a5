/*
 * Splash screen that repaints itself once a second from a Timer and moves through frames. The
 * first two frames show a centred logo on black, and later frames show the splash image. Once
 * readyToStart is set and five frames have passed, a bottom banner or a "Press Any Key" prompt
 * appears. From that point, any key or tap opens the menu and cancels the timer.
 */
package com.dortavex.template;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameUtil;

public final class SplashCanvas extends Canvas {

    private Image splashImage;
    private Image logoImage;
    private Image bannerImage;
    private Timer repaintTimer;
    private int canvasHeight;
    private int canvasWidth;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Counts paint calls, which the timer drives once a second, so the prompt appears from about
     * the sixth tick.
     */
    private int frameCount = 0;
    /**
     * Public because the midlet's server thread sets it once the menu and game canvases are built.
     */
    public boolean readyToStart = false;
    private int delayFrames = 5;

    public SplashCanvas(HitTheBeavers midlet, boolean ready) {
        this.setFullScreenMode(true);
        readyToStart = ready;
        canvasHeight = this.getHeight();
        canvasWidth = this.getWidth();
        try {
            java.lang.System.out.println("inside loading canvas");
            logoImage = Image.createImage("/res/splash/main.png");
            splashImage = Image.createImage("/res/splash/Splash.png");
            bannerImage = Image.createImage("/res/splash/tt.png");
            java.lang.System.out.println("scale image");
            splashImage = GameUtil.scaleImage(splashImage, this.getWidth(), this.getHeight());
        } catch (Exception e) {
            java.lang.System.out.println("ldcanvas=" + e.getMessage());
        }

        // The first repaint runs at once, and later ones run every 1000 ms until stopTimer cancels
        // them.
        if (repaintTimer == null) {

            repaintTimer = new Timer();
            repaintTimer.schedule(new RepaintTask(this), 0, 1000);
        }

    }

    private void stopTimer() {
        java.lang.System.out.println("call logo");
        if (repaintTimer != null) {
            repaintTimer.cancel();
            repaintTimer = null;
        }
    }

    public final void paint(Graphics g) {
        g.setFont(font);
        frameCount++;
        g.setColor(0xffffff);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        // Each frame starts from a white fill, and the splash image is drawn only after the two
        // logo frames.
        if (splashImage != null && frameCount > 2) {
            g.drawImage(splashImage, this.getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
        }
        if (frameCount <= 2) {
            if (logoImage != null) {
                g.setColor(0x000000);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                g.drawImage(logoImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
        }
        if (readyToStart && frameCount > delayFrames) {
            // Screens wider than 128 px show the banner image in a black strip one font height
            // plus 20 px tall; narrower screens show the text prompt in a strip one font height
            // plus 5 px tall.
            if (canvasWidth > 128 && bannerImage != null) {
                g.setColor(0x0);
                g.fillRect(0, canvasHeight - (font.getHeight() + 20), canvasWidth, font.getHeight() + 20);
                g.setColor(0xffffff);
                g.drawImage(bannerImage, canvasWidth / 2, canvasHeight - (font.getHeight() + 20), Graphics.TOP | Graphics.HCENTER);


            } else {
                g.setColor(0x0);
                g.fillRect(0, canvasHeight - (font.getHeight() + 5), canvasWidth, font.getHeight() + 5);
                g.setColor(0xffffff);
                g.drawString("Press Any Key", canvasWidth / 2, canvasHeight - (font.getHeight() + 8), Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    /**
     * Input before the prompt appears is ignored. A tap also clears the three image references,
     * which a key press does not.
     */
    protected final void pointerPressed(int x, int y) {
        if (frameCount > delayFrames && readyToStart) {
            HitTheBeavers.midlet.callMainCanvas();
            stopTimer();
            splashImage = null;
            logoImage = null;
            bannerImage = null;
        }
    }

    protected final void keyPressed(int keyCode) {
        if (frameCount > delayFrames && readyToStart) {
            HitTheBeavers.midlet.callMainCanvas();
            stopTimer();
        }
    }
}
