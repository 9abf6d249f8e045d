/*
 * Runs a side-scrolling shooter on a full-screen MIDP canvas. paint() draws every actor and, when
 * no banner, overlay or pause is up, also advances the game by one frame. The constructor builds
 * the actors, loads and scales images, wraps them in sprites, resets all state and schedules a
 * timer task every 50 ms. Input handlers mostly set flags (movement, firing, paused, running,
 * title and ready) that the next paint acts on, though taps also place the aim directly. Play
 * moves through waves and lanes: each lane places its enemies once, and the wave's update method
 * drives them until all are down, then moves lane or wave on, with the shared counters hit, tick
 * and waitTicks linking these steps.
 */
package selroRix;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Background;
import unnamed.Blast;
import unnamed.Bike;
import unnamed.Bullet;
import unnamed.Car;
import unnamed.Cop;
import unnamed.Fireball;
import unnamed.GunSet;
import unnamed.Helicopter;
import unnamed.Muzzle;
import unnamed.SoundPlayer;
import unnamed.Van;
import unnamed.Van2;

public final class GameCanvas
extends Canvas
{
/**
 * Created and scheduled once, in init.
 */
private Timer timer;
/**
 * Menu positions: 0 is the top bar link, lastMenuIndex (1) is play, and lastMenuIndex+1 is the
 * bottom bar link. menuMin and menuMax bound the selection and are set in init from menuEnabled;
 * with both entries true they are 0 and 2.
 */
private int lastMenuIndex=1,menuIndex=1,menuMin,menuMax;
public int screenHeight=Config.height;
public int screenWidth=Config.width;

/**
 * Static, so it applies to every canvas. When init computes the menu range, entry 0 enables the
 * top link position and entry 1 the bottom one.
 */
private static boolean[] menuEnabled =new boolean[]{true, true};
/**
 * Set by sizeChanged. While false, paint draws only a notice, and keyPressed, keyReleased and
 * pointerReleased return at once.
 */
private boolean orientationOk =true;
private Font font=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_SMALL);
/**
 * Neither state constant is final, and state is static. paint draws the game only when state
 * equals STATE_PLAYING, and pointerReleased also accepts STATE_PAUSED.
 */
public static  int STATE_PLAYING=1;
private static int STATE_PAUSED=2;
public static int state=STATE_PLAYING;
/**
 * These counts size the arrays below when the fields are initialised. The lane code indexes
 * cops 0 and 1 and blasts up to blasts[4]. The fire code hard-codes nine pellet slots, so
 * none of these counts can be lowered on its own.
 */
private int copCount=2,vehicleCount=3,blastCount  =5,pelletCount=9;
/**
 * Refreshed from Storage on every call to updateHighScore, so it follows the stored value. The
 * score overlay prints it as a double, such as 120.0.
 */
private double highScore=0.0;
/**
 * titleShown and readyShown gate the two start screens. running, lost, levelCleared, scoreShown,
 * paused and readyShown together decide whether paint advances the game. firing lasts one
 * advancing frame per press, and reloading blocks both fire paths. vehiclePending and
 * vehicleActive drive the car spawner, and shotActive marks a carrier shot in flight.
 */
private boolean running,paused,readyShown,scoreShown,lost ,titleShown,
firing,levelCleared,instructionShown,reloading,vehiclePending,vehicleActive,shotActive;
/**
 * frameCounter wraps to 0 once it passes 10000 and also times the game-over and next-level
 * banners. lane indexes the current stage of a wave. waitTicks is one counter shared by the
 * lane-end waits, the carrier hold and the reload delay. shotsFired counts presses toward the
 * reload at 35. spawnTimer counts advancing frames for the car spawner, and vehicleIndex picks the
 * current car.
 */
private int frameCounter, lane,waitTicks ,shotsFired,spawnTimer,vehicleIndex;


/**
 * reset sets damage to 1, and that amount is taken off any health per hit, whether the hero gives
 * or takes it. tick paces enemy fire in the lane methods, every 40 or 100 counts. reset does not
 * clear tick, so its phase carries over between lanes and games. wave selects the enemy script: 0,
 * 1 or 2.
 */
private int damage,tick,wave;

private Fireball shot;
private SoundPlayer sound;
private Background background;
private Van hero;
/**
 * guards, cops and runners each have copCount (2) entries, and the lane scripts index them only at
 * 0 and 1.
 */
private Van2[] guards=new Van2[copCount];
private Cop[] cops=new Cop[copCount];
private Bike[] runners=new Bike[copCount];
/**
 * Only one car is shown at a time, chosen at random when the spawner fires.
 */
private Car[] vehicles=new Car[vehicleCount];
/**
 * A pool of nine pellet slots. rockActive marks slots in flight. rockX and rockY hold each slot's
 * position in this class; updateRocks copies them to the sprite each frame and resets them to the
 * gun's current spawn point when the pellet lands.
 */
private Bullet[] rocks=new Bullet[pelletCount];
private boolean[] rockActive=new boolean[pelletCount];
/**
 * One entry per lane, and wave 1 uses all four. An entry stays false until the lane's enemies are
 * placed, which limits placement to the lane's first frame. It is set false again when the lane
 * ends.
 */
private boolean[] laneActive=new boolean[4];
private int[] rockX=new int[pelletCount];
private int[] rockY=new int[pelletCount];
private SelroRix midlet;


/**
 * reset sets it to 0. paint shows it truncated to an int, and updateHighScore compares it with the
 * stored best.
 */
public double score;

private Muzzle muzzle;
/**
 * Public: paint, the pointer handler and the pellet code read its gun, pointer, small pointer, van
 * and ten sprites directly.
 */
public GunSet gunSet;
/**
 * Used only in wave 2. Its health is set to 10 when each pass starts and again after it is
 * destroyed.
 */
private Helicopter carrier;
/**
 * Five explosion slots, assigned by position in each lane script. Slot 4 also serves the car
 * explosion.
 */
private Blast[] blasts=new Blast[blastCount];
/**
 * init drops most of these once it has wrapped them in sprites. pauseImage, readyImage and
 * overlayImage stay, because paint and pointerReleased draw or measure them directly.
 */
private Image pauseButtonImage,gameOverImage,pauseImage, overlayImage, soundImage,readyImage,upImage
,nextLevelImage,winImage,instructionImage;
/**
 * The key-press helpers set these and only keyReleased clears them. paint applies at most one per
 * advancing frame, in the order left, right, down, up.
 */
private boolean moveLeft,moveRight, moveUp, moveDown;
public int elapsed;
/**
 * A single flag read by every enemy, carrier and car death handler in this class. Each handler
 * clears it when it completes a death, and the lane-end tests also require it to be false.
 */
public boolean hit;

/**
 * A two-frame sprite: frame 0 marks paused and frame 1 playing. Key -6 and taps on it toggle the
 * frame, then set paused and running from the new frame.
 */
private Sprite pauseButton;
/**
 * A two-frame sprite: frame 1 means sound on, and every playGun call here happens only while it
 * shows frame 1.
 */
private Sprite soundButton;
private Sprite fireButton;
private Sprite nextLevelSprite; 
private Sprite gameOverSprite;
private Sprite winSprite;
/**
 * Static but assigned through this in init, so a later canvas replaces the sprite that all
 * instances share.
 */
public static Sprite instructionSprite;

/**
 * Full-screen mode is requested before init. Layout still uses the fixed Config width and height
 * rather than getWidth and getHeight.
 */
GameCanvas(SelroRix selroRix) {
			setFullScreenMode(true);
			midlet = selroRix;
			init();
			}

/**
 * Order matters here. Actors must exist before loadImages calls their load methods, and sprites
 * must be built from the loaded images before reset positions them. reset must run before the
 * timer starts calling into the canvas. Exceptions while creating actors or sprites are printed,
 * and init carries on.
 */
private void init(){
try {
	this.sound=new SoundPlayer();
	this.background=new Background(this);
	this.hero=new Van(this);
	this.shot=new Fireball(this);
	this.gunSet=new GunSet(this);
	
	
	this.carrier=new Helicopter(this);
	
	for(int x=0;x<this.copCount;x++){
		this.cops[x]=new Cop(this);
	}
	
	for(int x=0;x<this.copCount;x++){
		this.guards[x]=new Van2(this);
	}
	
	for(int x=0;x<this.copCount;x++){
		this.runners[x]=new Bike(this);
	}
	for(int x=0;x<this.vehicleCount;x++){
		this.vehicles[x]=new Car(this);
	}
	
	for(int x=0;x<this.pelletCount;x++){
		this.rocks[x]=new Bullet(this);
	}
	
	for(int x=0;x<this.blastCount;x++){
		this.blasts[x]=new Blast(this);
	}
	
	this.muzzle=new Muzzle(this);
}catch (Exception e) {System.out.println("Exception in obj                     "+e);}
	//Define menu navigation range
	  menuMin=menuEnabled[0]?0:1;
	  menuMax=menuEnabled[1]?lastMenuIndex+1:lastMenuIndex;
	  loadImages();
			try {				
					
				// loadImages scales the pause image to twice one frame's width, so a frame width
				// of half the image gives two frames. On a 240x320 screen the image is 44x40 and
				// each frame is 22x40.
				this.pauseButton=new Sprite(this.pauseButtonImage,pauseButtonImage.getWidth()/2,pauseButtonImage.getHeight());
				this.pauseButtonImage=null;
				this.fireButton=new Sprite(this.upImage);
				this.upImage=null;
				this.gameOverSprite=new Sprite(this.gameOverImage);
				this.gameOverImage=null;
				this.nextLevelSprite=new Sprite(this.nextLevelImage);
				this.nextLevelImage=null;
				this.winSprite=new Sprite(this.winImage);
				this.winImage=null;
				this.instructionSprite=new Sprite(this.instructionImage);
				this.instructionImage=null;
				// Built the same way as the pause button: 240x320 gives a 38x33 image and two
				// 19x33 frames.
				this.soundButton=new Sprite(this.soundImage,soundImage.getWidth()/2,soundImage.getHeight());
				this.soundImage=null;						
			}catch (Exception e) {System.out.println("Exception in create sprite in canvas,,,,,,,,,,,"+e);	}
			
			reset();	
			// schedule(task, 100, 50) waits 100 ms and then repeats every 50 ms. The null test
			// keeps one timer per canvas.
			if(timer==null)
			{
			timer=new java.util.Timer();
			timer.schedule(new GameTask(this), 100, 50);
			}
			}
