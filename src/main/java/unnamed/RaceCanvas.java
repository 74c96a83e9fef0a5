/*
 * Runs the game screen as a state machine driven by gameState: 0 start screen, 7 playing, 2
 * paused, 4 game over with score. The constructor sets the static game size before building
 * PlayerCar, which sizes itself from it, then loads scaled images, sounds and an Overlay, and
 * starts a Timer task every 100 ms. In play, each paint draws the scrolling background, the car
 * and the beavers, tops the beavers up to three, and tests collisions, which end the run.
 * keyPressed makes every state change; touches and the BACK command are turned into the same key
 * codes and passed to it.
 */
package unnamed;

import com.dortavex.template.HitTheBeavers;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.Overlay;
import smapps.OverlayListener;

public final class RaceCanvas extends Canvas implements CommandListener ,OverlayListener
{

    private int tickCount = 0;

    /**
     * State codes compared with gameState; the start screen uses the literal 0.
     */
    private int statePlaying = 7;
    private int statePaused = 2;
    private int stateHighScore = 4;

    public static RaceCanvas instance;

    public static int gameState;
    private Image background1;
    private Image background2;
    private int screenHeight;
    private int screenWidth;
    public static int gameWidth;
    public static int gameHeight;
    private PlayerCar car;
    public static int defaultState = 7;

    private int[] laneX;
    private Image arrowLeft;
    private Image arrowRight;
    private Image highScoreBackground;
    private Image gameOverImage;
    private Image readyImage;
    private Image backButton;

    private Image pauseButton;
    private Image resumeButton;
    private Image pausedImage;
    private Image refreshButton;   
    
    public static boolean pauseMenuShown;
    
    private Image startBackground;
    private int score;
    private boolean crashed;
    private Image sparkImage;
    private int sparkTimer;
    private Vector beavers;
    private Font scoreFont;
    private GameUtil carSound;
    private GameUtil blastSound;
    private Command backCommand;
    private Overlay overlay;
    /**
     * Overlay selection on the keypad: up and down move it between 0, 1 and 2, starting from 1.
     */
    private int keyPadState = 1; 	
    /**
     * Counts paints while playing to alternate the two background images.
     */
    private int backgroundFrame;
    private int carStartX;
    private int carStartY;
    private int frameTick;
    private static int spawnAngle = 0;
    private int targetX;
    private int targetDy;
    private Timer frameTimer ;
    
