/*
 * Full-screen main menu that draws five image buttons over a scaled background, hosts an AdsView,
 * and routes key and touch input. screenState picks what paint draws: the menu, the about or ready
 * page, or a full-screen ad overlay. subState remembers which page follows the overlay, and
 * finishTransition makes that switch once the ad stops painting. Taps are hit-tested against the
 * same geometry paint uses and replayed as a select keypress, so touch and keys share one action
 * path in keyPressed. navState tracks whether focus is on the top ad area, the menu or the bottom
 * ad area.
 */
package com.dortavex.template;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdsCallback;
import smapps.AdsView;

import unnamed.GameUtil;
import unnamed.RaceCanvas;

public final class MenuCanvas extends Canvas implements CommandListener, AdsCallback {

    private AdsView adsView;
    private Image[] buttonImages;
    private Image aboutImage;
    private Image readyImage;
    private Image backImage;
    private Image selectImage;
    private Image selectSmallImage;
    private int selectedIndex;
    private Command backCommand;
    private int canvasWidth;
    private int canvasHeight;
    private Image backgroundImage;
    /**
     * The page to show after the overlay: 1 is about, 2 is ready, and -1 means no page is pending.
     */
    private int subState;
    /**
     * navState 0 is the top ad area, 1 the menu and 2 the bottom ad area; focus starts on the
     * menu.
     */
    private int screenState = 0, navState = 1;
    /**
     * Codes compared against screenState; stateOverlay is the full-screen ad shown before the
     * about or ready page.
     */
    private int stateMenu = 0, stateBlank = 1, stateAbout = 2, stateReady = 3, stateOverlay = 5;

    /**
     * The size is read once, after switching to full screen, so every layout value computed later
     * stays fixed for the life of the canvas.
     */
    public MenuCanvas() {
        setFullScreenMode(true);
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        buttonImages = new Image[5];
        loadImages();
        if (HitTheBeavers.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }
        // The ad view receives this canvas for both of its callback roles and the current adsFlag,
        // so adsFlag must be set before a MenuCanvas is built.
        adsView = AdsView.create(HitTheBeavers.midlet,
                canvasWidth, canvasHeight, this, this,
                HitTheBeavers.adsFlag);
        adsView.setBackgroundColor(0xff0b93d3);
    }