//reset all objects to initial conditions
public final  void reset(){
	// Returns the canvas to the instruction screen. titleShown is set and running cleared, so the
	// first key -5 press or middle tap moves to the ready image and the next starts play. Every
	// actor is reset, and pellets, lanes, score, wave and lane return to zero. tick, spawnTimer
	// and vehicleIndex keep their values.
	waitTicks=0;
	elapsed=0;
    shotsFired=0;
    moveLeft=moveRight=false;
	vehicleActive=vehiclePending=false;
	instructionShown=false;
	hit=false;
	shotActive=false;
	titleShown=true;
	readyShown=paused=lost=levelCleared=false;
	moveDown=moveUp=false;
	reloading=firing=scoreShown=running=false;
	for(int x=0;x<this.pelletCount;x++){this.rockActive[x]=false;}
	for(int x=0;x<4;x++){this.laneActive[x]=false;}
	this.carrier.health=10;
	menuIndex=1;
	background.init();
	frameCounter=0;
	score=0;
	lane=wave=0;
	// The sound toggle returns to on, and the pause button to playing, on every reset.
	this.soundButton.setFrame(1);
	this.soundButton.setPosition(0,0);
	
	this.muzzle.setShown(false);
	this.muzzle.center();
	this.pauseButton.setPosition(0,screenHeight-this.pauseButton.getHeight());
	this.pauseButton.setFrame(1);
	// Right-aligned, and raised 60 pixels per 320 of screen height above the bottom: 60 on a
	// 320-high screen, 90 on a 480-high one.
	this.fireButton.setPosition(screenWidth-this.fireButton.getWidth(),screenHeight-60*screenHeight/320-this.fireButton.getHeight());
	damage=1;
	this.hero.reset();		         
	this.gunSet.layout();
	this.gunSet.pointerSprite.setVisible(true);
	this.gunSet.gunSprite.setVisible(true);
	this.gunSet.pointerSprite.setVisible(true);
	this.gunSet.smallPointerSprite.setVisible(true);
	this.gunSet.tenSprite.setVisible(false);
	for(int i=0;i<this.copCount;i++){
		this.cops[i].reset();
		this.guards[i].reset();
	}
	for(int i=0;i<this.copCount;i++){ 
		this.runners[i].reset();
	}
	for(int i=0;i<this.vehicleCount;i++){ 
		this.vehicles[i].reset();
	}
	
	// Every pellet slot starts at the same spawn point, two thirds across the gun and a quarter
	// down it. A 60x40 gun at (100,200) gives (140,210).
	for(int i=0;i<this.pelletCount;i++){ this.rockX[i]=gunSet.gunSprite.getX()+2*gunSet.gunSprite.getWidth()/3;
	this.rockY[i]=gunSet.gunSprite.getY()+this.gunSet.gunSprite.getHeight()/4;
		}
	// Sprites are parked at the spawn point and hidden. updateRocks shows a slot's sprite only
	// after the slot is marked active.
	for(int i=0;i<this.pelletCount;i++){ 
		this.rocks[i].setPosition(this.rockX[i],this.rockY[i]);
		this.rocks[i].getSprite().setVisible(false);
	}
	
	for(int i=0;i<this.blastCount;i++){ 
		this.blasts[i].reset();
	}
	this.carrier.reset();
	this.shot.setVisible(false);
}

/**
 * Only the exact Config size counts as correct. Any other size, such as the rotated one, sets
 * orientationOk false until the size matches again.
 */
protected final void sizeChanged(int w,int h)
{
	if(w==Config.width&&h==Config.height)
	orientationOk =true;
	else 
	orientationOk =false;
}
/**
 * Draws back to front: background, hero, enemies, cars, explosions, carrier and its shot, van and
 * gun, pointers, muzzle, pellets, buttons and score. The overlays follow, and between the two the
 * game advances one frame when the gate allows.
 */
