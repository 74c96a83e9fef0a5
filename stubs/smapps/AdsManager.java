/*
 * Stand-in for the ad SDK (smapps): only the members this MIDlet calls. No ad is ever shown.
 */
package smapps;

import javax.microedition.midlet.MIDlet;

/**
 * Start and exit ads: each hands straight on to its listener.
 */
public class AdsManager {

    private AdsListener listener;

    public AdsManager(MIDlet midlet, int appId, String stats, AdsListener listener) {
        this.listener = listener;
    }

    public void showStartAd() {
        listener.startMainApp();
    }

    public void showExitAd() {
        listener.ExisMainApp();
    }
}