    /**
     * Scales every image to a percentage of the screen so the layout stays proportional; for
     * example, on a 240x320 screen the play button is 60x48 and the other buttons are 40x32. A
     * load failure stops the remaining loads and leaves those images null.
     */
    private void loadImages() {
        try {
            backgroundImage = Image.createImage("/res/menu/menuBg.png");
            backgroundImage = GameUtil.scaleImage(backgroundImage, canvasWidth, canvasHeight);
            for (int i = 0; i < 5; i++) {
                buttonImages[i] = Image.createImage("/res/menu/btn" + i + ".png");
                // Above 130 px of width, button 0 gets the larger 25%x15% size; narrower screens
                // use 17%x10% for all five buttons.
                if (canvasWidth > 130) {
                    if (i == 0) {
                        buttonImages[i] = GameUtil.scaleImage(buttonImages[i], canvasWidth * 25 / 100, canvasHeight * 15 / 100);
                    } else {
                        buttonImages[i] = GameUtil.scaleImage(buttonImages[i], canvasWidth * 17 / 100, canvasHeight * 10 / 100);
                    }
                } else {
                    buttonImages[i] = GameUtil.scaleImage(buttonImages[i], canvasWidth * 17 / 100, canvasHeight * 10 / 100);
                }
            }
            selectImage = Image.createImage("/res/menu/select.png");
            selectImage = GameUtil.scaleImage(selectImage, canvasWidth * 16 / 100, canvasHeight * 10 / 100);
            // On wider screens the highlight is scaled again to 25%x15%, so it covers the larger
            // play button it is drawn over.
            if (canvasWidth > 130) {
                selectImage = GameUtil.scaleImage(selectImage, canvasWidth * 25 / 100, canvasHeight * 15 / 100);
            }
            selectSmallImage = Image.createImage("/res/menu/selectSmall.png");
            selectSmallImage = GameUtil.scaleImage(selectSmallImage, canvasWidth * 16 / 100, canvasHeight * 10 / 100);
            backImage = Image.createImage("/res/menu/back1.png");
            backImage = GameUtil.scaleImage(backImage, canvasWidth * 16 / 100, canvasHeight * 10 / 100);

            aboutImage = Image.createImage("/res/menu/aboutimg.png");
            aboutImage = GameUtil.scaleImage(aboutImage, canvasWidth, canvasHeight * 50 / 100);
            readyImage = Image.createImage("/res/game/ready.png");
            readyImage = GameUtil.scaleImage(readyImage, canvasWidth * 90 / 100, canvasHeight * 28 / 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void paint(Graphics g) {
        adsView.setCanvas(this);
        if (screenState == stateMenu) {
            g.drawImage(backgroundImage, 0, 0, 0);
            adsView.paint(g, 0, 0);
            adsView.setFullScreen(false);

            for (int i = 0; i < 5; i++) {

                // Button 0 is centred on screen. Buttons 1 to 4 sit in a row two button heights
                // below the centre, each at x = gap*i plus (i-1) button widths; at 240 px wide,
                // with a gap of 16 and a width of 40, this gives x = 16, 72, 128 and 184.
                if (i == 0) {
                    g.drawImage(buttonImages[i], canvasWidth / 2 - buttonImages[i].getWidth() / 2, canvasHeight / 2 - buttonImages[i].getHeight() / 2, 0);
                    if (i == selectedIndex) {
                        // The highlight is drawn over the selected button at the same top-left
                        // corner.
                        g.drawImage(selectImage, canvasWidth / 2 - buttonImages[i].getWidth() / 2, canvasHeight / 2 - buttonImages[i].getHeight() / 2, 0);
                    }
                } else {
                    if (canvasWidth < 130) {
                        g.drawImage(buttonImages[i], 10 * i + buttonImages[i].getWidth() * (i - 1), canvasHeight / 2 + 2 * buttonImages[i].getHeight(), 0);
                        if (i == selectedIndex) {
                            g.drawImage(selectSmallImage, 10 * i + buttonImages[i].getWidth() * (i - 1), canvasHeight / 2 + 2 * buttonImages[i].getHeight(), 0);
                        }
                    } else {
                        g.drawImage(buttonImages[i], 16 * i + buttonImages[i].getWidth() * (i - 1), canvasHeight / 2 + 2 * buttonImages[i].getHeight(), 0);
                        if (i == selectedIndex) {
                            g.drawImage(selectSmallImage, 16 * i + buttonImages[i].getWidth() * (i - 1), canvasHeight / 2 + 2 * buttonImages[i].getHeight(), 0);
                        }
                    }
                }
            }
        } else if (screenState == stateBlank) {
            g.drawImage(backgroundImage, 0, 0, 0);
        } else if (screenState == stateAbout) {
            g.drawImage(backgroundImage, 0, 0, 0);
            g.drawImage(aboutImage, 2 * getWidth() / 100, getHeight() * 30 / 100, 0);
            adsView.paint(g, 0, 0);
            adsView.setFullScreen(false);
        } else if (screenState == stateReady) {
            g.drawImage(backgroundImage, 0, 0, 0);
            g.drawImage(readyImage, 2 * getWidth() / 100, getHeight() * 30 / 100, 0);
            adsView.paint(g, 0, 0);
            adsView.setFullScreen(false);
        } else if (screenState == stateOverlay) {
            adsView.setFullScreen(true);
            // When the ad view reports nothing left to paint at full screen, the pending page is
            // switched in.
            if (!adsView.paintFullScreen(g)) {
                finishTransition();
            }
        }
        // Every non-menu screen gets a drawn back button in the bottom-right corner, except on
        // devices that have the soft BACK command.
        if (screenState != stateMenu) {
            if (!HitTheBeavers.isNokiaAsha501()) {
                g.drawImage(backImage, canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }

    }

    /**
     * A hit on a button selects it and replays the select key (-5), so touch reuses the actions in
     * keyPressed.
     */
    protected final void pointerPressed(int x, int y) {

        if (screenState == stateMenu) {
            for (int i = 0; i < 5; i++) {

                if (i == 0) {
                    // Hit tests use strict bounds, so a tap exactly on a button's edge misses it.
                    if (x > canvasWidth / 2 - buttonImages[i].getWidth() / 2 && x < canvasWidth / 2 + buttonImages[i].getWidth() / 2) {
                        if (y > canvasHeight / 2 - buttonImages[i].getHeight() / 2 && y < canvasHeight / 2 + buttonImages[i].getHeight() / 2) {
                            selectedIndex = i;
                            keyPressed(-5);
                        }
                    }
                } else {
                    if (y > canvasHeight / 2 + 2 * buttonImages[i].getHeight() && y < canvasHeight / 2 + 2 * buttonImages[i].getHeight() + buttonImages[i].getHeight()) {
                        // The gap is the one paint leaves between the buttons: 10 px below 130 px width, else 16.
                        int gap = canvasWidth < 130 ? 10 : 16;
                        if (x > gap * i + buttonImages[i].getWidth() * (i - 1) && x < gap * i + buttonImages[i].getWidth() * (i - 1) + buttonImages[i].getWidth()) {
                            selectedIndex = i;
                            keyPressed(-5);
                        }
                    }
                }

            }
        }
        if (screenState != stateMenu) {
            if (!HitTheBeavers.isNokiaAsha501()) {
                // A tap in the back button's corner replays key -7 and returns before the ad view
                // sees the tap.
                if (x > canvasWidth - backImage.getWidth() && y > canvasHeight - backImage.getHeight()) {
                    keyPressed(-7);
                    return;
                }
            }
        }
        // All other taps go on to the ad view, and then the canvas repaints.
        adsView.pointerPressed(x, y);
        repaint();
    }

    /**
     * The ad view sees every key first. On the menu, -3 and -4 step the selection down and up
     * within 0..4, and -5 runs the selected action.
     */
    protected final void keyPressed(int keyCode) {
        adsView.keyPressed(keyCode);
        if (screenState == stateMenu) {
            if (keyCode == -3) {
                if (selectedIndex > 0) {
                    selectedIndex--;
                }
            } else if (keyCode == -4) {
                if (selectedIndex < 4) {
                    selectedIndex++;
                }
            } else if (keyCode == -5) {
                // Index 0 resets the game state and shows the game canvas, and 1 opens the help
                // page. Indexes 2 and 3 first show the full-screen ad and record whether the ready
                // page or the about page follows it, and 4 asks the midlet to stop.
                if (selectedIndex == 0) {
                    
                    java.lang.System.out.println("Playscreen");
                    RaceCanvas.gameState = 0;
                    HitTheBeavers.midlet.callGameCanvas();
                } else if (selectedIndex == 1) {
                   
                    java.lang.System.out.println("helpscreen");
                    HitTheBeavers.midlet.iOpenUrl("http://games.example/moreApp/smfa.html");
                } else if (selectedIndex == 2) {
                   
                    java.lang.System.out.println("Soundscreen");
                    screenState = stateOverlay;
                    subState = 2;
                } else if (selectedIndex == 3) {
                    java.lang.System.out.println("aboutscreen ");
                    screenState = stateOverlay;
                    subState = 1;
                } else if (selectedIndex == 4) {
                    HitTheBeavers.midlet.midpStop();
                    java.lang.System.out.println("Exitscreen");
                }
            }
        } else if (keyCode == -7) {
            // Key -7 on any non-menu page returns to the menu.
            if (screenState != stateMenu) {
                screenState = stateMenu;
            }
        }
        // Up/down move the focus between the ad areas and the menu
        if (keyCode == -1) {
            // Key -1 moves focus up, from the menu to the top ad or from the bottom ad back to the
            // menu; at the top it does nothing.
            if (navState == 1) {
                navState = 0;
                adsView.setSelection(true, false);
            } else if (navState == 2) {
                adsView.setSelection(false, false);
                navState = 1;
            }
        }
        // Key -2 is the mirror: it moves from the top ad to the menu or from the menu to the
        // bottom ad, and does nothing at the bottom.
        if (keyCode == -2) {
            if (navState == 0) {
                navState = 1;
                adsView.setSelection(false, false);
            } else if (navState == 1) {
                adsView.setSelection(false, true);
                navState = 2;
            }
        }
        repaint();
    }

    /**
     * Switches from the overlay to the page chosen by subState, then sets subState to -1, so a
     * second call leaves screenState unchanged.
     */
    public final void finishTransition() {
        if (subState == 1) {
            screenState = stateAbout;
        } else if (subState == 2) {
            screenState = stateReady;
        }
        subState = -1;
        repaint();
    }

    public final void refresh() {
        repaint();
    }

    /**
     * The soft BACK command acts like key -7 on inner pages and asks the midlet to stop when on
     * the menu.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            if (screenState != stateMenu) {
                keyPressed(-7);
            } else {
                HitTheBeavers.midlet.midpStop();
            }
        }
    }
}