protected final void paint(Graphics g)
{
	// This also clears running, so once the orientation is restored play stays stopped until the
	// pause button, the pause image or the menu resumes it.
	if(orientationOk ==false)
	{
	running=false;
	int w=getWidth();
	int h=getHeight();
	g.setColor(0x191919);
	g.fillRect(0, 0, w, h);
	g.setColor(0xffffff);
	g.drawString("screen orientation change", w/2, 55, Graphics.HCENTER|Graphics.TOP);
	g.drawString("is not supported", w/2, 75, Graphics.HCENTER|Graphics.TOP);
	g.drawString("Please switch back to", w/2, 95, Graphics.HCENTER|Graphics.TOP);
	g.drawString("previous screen orientation", w/2, 115, Graphics.HCENTER|Graphics.TOP);
	return;
	}
	g.setColor(0x191919);
	// The fill and clip use the Config size, so any canvas area beyond it is not redrawn.
	g.fillRect(0, 0, this.screenWidth,this.screenHeight);
	g.setClip(0, 0, this.screenWidth,this.screenHeight);
	g.setColor(0xFFFFFF);
	// STATE_PLAYING is the only state drawn. In any other state the frame shows only the fill.
	if(this.state==STATE_PLAYING)
	{
	this.background.paint(g);
	this.hero.paint(g);
	
	for(int i=0;i<this.copCount;i++){
		this.cops[i].paint(g);
		this.guards[i].paint(g);
	}
	for(int i=0;i<this.copCount;i++){
		this.runners[i].paint(g);
	}
	for(int i=0;i<this.vehicleCount;i++){
		this.vehicles[i].paint(g);
	}
	for(int i=0;i<this.blastCount;i++){
		this.blasts[i].sprite.paint(g);
	}
	this.carrier.paint(g);
	this.shot.paint(g);
	this.gunSet.vanSprite.paint(g);
	this.gunSet.gunSprite.paint(g);
	this.gunSet.pointerSprite.paint(g);
	// The small pointer is re-centred on the big pointer before it is drawn. checkCollisions uses
	// this position to find what a shot hits.
	this.gunSet.smallPointerSprite.setRefPixelPosition(this.gunSet.pointerSprite.getX()+this.gunSet.pointerSprite.getWidth()/2,this.gunSet.pointerSprite.getY()+this.gunSet.pointerSprite.getHeight()/2);
	this.gunSet.smallPointerSprite.paint(g);
	this.gunSet.tenSprite.paint(g);
	this.muzzle.paint(g);
	for(int x=0;x<this.pelletCount;x++){
		(this.rocks[x]).draw(g);
	}
	this.pauseButton.paint(g);
	this.soundButton.paint(g);
	// The on-screen fire button is hidden while scores are shown and whenever
	// Config.showFireButton is false.
	if(Config.showFireButton&&this.scoreShown==false)
	{
	this.fireButton.paint(g);
	}
	
//	Print score to screen
	g.setColor(255,0,0);
	// Anchor 17 is Graphics.HCENTER|Graphics.TOP (1|16), so both lines are centred horizontally
	// and hang from their y.
	g.drawString("SCORE",this.screenWidth/2,0,17);
	g.drawString(""+((int)this.score)+" ",this.screenWidth/2,20,17);
	if(this.paused)
	{
		// Setting the frame here keeps the button in step with paused when the pause comes from
		// hideNotify or the menu rather than from the button.
		this.pauseButton.setFrame(0);
		g.drawImage(this.pauseImage,this.screenWidth/2-this.pauseImage.getWidth()/2,this.screenHeight/2-this.pauseImage.getHeight()/2,0);
	}
	else
	{
		this.pauseButton.setFrame(1);
	}
	// The instruction screen covers everything while titleShown. The ready image is drawn centred
	// only after the instruction screen is dismissed.
	if(this.titleShown)
	instructionSprite.paint(g);
	else if(this.readyShown)
	{
	g.drawImage(this.readyImage,this.screenWidth/2,this.screenHeight/2,Graphics.HCENTER|Graphics.VCENTER);
	}
	// Game logic advances only inside paint(). The gate below lets it run when play is running and
	// no banner, score overlay or pause is up. How often paint() runs therefore sets the game speed.
	if(this.running&&this.levelCleared==false&&this.lost==false&&this.scoreShown==false&&this.paused==false&&this.readyShown==false)
	{
		//     	Move background images when game is running
	this.background.scrollLayers();
	this.background.scrollTiles();
	this.background.scroll();
	// This check runs before checkCollisions, so damage taken in a frame ends the game on the next
	// advancing frame. Once lost is set, the gate stays closed until reset (lost hands over to
	// scoreShown), so checkRateMe runs once per game.
	if(this.hero.health<=0)
	{
		this.lost=true;
		this.midlet.checkRateMe();
	}
	this.checkCollisions();
	if(this.running==true){
	
	// The hero first drives in, shifted by 3 each frame, until its right edge reaches the screen
	// width. No lane logic runs until then.
	if(this.hero.getSprite().getX()+this.hero.getSprite().getWidth()<this.screenWidth)
	{
	 this.hero.shift(3,0);
	}	
	else 
	{
		// Each case places its enemies once, guarded by laneActive, and then calls the wave's
		// update method every frame. That method advances lane when the lane ends. Wave 0 has
		// lanes 0 to 2, wave 1 has 0 to 3 and wave 2 has 0 and 1.
		if(this.wave==0)
		{switch(this.lane){
			case 0:
				  if(this.laneActive[0]==false)
				  {
					  this.laneActive[0]=true;
					  this.runners[0].getSprite().setVisible(true);
					  
					  this.runners[0].setLane(1,1);
				  }  
					this.updateThieves(0);
			break;
			case 1:
				if(this.laneActive[1]==false)
				{
					this.laneActive[1]=true;
					this.runners[0].getSprite().setVisible(true);
					this.cops[0].getSprite().setVisible(true);
					this.cops[1].getSprite().setVisible(true);
					this.runners[0].setLane(2,1);
					this.cops[0].placeInLane(0,0);
					this.cops[1].placeInLane(0,2);
				}
				this.updateThieves(1);
			break;
			case 2:
				
				if(this.laneActive[2]==false)					  
				  {
					  this.laneActive[2]=true;
					  this.runners[0].getSprite().setVisible(true);
					  this.cops[0].getSprite().setVisible(true);
					  this.cops[1].getSprite().setVisible(true);
					  this.guards[0].getSprite().setVisible(true);
					  this.guards[1].getSprite().setVisible(true);
					  this.runners[0].setLane(1,1);
					  this.cops[0].placeInLane(2,0);
						this.cops[1].placeInLane(2,2);
						this.guards[0].placeAt(0,0);
						this.guards[1].placeAt(0,2);
				  }
				  this.updateThieves(2);
			break;
		}
		}
		else if(this.wave==1)
		{switch(this.lane){
			case 0:
			{
				if(this.laneActive[0]==false)
				{
					this.laneActive[0]=true;
					this.runners[0].getSprite().setVisible(true);
					this.runners[1].getSprite().setVisible(true);
					this.runners[0].setLane(1,0);
					this.runners[1].setLane(1,2);
					}
				this.updateRunners(0);
				
			}
			break;
			case 1:
				if(this.laneActive[1]==false)
				{
					this.laneActive[1]=true;
					this.runners[0].getSprite().setVisible(true);
					this.cops[0].getSprite().setVisible(true);
					this.runners[0].setLane(1,0);
					this.cops[0].placeInLane(1,2);
				}
				this.updateRunners(1);
			break;
			case 2:
				if(this.laneActive[2]==false)
				{
					this.laneActive[2]=true;
					this.runners[0].getSprite().setVisible(true);
					this.runners[1].getSprite().setVisible(true);
					this.guards[0].getSprite().setVisible(true);
					this.runners[0].setLane(2,0);
					this.runners[1].setLane(2,2);
					this.guards[0].placeAt(0,1);
				}
				this.updateRunners(2);
			break;
			case 3:
				if(this.laneActive[3]==false)
				{
					this.laneActive[3]=true;
					this.runners[0].getSprite().setVisible(true);
					this.runners[1].getSprite().setVisible(true);
					this.cops[0].getSprite().setVisible(true);
					this.cops[1].getSprite().setVisible(true);
					this.runners[0].setLane(2,0);
					this.runners[1].setLane(2,2);
					this.cops[0].placeInLane(0,0);
					this.cops[1].placeInLane(0,2);
				}
				this.updateRunners(3);
			break;
		}}
		else if(this.wave==2)
		{switch(this.lane){
			// Wave 2 sends the carrier alone. In lane 0 it is mirrored and starts just off the
			// left edge; in lane 1 it is unmirrored and starts at the right edge. Only the wave 0
			// and wave 1 scripts raise wave, and the carrier script moves lane between 0 and 1, so
			// wave 2 keeps repeating these two passes.
			case 0:
				if(this.laneActive[0]==false)
				{
					this.laneActive[0]=true;
					carrier.getSprite().setTransform(Sprite.TRANS_MIRROR);
					carrier.moveTo(-this.carrier.getSprite().getWidth(),0);
					carrier.getSprite().setVisible(true);
					carrier.health=10;
				}
				this.updateCarrier(0);				
			break;
			case 1:
				if(this.laneActive[1]==false)
				{
					this.laneActive[1]=true;
					carrier.getSprite().setTransform(Sprite.TRANS_NONE);
					carrier.moveTo(this.screenWidth,0);
					carrier.getSprite().setVisible(true);
					carrier.health=10;
				}
				this.updateCarrier(1);				
			break;
			
		}}
	}
	}
	// Counts only advancing frames. The banner code below adds its own increments while the gate
	// is closed.
	this.frameCounter=(this.frameCounter>10000)?0:this.frameCounter+1;
	// Floats the ten sprite up by 10 per frame until it is wholly above the top edge, then hides
	// it and parks it on the pointer centre.
	if(this.gunSet.tenSprite.isVisible())
	{
		
		if(this.gunSet.tenSprite.getY()>-this.gunSet.tenSprite.getHeight())
		{
			this.gunSet.tenSprite.move(0,-10);
		}
		else
		{
			this.gunSet.tenSprite.setVisible(false);
			this.gunSet.tenSprite.setRefPixelPosition(this.gunSet.pointerSprite.getX()+this.gunSet.pointerSprite.getWidth()/2,this.gunSet.pointerSprite.getY()+this.gunSet.pointerSprite.getHeight()/2);
		}
	}
	// A press sets firing and this clears it, so firing lasts one advancing frame. checkCollisions
	// has already run in this frame, so each press damages each touched target once. The gun and
	// pointer step one animation frame then and otherwise show frame 0.
	if(this.firing)
	{
		this.gunSet.gunSprite.nextFrame();
		this.gunSet.pointerSprite.nextFrame();
		this.firing=false;
	}
	else
	{
		this.gunSet.gunSprite.setFrame(0);
		this.gunSet.pointerSprite.setFrame(0);
	}
	// vehiclePending is set when wave 1 lane 0 ends, and only reset() clears it. After that, whenever
	// no car is active, a random car appears on the next frame where spawnTimer is a multiple of
	// 200.
	if(this.vehiclePending&&this.vehicleActive==false&&this.spawnTimer%200==0)
	{
		// A new Random is made for each spawn, and nextInt(3) gives 0 to 2.
		this.vehicleIndex=new Random().nextInt(this.vehicleCount);		
		this.vehicles[this.vehicleIndex].setVisible(true);
		this.vehicleActive=true;
	}
	this.spawnTimer++;
	// vehicleIndex starts at 0, so vehicles[0] is checked even before any car has spawned. hit is one
	// flag shared by every death handler, and each handler clears it. In a frame, the first
	// handler that sees it consumes it.
	if(this.vehicles[this.vehicleIndex].health<=0)
	{
		// blasts[4] is also the slot for the second guard in wave 0 lane 2, so a car death and
		// that guard's death at the same time share one explosion.
		this.blasts[4].setPosition(this.vehicles[this.vehicleIndex].getSprite().getX()+this.vehicles[this.vehicleIndex].getSprite().getWidth()/4,this.vehicles[this.vehicleIndex].getSprite().getY());
		this.blasts[4].setShown(true);
		if(this.blasts[4].isShowing())
			this.blasts[4].update();
		if(this.hit)
		{
			this.vehicles[this.vehicleIndex].getSprite().setVisible(false);
			this.vehicles[this.vehicleIndex].updatePosition();
			this.vehicleActive=false;
			this.hit=false;
			// Health returns to 5 so the car can be chosen again.
			this.vehicles[this.vehicleIndex].health=5;
		}
	}
	
	updateRocks();
	
	
	// After 35 shots the gun reloads. The muzzle plays and the gun and pointers are hidden, and
	// both fire paths return early while reloading is set. Reloading ends one frame after the
	// muzzle reaches frame 7. waitTicks goes from 0 to 1, and on the next frame everything is
	// restored and shotsFired returns to 0. waitTicks is the same counter the lane waits use.
	if(this.shotsFired>=35)
	this.reloading=true;
	
	if(this.reloading)
	{
		this.muzzle.setShown(true);
		this.muzzle.update();
		this.gunSet.gunSprite.setVisible(false);
		this.gunSet.pointerSprite.setVisible(false);
		this.gunSet.smallPointerSprite.setVisible(false);
		if(this.muzzle.getSprite().getFrame()>=7)
		{
			if(this.waitTicks<=0)
				this.waitTicks++;
			else
			{
				this.waitTicks=0;
				this.shotsFired=0;
				this.reloading=false;
				this.muzzle.setShown(false);
				this.muzzle.getSprite().setFrame(1);
				this.gunSet.gunSprite.setVisible(true);
				this.gunSet.pointerSprite.setVisible(true);
				this.gunSet.smallPointerSprite.setVisible(true);
			}
		}		
	}
	if(this.vehicleActive)
	{
		// A car is removed once its right edge passes the left border. Clearing vehicleActive lets
		// the spawner pick again at the next multiple of 200.
		if(this.vehicles[this.vehicleIndex].getSprite().getX()+this.vehicles[this.vehicleIndex].getSprite().getWidth()<0)
		{
			this.vehicles[this.vehicleIndex].setVisible(false);
			this.vehicles[this.vehicleIndex].updatePosition();
			this.vehicleActive=false;
		}
		else
		{
			this.vehicles[this.vehicleIndex].moveLeft();
			this.vehicles[this.vehicleIndex].animate(this.vehicleIndex);
		}
	}
	// The carrier's shot moves down-right in lane 0 and down-left in lane 1. It is cleared when
	// it hits the hero or leaves the bottom of the screen.
	if(this.shotActive&&this.shot.getSprite().isVisible())
	{
		// The direction follows the current lane, not the lane that fired, so a shot in flight
		// changes course when lane changes.
		if(this.lane==0)
		{
			this.shot.move(4,5);						
		}
		else if(this.lane==1)
		{
			this.shot.move(-2,4);
		}
		// The test uses the shot's top edge, so the shot is removed only when it is fully below
		// the screen.
		if(this.shot.getSprite().getY()>=this.screenHeight)
		{
			this.shot.setVisible(false);
			this.shotActive=false;
		}
	}
		if(this.moveLeft)
		{
	       // Left moves the pointer while its x is above 0, but moves the gun only while the
	       // pointer x is above 15. Near the left edge the pointer therefore keeps moving after
	       // the gun stops.
	       if(this.gunSet.pointerSprite.getX()>0)
	       {
	    	   this.gunSet.movePointers(-4,0);
	       }
	       if(this.gunSet.pointerSprite.getX()>15)
	       {
	    	   this.gunSet.moveGun(-4,0);
	       }
		}
	    else if(this.moveRight)
	    {
	    	// Right moves pointer and gun together while the pointer's right edge is short of the
	    	// width minus a quarter pointer. A 40-wide pointer on a 240 screen stops at the first
	    	// x of 190 or more.
	    	if(this.gunSet.pointerSprite.getX()+this.gunSet.pointerSprite.getWidth()<this.screenWidth-this.gunSet.pointerSprite.getWidth()/4)
	    	{
	    		this.gunSet.movePointers(4,0);
	    		this.gunSet.moveGun(4,0);
	    	}
	    }
	    else if(this.moveDown)
	    {
	    	// Down moves the pointer while its bottom is more than one pointer height above the
	    	// screen bottom. It moves the gun while the gun's y is below screenHeight-70.
	    	if(this.gunSet.pointerSprite.getY()+this.gunSet.pointerSprite.getHeight()<this.screenHeight-this.gunSet.pointerSprite.getHeight())
	    	{
	    		this.gunSet.movePointers(0,4);
	    	}
	    	if(this.gunSet.gunSprite.getY()<this.screenHeight-70)
	    	{
	    		this.gunSet.moveGun(0,4);
	    	}
	    }
	    else if(this.moveUp)
	    {
	    	// Up stops the pointer near y 10 and the gun near y 130. Together with the down limit,
	    	// this keeps the gun at roughly 130 to screenHeight-70.
	    	if(this.gunSet.pointerSprite.getY()>10)
	    	{
	    		this.gunSet.movePointers(0,-4);
	    	}
	    	if(this.gunSet.gunSprite.getY()>130)
	    	{
	    		this.gunSet.moveGun(0,-4);
	    	}
	    }     
	    // Runs on every advancing frame and reads Storage each time. It writes whenever the score
	    // ties or beats the stored value.
	    updateHighScore();
	}
	if(this.lost)
	{
		
		// The game-over banner stays until frameCounter reaches the next multiple of 40, which is
		// up to 40 frames. If the counter is already a multiple of 40, the banner is skipped. Then
		// the overlay with the scores takes over.
		if(this.frameCounter%40==0)
		{
			this.frameCounter=0;
			this.lost=false;
			this.scoreShown=true;
		}
		else
		{
		if(this.lost)
		{
			// The banner is drawn at y 65 over the play field.
			this.gameOverSprite.setPosition(0,65);
			this.gameOverSprite.paint(g);
		}
		this.frameCounter++;
		}
	}
	// Uses the same 40-frame rule as the game-over banner, but when it expires it sets running, so
	// play resumes at lane 0 of the new wave.
	if(this.levelCleared)
	{
		if(this.frameCounter%40==0)
		{ 
			this.frameCounter=0;
			this.levelCleared=false;
			this.running=true;
		}
		else
		{
		if(this.levelCleared)
		{
			this.nextLevelSprite.setPosition(0,65);
			this.nextLevelSprite.paint(g);
		}
		this.frameCounter++;
		}
	}
	
	// Numbers are placed by screen height because the overlay image is scaled to the screen. Only
	// heights 240, 320, 400 and over 400 get numbers. On a 240x320 screen both are centred at x
	// 160, the best score at y 106 and the current one at y 180.
	if(this.scoreShown)
	{
	g.drawImage(this.overlayImage,0,0,0);
	g.setFont(this.font);
	g.setColor(0xffffff);
		if(this.screenHeight==320)
		{
			g.drawString(""+this.highScore,2*this.screenWidth/3,this.screenHeight/3,17);
			g.drawString(""+this.score,2*this.screenWidth/3,this.screenHeight/2+this.screenHeight/16,17);
		}
		else if(this.screenHeight==400)
		{
			g.drawString(""+this.highScore,2*this.screenWidth/3,this.screenHeight/3+this.screenHeight/64,17);
			g.drawString(""+this.score,2*this.screenWidth/3,this.screenHeight/2+this.screenHeight/16,17);
		}
		else if(this.screenHeight>400)
		{
			g.drawString(""+this.highScore,2*this.screenWidth/3,this.screenHeight/3+this.screenHeight/32+5,17);
			g.drawString(""+this.score,2*this.screenWidth/3,this.screenHeight/2+this.screenHeight/16-5,17);
		}
		else if(this.screenHeight==240)
		{
			g.drawString(""+this.highScore,2*this.screenWidth/3,this.screenHeight/3-5,17);
			g.drawString(""+this.score,2*this.screenWidth/3,this.screenHeight/2+this.screenHeight/32-10,17);
		}

	}drawOverlay(g);
	// The back button sits at the bottom right; anchor 20 is Graphics.TOP|Graphics.LEFT (16|4).
	// pointerPressed tests the same rectangle.
	g.drawImage(ImageScaler.backImage,this.screenWidth-ImageScaler.backImage.getWidth(),this.screenHeight-ImageScaler.backImage.getHeight(),20);
	
	}
}

