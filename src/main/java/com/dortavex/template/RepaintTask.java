/*
 * Timer task that asks its splash canvas to repaint on each tick.
 */
package com.dortavex.template;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private SplashCanvas canvas;

    public RepaintTask(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {

        canvas.repaint();

    }
}
