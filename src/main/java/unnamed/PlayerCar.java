/*
 * Draws and moves the player's car: the constructor loads and scales a shadow image and a
 * three-frame car strip, then sets the lane x positions from the game size that RaceCanvas has
 * already set. handleKey turns key codes into lane changes, frame choice and the start of a jump.
 * draw, called once per paint, moves the jump one step and then paints the shadow and the sprite.
 * lane and lanePositions are static, so every instance shares them and RaceCanvas reads them
 * directly.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PlayerCar
{

    private Image carImage;
    public Sprite sprite;
    
    private int carWidth = GameUtil.percentOf(RaceCanvas.gameWidth, 33);//car: 33% of game width
    private int carHeight = GameUtil.percentOf(RaceCanvas.gameHeight, 13);//car: 13% of game height


    private String[] imagePaths =
    {
	    "/res/game/player/player.png" 
    };

    private int imageIndex = 0;
    /**
     * Frame index in the car strip: 1 is straight, 2 is set after a left move and 0 after a right
     * move; resetFrame puts it back to 1 when a key or pointer is released.
     */
    private int spriteFrame;
    private int frameWidth;
    private int frameHeight; 
    public int y;
    public static int lane;
    /**
     * Jump phase: 0 on the ground, 1 rising, 2 falling; only handleKey starts it and only draw
     * moves it on.
     */
    private int moveState;
    public static int[] lanePositions;
    
    private Image shadowImage;


    public PlayerCar(int startY, int delay)
    {
	try
	{
	    shadowImage = Image.createImage("/res/game/player/carshadow.png");
	    shadowImage = GameUtil.resizeImage(shadowImage,
		    GameUtil.percentOf(RaceCanvas.gameWidth, 34),
		    GameUtil.percentOf(RaceCanvas.gameHeight, 14));

	    carImage = Image.createImage(imagePaths[imageIndex]);
	    // The strip is scaled to three car widths so that the Sprite below cuts it into three
	    // frames, each carWidth by carHeight.
	    carImage = GameUtil.resizeImage(carImage, carWidth * 3, carHeight);

	    frameWidth = carImage.getWidth() / 3;
	    frameHeight = carImage.getHeight();

	    sprite = new Sprite(carImage, frameWidth, frameHeight);

	}
	catch (IOException e)
	{
	    e.printStackTrace();
	}

	lane = 1;
	spriteFrame = 1;

	// Ground position is two frame heights above startY; with startY 320 and a frame height of 40,
	// y starts at 240.
	y = startY - 2 * frameHeight;

	lanePositions = new int[4];

	lanePositions[0] = GameUtil.percentOf(RaceCanvas.gameWidth, 5);
	lanePositions[1] = GameUtil.percentOf(RaceCanvas.gameWidth,35);
	lanePositions[2] = GameUtil.percentOf(RaceCanvas.gameWidth,65);
	lanePositions[3] = GameUtil.percentOf(RaceCanvas.gameWidth, 80);
	 
    }



    public void draw(Graphics g)
    {
	sprite.setFrame(spriteFrame);

	 
	if (moveState == 1)//up
	{ 	
	    // Rises 12 pixels per draw until y reaches the top third of the game height, then switches
	    // to falling on the next call.
	    if (y > RaceCanvas.gameHeight/3)
	    {	   	  
		for(int i=0;i<6;i++)
		{
			y -= 2;
		}
		System.out.println("11111111111111");
		
	    }
	    else
	    {
		moveState = 2;
	    }
	    System.out.println("22222222222222");
	}
	if (moveState == 2)//down
	{
	    // Falls 12 pixels per draw back to the ground line, then ends the jump; the last step can
	    // pass the line by up to 11 pixels.
	    if (y < RaceCanvas.gameHeight - 2 * frameHeight)
	    {
	    	for(int i=0;i<6;i++)
	    	{
	    	   y += 2;
	    	}
		System.out.println("3333333333333333");
		
	    }
	    else
	    {
		moveState = 0;
	    }
	    System.out.println("44444444444444");
	}

	sprite.setPosition(lanePositions[lane], y);

	// The shadow stays on the ground line while the car jumps, since its y does not follow y.
	g.drawImage(shadowImage, lanePositions[lane], RaceCanvas.gameHeight - 2 * frameHeight, 0);

	sprite.paint(g);
    }

    public void handleKey(int key)
    {
	if (key == -1)//up button
	{
	    
		// A jump starts only when y is within 20 pixels of the ground line, so pressing up again
		// in the air does nothing.
		if (y > RaceCanvas.gameHeight - 2 * frameHeight - 20)
		{
			moveState = 1;
		}
	    
	}
	else if (key == -2)//down button
	{
	     
	}
	else if (key == -3)//left button
	{
	    if (lane > 0)
	    {
		lane--;
		spriteFrame = 2;//left
	    }
	}
	else if (key == -4)//right button
	{
	    // The keys keep lane between 0 and 2.
	    if (lane < 2)
	    {
		lane++;
		spriteFrame = 0; //right
	    }
	}
    }

    public void resetFrame()
    {
	spriteFrame = 1;
    }
}