/**
 * Reloads the stored best on every call. An empty string gives 0, and text that does not parse
 * leaves the previous value in place. The current score is then stored when it is at least the
 * best or the best is 0. With a stored 150.0 and a score of 150, 150.0 is written back again.
 */
private void updateHighScore() {
	String value = Storage.read("HighScore");
	if(value.length()==0)
	{
	highScore=0;
	}
	else
	{
	try{	
	highScore = Double.parseDouble(value);
	}
	catch(NumberFormatException e){System.out.println("Exception in set score"+e);}
	}
	if(highScore<=score||highScore==0){
		highScore = score ;
		Storage.write("HighScore", highScore+"");
	}
}

/**
 * Moves each active pellet along a two-part path. While it is below the gun's top edge and left of
 * the gun's two-thirds point plus 50, it climbs by (+3,-1) per frame; after that it falls by
 * (+2,+3). From (140,210) with a 60-wide gun at (100,200), it climbs for 10 frames to (170,200)
 * and then falls. Once its y passes the screen height, the slot is freed and its spawn point moves
 * to where the gun is now.
 */
private void updateRocks() {
	for(int x=0;x<this.pelletCount;x++){
	if(this.rockActive[x])
	{
		// On the first frame after a slot is claimed, its sprite is shown at the spawn point, with
		// the slot index passed to showFrame.
		if(this.rocks[x].getSprite().isVisible()==false)
		{
			this.rocks[x].getSprite().setVisible(true);
			this.rocks[x].setPosition(this.rockX[x],this.rockY[x]);
			this.rocks[x].showFrame(x);
		}
		if(this.rocks[x].getSprite().isVisible())
		{
		if(this.rockY[x]>this.gunSet.gunSprite.getY()&&this.rockX[x]<this.gunSet.gunSprite.getX()+2*this.gunSet.gunSprite.getWidth()/3+50)
		{
			this.rockX[x]+=3;
			this.rockY[x]-=1;
		}
		else
		{
			this.rockX[x]+=2;
			this.rockY[x]+=3;
			}
		this.rocks[x].setPosition(this.rockX[x],this.rockY[x]);
		if(this.rockY[x]>this.screenHeight)
		{
			this.rocks[x].getSprite().setVisible(false);
			this.rockActive[x]=false;
			this.rockX[x]=this.gunSet.gunSprite.getX()+2*this.gunSet.gunSprite.getWidth()/3;
		this.rockY[x]=this.gunSet.gunSprite.getY()+this.gunSet.gunSprite.getHeight()/4;
			}
		}
	}
	}
}

/**
 * Wave 0, lanes 0-2. Health 5 is the starting value. After an enemy's explosion finishes its
 * health is set to 1, and a lane ends once every enemy in it is at 1 or less with hit clear.
 * Explosion slots map by position: lane 1 uses blasts[0..2] and lane 2 uses blasts[0..4].
 */
private void updateThieves(int laneIndex) 
{
// Distance to the hero decides each frame. Enemies advance by 3 per frame until they are within
// the gap (30 in lane 0, 20 in lanes 1 and 2), and only after that are deaths handled. Lane 0 ends
// on the frame hit is seen while its runner is down. Lanes 1 and 2 end when their completion test
// holds.
switch(laneIndex){
case 0:
{
	if(this.laneActive[laneIndex])
	  {
		  if(this.runners[laneIndex].getSprite().getX()+this.runners[laneIndex].getSprite().getWidth()<this.hero.getSprite().getX()-30)
		         this.runners[laneIndex].moveForward(3,0);				
		  else if(this.runners[laneIndex].health<=0)
		  {
				this.blasts[0].setPosition(this.runners[laneIndex].getSprite().getX()+runners[laneIndex].getSprite().getWidth()/4,runners[laneIndex].getSprite().getY()+runners[laneIndex].getSprite().getHeight()/4);
				this.blasts[0].setShown(true);
				if(this.blasts[0].isShowing())
				this.blasts[0].update();
				if(this.hit)
				{
					this.runners[laneIndex].getSprite().setVisible(false);
					this.runners[laneIndex].getSprite().setPosition(this.screenWidth,this.screenHeight);
					this.runners[laneIndex].health=5;
					// Lane 0 has no completion wait: the next lane starts on the frame hit is
					// consumed.
					this.lane++;
					this.laneActive[laneIndex]=false;
					this.hit=false;
				}
		  }
		  else if(this.runners[laneIndex].getSprite().getX()+this.runners[laneIndex].getSprite().getWidth()>=this.hero.getSprite().getX()-30&&this.runners[laneIndex].health>0)
		  {
				  // In lane 0 the hero is hurt only while the runner is alive and within reach,
				  // once every 40 ticks. Lanes 1 and 2 hurt the hero every 100 ticks from the
				  // moment the lane is active, wherever the enemies are.
				  if(this.tick%40==0)
				  {
					  if(this.soundButton.getFrame()==1)
					  this.sound.playGun(2);
					  this.hero.step();
					  this.hero.health-=this.damage;
				  }
				  this.tick++;
		  }
		}
}
break;
case 1:
{
	if(this.laneActive[laneIndex])
	{
		if(this.tick%100==0)
		{
			if(this.soundButton.getFrame()==1)
			this.sound.playGun(2);
			  this.hero.step();
			  this.hero.health-=this.damage;
		}
		  this.tick++;
		
		// Lane 1 measures the gap with the runner alone. The two cops are shifted by the same
		// amount, so the group keeps its spacing.
		if(this.runners[laneIndex-1].getSprite().getX()+this.runners[laneIndex-1].getSprite().getWidth()<this.hero.getSprite().getX()-20)
		  {
		  this.runners[laneIndex-1].moveForward(3,0);
		  this.cops[laneIndex-1].shift(3,0);
		  this.cops[laneIndex].shift(3,0);
		  }
		else if(this.hit==false&&this.runners[laneIndex-1].health<=1&&this.cops[laneIndex-1].health<=1&&this.cops[laneIndex].health<=1)
		{
		  this.laneActive[laneIndex]=false;
		  this.lane++;
		  this.runners[laneIndex-1].health=5;
		  this.cops[laneIndex-1].health=5;
		  this.cops[laneIndex].health=5;
		}
		else
		{
		  if(this.runners[laneIndex-1].health<=0)
		  {
			  
			this.blasts[laneIndex-1].setPosition(this.runners[laneIndex-1].getSprite().getX()+runners[laneIndex-1].getSprite().getWidth()/4,runners[laneIndex-1].getSprite().getY()+runners[laneIndex-1].getSprite().getHeight()/4);
			this.blasts[laneIndex-1].setShown(true);
			if(this.blasts[laneIndex-1].isShowing())
			this.blasts[laneIndex-1].update();
			if(this.hit)
			{
				this.runners[laneIndex-1].getSprite().setVisible(false);
				this.runners[laneIndex-1].getSprite().setPosition(this.screenWidth,this.screenHeight);
				this.hit=false;
				this.runners[laneIndex-1].health=1;
			}
		  } 
		  if(this.cops[laneIndex-1].health<=0)
		  {
			this.blasts[laneIndex].setPosition(this.cops[laneIndex-1].getSprite().getX()+this.cops[laneIndex-1].getSprite().getWidth()/4,this.cops[laneIndex-1].getSprite().getY());
			this.blasts[laneIndex].setShown(true);
			if(this.blasts[laneIndex].isShowing())
			this.blasts[laneIndex].update();
			if(this.hit)
			{
				this.cops[laneIndex-1].getSprite().setVisible(false);
				this.cops[laneIndex-1].getSprite().setPosition(this.screenWidth,this.screenHeight);
				this.hit=false;
				this.cops[laneIndex-1].health=1;
			}
		  } 
		  if(this.cops[laneIndex].health<=0)
		  {
			this.blasts[laneIndex+1].setPosition(this.cops[laneIndex].getSprite().getX()+this.cops[laneIndex].getSprite().getWidth()/4,this.cops[laneIndex].getSprite().getY());
			this.blasts[laneIndex+1].setShown(true);
			if(this.blasts[laneIndex+1].isShowing())
			this.blasts[laneIndex+1].update();
			if(this.hit)
			{
				this.cops[laneIndex].getSprite().setVisible(false);
				this.cops[laneIndex].getSprite().setPosition(this.screenWidth,this.screenHeight);
				this.hit=false;
				this.cops[laneIndex].health=1;
			}
		  } 
		  
		}
	}
}
break;
case 2:
{
	if(this.laneActive[laneIndex])
	{
		  	  if(this.tick%100==0)
			{
		  		if(this.soundButton.getFrame()==1)
				this.sound.playGun(2);
				this.hero.step();
				this.hero.health-=this.damage;
			}
			 this.tick++;
		  
		  // Lane 2 measures the gap with cops[0] and moves all five enemies together. Blasts 0 to
		  // 4 serve the runner, the two cops and the two guards, in that order.
		  if(this.cops[laneIndex-2].getSprite().getX()+this.cops[laneIndex-2].getSprite().getWidth()<this.hero.getSprite().getX()-20)
		       {
	    	  this.runners[laneIndex-2].moveForward(3,0);
		       this.cops[laneIndex-2].shift(3,0);
		       this.cops[laneIndex-1].shift(3,0);
		       this.guards[laneIndex-2].advance(3,0);
		       this.guards[laneIndex-1].advance(3,0);
		      }
		  else
		  {
		       
			  if(this.runners[laneIndex-2].health<=0)
			  {
				
				this.blasts[laneIndex-2].setPosition(this.runners[laneIndex-2].getSprite().getX()+runners[laneIndex-2].getSprite().getWidth()/4,this.runners[laneIndex-2].getSprite().getY()+this.runners[laneIndex-2].getSprite().getHeight()/4);
				this.blasts[laneIndex-2].setShown(true);
				if(this.blasts[laneIndex-2].isShowing())
				this.blasts[laneIndex-2].update();
				if(this.hit)
				{
					this.runners[laneIndex-2].getSprite().setVisible(false);
					this.runners[laneIndex-2].getSprite().setPosition(this.screenWidth,this.screenHeight);
					this.hit=false;
					this.runners[laneIndex-2].health=1;
				}
			  } 
			  if(this.cops[laneIndex-2].health<=0)
			  {
				
				this.blasts[laneIndex-1].setPosition(this.cops[laneIndex-2].getSprite().getX()+this.cops[laneIndex-2].getSprite().getWidth()/4,this.cops[laneIndex-2].getSprite().getY());
				this.blasts[laneIndex-1].setShown(true);
				if(this.blasts[laneIndex-1].isShowing())
				this.blasts[laneIndex-1].update();
				if(this.hit)
				{
					this.cops[laneIndex-2].getSprite().setVisible(false);
					this.cops[laneIndex-2].getSprite().setPosition(this.screenWidth,this.screenHeight);
					this.hit=false;
					this.cops[laneIndex-2].health=1;
				}
			  } 
			  
			  if(this.cops[laneIndex-1].health<=0)
			  {
				
				this.blasts[laneIndex].setPosition(this.cops[laneIndex-1].getSprite().getX()+this.cops[laneIndex-1].getSprite().getWidth()/4,this.cops[laneIndex-1].getSprite().getY());
				this.blasts[laneIndex].setShown(true);
				if(this.blasts[laneIndex].isShowing())
				this.blasts[laneIndex].update();
				if(this.hit)
				{
					this.cops[laneIndex-1].getSprite().setVisible(false);
					this.cops[laneIndex-1].getSprite().setPosition(this.screenWidth,this.screenHeight);
					this.hit=false;
					this.cops[laneIndex-1].health=1;
				}
			  }
			  
			  if(this.guards[laneIndex-2].health<=0)
			  {
				
				this.blasts[laneIndex+1].setPosition(this.guards[laneIndex-2].getSprite().getX()+this.guards[laneIndex-2].getSprite().getWidth()/4,this.guards[laneIndex-2].getSprite().getY());
				this.blasts[laneIndex+1].setShown(true);
				if(this.blasts[laneIndex+1].isShowing())
				this.blasts[laneIndex+1].update();
				if(this.hit)
				{
					this.guards[laneIndex-2].getSprite().setVisible(false);
					this.guards[laneIndex-2].getSprite().setPosition(this.screenWidth,this.screenHeight);
					this.hit=false;
					this.guards[laneIndex-2].health=1;
				}
			  } 
			  if(this.guards[laneIndex-1].health<=0)
			  {
				
				this.blasts[laneIndex+2].setPosition(this.guards[laneIndex-1].getSprite().getX()+this.guards[laneIndex-1].getSprite().getWidth()/4,this.guards[laneIndex-1].getSprite().getY());
				this.blasts[laneIndex+2].setShown(true);
				if(this.blasts[laneIndex+2].isShowing())
				this.blasts[laneIndex+2].update();
				if(this.hit)
				{
					this.guards[laneIndex-1].getSprite().setVisible(false);
					this.guards[laneIndex-1].getSprite().setPosition(this.screenWidth,this.screenHeight);
					this.hit=false;
					this.guards[laneIndex-1].health=1;
				}
			  } 
			}
		  // In lane 2 this test runs every frame, even during the approach, and must hold on 51
		  // frames. A frame where it fails does not reset waitTicks, so the count resumes where it
		  // stopped. A finished reload also sets the shared waitTicks back to 0.
		  if(this.hit==false&&this.runners[laneIndex-2].health<=1&&this.cops[laneIndex-2].health<=1&&
				  this.cops[laneIndex-1].health<=1&&this.guards[laneIndex-2].health<=1&&this.guards[laneIndex-1].health<=1)
		  {
			  if(this.waitTicks<50)
			  this.waitTicks++;
			  else
			  {
		  this.waitTicks=0;
			  
		  // Ends the wave: the next-level banner takes over, running stays cleared until it
		  // expires, and wave 1 starts at lane 0.
		  this.levelCleared=true;
		  this.running=false;
		  this.firing=false;
		  this.laneActive[laneIndex]=false;
		  this.lane=0;
		  this.runners[laneIndex-2].health=5;
		  this.cops[laneIndex-2].health=5;
		  this.cops[laneIndex-1].health=5;
		  this.guards[laneIndex-2].health=5;
		  this.guards[laneIndex-1].health=5;
		  this.wave++;
			  }
		  }        
		  }
}	
break;
}

}
/**
 * Wave 1, lanes 0-3. Lanes 0-2 wait 31 frames before advancing and lane 3 waits 51. Every index
 * resolves to 0 or 1, so two of each enemy type and blasts[0..3] are enough.
 */
