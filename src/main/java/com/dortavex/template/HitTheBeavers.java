/*
 * MIDlet entry point that copies application properties into AppConfig, decides whether ads run,
 * and switches the display among the splash, menu and game canvases. The ads decision comes from a
 * flag persisted under a fixed key in ParamStore. If that flag is not set, a server query runs on
 * a background thread, and a "Yes" answer persists the flag and starts the ad manager's start ad.
 * The static midlet, display and adsFlag fields are the shared state that MenuCanvas and
 * SplashCanvas read back, so they must be set before those canvases are built.
 */
package com.dortavex.template;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.AdsListener;
import smapps.AdsView;

import unnamed.AppConfig;
import unnamed.RaceCanvas;

public class HitTheBeavers extends MIDlet implements AdsListener {

    private String helpUrl = "http://games.example/moreApp/smfa.html";
    public static HitTheBeavers midlet;
    public MenuCanvas mainCanvas;
    private RaceCanvas gameCanvas;
    public static Display display;
    /**
     * The literal that every ads check compares against, ignoring case.
     */
    public static String adsOn = "Yes";
    private String checkKey = "CheckADD";
    public static String adsFlag = "";
    /**
     * Set only when the live server answers "Yes"; startMainApp reads it to skip the second splash
     * in that case.
     */
    private boolean serverApproved = false;
    private smapps.AdsManager adManager;
    public static String uniqueID;
    public static String leaderBoardId = "YOUR_LEADERBOARD_ID";
    public static int manageCallBack = -1;

    public void showmsg(String str) {
        Alert alert = new Alert("inside addd.");
        alert.setTimeout(Alert.FOREVER);
        alert.setString(str);
        display.setCurrent(alert);
    }

    public HitTheBeavers() {
        display = Display.getDisplay(this);
        try {
            // If SMID is missing or not a number, parseInt throws and the empty catch leaves
            // AppConfig.appId as it was.
            AppConfig.smId = getAppProperty("SMID");
            AppConfig.stats = getAppProperty("STATS");
            AppConfig.iof = getAppProperty("IOF");
            getAppProperty("ZID");
            getAppProperty("IA-X-appID");
            getAppProperty("WWWD");
            AppConfig.appId = Integer.parseInt(AppConfig.smId);

        } catch (Exception e) {
        }

        // Must be set before any MenuCanvas is built, because that constructor reads
        // HitTheBeavers.midlet and adsFlag.
        midlet = this;
        try {
            // When IOF is "No", "Yes" is written to the store first, so the read just below takes
            // the local path and no server call is made.
            if ("No".equalsIgnoreCase(AppConfig.iof)) {
                adsFlag = adsOn;
                ParamStore.setParam(checkKey, adsOn);
            }
            // getParam yields "" for a key that was never stored, which sends a first launch down
            // the server path below.
            adsFlag = ParamStore.getParam(checkKey);
            if (adsFlag.equalsIgnoreCase(adsOn)) {
                mainCanvas = new MenuCanvas();
                createGameCanvas();
                startAdManager();
                return;
            }

            final SplashCanvas sc = new SplashCanvas(this, false);
            display.setCurrent(sc);
            // The server is asked on a thread of its own, so the splash shows while it answers.
            new Thread() {
                public void run() {
                    String response = "";
                    // Ask the server whether ads are enabled for this app
                    try {
                        response = AdsClient.getInstance().fetchAdFlag(AdsView.serverUrl);
                    } catch (Exception e) {
                    }

                    // A missing header and a failed request both end up as "", which counts as not
                    // approved.
                    if (response == null) {
                        response = "";
                    }
                    java.lang.System.out.println("server response------------------------------  " + response);
                    // Approval is persisted, so later launches take the stored path and skip this
                    // query.
                    if (response.equalsIgnoreCase(adsOn)) {
                        serverApproved = true;
                        adsFlag = adsOn;
                        ParamStore.setParam(checkKey, adsOn);
                        mainCanvas = new MenuCanvas();
                        createGameCanvas();
                        startAdManager();
                        return;
                    }
                    // Not approved: the menu and game are built without starting ads, and setting
                    // readyToStart lets the splash accept a key or tap to open the menu.
                    mainCanvas = new MenuCanvas();
                    createGameCanvas();
                    sc.readyToStart = true;
                }
            }.start();
        } catch (Exception e) {
        }
    }

    public void startApp() {
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    private void createGameCanvas() {
        gameCanvas = new RaceCanvas();
    }

    /**
     * True when the platform property contains "501"; on those devices MenuCanvas adds a soft BACK
     * command instead of drawing its back button.
     */
    public static boolean isNokiaAsha501() {
        boolean isA501 = false;
        String midletPlatform = System.getProperty("microedition.platform");
        if (midletPlatform != null && midletPlatform.indexOf("501") != -1) {
            isA501 = true;
        }
        return isA501;
    }

    /**
     * An empty URL, or one not starting with "http", falls back to helpUrl. A failed platform
     * request is ignored.
     */
    public void iOpenUrl(String url) {
        if (url.length() == 0 || !url.startsWith("http")) {
            url = helpUrl;
        }
        try {
            platformRequest(url);
        } catch (Exception e) {
        }
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    public void callGameCanvas() {
        display.setCurrent(gameCanvas);
    }

    /**
     * Without ads the app is destroyed at once. With ads, a fresh manager shows the exit ad and
     * the app is not destroyed here.
     */
    public void midpStop() {
        if (!adsFlag.equalsIgnoreCase(adsOn)) {
            destroyApp(true);
            return;
        }
        adManager = new smapps.AdsManager(this, AppConfig.appId, AppConfig.stats, this);
        adManager.showExitAd();
    }

    private void startAdManager() {
        adManager = new smapps.AdsManager(this, AppConfig.appId, AppConfig.stats, this);
        adManager.showStartAd();
    }

    public void advertisementsCallBack(int status) {
    }

    /**
     * Shows a ready splash only when ads were enabled by the stored flag rather than by a live
     * server approval; otherwise it goes straight to the menu.
     */
    public void startMainApp() {
        if (adsFlag.equalsIgnoreCase(adsOn) && !serverApproved) {
            SplashCanvas sc = new SplashCanvas(this, true);
            display.setCurrent(sc);
        } else {
            callMainCanvas();
        }
    }

    public void ExisMainApp() {
        destroyApp(true);
    }
}