    public RaceCanvas()
    {
	setFullScreenMode(true);
	instance = this;
	screenWidth = getWidth(); 
	screenHeight = getHeight();

	// Must be set before the PlayerCar below is built, because its field sizes and lane positions
	// are computed from these statics.
	gameWidth = getWidth();
	gameHeight = getHeight();

	gameState = 0;

	// Targets for new beavers: left edge, middle and right edge of the game width.
	laneX = new int[3];
	laneX[0] = 0;
	laneX[1] = GameUtil.percentOf(gameWidth, 50);
	laneX[2] = GameUtil.percentOf(gameWidth, 100);

	if (frameTimer == null) {
	    frameTimer = new Timer();
	}
	frameTimer.schedule(new FrameTask(this, this), 0, 100);

	try
	{
	    background1 = Image.createImage("/res/game/background/1_motion.png");
	    background2 = Image.createImage("/res/game/background/2_motion.png");
	    background1 = GameUtil.resizeImage(background1, getWidth(), getHeight());
	    background2 = GameUtil.resizeImage(background2, getWidth(), getHeight());
            
          
            highScoreBackground = Image.createImage("/res/menu/menuBg.png");
            highScoreBackground = GameUtil.resizeImage(highScoreBackground,
		    screenWidth, screenHeight);

	    readyImage = Image.createImage("/res/game/ready.png");
	    readyImage = GameUtil.resizeImage(readyImage,
		    (screenWidth * 90) / 100,//9/10
	    		(screenHeight * 28) / 100 );//28/100
	    
	    backButton = Image.createImage("/res/game/back.png");
	    backButton = GameUtil.resizeImage(backButton, screenWidth * 16 / 100,
		    screenHeight * 10 / 100);

	    
	    
	    pauseButton = Image.createImage("/res/game/pause.png");
	    pauseButton = GameUtil.resizeImage(pauseButton, screenWidth * 16 / 100,
		    screenHeight * 10 / 100);

	    resumeButton = Image.createImage("/res/game/resume.png");
	    resumeButton = GameUtil.resizeImage(resumeButton, screenWidth * 16 / 100,
		    screenHeight * 10 / 100);
	    
	    refreshButton = Image.createImage("/res/game/refresh.png");
	    refreshButton = GameUtil.resizeImage(refreshButton, screenWidth * 16 / 100,
		    screenHeight * 10 / 100);

	    
	    pausedImage = Image.createImage("/res/game/pauseImg.png");
	    pausedImage = GameUtil.resizeImage(pausedImage,
		    screenWidth * 62 / 100, screenHeight * 10 / 100);
	    
	    gameOverImage = Image.createImage("/res/game/gameover.png");
	    gameOverImage = GameUtil.resizeImage(gameOverImage,
		    screenWidth * 62 / 100, screenHeight * 10 / 100);
	    
	    startBackground = Image.createImage("/res/menu/menuBg.png");
	    startBackground = GameUtil.resizeImage(startBackground, screenWidth,
		    screenHeight); 
	    	    
	    sparkImage = Image.createImage("/res/game/spark.png");
	    sparkImage = GameUtil.resizeImage(sparkImage, GameUtil.percentOf(getWidth(), 22),
		    GameUtil.percentOf(getHeight(), 13));
	    
	    arrowLeft = Image.createImage("/res/game/LEFT.png");
	    arrowLeft = GameUtil.resizeImage(arrowLeft, GameUtil.percentOf(getWidth(), 16),
		    GameUtil.percentOf(getHeight(), 10));

	    arrowRight = Image.createImage("/res/game/RIGHT.png");
	    arrowRight = GameUtil.resizeImage(arrowRight, GameUtil.percentOf(getWidth(), 16),
		    GameUtil.percentOf(getHeight(), 10));

	} 
	catch (IOException e)
	{
	    e.printStackTrace();      
	}

	if(HitTheBeavers.isNokiaAsha501())
	{
	    backCommand = new Command("BACK", Command.BACK, 1);
	    addCommand(backCommand);
	    setCommandListener(this);
	}
	
	// The car is built only here; later states reuse the same instance.
	if (car == null) {
	    carStartX = getWidth() / 2;
	    carStartY = getHeight();

	    car = new PlayerCar(carStartY,0);
	}

	beavers = new Vector();
	scoreFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
		Font.SIZE_LARGE);
	
	
	//car sound
	carSound = new GameUtil(HitTheBeavers.midlet);
        carSound.load("/res/car.wav", 2);      
      //car crash sound
        blastSound = new GameUtil(HitTheBeavers.midlet);
        blastSound.load("/res/blast.amr", 1);
       