private void updateRunners(int laneIndex) 
{
	// Follows the pattern of updateThieves, but every lane, lane 0 included, ends only after its
	// completion test has held for the waiting frames. The test runs on every frame, including
	// during the approach.
	switch(laneIndex){
case 0:
{
	if(this.laneActive[laneIndex])
	  {
			  // Every lane of wave 1 hurts the hero once per 100 ticks while the lane is active.
			  if(this.tick%100==0)
				{
				  if(this.soundButton.getFrame()==1)
				this.sound.playGun(2);
				  this.hero.step();
				  this.hero.health-=this.damage;
			  	}
			  this.tick++;
		if(this.runners[laneIndex].getSprite().getX()+this.runners[laneIndex].getSprite().getWidth()<this.hero.getSprite().getX()-30)
		{
	    	 this.runners[laneIndex].moveForward(3,0);
	    	 this.runners[laneIndex+1].moveForward(3,0);
	    	 }
		else
		 {
			  if(this.runners[laneIndex].health<=0)
			  {
				this.blasts[laneIndex].setPosition(this.runners[laneIndex].getSprite().getX()+runners[laneIndex].getSprite().getWidth()/4,runners[laneIndex].getSprite().getY()+runners[laneIndex].getSprite().getHeight()/4);
				this.blasts[laneIndex].setShown(true);
				if(this.blasts[laneIndex].isShowing())
				this.blasts[laneIndex].update();
				if(this.hit)
				{
					this.runners[laneIndex].getSprite().setVisible(false);
					this.runners[laneIndex].getSprite().setPosition(this.screenWidth,this.screenHeight);
					this.hit=false;
					this.runners[laneIndex].health=1;
				}
			  } 
			  if(this.runners[laneIndex+1].health<=0)
			  {
				this.blasts[laneIndex+1].setPosition(this.runners[laneIndex+1].getSprite().getX()+runners[laneIndex+1].getSprite().getWidth()/4,runners[laneIndex+1].getSprite().getY()+runners[laneIndex+1].getSprite().getHeight()/4);
				this.blasts[laneIndex+1].setShown(true);
				if(this.blasts[laneIndex+1].isShowing())
				this.blasts[laneIndex+1].update();
				if(this.hit)
				{
					this.runners[laneIndex+1].getSprite().setVisible(false);
					this.runners[laneIndex+1].getSprite().setPosition(this.screenWidth,this.screenHeight);
					this.hit=false;
					this.runners[laneIndex+1].health=1;
				}
			  } 
			  
		 }
		  if(this.hit==false&&this.runners[laneIndex].health<=1&&this.runners[laneIndex+1].health<=1)
		  {
			  if(this.waitTicks<30)
			  this.waitTicks++;
			  else
			  {
				  this.waitTicks=0;
				  this.vehiclePending=true;
		  this.runners[laneIndex].health=5;
		  this.runners[laneIndex+1].health=5;
		  this.lane++;
		  
		  this.laneActive[laneIndex]=false;
			  }
		  }
		  }
}
break;
case 1:
{
	if(this.laneActive[laneIndex])
	  {
			  if(this.tick%100==0)
				{
				  if(this.soundButton.getFrame()==1)
				this.sound.playGun(2);
				  this.hero.step();
				  this.hero.health-=this.damage;
			  	}
			  this.tick++;
		if(this.runners[laneIndex-1].getSprite().getX()+this.runners[laneIndex-1].getSprite().getWidth()<this.hero.getSprite().getX()-30)
		{
	    	 this.runners[laneIndex-1].moveForward(3,0);
	    	 this.cops[laneIndex-1].shift(3,0);
	    }
		else
		 {
			  if(this.runners[laneIndex-1].health<=0)
			  {
				this.blasts[laneIndex-1].setPosition(this.runners[laneIndex-1].getSprite().getX()+this.runners[laneIndex-1].getSprite().getWidth()/4,this.runners[laneIndex-1].getSprite().getY()+this.runners[laneIndex-1].getSprite().getHeight()/4);
				this.blasts[laneIndex-1].setShown(true);
				if(this.blasts[laneIndex-1].isShowing())
				this.blasts[laneIndex-1].update();
				if(this.hit)
				{
					this.runners[laneIndex-1].getSprite().setVisible(false);
					this.runners[laneIndex-1].getSprite().setPosition(this.screenWidth,this.screenHeight);
					this.hit=false;
					this.runners[laneIndex-1].health=1;
				}
			  } 
			  if(this.cops[laneIndex-1].health<=0)
			  {
				this.blasts[laneIndex].setPosition(this.cops[laneIndex-1].getSprite().getX()+this.cops[laneIndex-1].getSprite().getWidth()/4,this.cops[laneIndex-1].getSprite().getY()+this.cops[laneIndex-1].getSprite().getHeight()/4);
				this.blasts[laneIndex].setShown(true);
				if(this.blasts[laneIndex].isShowing())
				this.blasts[laneIndex].update();
				if(this.hit)
				{
					this.cops[laneIndex-1].getSprite().setVisible(false);
					this.cops[laneIndex-1].getSprite().setPosition(this.screenWidth,this.screenHeight);
					this.hit=false;
					this.cops[laneIndex-1].health=1;
				}
			  } 
		 }
		  if(this.hit==false&&this.runners[laneIndex-1].health<=1&&this.cops[laneIndex-1].health<=1)
		  {
		  if(this.waitTicks<30)
		  this.waitTicks++;
		  else
		  {
			  this.waitTicks=0;
		  
		  this.runners[laneIndex-1].health=5;
		  this.cops[laneIndex-1].health=5;
		  this.laneActive[laneIndex]=false;
		  this.lane++;
			  }
		  }
		  }
}	
break;
case 2:
{
	if(this.laneActive[laneIndex])
	  {
			  if(this.tick%100==0)
			{
				if(this.soundButton.getFrame()==1)
				this.sound.playGun(2);
				this.hero.step();
				this.hero.health-=this.damage;
			}
			  this.tick++;
		// Lane 2 measures the gap with runners[1] and moves both runners and guards[0]. Blasts 0,
		// 1 and 2 serve runner 0, runner 1 and the guard.
		if(this.runners[laneIndex-1].getSprite().getX()+this.runners[laneIndex-1].getSprite().getWidth()<this.hero.getSprite().getX()-30)
		{
	    	 this.runners[laneIndex-2].moveForward(3,0);
	    	 this.runners[laneIndex-1].moveForward(3,0);
	    	 this.guards[laneIndex-2].advance(3,0);
	    }
		else
		 {
			  if(this.runners[laneIndex-2].health<=0)
			  {
				this.blasts[laneIndex-2].setPosition(this.runners[laneIndex-2].getSprite().getX()+this.runners[laneIndex-2].getSprite().getWidth()/4,this.runners[laneIndex-2].getSprite().getY()+this.runners[laneIndex-2].getSprite().getHeight()/4);
				this.blasts[laneIndex-2].setShown(true);
				if(this.blasts[laneIndex-2].isShowing())
				this.blasts[laneIndex-2].update();
				if(this.hit)
				{
					this.runners[laneIndex-2].getSprite().setVisible(false);
					this.runners[laneIndex-2].getSprite().setPosition(this.screenWidth,this.screenHeight);
					this.hit=false;
					this.runners[laneIndex-2].health=1;
				}
			  } 
			  if(this.runners[laneIndex-1].health<=0)
			  {
				this.blasts[laneIndex-1].setPosition(this.runners[laneIndex-1].getSprite().getX()+this.runners[laneIndex-1].getSprite().getWidth()/4,this.runners[laneIndex-1].getSprite().getY());
				this.blasts[laneIndex-1].setShown(true);
				if(this.blasts[laneIndex-1].isShowing())
				this.blasts[laneIndex-1].update();
				if(this.hit)
				{
					this.runners[laneIndex-1].getSprite().setVisible(false);
					this.runners[laneIndex-1].getSprite().setPosition(this.screenWidth,this.screenHeight);
					this.hit=false;
					this.runners[laneIndex-1].health=1;
				}
			  } 
			  if(this.guards[laneIndex-2].health<=0)
			  {
				this.blasts[laneIndex].setPosition(this.guards[laneIndex-2].getSprite().getX()+this.guards[laneIndex-2].getSprite().getWidth()/4,this.guards[laneIndex-2].getSprite().getY()+this.guards[laneIndex-2].getSprite().getHeight()/4);
				this.blasts[laneIndex].setShown(true);
				if(this.blasts[laneIndex].isShowing())
				this.blasts[laneIndex].update();
				if(this.hit)
				{
					this.guards[laneIndex-2].getSprite().setVisible(false);
					this.guards[laneIndex-2].getSprite().setPosition(this.screenWidth,this.screenHeight);
					this.hit=false;
					this.guards[laneIndex-2].health=1;
				}
			  } 
		 }
		  if(this.hit==false&&this.runners[laneIndex-2].health<=1&&this.runners[laneIndex-1].health<=1&&this.guards[laneIndex-2].health<=1)
		  {
			  if(this.waitTicks<30)
			  this.waitTicks++;
			  else
			  {
				  this.waitTicks=0;
				  
		  this.runners[laneIndex-2].health=5;
		  this.runners[laneIndex-1].health=5;
		  this.guards[laneIndex-2].health=5;
		  this.laneActive[laneIndex]=false;
		  this.lane++;
			  }
		  }
		  }
}	
break;
case 3:
{
	
	if(this.laneActive[laneIndex])
	{
		if(this.tick%100==0)
		{
			if(this.soundButton.getFrame()==1)
			this.sound.playGun(2);
			  this.hero.step();
			  this.hero.health-=this.damage;
		}
		  this.tick++;
		
		// Lane 3 measures a 20 gap on runners[1] and moves both runners and both cops. Blasts 0 to
		// 3 serve them in that order.
		if(this.runners[laneIndex-2].getSprite().getX()+this.runners[laneIndex-2].getSprite().getWidth()<this.hero.getSprite().getX()-20)
		  {
			this.runners[laneIndex-3].moveForward(3,0);
		  this.runners[laneIndex-2].moveForward(3,0);
		  this.cops[laneIndex-3].shift(3,0);
		  this.cops[laneIndex-2].shift(3,0);
		  }
		else
		{
		  if(this.runners[laneIndex-3].health<=0)
		  {
			  
			this.blasts[laneIndex-3].setPosition(this.runners[laneIndex-3].getSprite().getX()+this.runners[laneIndex-3].getSprite().getWidth()/4,this.runners[laneIndex-3].getSprite().getY()+this.runners[laneIndex-3].getSprite().getHeight()/4);
			this.blasts[laneIndex-3].setShown(true);
			if(this.blasts[laneIndex-3].isShowing())
			this.blasts[laneIndex-3].update();
			if(this.hit)
			{
				this.runners[laneIndex-3].getSprite().setVisible(false);
				this.runners[laneIndex-3].getSprite().setPosition(this.screenWidth,this.screenHeight);
				this.hit=false;
				this.runners[laneIndex-3].health=1;
			}
		  } 
		  if(this.runners[laneIndex-2].health<=0)
		  {
			this.blasts[laneIndex-2].setPosition(this.runners[laneIndex-2].getSprite().getX()+runners[laneIndex-2].getSprite().getWidth()/4,runners[laneIndex-2].getSprite().getY()+runners[laneIndex-2].getSprite().getHeight()/4);
			this.blasts[laneIndex-2].setShown(true);
			if(this.blasts[laneIndex-2].isShowing())
			this.blasts[laneIndex-2].update();
			if(this.hit)
			{
				this.runners[laneIndex-2].getSprite().setVisible(false);
				this.runners[laneIndex-2].getSprite().setPosition(this.screenWidth,this.screenHeight);
				this.hit=false;
				this.runners[laneIndex-2].health=1;
			}
		  } 
		  if(this.cops[laneIndex-3].health<=0)
		  {
			this.blasts[laneIndex-1].setPosition(this.cops[laneIndex-3].getSprite().getX()+this.cops[laneIndex-3].getSprite().getWidth()/4,this.cops[laneIndex-3].getSprite().getY());
			this.blasts[laneIndex-1].setShown(true);
			if(this.blasts[laneIndex-1].isShowing())
			this.blasts[laneIndex-1].update();
			if(this.hit)
			{
				this.cops[laneIndex-3].getSprite().setVisible(false);
				this.cops[laneIndex-3].getSprite().setPosition(this.screenWidth,this.screenHeight);
				this.hit=false;
				this.cops[laneIndex-3].health=1;
			}
		  } 
		  if(this.cops[laneIndex-2].health<=0)
		  {
			this.blasts[laneIndex].setPosition(this.cops[laneIndex-2].getSprite().getX()+this.cops[laneIndex-2].getSprite().getWidth()/4,this.cops[laneIndex-2].getSprite().getY());
			this.blasts[laneIndex].setShown(true);
			if(this.blasts[laneIndex].isShowing())
			this.blasts[laneIndex].update();
			if(this.hit)
			{
				this.cops[laneIndex-2].getSprite().setVisible(false);
				this.cops[laneIndex-2].getSprite().setPosition(this.screenWidth,this.screenHeight);
				this.hit=false;
				this.cops[laneIndex-2].health=1;
			}
		  } 
		  
		 }
		// Needs 51 qualifying frames, then ends wave 1 the way wave 0 ends: banner shown, running
		// cleared, and wave 2 starting at lane 0.
		if(this.hit==false&&this.runners[laneIndex-3].health<=1&&this.runners[laneIndex-2].health<=1&&this.cops[laneIndex-3].health<=1&&this.cops[laneIndex-2].health<=1)
		{
		  if(this.waitTicks<50)
		  this.waitTicks++;
		  else
		  {
			  this.waitTicks=0;
			  
		  this.runners[laneIndex-3].health=5;
		  this.runners[laneIndex-2].health=5;
		  this.cops[laneIndex-3].health=5;
		  this.cops[laneIndex-2].health=5;
		  
		  this.laneActive[laneIndex]=false;
		  this.lane=0;  
	  
		  this.wave++;
		  this.levelCleared=true;
		  this.running=false;
		  this.firing=false;
		  }
		}        
		  }
}
break;
}

}
/**
 * Sends the carrier across the screen once per lane. In lane 0 it is shifted by (2,0) each frame.
 * When its x equals screenWidth/8 exactly, it is shifted by (0,0) for 50 frames instead, firing
 * whenever no shot is in flight, and then moves on. Lane 1 mirrors this from the right, holding at
 * 3*screenWidth/4 and otherwise shifting by (-2,0). The hold happens only if x lands exactly on
 * that value.
 */