        overlay = Overlay.create(HitTheBeavers.midlet, screenWidth,
				 screenHeight, this, this, HitTheBeavers.adsFlag);
        overlay.setColor(0xFF0B93D3);     
        
        
    }

    protected void paint(Graphics g)
    {   
	overlay.update(this);
	System.out.println("COunt________  "+0);
		if (gameState == 0)
		{
			
			g.drawImage(startBackground, 0, 0, 0);
			g.drawImage(readyImage,2 * getWidth() / 100,getHeight() * 30 / 100 , 0);
			
		} 
		
		
		else if (gameState == statePlaying)
		{
		    // Counts 1 to 6 and back to 0: paints 1 to 3 show background1 and 4 to 6 background2,
		    // so each image stays for three paints.
		    backgroundFrame++;
		    if (backgroundFrame <= 3)
		    {
			g.drawImage(background1, 0, 0, Graphics.TOP | Graphics.LEFT);
		    }
		    if (backgroundFrame > 3 && backgroundFrame < 7)
		    {
			g.drawImage(background2, 0, 0, Graphics.TOP | Graphics.LEFT);    

			if(backgroundFrame==6)
			{
			    backgroundFrame = 0;
			}

		    }
		    g.setFont(scoreFont);
		    g.setColor(0xFFFFFF);
		    g.drawString("SCORE: " + score, 70, 30,Graphics.TOP | Graphics.LEFT);


		    g.drawImage(arrowLeft, 0, getHeight() / 2, Graphics.BOTTOM | Graphics.LEFT);
		    g.drawImage(arrowRight, getWidth(), getHeight() / 2, Graphics.BOTTOM | Graphics.RIGHT);
        
		    if (car != null)
		    {
		    	car.draw(g);

		    	// Drops the car once its lane's x position is negative; the car block then stops
		    	// drawing it.
		    	if (car.lanePositions[car.lane]<0)
		    	{
		    	    car = null;
		    	}
		    }


		    drawBeavers(g);

		    // Keeps at most three beavers: each new one starts in the middle, a third of the
		    // screen height above the last one, or at y 0 when none are left.
		    if (beavers.size() < 3)
		    {
			int beaverX = gameWidth / 2;
			int beaverY = 0;

			if (beavers.size() != 0)
			{
			    Beaver lastBeaver = (Beaver) beavers.lastElement();
			    beaverY = lastBeaver.sprite.getY() - screenHeight / 3;
			}

			// Picks a target lane 0 to 2; targetX must be set before angleToTarget, which reads
			// it.
			int lane = Math.abs(new Random().nextInt()) % 3;
			
			if (lane == 0)
			{
			    targetX = laneX[0];

			    spawnAngle = (int) angleToTarget(beaverX, 0);
			    Beaver beaver = new Beaver(beaverX, beaverY, 2, spawnAngle);
			    beavers.addElement(beaver);
			}
			else if (lane == 1)
			{
			    targetX = laneX[1];

			    spawnAngle = (int) angleToTarget(beaverX, 0);
			    Beaver beaver = new Beaver(beaverX, beaverY, 0, spawnAngle);
			    beavers.addElement(beaver);
			}
			else if (lane == 2)
			{
			    targetX = laneX[2];

			    spawnAngle = (int) angleToTarget(beaverX, 0);
			    Beaver beaver = new Beaver(beaverX, beaverY, 1, spawnAngle);
			    beavers.addElement(beaver);
			}
		    }

		    // After a crash the spark shows for 19 paints at the car's lane and height, then
		    // clears.
		    if (crashed)
		    {
		    	sparkTimer++;
		    	if (sparkTimer < 20)
		    	{
		    		g.drawImage(sparkImage,car.lanePositions[car.lane], car.y-sparkImage.getHeight()/2, 0);
		    	}
		    	else
		    	{
		    	    crashed = false;
		    	    sparkTimer =0;
		    	}
		    }
		    overlay.paint(g, 0, 0);

		    // Both overlay states are turned off on every frame of play.
		    overlay.setPrimaryState(false);
		    overlay.setSecondaryState(false);
		    
		    g.drawImage(pauseButton, 0, getHeight(),Graphics.BOTTOM | Graphics.LEFT);
        
		    if(!HitTheBeavers.isNokiaAsha501())
		    {
		    	g.drawImage(backButton, screenWidth, screenHeight,Graphics.BOTTOM | Graphics.RIGHT);
		    }
		    
		}

		
		else if (gameState == statePaused)
		{
		    g.drawImage(pausedImage, getWidth()/2, getHeight()/2,Graphics.VCENTER | Graphics.HCENTER);
             
		    if(!pauseMenuShown)
		    {
			pauseMenuShown = true;
		    }

		    overlay.paint(g, 0, 0);
		    overlay.setSecondaryState(false);
        
		    g.drawImage(resumeButton, 0, getHeight(),Graphics.BOTTOM | Graphics.LEFT);
		}
		
		
		
		
		else if (gameState == stateHighScore)
		{
		    g.drawImage(highScoreBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		    g.setFont(scoreFont);
		    g.setColor(0xFFFFFF);

		    g.drawString("HIGH SCORE: "+score,screenWidth / 2, screenHeight / 4,Graphics.TOP | Graphics.HCENTER);
		    g.drawImage(gameOverImage, getWidth()/2, getHeight()/2,Graphics.VCENTER | Graphics.HCENTER);

		    overlay.paint(g, 0, 0);
		    overlay.setSecondaryState(false);
        
		    g.drawImage(refreshButton, 0, getHeight(),Graphics.BOTTOM | Graphics.LEFT);

		    if(!HitTheBeavers.isNokiaAsha501())
		    {
			g.drawImage(backButton, screenWidth, screenHeight,Graphics.BOTTOM | Graphics.RIGHT);

		    }

			// The engine sound is stopped on every paint of the game-over screen.
			carSound.stop(); 
		}       
	
    }

    /**
     * Works in three passes: drop beavers below the screen and score a point for each, draw those
     * left, then test each one against the car.
     */
    private void drawBeavers(Graphics g)
    {
	for (int i = 0; i < beavers.size(); i++)
	{
	    Beaver beaver = (Beaver) beavers.elementAt(i);

	    if (beaver.sprite.getY() > screenHeight)
	    {
	    	beavers.removeElementAt(i);
	    	score++;
	    }
	}  

	for (int i = 0; i < beavers.size(); i++)
	{
	    Beaver beaver = (Beaver) beavers.elementAt(i);
	    beaver.draw(g);   
	}

	for (int i = 0; i < beavers.size(); i++)
	{
	    Beaver beaver = (Beaver) beavers.elementAt(i);


	    boolean hit;
	    try
	    {
		hit = beaver.sprite.collidesWith(car.sprite, true);
	    }
	    catch (IllegalArgumentException e)
	    {
		// MicroEmulator's pixel test reads any frame but a strip's first outside the image;
		// the opaque frames' rectangles give the same hit.
		hit = beaver.sprite.collidesWith(car.sprite, false);
	    }
	    // A hit plays the crash sound and moves to the game-over state; the remaining beavers are
	    // still tested.
	    if (hit)
	    {       	
	    	blastSound.play(1);      
	    	crashed = true;      
	    	gameState = stateHighScore;

	    }
	}

    }

    /**
     * Returns to the start screen with no beavers, a zero score and no spark; the car keeps its
     * lane and height.
     */
    private void resetGame()
    {
	gameState = 0;
	beavers.removeAllElements();
	score = 0;
	crashed = false;
    }

    /**
     * Takes the angle from (x, y) to targetX, with the vertical offset fixed at minus the game
     * height, and maps it to a positive angle: a negative result turns positive and any other
     * result becomes 2π minus it. For example, -1.93 rad gives 1.93 rad, about 110.6 degrees, and
     * 0.5 rad gives about 5.78 rad.
     */
    private double angleToTarget(int x, int y)
    {
	targetDy = gameHeight;

	double dx = targetX - x;
	double dy = -targetDy;

	double angle = Beaver.atan2(dy, dx);	
	double normalAngle;

	if (angle < 0)
	{
	    normalAngle = Math.abs(angle);
	}
	else
	{
	    normalAngle = (Math.PI * 2) - angle;
	}

	return Math.toDegrees(normalAngle);
    }
    
    /**
     * The BACK command takes the same path as the on-screen back button.
     */
    public void commandAction(Command c, Displayable d)
    {
	if (c == backCommand)
	{            
	    keyPressed(-7);
	}
    }

    /**
     * Releasing any key straightens the car sprite.
     */
    protected void keyReleased(int keyCode)
    {
	if (car != null)
	{
	    car.resetFrame();
	}
    }

    protected void keyPressed(int key)
    {
		overlay.handleKey(key);
	
		// Any key leaves the start screen and starts play with the engine sound.
		if (gameState == 0)
		{
			gameState = statePlaying;
			carSound.play(-1);
		}

		if (car != null)
		{
			car.handleKey(key);
		}
		
		// Left soft key: pause from play, resume from pause, or return from game over to the start
		// screen.
		if (key == -6)//left soft key changes the state
		{
		    if (gameState == statePlaying)
		    {
				gameState = statePaused;
				carSound.stop();
			
		    }
		    else if (gameState == statePaused)
		    {
			if (pauseMenuShown
				)
			{
			    pauseMenuShown = false;
			    
			}
			carSound.play(-1);
			gameState = statePlaying;
		    }
		    else if (gameState == stateHighScore)
		    {
			resetGame();
		    }
		}

		// Right soft key: from play or game over, go back to the main canvas and stop the sounds;
		// game over also resets the game.
		if (key == -7)
		{
		    if (gameState == statePlaying)
		    {
		    	HitTheBeavers.midlet.callMainCanvas();
		    	carSound.stop();
			
		    }
		    else if (gameState == stateHighScore)
		    {
		    	HitTheBeavers.midlet.callMainCanvas();
		    	carSound.stop();
		    	blastSound.stop();
		    	resetGame();
		    }
		}
	
		// Up and down walk keyPadState through 0, 1 and 2 and pass the matching selection to the
		// overlay; up from 0 and down from 2 do nothing.
		if (key == -1)
		{
			if (keyPadState == 1)
			{
				keyPadState = 0;
				overlay.setSelection(true, false);	
			}
			else if (keyPadState == 2)
			{
				overlay.setSelection(false, false);	
				keyPadState = 1;
			}
		}
	
		if (key == -2)
		{
			if (keyPadState == 0)
			{
				keyPadState = 1;		
				overlay.setSelection(false, false);
			}
			else if (keyPadState == 1)
			{
				overlay.setSelection(false, true);	
				keyPadState = 2;
			}
			     
		}

		// Every key press asks for a repaint, so state changes show without waiting for the timer.
		repaint();

    }
     
     
    protected void pointerReleased(int x, int y)
    {
     	if (car != null)
     	{
     	    car.resetFrame(); 
     	}     
        
    }
    /**
     * Maps touch areas to key codes and sends them through keyPressed, so touch and keys share one
     * state machine.
     */
    protected void pointerPressed(int x, int y)
    {
	if (gameState == 0)
	{
		gameState = statePlaying;
		carSound.play(-1);
	}
	else if (gameState == statePlaying)
	{
		// The arrows are drawn with their bottom edge at half the screen height, so the hit band
		// is the arrow height just above the middle.
		if (x > 0 && x < arrowLeft.getWidth())
		{
			if (y > getHeight() / 2 - arrowLeft.getHeight()&& y < getHeight() / 2)
			{
				 keyPressed(-3);
			 
			}
		}
		else if (x > getWidth() - arrowRight.getWidth()
		    && y > getHeight() / 2 - arrowRight.getHeight()&& y < getHeight() / 2)
		{
			keyPressed(-4);
		     
		}
		// The pause, resume and refresh buttons share the bottom-left corner, so each state tests
		// its own image there and sends the left soft key.
		if (x >= 0 && x <= pauseButton.getWidth()
			&& y >= getHeight() - pauseButton.getHeight()
			&& y <= getHeight())
		{
			 keyPressed(-6);
		  
		}

	}
	else if (gameState == statePaused)
	{
		if (x >= 0 && x <= resumeButton.getWidth()
			&& y >= getHeight() - resumeButton.getHeight()
			&& y <= getHeight())
		{
			 keyPressed(-6);
		    
		}
	}
	else if (gameState == stateHighScore)
	{
		if (x >= 0 && x <= refreshButton.getWidth()
			&& y >= getHeight() - refreshButton.getHeight()
			&& y <= getHeight())
		{
			 keyPressed(-6);
		   
		}
	}

	// The bottom-right back button is tested in every state except on the Asha 501, where the BACK
	// command is used instead.
	if (!HitTheBeavers.isNokiaAsha501())
	{
		if (y > screenHeight - backButton.getHeight() && y < screenHeight
			&& x > screenWidth - backButton.getWidth() && x < screenWidth)
		{
			keyPressed(-7);
		}
	}

	overlay.handlePointer(x, y);
	repaint();
	
}

	@Override
	public void onIdle() 
	{
		
	}

	/**
	 * Callback from the overlay asking for a redraw of this canvas.
	 */
	@Override
	public void requestRedraw()
	{
		repaint();
	}
    
}