private void updateCarrier(int laneIndex) {
switch(laneIndex){
case 0:
{
	if(this.laneActive[laneIndex])
	  {
		  if(this.carrier.getSprite().getX()==this.screenWidth/8)
		  {
			  this.carrier.shift(laneIndex,laneIndex);
			  if(this.waitTicks<50)
			  {
				  if(this.shot.getSprite().isVisible()==false && this.shotActive==false)
				  {
					// The lane 0 shot starts 20 right of the carrier's centre, and the lane 1 shot
					// a quarter of the way across it, both at half its height.
					int x=this.carrier.getSprite().getX()+this.carrier.getSprite().getWidth()/2+20;
					int y=this.carrier.getSprite().getY()+this.carrier.getSprite().getHeight()/2;
					  this.shot.setPosition(x,y);
					  this.shot.setVisible(true);
					  this.shotActive=true;
				  }
			  this.waitTicks++;
		  }
		  else
		  {
			  this.waitTicks=0;
		  this.carrier.shift(laneIndex+2,laneIndex);
		  }
			  }
		  else this.carrier.shift(laneIndex+2,laneIndex);
		  // Leaving past the right edge ends lane 0 without a kill and moves on to lane 1.
		  if(this.carrier.getSprite().getX()>=this.screenWidth)
		           {
			  this.carrier.getSprite().setVisible(false);
			  this.laneActive[laneIndex]=false;
			  this.lane++;
		           }
		  // Death is checked after the exit test, using blasts[0] in lane 0 and blasts[1] in lane
		  // 1. On hit the carrier is parked off screen with health 10.
		  if(this.carrier.health<=0)
		  {
			  
			this.blasts[laneIndex].setPosition(this.carrier.getSprite().getX()+this.carrier.getSprite().getWidth()/4,this.carrier.getSprite().getY()+this.carrier.getSprite().getHeight()/4);
			this.blasts[laneIndex].setShown(true);
			if(this.blasts[laneIndex].isShowing())
			this.blasts[laneIndex].update();
			if(this.hit)
			{
				this.carrier.getSprite().setVisible(false);
				this.carrier.getSprite().setPosition(this.screenWidth,this.screenHeight);
				this.laneActive[laneIndex]=false;
				this.lane++;
				this.carrier.health=10;
				this.hit=false;
			}
		  } 
		  
		 }
}
break;
case 1:
{
	if(this.laneActive[laneIndex])
	{
		if(this.carrier.getSprite().getX()==3*this.screenWidth/4)
		{
			this.carrier.shift(laneIndex-1,laneIndex-1);						  
			if(this.waitTicks<50)
			  {
				if(this.shot.getSprite().isVisible()==false&&this.shotActive==false)
				{
					int x=this.carrier.getSprite().getX()+this.carrier.getSprite().getWidth()/4;
					int y=this.carrier.getSprite().getY()+this.carrier.getSprite().getHeight()/2;
	                 this.shot.setPosition(x,y);
					this.shot.setVisible(true);
					this.shotActive=true;
				}
				 
			  this.waitTicks++;
		  }
		else
			  {
				  this.waitTicks=0;
			  this.carrier.shift(-(laneIndex+1),laneIndex-1);
			  }
		}
		else this.carrier.shift(-(laneIndex+1),laneIndex-1);
		
		// In lane 1, leaving past the left edge steps lane back to 0, just as a kill does.
		if(this.carrier.getSprite().getX()+this.carrier.getSprite().getWidth()<0)
		{
			this.carrier.getSprite().setVisible(false);
			this.laneActive[laneIndex]=false;
			this.lane--;
		}
		
		if(this.carrier.health<=0)
		  {
			this.blasts[laneIndex].setPosition(this.carrier.getSprite().getX()+this.carrier.getSprite().getWidth()/4,this.carrier.getSprite().getY()+this.carrier.getSprite().getHeight()/4);
			this.blasts[laneIndex].setShown(true);
			if(this.blasts[laneIndex].isShowing())
		this.blasts[laneIndex].update();
			if(this.hit)
			{
				this.carrier.getSprite().setVisible(false);
				this.carrier.getSprite().setPosition(this.screenWidth,this.screenHeight);
				this.hit=false;
				this.laneActive[laneIndex]=false;
				this.lane--;
				this.carrier.health=10;
			}
		  }
		}	
}
break;

}

}
/**
 * Runs once per advancing frame, before firing is cleared. Pixel-level collidesWith reports
 * nothing when either sprite is hidden, so hidden or parked enemies cannot be hit. The carrier's
 * shot hurts the hero and is removed. Failing that, firing while the small pointer overlaps the
 * hero also costs the hero damage. Every enemy and car the small pointer overlaps on a firing
 * frame loses damage; on other frames each is animated instead.
 */
private void checkCollisions(){
	if(this.shot.getSprite().collidesWith(this.hero.getSprite(),true))
	{
		this.hero.step();
		if(this.soundButton.getFrame()==1)
           	this.sound.playGun(2);
		this.hero.health-=this.damage;
		this.shot.setVisible(false);
		this.shotActive=false;
	}
	else if(this.firing&&this.gunSet.smallPointerSprite.collidesWith(this.hero.getSprite(),true))
	{
		this.hero.step();
		this.hero.health-=this.damage;
	}
	else
		this.hero.animate();
	
	if(this.firing)
	{
		if(this.gunSet.smallPointerSprite.collidesWith(this.carrier.getSprite(),true))
		{
			this.carrier.explode();
			this.carrier.health-=this.damage;
		}
	}
	else
		this.carrier.animate();
for(int i=0;i<this.copCount;i++)
{
	if(this.firing)
	{
		if(this.gunSet.smallPointerSprite.collidesWith(this.cops[i].getSprite(),true))
		{
			this.cops[i].fall();
			this.cops[i].health-=this.damage;
		}
	}
	else
		this.cops[i].animate();
	
if(this.firing)
{
	if(this.gunSet.smallPointerSprite.collidesWith(this.guards[i].getSprite(),true))
	{
		this.guards[i].showHit();
		this.guards[i].health-=this.damage;
	}
}
else
	this.guards[i].animate();
}
for(int i=0;i<this.copCount;i++)
{
if(this.firing)
{
	if(this.gunSet.smallPointerSprite.collidesWith(this.runners[i].getSprite(),true))
	{
		this.runners[i].setHitFrame();
		this.runners[i].health-=this.damage;
	}
}
else
	this.runners[i].animate();
}
for(int i=0;i<this.vehicleCount;i++)
{
if(this.firing)
{
	if(this.gunSet.smallPointerSprite.collidesWith(this.vehicles[i].getSprite(),true))
	{
		this.vehicles[i].setFrameForType(i);
		this.vehicles[i].health-=this.damage;
	}
}
else
	this.vehicles[i].animate(i);
}
}

/**
 * Scales each image to a fraction of the Config screen size. On 240x320 the banners are 240x146,
 * pause and ready are 141x78, and the instruction and overlay images fill the screen. The fire
 * button image is used unscaled. The actor loads share the try block, so an IOException skips the
 * remaining loads, while background.load still runs after the catch.
 */
private  void loadImages(){	
		try 
		{
			ImageScaler.scale(Image.createImage("/res/add.png"), (int)(this.screenWidth*0.75),(int)(this.screenHeight*0.16666666666666663));
			this.gameOverImage=ImageScaler.scale(Image.createImage("/res/items/score/gameover.png"),this.screenWidth,(int)(this.screenHeight*0.4583333333333333));
			this.winImage=ImageScaler.scale(Image.createImage("/res/items/score/win.png"),this.screenWidth,(int)(this.screenHeight*0.4583333333333333));
			this.nextLevelImage=ImageScaler.scale(Image.createImage("/res/items/score/nextLevel.png"),this.screenWidth,(int)(this.screenHeight*0.4583333333333333));
			this.pauseImage=ImageScaler.scale(Image.createImage("/res/items/score/pause.png"),(int)(this.screenWidth*0.5875),(int)(this.screenHeight*0.24375));
			this.readyImage=ImageScaler.scale(Image.createImage("/res/items/score/ready.png"),(int)(this.screenWidth*0.5875),(int)(this.screenHeight*0.24375));
			this.instructionImage=ImageScaler.scale(Image.createImage("/res/items/inst/instruction.png"),this.screenWidth,this.screenHeight);
			this.pauseButtonImage=ImageScaler.scale(Image.createImage("/res/pause.png"),2*(int)(this.screenWidth*0.09375),(int)(this.screenHeight*0.125));
			this.overlayImage=ImageScaler.scale(Image.createImage("/res/item/decorator/gameover.png"),this.screenWidth,this.screenHeight);
			this.upImage=Image.createImage("/res/item/decorator/up.png");
			this.soundImage=ImageScaler.scale(Image.createImage("/res/sound.png"),2*(int)(this.screenWidth*0.08125),(int)(this.screenHeight*0.10416666666666669));
		 this.shot.loadSprite();
		 this.hero.load();
		 this.gunSet.load();
		 
		 this.carrier.load();
		 for(int i=0;i<this.copCount;i++)
		 {
			 this.cops[i].load();
			 (this.guards[i]).loadSprite();
		 }
		 for(int i=0;i<this.copCount;i++)
			 this.runners[i].load();
		 for(int j=0;j<this.pelletCount;j++)
		 {    
			 this.rocks[j].load();
			
			 }
		 for(int j=0;j<this.vehicleCount;j++)
		 {    
			 this.vehicles[j].load(j);
			
			 }
		 for(int k=0;k<this.blastCount;k++)
			 this.blasts[k].load();
		 
		 this.muzzle.load();
		}
		catch (IOException ioe) {
					System.out.println("Exception loadImage--MyGameCanvas "+ioe);
				}
		this.background.load();
		 
}
	 /**
	  * Pauses without clearing running; the gate also checks paused, so play stops. Both gun
	  * sounds are stopped. Play resumes through the pause button or a tap on the pause image.
	  */
	 protected final void hideNotify() {
	    paused = true;
	    this.sound.stopGun(2);
	    this.sound.stopGun(1);
	  }
	  /**
	   * Input is dropped while the orientation is wrong. In STATE_PLAYING each key maps to a flag
	   * change or menu action, and a repaint is requested after every key.
	   */
	  protected final void keyPressed(int k){
	  if(this.orientationOk ==false)return;
	  if(this.state==STATE_PLAYING){
	  switch (k) {
// Key -7 leaves the game, and from the score overlay it also shows screen 1.
case -7:
	if(this.scoreShown)
	{
	this.midlet.leaveGame();
	this.midlet.showScreen(1);
	}
	else
	{
	this.midlet.leaveGame();
	}
	break;
// Toggles the pause sprite and sets paused and running from the new frame. Resuming also returns
// the menu selection to play.
case -6:
	this.pauseButton.nextFrame();
	if(this.pauseButton.getFrame()==0)
	{
		this.paused=true;
		this.running=false;
	}
	else
	{
		this.paused=false;
		this.running=true;
		this.menuIndex=1;
	}
	break;	
// Key -5 steps from title to ready to running. If running is still false afterwards, the selected
// menu item is activated. With the default menuIndex of 1 this sets running and clears paused, so
// even the title step leaves running set, held back by readyShown until the next press.
case -5:
	if(this.titleShown){this.titleShown=false;this.readyShown=true;}
	else if(this.readyShown){this.readyShown=false;this.running=true;}
	if(this.running==false){activateMenuItem();}	
	break;
// Keys -1 and -2 pause play and move the menu selection one place up, wrapping.
case -2:
case -1:
	if(!this.paused) this.paused=true;
	moveMenuSelection();
	break;
// The star key and code 117 toggle the sound frame.
case Canvas.KEY_STAR:
case 117:
	this.soundButton.nextFrame();
	break;
// The keypad constants and the codes 116, 102, 103, 104 and 98 reach the same helpers, which only
// set flags that paint applies.
case Canvas.KEY_NUM2:
case 116:
	presskeynumber2();
	break;
case Canvas.KEY_NUM4:
case 102:
	presskeynumber4();	
	break;
case Canvas.KEY_NUM5:
case 103:
	presskeynumber5();
	break;
case Canvas.KEY_NUM6:
case 104:
	presskeynumber6();
	break;
case Canvas.KEY_NUM8:
case 98:
	presskeynumber8();
	break;
	}
	}
	
	// A repaint is requested even when the state is not STATE_PLAYING.
	this.repaint();
	}
	  private void presskeynumber6(){
			//      Move right
			this.moveRight=true;
		}
		  private void presskeynumber8(){
			//      Move down
			this.moveDown=true;
		}
		  /**
		   * Ignored while reloading. Each press sets firing, plays the gun sound when sound is on,
		   * counts toward the 35-shot reload and claims the lowest free of the nine pellet slots:
		   * with slots 0 and 1 in flight, slot 2 is taken. When all nine are in flight, the press
		   * still counts and still fires, but no pellet appears.
		   */
		  private void presskeynumber5(){
				// attack
				if(this.reloading==false)
				{
				this.firing=true;
				
				if(this.soundButton.getFrame()==1)
					this.sound.playGun(1);
				this.shotsFired++;
		       if(this.rockActive[0]==false)
		     {
		    	this.rockActive[0]=true;
		    	
		    	}	
		        else if(this.rockActive[0]&&this.rockActive[1]==false)
		        {
		    	this.rockActive[1]=true;
		    	}
		        else if(this.rockActive[0]&&this.rockActive[1]&&this.rockActive[2]==false)
		    	{this.rockActive[2]=true;}
		        else if(this.rockActive[0]&&this.rockActive[1]&&this.rockActive[2]&&this.rockActive[3]==false)
		    	{this.rockActive[3]=true;}
				else if(this.rockActive[0]&&this.rockActive[1]&&this.rockActive[2]&&this.rockActive[3]&&this.rockActive[4]==false)
		    	{this.rockActive[4]=true;}
				else if(this.rockActive[0]&&this.rockActive[1]&&this.rockActive[2]&&this.rockActive[3]&&this.rockActive[4]&&this.rockActive[5]==false)
		    	{this.rockActive[5]=true;}
				else if(this.rockActive[0]&&this.rockActive[1]&&this.rockActive[2]&&this.rockActive[3]&&this.rockActive[4]&&this.rockActive[5]&&this.rockActive[6]==false)
		    	{this.rockActive[6]=true;}
				else if(this.rockActive[0]&&this.rockActive[1]&&this.rockActive[2]&&this.rockActive[3]&&this.rockActive[4]&&this.rockActive[5]&&this.rockActive[6]&&this.rockActive[7]==false)
		    	{this.rockActive[7]=true;}
				else if(this.rockActive[0]&&this.rockActive[1]&&this.rockActive[2]&&this.rockActive[3]&&this.rockActive[4]&&this.rockActive[5]&&this.rockActive[6]&&this.rockActive[7]&&this.rockActive[8]==false)
		    	{this.rockActive[8]=true;}
			}
		  }	
		  private void presskeynumber2(){				
			//     	Move up
			this.moveUp=true;
		}
		  private void presskeynumber4(){				
			//     	Move left
			this.moveLeft=true;
		}
	  
	  
	  /**
	   * The right soft key's release is ignored unless running. Movement flags set by presses are
	   * cleared only here, and paint() reads them.
	   */
	  protected final void keyReleased(int keyCode) {
		  if(!orientationOk||(!running&&keyCode==-7)) {
		  return;
		  }

		  // Codes -4 and -3 have no press case, so here they only clear the flags set by the
		  // keypad right and left keys.
		  switch (keyCode) {
		  case -7:
			  this.running=false;
			  this.midlet.leaveGame();
		  break;
		  case -4:
		  case Canvas.KEY_NUM6:
		  case 104:
			  this.moveRight=false;
		  break;
		  case -3:
		  case Canvas.KEY_NUM4:
		  case 102:
			  this.moveLeft=false;
		  break;
		  case Canvas.KEY_NUM2:
		  case 116:
			  this.moveUp=false;
		  break;
		  case Canvas.KEY_NUM5:  
		  	// Only KEY_NUM5 clears firing on release. paint also clears it after one advancing
		  	// frame, so this matters only while the gate is closed.
		  	this.firing=false;
		  break;
		  case Canvas.KEY_NUM8:
		  case 98:
		  	  this.moveDown=false;
		  break;
		  }
	    }
	  
	 

		    /**
		     * Moves the selection up one place and sets running only when the new index is
		     * lastMenuIndex. Below menuMin it wraps to menuMax: with the range 0 to 2, presses
		     * from 1 give 0, 2, then 1. The caller has already set paused, so coming back to 1
		     * still leaves play paused.
		     */
		    private void moveMenuSelection() {

		        menuIndex--;
		      //Pause gameplay unless the 'PLAY' option is selected
		        if(menuIndex != lastMenuIndex) running=false;
		      //Resume gameplay if the 'PLAY' option is selected
		        if(menuIndex == lastMenuIndex) running=true;
		      //Keep menu selection value within the range
		        if(menuIndex < menuMin)
		            menuIndex = menuMax;
		        if(menuIndex == 1) if(!paused) paused=true;   
		    }

		    
		  /**
		   * The top and bottom positions pause play and ask the platform to open the matching
		   * link; if platformRequest throws, the method returns with play paused. Any other index,
		   * 1 included, unpauses, resets the selection to 1 and sets running.
		   */
		  private void activateMenuItem() {

		      //Pause gameplay and open the link of the top option
		        if(menuIndex == 0) 
		        {
		            paused=true;
		        	running=false;
		            try {
		                midlet.platformRequest(Assets.topLinkUrl);
		            } catch (Exception ignored) { return;}
		            
		        }
		      //Pause gameplay and open the link of the bottom option
		        else if(menuIndex == lastMenuIndex + 1) 
		        {
		            paused=true;
		            running=false;
		            try {
		                midlet.platformRequest(Assets.bottomLinkUrl);
		            } catch (Exception ignored) { return; }
		        }
		      //Any other selection resumes gameplay
		        else
		        {
		            if(paused) paused=false;
		            menuIndex=1;
		            running=true;
		        }
		    }
		    
		  /**
		   * Exceptions during overlay drawing are ignored. The top highlight is drawn only while
		   * the top bar is shown (title, ready or scores), and the bottom highlight whenever it is
		   * selected.
		   */
		  private void drawOverlay(Graphics g) 
		  {
		       // The highlights are 2-pixel bars across the width, one at y 30 and one 32 above
		       // the bottom, at the edges of the top and bottom bars.
		       try {
		           if((menuIndex == 0)&&(titleShown||scoreShown||readyShown)) 
		           {
		        	   g.setColor(0xf6ea2e);
		        	   g.fillRect(0, 30, screenWidth, 2);
		           }
		           if(menuIndex == lastMenuIndex + 1)
		           {
		        	   g.setColor(0xf6ea2e);
		        	   g.fillRect(0, screenHeight-2-30, screenWidth, 2);
		           }
		           g.drawImage(Assets.bottomBarImage, screenWidth/2, screenHeight-30, Graphics.HCENTER|Graphics.TOP);
		           if(titleShown||scoreShown||readyShown)
		           {
		        	   g.drawImage(Assets.topBarImage, screenWidth/2, 30, Graphics.HCENTER|Graphics.BOTTOM);
		           }
		       } catch (Exception ignored) {}
		    }

/**
 * Taps are tested in a fixed order. A tap in the middle band, between one eighth and seven eighths
 * of the height, first steps from title to ready to running. The sound corner is a separate test,
 * so one tap can toggle sound and still fall through. After that, only the first match among the
 * back button, pause button, bottom bar, top strip and gameplay area acts.
 */
protected final void pointerPressed(int x,int y)
{	 				
	if(x>0&&x<this.screenWidth&&y>this.getHeight()/8&&y<7*this.getHeight()/8)
	{
	if(this.titleShown){this.titleShown=false;this.readyShown=true;}
	else if(this.readyShown){this.readyShown=false;this.running=true;}
	}
	// The sound area is the button plus 2 pixels to its right and below, measured from the
	// top-left corner.
	if(x<=this.soundButton.getX()+this.soundButton.getWidth()+2&&y<=this.soundButton.getHeight()+2&&this.scoreShown==false)
	{
		this.soundButton.nextFrame(); 
	}
	if(x>this.screenWidth-ImageScaler.backImage.getWidth()&&y>this.screenHeight-ImageScaler.backImage.getHeight())
	{
	if(this.scoreShown)
	{
	this.midlet.leaveGame();
	this.midlet.showScreen(1);
	}
	else
	{
	this.midlet.leaveGame();
	}
	}
	else if(x<this.pauseButton.getX()+this.pauseButton.getWidth()+5&&y>this.pauseButton.getY()-5&&y<this.screenHeight)
	{
		// The pause area extends 5 pixels to the right of and above the button.
		this.pauseButton.nextFrame();
		if(this.pauseButton.getFrame()==0)
		{
			this.paused=true;
			this.running=false;
		}
		else
		{
			this.paused=false;
			this.running=true;
			this.menuIndex=1;
		}
	}	
	else if(y>this.screenHeight-30&&x<this.screenWidth-ImageScaler.backImage.getWidth()&&x>this.pauseButton.getWidth()+5)	{
		// A tap on the bottom bar between the pause and back buttons selects and activates the
		// bottom link at once.
		this.menuIndex=lastMenuIndex+1;
		activateMenuItem();
	}
	else if(y<30)
	{
		// A tap on the top strip selects the top link but opens it only while the top bar is
		// drawn; otherwise the selection just moves to 0.
		menuIndex = 0;
		if(this.titleShown||scoreShown||readyShown){activateMenuItem();}
	}
	else if(this.running&&!this.readyShown)
	{
	// The fire button works like key 5. It is ignored while reloading and takes the
	// first free pellet slot.
	if(x>this.fireButton.getX()&&x<this.fireButton.getX()+this.fireButton.getWidth()&&y>this.fireButton.getY()&&y<this.fireButton.getY()+this.fireButton.getHeight())
	{
		if(this.reloading)return;
		this.firing=true;
		if(this.soundButton.getFrame()==1)
			this.sound.playGun(1);
		this.shotsFired++;
       if(this.rockActive[0]==false)
     {
    	this.rockActive[0]=true;
    	
    	}	
        else if(this.rockActive[0]&&this.rockActive[1]==false)
        {
    	this.rockActive[1]=true;
    	}
        else if(this.rockActive[0]&&this.rockActive[1]&&this.rockActive[2]==false)
    	{this.rockActive[2]=true;}
        else if(this.rockActive[0]&&this.rockActive[1]&&this.rockActive[2]&&this.rockActive[3]==false)
    	{this.rockActive[3]=true;}
		else if(this.rockActive[0]&&this.rockActive[1]&&this.rockActive[2]&&this.rockActive[3]&&this.rockActive[4]==false)
    	{this.rockActive[4]=true;}
		else if(this.rockActive[0]&&this.rockActive[1]&&this.rockActive[2]&&this.rockActive[3]&&this.rockActive[4]&&this.rockActive[5]==false)
    	{this.rockActive[5]=true;}
		else if(this.rockActive[0]&&this.rockActive[1]&&this.rockActive[2]&&this.rockActive[3]&&this.rockActive[4]&&this.rockActive[5]&&this.rockActive[6]==false)
    	{this.rockActive[6]=true;}
		else if(this.rockActive[0]&&this.rockActive[1]&&this.rockActive[2]&&this.rockActive[3]&&this.rockActive[4]&&this.rockActive[5]&&this.rockActive[6]&&this.rockActive[7]==false)
    	{this.rockActive[7]=true;}
		else if(this.rockActive[0]&&this.rockActive[1]&&this.rockActive[2]&&this.rockActive[3]&&this.rockActive[4]&&this.rockActive[5]&&this.rockActive[6]&&this.rockActive[7]&&this.rockActive[8]==false)
    	{this.rockActive[8]=true;}
		return;
	}
	// Outside the fire button a tap aims: the pointer is centred on the tap unless the tap is
	// within one pointer height of the bottom.
	if(y<this.screenHeight-this.gunSet.pointerSprite.getHeight())
	this.gunSet.pointerSprite.setPosition(x-this.gunSet.pointerSprite.getWidth()/2,y-this.gunSet.pointerSprite.getHeight()/2);	
	if(y<this.screenHeight-2*this.gunSet.pointerSprite.getHeight()/3&&y>this.screenHeight-2*this.gunSet.pointerSprite.getHeight()/3)
	this.gunSet.gunSprite.setPosition(x+2*this.gunSet.pointerSprite.getWidth()/3,y+2*this.gunSet.pointerSprite.getHeight()/3);	
	else 
	{
		// The gun follows the tap horizontally, two thirds of a pointer width to its right, and
		// sits at one of two heights. It is 50 above the bottom when the pointer would reach the
		// van's top and 100 above otherwise, which on a 320 screen is y 270 or 220.
		if(y+this.gunSet.pointerSprite.getHeight()>=this.gunSet.vanSprite.getY())
		this.gunSet.gunSprite.setPosition(x+2*this.gunSet.pointerSprite.getWidth()/3,this.screenHeight-50);	
		else this.gunSet.gunSprite.setPosition(x+2*this.gunSet.pointerSprite.getWidth()/3,this.screenHeight-100);	
	}
	}
}

 /**
  * Releases inside the screen clear firing unless the game is lost, paused or on the ready image.
  * A release while paused, within one pause-image height above or below the canvas centre, resumes
  * play. With a 78-high image on a 320 canvas that band is y 83 to 237.
  */
 protected final void pointerReleased(int x,int y)
	{
	if(this.orientationOk ==false)return;
	if(this.state==STATE_PLAYING||this.state==STATE_PAUSED)
	{	
		if(x>0&&x<this.screenWidth&&y>0&&y<this.screenHeight)	
		{if(this.lost==false&&this.paused==false&&this.readyShown==false)
		this.firing=false;
		}
		if(this.paused&&x>0&&x<this.screenWidth&&y>this.getHeight()/2-this.pauseImage.getHeight()&&y<this.getHeight()/2+this.pauseImage.getHeight())		
		{
		if(this.paused)
		{
			this.paused=false;
			this.menuIndex=1;
			this.running=true;
		}
		}
	}
	}
}
