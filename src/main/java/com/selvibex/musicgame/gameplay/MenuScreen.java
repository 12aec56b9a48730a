/*
 * Builds a single scene2d stage that holds three panels: a title panel with play, share, rate and
 * settings buttons; a settings panel placed one world width to the right; and a level picker with
 * three difficulty pages that waits one world height above the view. Panels are switched by
 * sliding actors with actions rather than rebuilding them, so each handler moves its group by the
 * same world width or height that layoutStage and animateIn use as offsets. Unlock progress, score
 * and coins come from the "SaveData" preferences, both at construction and in refreshLevelLocks. A
 * level tap starts a LevelLoadingScreen with the level number and difficulty mode, and render
 * polls static MusicGame flags to show the reward popup.
 */
package com.selvibex.musicgame.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.selvibex.musicgame.MusicGame;
import com.selvibex.musicgame.hints.AboutDialog;
import com.selvibex.musicgame.hints.CoinDialog;
import com.selvibex.musicgame.hints.RewardDialog;
import com.selvibex.musicgame.hints.TutorialDialog;

/*
 * Level selection Menu
 */
public class MenuScreen  implements Screen {

	/**
	 * Index into glowColors. render pre-increments it before the modulo, so the first color used
	 * is index 1 (SKY), and the sequence wraps after the last entry.
	 */
	private int colorIndex=0;
	Stage stage;
	private MusicGame game;
	private Viewport viewport;
	private Skin skin;
	/**
	 * Palette that render cycles the star image through. render checks it for null and empty
	 * before indexing.
	 */
	private Array<Color> glowColors;

	/**
	 * playButtonPressed has the same bounds as playButton and is added to the stage just before
	 * it, so it draws behind. render keeps fading it out and in, which makes it pulse behind the
	 * play button.
	 */
	private Image backgroundImage,playButton,playButtonPressed,hillImage,skyImage
			,starImage,titleImage;

	private CoinDialog coinShopPopup;
	private RewardDialog rewardPopup;
	private final Image rateButton,shareButton,settingsButton;
	private final Label settingsLabel;
	private final Image musicButton,resetButton,aboutButton,coinButton;
	private final Label coinLabel;
	private final Image backButton;
	private int score;
	private final Table noviceTable;
	/**
	 * Each level image carries its zero-based index as its name. Locked images are tinted gray,
	 * and unlocked ones get a per-difficulty tint: white, orange or coral.
	 */
	private final Image[] noviceLevelImages,regularLevelImages,expertLevelImages;
	private final Stack[] noviceLevelStacks,regularLevelStacks,expertLevelStacks;
	/**
	 * Highest unlocked zero-based index per difficulty. Level i is playable when i <= value, so
	 * the default 0 leaves only the first level open. These fields are static, so every MenuScreen
	 * instance shares them.
	 */
	private static int noviceUnlocked,regularUnlocked,expertUnlocked;
	/**
	 * After the opening slide, the three panes sit one world width apart horizontally: novice at
	 * 0.025W, regular at 1.025W and expert at 2.025W.
	 */
	private final ScrollPane noviceScroll,regularScroll,expertScroll;
	private final Label scoreLabel;
	private final Image levelBackButton;
	private final Image tutorialButton;
	/**
	 * currentPage counts from 0 (novice), and pagesRemaining counts the pages to its right. The
	 * arrow handlers change them in opposite directions, so their sum stays 2, which
	 * updateLevelName relies on.
	 */
	private int currentPage,pagesRemaining;
	private final Label levelNameLabel;
	private final Image leftArrow,rightArrow;
	private final TutorialDialog tutorialPopup;
	/**
	 * Creates every actor once, wires its listener, loads saved progress, then places the title
	 * panel off-screen and starts its slide-in. Settings and level actors start outside the view
	 * until a button moves them in.
	 */
	MenuScreen(MusicGame game){
		this.game=game;
		// The world keeps a fixed size, stretched to the window, so every bound below is written
		// as a fraction of world width or height.
		viewport=new StretchViewport(MusicGame.screenWidth,MusicGame.screenHeight);
		stage=new Stage(viewport, game.batch);
		skin=new Skin(Gdx.files.internal("Skin2.json"));
		glowColors=new Array<Color>();
		Color[] glowColorsArray={Color.ROYAL,Color.SKY,Color.YELLOW,
				Color.GREEN,Color.GOLD,Color.GOLDENROD,Color.CORAL,
				Color.LIME,Color.MAROON,Color.SALMON,Color.WHITE};
		glowColors.addAll(glowColorsArray);
		backgroundImage=new Image(MusicGame.textures.get("Menu/back.jpg",Texture.class));
		playButton=new Image(MusicGame.textures.get("Menu/play1o.png",Texture.class));
		playButtonPressed=new Image(MusicGame.textures.get("Menu/play2o.png",Texture.class));
		hillImage=new Image(MusicGame.textures.get("Menu/hill.png",Texture.class));
		// The filter is set on the texture object returned by MusicGame.textures, so it applies
		// wherever that same object is drawn.
		Texture temp=MusicGame.textures.get("Menu/sky.png",Texture.class);
		temp.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		skyImage=new Image(temp);
		temp=MusicGame.textures.get("Menu/star.png",Texture.class);
		temp.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		starImage=new Image(temp);
		
		titleImage=new Image(MusicGame.textures.get("Menu/title.png",Texture.class));
		

		coinShopPopup=new CoinDialog("Get Coins",skin,viewport);
		rewardPopup=new RewardDialog("Sharing",skin,viewport);
		
		backgroundImage.setBounds(0,0,viewport.getWorldWidth(), viewport.getWorldHeight());
		// The hill is drawn over the bottom third of the screen; the other three images cover the
		// whole world.
		hillImage.setBounds(0,0,viewport.getWorldWidth(), viewport.getWorldHeight()*0.33f);
		starImage.setBounds(0,0,viewport.getWorldWidth(), viewport.getWorldHeight());
		skyImage.setBounds(0,0,viewport.getWorldWidth(), viewport.getWorldHeight());

		// The stage must be the input processor, or none of the ClickListeners below receive
		// touches.
		Gdx.input.setInputProcessor(stage);
		// Actors draw in the order they are added, so the background and sky go first and
		// everything added later, mostly in layoutStage, draws on top.
		stage.addActor(backgroundImage);
		stage.addActor(skyImage);

		temp=MusicGame.textures.get("Menu/rate.png",Texture.class);
		temp.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		rateButton=new Image(temp);
		// Same pattern as the other image buttons: touchDown tints the image light gray, touchUp
		// restores white, and clicked performs the action, here opening an external link.
		rateButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.selvibex.musicgame");
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				rateButton.addAction(Actions.color(Color.LIGHT_GRAY));
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				rateButton.addAction(Actions.color(Color.WHITE));
				super.touchUp(event, x, y, pointer, button);
			}
		});
		temp=MusicGame.textures.get("Menu/share.png",Texture.class);
		temp.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		shareButton=new Image(temp);
		shareButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Only starts sharing; the coin reward comes later, when render sees
				// MusicGame.shareCompleted set.
				MusicGame.platform.share("Hi, Check out this awesome MusicGame"+"\nhttp://play.google.com/store/apps/details?id=com.selvibex.musicgame");
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				shareButton.addAction(Actions.color(Color.LIGHT_GRAY));
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				shareButton.addAction(Actions.color(Color.WHITE));
				super.touchUp(event, x, y, pointer, button);
			}
		});
		temp=MusicGame.textures.get("Menu/sett.png",Texture.class);
		temp.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		settingsButton=new Image(temp);

		// One 35-pixel font with a 2-pixel black border is generated here and shared by the
		// settings label, all level numbers, the score label and the level name. The generator is
		// disposed right away, since the generated BitmapFont no longer needs it.
		FreeTypeFontGenerator labelFontGenerator=new FreeTypeFontGenerator(Gdx.files.internal("Peralta.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter=new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size=35;
		parameter.borderColor=Color.BLACK;
		parameter.borderWidth=2;
		BitmapFont labelFont=labelFontGenerator.generateFont(parameter);
		labelFontGenerator.dispose();
		settingsLabel=new Label("Settings",skin);
		settingsLabel.setBounds(viewport.getWorldWidth()*0.25f,viewport.getWorldHeight()*0.85f,
				viewport.getWorldWidth()*0.5f, viewport.getWorldHeight()*0.1f);
		settingsLabel.setStyle(new Label.LabelStyle(labelFont,	Color.WHITE));
		settingsLabel.setAlignment(Align.center);
		settingsLabel.setFontScale(2);
		stage.addActor(settingsLabel);
		// A zero-length fade hides the label until the settings click fades it in.
		settingsLabel.addAction(Actions.fadeOut(0));	
		musicButton=new Image();
		// The icon is picked from the current playback state, so it is correct when the screen is
		// rebuilt while music is paused.
		if(SplashScreen.backgroundMusic.isPlaying())
			musicButton.setDrawable(new TextureRegionDrawable(new TextureRegion(MusicGame.textures.get("Menu/button_music-on.png",Texture.class))));
		else
			musicButton.setDrawable(new TextureRegionDrawable(new TextureRegion(MusicGame.textures.get("Menu/button_music-off.png",Texture.class))));
		musicButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Besides pausing or resuming, this updates MusicGame.musicEnabled, which render
				// checks before pausing music for the reward sound.
				if(SplashScreen.backgroundMusic.isPlaying()){
					MusicGame.musicEnabled=false;
					SplashScreen.backgroundMusic.pause();
					musicButton.setDrawable(new TextureRegionDrawable(new TextureRegion(MusicGame.textures.get("Menu/button_music-off.png",Texture.class))));
				}
				else{
					MusicGame.musicEnabled=true;
					SplashScreen.backgroundMusic.play();
					musicButton.setDrawable(new TextureRegionDrawable(new TextureRegion(MusicGame.textures.get("Menu/button_music-on.png",Texture.class))));
				}
			}
		});
		// Settings controls start at x = 1.25W, off-screen to the right; the settings click moves
		// them left by W to 0.25W.
		musicButton.setBounds(viewport.getWorldWidth()*1.25f,viewport.getWorldHeight()*0.65f,viewport.getWorldWidth()*0.5f, viewport.getWorldHeight()*0.1f);
		resetButton=new Image(MusicGame.textures.get("Menu/button_reset-game.png",Texture.class));
		resetButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A new dialog is built on every click.
				super.clicked(event, x, y);
				// A new dialog is built on every click. Its constructor also generates its own
				// font, which Yes and No dispose as they close it.
				ResetDialog resetDialog=new ResetDialog("",skin);
				stage.addActor(resetDialog);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				resetButton.addAction(Actions.color(Color.LIGHT_GRAY));
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				resetButton.addAction(Actions.color(Color.WHITE));
				super.touchUp(event, x, y, pointer, button);
			}
		});
		resetButton.setBounds(viewport.getWorldWidth()*1.25f,viewport.getWorldHeight()*0.5f,viewport.getWorldWidth()*0.5f, viewport.getWorldHeight()*0.1f);
		aboutButton=new Image(MusicGame.textures.get("Menu/button_about.png",Texture.class));

		temp=MusicGame.textures.get("Menu/button_coin.png",Texture.class);
		temp.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		coinButton=new Image(temp);
		coinButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				stage.addActor(coinShopPopup);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				coinButton.addAction(Actions.color(Color.LIGHT_GRAY));
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				coinButton.addAction(Actions.color(Color.WHITE));
				super.touchUp(event, x, y, pointer, button);
			}
		});
		coinLabel=new Label("",skin);
		coinLabel.setAlignment(Align.center);
		// Borrows the coin shop's font. The placeholder " 0" is replaced from preferences further
		// down.
		coinLabel.setStyle(new Label.LabelStyle(coinShopPopup.getFont(),Color.FIREBRICK));
		coinLabel.setFontScale(1.7f);
		coinLabel.setText(" "+0);
		// Shares the coin button's listener, so tapping the number also opens the shop and tints
		// the coin button.
		coinLabel.addListener(coinButton.getListeners().first());
		
		aboutButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				//load about dialog
				AboutDialog aboutDialog=new AboutDialog("About", skin);
				aboutDialog.setBounds(viewport.getWorldWidth()*0.10f, viewport.getWorldHeight()*0.12f, viewport.getWorldWidth()*0.80f, viewport.getWorldHeight()*0.80f);
				stage.addActor(aboutDialog);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				aboutButton.addAction(Actions.color(Color.LIGHT_GRAY));
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				aboutButton.addAction(Actions.color(Color.WHITE));
				super.touchUp(event, x, y, pointer, button);
			}
		});
		aboutButton.setBounds(viewport.getWorldWidth()*1.25f,viewport.getWorldHeight()*0.35f,viewport.getWorldWidth()*0.5f, viewport.getWorldHeight()*0.1f);
		coinButton.setBounds(viewport.getWorldWidth()*1.25f,viewport.getWorldHeight()*0.2f,viewport.getWorldWidth()*0.5f, viewport.getWorldHeight()*0.1f);
		// Sits at 1.47W, over the right part of the coin button. It is a square sized from world
		// height.
		coinLabel.setBounds(viewport.getWorldWidth()*1.47f,viewport.getWorldHeight()*0.2f, viewport.getWorldHeight()*0.1f, viewport.getWorldHeight()*0.1f);
		backButton=new Image(MusicGame.textures.get("Menu/backbtn.png",Texture.class));
		// Starts at 1.05W and ends at 0.05W once the settings panel has slid in.
		backButton.setBounds(viewport.getWorldWidth()*1.05f,viewport.getWorldHeight()*0.023f,viewport.getWorldWidth()*0.15f,viewport.getWorldWidth()*0.15f);
		
		backButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Moves every title and settings actor right by W over 0.2 s, exactly undoing the
				// settings click. The two lists must stay identical, or an actor ends up shifted a
				// full screen width.
				starImage.addAction(Actions.moveBy(viewport.getWorldWidth(),0,0.2f));
				titleImage.addAction(Actions.moveBy(viewport.getWorldWidth(),0,0.2f));
				playButtonPressed.addAction(Actions.moveBy(viewport.getWorldWidth(),0,0.2f));
				playButton.addAction(Actions.moveBy(viewport.getWorldWidth(),0,0.2f));
				settingsButton.addAction(Actions.moveBy(viewport.getWorldWidth(),0,0.2f));
				shareButton.addAction(Actions.moveBy(viewport.getWorldWidth(),0,0.2f));
				rateButton.addAction(Actions.moveBy(viewport.getWorldWidth(),0,0.2f));
				musicButton.addAction(Actions.moveBy(viewport.getWorldWidth(),0,0.2f));
				aboutButton.addAction(Actions.moveBy(viewport.getWorldWidth(),0,0.2f));
				coinButton.addAction(Actions.moveBy(viewport.getWorldWidth(),0,0.2f));
				coinLabel.addAction(Actions.moveBy(viewport.getWorldWidth(),0,0.2f));
				resetButton.addAction(Actions.moveBy(viewport.getWorldWidth(),0,0.2f));
				backButton.addAction(Actions.moveBy(viewport.getWorldWidth(),0,0.2f));
				settingsLabel.addAction(Actions.fadeOut(0));
				
			}
		});
		settingsButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Slides the title panel off to the left and the settings panel, which waits one
				// width to the right, into view.
				starImage.addAction(Actions.moveBy(-viewport.getWorldWidth(),0,0.2f));
				titleImage.addAction(Actions.moveBy(-viewport.getWorldWidth(),0,0.2f));
				playButtonPressed.addAction(Actions.moveBy(-viewport.getWorldWidth(),0,0.2f));
				playButton.addAction(Actions.moveBy(-viewport.getWorldWidth(),0,0.2f));
				settingsButton.addAction(Actions.moveBy(-viewport.getWorldWidth(),0,0.2f));
				shareButton.addAction(Actions.moveBy(-viewport.getWorldWidth(),0,0.2f));
				rateButton.addAction(Actions.moveBy(-viewport.getWorldWidth(),0,0.2f));
				musicButton.addAction(Actions.moveBy(-viewport.getWorldWidth(),0,0.2f));
				aboutButton.addAction(Actions.moveBy(-viewport.getWorldWidth(),0,0.2f));
				coinButton.addAction(Actions.moveBy(-viewport.getWorldWidth(),0,0.2f));
				coinLabel.addAction(Actions.moveBy(-viewport.getWorldWidth(),0,0.2f));
				resetButton.addAction(Actions.moveBy(-viewport.getWorldWidth(),0,0.2f));
				backButton.addAction(Actions.moveBy(-viewport.getWorldWidth(),0,0.2f));
				// The label is faded in only after the 0.2 s slide has finished.
				settingsLabel.addAction(Actions.sequence(Actions.delay(0.2f),Actions.fadeIn(0.2f)));
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				settingsButton.addAction(Actions.color(Color.LIGHT_GRAY));
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				settingsButton.addAction(Actions.color(Color.WHITE));
				super.touchUp(event, x, y, pointer, button);
			}
		});
		// A missing key defaults to 0 for progress and score, and to 5 for coins.
		Preferences pref=Gdx.app.getPreferences("SaveData");

		noviceUnlocked=pref.getInteger("Novice", 0);
		regularUnlocked=pref.getInteger("Regular", 0);
		expertUnlocked=pref.getInteger("Expert", 0);
		score=pref.getInteger("Score", 0);
		coinLabel.setText(" "+pref.getInteger("coin",5));

		System.out.println(noviceUnlocked+" "+regularUnlocked +" "+expertUnlocked);
		noviceTable = new Table();
		Table regularTable=new Table();
		Table expertTable=new Table();
		// 50 novice levels. Each cell is a Stack holding the button image under its number label.
		noviceLevelImages = new Image[50];
		noviceLevelStacks=new Stack[50];
		Label[] numbers=new Label[50];
		// One listener instance serves every button of a difficulty. Its mode (0 novice, 1
		// regular, 2 expert) is what tells LevelLoadingScreen which set to load.
		LevelClickListener clicker=new LevelClickListener(0);
		for(int i = 0; i<50; i++){

			noviceLevelStacks[i]=new Stack();
			noviceLevelImages [i]= new Image(MusicGame.textures.get("Padbutton/levelbtn.png",Texture.class));
			noviceLevelImages[i].addListener(clicker);
			noviceLevelStacks[i].add(noviceLevelImages[i]);


			numbers[i]=new Label(""+(i+1),new Label.LabelStyle(labelFont,Color.WHITE));
			numbers[i].setFontScale(1.3f);
			numbers[i].setAlignment(Align.center,Align.center);

			// The label gets the same listener and the same name as its image. getListenerActor
			// then returns whichever of the two was hit, and either name parses to the level
			// index.
			numbers[i].addListener(noviceLevelImages[i].getListeners().first());
			numbers[i].setName(""+i);
			noviceLevelStacks[i].add(numbers[i]);

			noviceLevelImages[i].setName(""+i);
			// Example: noviceUnlocked = 2 leaves indices 0 to 2 (levels 1 to 3) enabled. Disabling
			// the Stack blocks touches to both the image and the label.
			if(i>noviceUnlocked){
				noviceLevelStacks[i].setTouchable(Touchable.disabled);
				noviceLevelImages[i].setColor(Color.GRAY);
			}
			// Square cells of one fifth of world width, with 25 units of padding on every side.
			noviceTable.add(noviceLevelStacks[i]).width(viewport.getWorldWidth()/5).height(viewport.getWorldWidth()/5).pad(25,25,25,25);
			// Ending a row after indices 2, 5, 8 and so on gives three columns; 50 levels make 16
			// full rows and a last row of two.
			if(i%3==2){
				noviceTable.row();
			}
		}
		noviceScroll=new ScrollPane(noviceTable, skin);
		// Only vertical scrolling is enabled, so horizontal drags cannot move the pages.
		noviceScroll.setScrollingDisabled(true, false);
		noviceScroll.setBounds(viewport.getWorldWidth()*0.025f,viewport.getWorldHeight()*0.08f, viewport.getWorldWidth()*0.95f, viewport.getWorldHeight()*0.75f);
	
		//regular table
		regularLevelImages = new Image[50];
		regularLevelStacks=new Stack[50];
		numbers=new Label[50];
		clicker=new LevelClickListener(1);
		for(int i = 0; i<50; i++){

			regularLevelStacks[i]=new Stack();
			regularLevelImages [i]= new Image(MusicGame.textures.get("Padbutton/levelbtn.png",Texture.class));
			regularLevelImages[i].addListener(clicker);
			regularLevelStacks[i].add(regularLevelImages[i]);


			numbers[i]=new Label(""+(i+1),new Label.LabelStyle(labelFont,Color.WHITE));
			numbers[i].setAlignment(Align.center,Align.center);
			numbers[i].setFontScale(1.3f);

			numbers[i].addListener(regularLevelImages[i].getListeners().first());
			numbers[i].setName(""+i);
			regularLevelStacks[i].add(numbers[i]);

			regularLevelImages[i].setName(""+i);
			// Unlocked regular levels are tinted orange. The gray tint below overrides it for
			// locked ones.
			regularLevelImages[i].setColor(Color.ORANGE);
			if(i>regularUnlocked){
				regularLevelStacks[i].setTouchable(Touchable.disabled);
				regularLevelImages[i].setColor(Color.GRAY);
			}
			regularTable.add(regularLevelStacks[i]).width(viewport.getWorldWidth()/5).height(viewport.getWorldWidth()/5).pad(25,25,25,25);
			if(i%3==2){
				regularTable.row();
			}
		}
		regularScroll=new ScrollPane(regularTable,skin);
		regularScroll.setBounds(viewport.getWorldWidth()*0.025f,viewport.getWorldHeight()*0.08f, viewport.getWorldWidth()*0.95f, viewport.getWorldHeight()*0.75f);
		regularScroll.setScrollingDisabled(true, false);
	
		// Expert has only 15 levels, which is why refreshLevelLocks guards the expert arrays with
		// i < 15.
		expertLevelImages = new Image[15];
		expertLevelStacks=new Stack[15];
		numbers=new Label[15];
		clicker=new LevelClickListener(2);
		for(int i = 0; i<15; i++){

			expertLevelStacks[i]=new Stack();
			expertLevelImages [i]= new Image(MusicGame.textures.get("Padbutton/levelbtn.png",Texture.class));
			expertLevelImages[i].addListener(clicker);
			expertLevelStacks[i].add(expertLevelImages[i]);


			numbers[i]=new Label(""+(i+1),new Label.LabelStyle(labelFont,Color.WHITE));
			numbers[i].setAlignment(Align.center,Align.center);
			numbers[i].setFontScale(1.3f);

			numbers[i].addListener(expertLevelImages[i].getListeners().first());
			numbers[i].setName(""+i);
			expertLevelStacks[i].add(numbers[i]);

			expertLevelImages[i].setName(""+i);
			expertLevelImages[i].setColor(Color.CORAL);
			if(i>expertUnlocked){
				expertLevelStacks[i].setTouchable(Touchable.disabled);
				expertLevelImages[i].setColor(Color.GRAY);
			}
			expertTable.add(expertLevelStacks[i]).width(viewport.getWorldWidth()/5).height(viewport.getWorldWidth()/5).pad(25,25,25,25);
			if(i%3==2){
				expertTable.row();
			}
		}
		expertScroll=new ScrollPane(expertTable,skin);
		expertScroll.setBounds(viewport.getWorldWidth()*0.025f,viewport.getWorldHeight()*0.08f, viewport.getWorldWidth()*0.95f, viewport.getWorldHeight()*0.75f);
		expertScroll.setScrollingDisabled(true, false);
		
		scoreLabel=new Label("Score: "+score,new Label.LabelStyle(labelFont,Color.ORANGE));
		scoreLabel.setBounds(viewport.getWorldWidth()*0.25f,viewport.getWorldHeight()*0.023f,viewport.getWorldWidth()*0.5f, viewport.getWorldHeight()*0.1f);
		scoreLabel.setAlignment(Align.center);
		scoreLabel.setText("Score: "+score);
		levelBackButton=new Image(MusicGame.textures.get("Menu/backbtn.png",Texture.class));
		levelBackButton.setBounds(viewport.getWorldWidth()*0.05f,viewport.getWorldHeight()*0.023f,viewport.getWorldWidth()*0.15f,viewport.getWorldWidth()*0.15f);
		levelBackButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Lifts the level actors back up by H and puts the title actors at their
				// off-screen starts. animateIn then slides the title panel back in.
				layoutStage(false);
				animateIn();
			}
		});
		tutorialButton=new Image(MusicGame.textures.get("Menu/tutorial.png",Texture.class));
		tutorialButton.setBounds(viewport.getWorldWidth()*0.8f,viewport.getWorldHeight()*0.023f,viewport.getWorldWidth()*0.15f,viewport.getWorldWidth()*0.15f);
		tutorialButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// tutorialPopup is read when the click happens. It is assigned at the end of the
				// constructor, before any input can be processed.
				stage.addActor(tutorialPopup);
			}
		});
		Gdx.input.setInputProcessor(stage);
		// These positions replace the y of 0.08H set earlier with 0.125H. Novice and regular both
		// start one width to the right, and expert two widths to the right.
		noviceScroll.setPosition((viewport.getWorldWidth()*0.025f)+viewport.getWorldWidth(), viewport.getWorldHeight()*0.125f);
		regularScroll.setPosition((viewport.getWorldWidth()*0.025f)+viewport.getWorldWidth(), viewport.getWorldHeight()*0.125f);
		expertScroll.setPosition((viewport.getWorldWidth()*0.025f)+viewport.getWorldWidth()*2, viewport.getWorldHeight()*0.125f);
		// Only novice slides left by W (with a fade) after 0.3 s, landing at 0.025W. That leaves
		// regular one page and expert two pages to its right.
		noviceScroll.addAction(Actions.sequence(Actions.fadeOut(0),Actions.delay(0.3f),Actions.parallel(Actions.moveBy(-viewport.getWorldWidth(),0,0.2f),Actions.fadeIn(0.5f))));
		currentPage=0;
		pagesRemaining=2;
		
		levelNameLabel=new Label("Novice",new Label.LabelStyle(labelFont,Color.WHITE));
		levelNameLabel.setBounds(viewport.getWorldWidth()*0.25f,viewport.getWorldHeight()*0.88f,viewport.getWorldWidth()*0.5f, viewport.getWorldWidth()*0.17f);
		levelNameLabel.setAlignment(Align.center);
		levelNameLabel.setFontScale(1.5f);
		
		temp=MusicGame.textures.get("Menu/left.png",Texture.class);
		temp.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		leftArrow=new Image(temp);
		leftArrow.setBounds(viewport.getWorldWidth()*0.05f,viewport.getWorldHeight()*0.88f,viewport.getWorldWidth()*0.17f,viewport.getWorldWidth()*0.17f);
		leftArrow.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				System.out.println("lpad="+noviceTable.getX());
				// Moves all three pages right by one width only when a page to the left exists.
				if(currentPage>0){
					noviceScroll.addAction(Actions.moveBy(viewport.getWorldWidth(),0,0.2f));
					regularScroll.addAction(Actions.moveBy(viewport.getWorldWidth(),0,0.2f));
					expertScroll.addAction(Actions.moveBy(viewport.getWorldWidth(),0,0.2f));
					pagesRemaining++;
					currentPage--;
					updateLevelName(levelNameLabel);
				}
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				leftArrow.addAction(Actions.color(Color.LIGHT_GRAY));
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				leftArrow.addAction(Actions.color(Color.WHITE));
				super.touchUp(event, x, y, pointer, button);
			}
		});
		temp=MusicGame.textures.get("Menu/right.png",Texture.class);
		temp.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		rightArrow=new Image(temp);
		rightArrow.setBounds(viewport.getWorldWidth()*0.78f,viewport.getWorldHeight()*0.88f,viewport.getWorldWidth()*0.17f,viewport.getWorldWidth()*0.17f);
		
		rightArrow.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				System.out.println("lpad="+noviceTable.getX());
				// Moves all three pages left by one width only while pages remain to the right.
				// For example, from novice (0, 2) one tap gives regular (1, 1).
				if(pagesRemaining>0){
					noviceScroll.addAction(Actions.moveBy(-viewport.getWorldWidth(),0,0.2f));
					regularScroll.addAction(Actions.moveBy(-viewport.getWorldWidth(),0,0.2f));
					expertScroll.addAction(Actions.moveBy(-viewport.getWorldWidth(),0,0.2f));
					pagesRemaining--;
					currentPage++;
					updateLevelName(levelNameLabel);
				}
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				rightArrow.addAction(Actions.color(Color.LIGHT_GRAY));
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				rightArrow.addAction(Actions.color(Color.WHITE));
				super.touchUp(event, x, y, pointer, button);
			}
		});

		playButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				// First, over 0.1 s, the title actors fly out: share to the right, settings to the
				// left, play and rate down, title and star up. After a 0.2 s delay the level
				// actors drop by H into view, so the two panels never overlap on screen.
				stage.addAction(Actions.sequence(Actions.run(new Runnable() {
					@Override
					public void run() {
						shareButton.addAction(Actions.moveBy(+viewport.getWorldWidth(), 0,0.1f));
						rateButton.addAction(Actions.moveBy(0,-viewport.getWorldHeight(), 0.1f));
						settingsButton.addAction(Actions.moveBy(-viewport.getWorldWidth(), 0,0.1f));
						playButton.addAction(Actions.moveBy(0,-viewport.getWorldHeight(),0.1f));
						playButtonPressed.addAction(Actions.moveBy(0,-viewport.getWorldHeight(),0.1f));
						titleImage.addAction(Actions.moveBy(0,viewport.getWorldHeight(),0.1f));
						starImage.addAction(Actions.moveBy(0,viewport.getWorldHeight(),0.1f));
					}
				}),Actions.delay(0.2f), Actions.run(new Runnable(){
					@Override
					public void run() {
						noviceScroll.addAction(Actions.moveBy(0,-viewport.getWorldHeight(),0.2f));
						regularScroll.addAction(Actions.moveBy(0,-viewport.getWorldHeight(),0.2f));
						expertScroll.addAction(Actions.moveBy(0,-viewport.getWorldHeight(),0.2f));
						leftArrow.addAction(Actions.moveBy(0,-viewport.getWorldHeight(),0.2f));
						rightArrow.addAction(Actions.moveBy(0,-viewport.getWorldHeight(),0.2f));
						levelBackButton.addAction(Actions.moveBy(0,-viewport.getWorldHeight(),0.2f));
						scoreLabel.addAction(Actions.moveBy(0,-viewport.getWorldHeight(),0.2f));
						tutorialButton.addAction(Actions.moveBy(0,-viewport.getWorldHeight(),0.2f));
						levelNameLabel.addAction(Actions.moveBy(0,-viewport.getWorldHeight(),0.2f));
					}
				})));
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				playButton.addAction(Actions.color(Color.LIGHT_GRAY));
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				playButton.addAction(Actions.color(Color.WHITE));
				super.touchUp(event, x, y, pointer, button);
			}
		});

		// layoutStage must run before animateIn, because it places the title actors at the
		// off-screen spots that animateIn's moveTo actions start from.
		layoutStage(true);
		animateIn();
	
		// render reacts to MusicGame.newDay, so the daily check here can trigger the reward popup
		// on the first frame.
		tutorialPopup=new TutorialDialog("",skin, viewport.getWorldHeight());
		//CHECKING DAILY RESETS HERE
		MusicGame.checkDailyReset();

	}

	@Override
	public void show(){
		
	}

	/**
	 * Clears actors and actions, then disposes the stage and skin.
	 */
	@Override
	public void dispose() {
		stage.clear();
		backgroundImage.clear();
		hillImage.clear();
		starImage.clear();
		titleImage.clear();
		playButton.clear();
		playButtonPressed.clear();
		skyImage.clear();
		glowColors.clear();
		stage.dispose();
		skin.dispose();
	}

	@Override
	public void hide() {

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// A completed share grants 3 coins. It shows the popup, pauses background music if enabled
		// so the reward sound is heard, and clears the flag so the reward fires once. It then
		// rereads the coin count from preferences.
		if(MusicGame.shareCompleted){
			rewardPopup.awardCoins("Sharing",3);
			stage.addActor(rewardPopup);
			
			rewardPopup.rewardSound.setVolume(1);
			if(MusicGame.musicEnabled)
				SplashScreen.backgroundMusic.pause();
			rewardPopup.rewardSound.play();
			MusicGame.shareCompleted=false;
			refreshCoinLabel();
		}
		// Same flow for the daily bonus, which grants 1 coin.
		if(MusicGame.newDay){
			rewardPopup.awardCoins("Todays",1);
			stage.addActor(rewardPopup);
			
			rewardPopup.rewardSound.setVolume(1);
			if(MusicGame.musicEnabled)
				SplashScreen.backgroundMusic.pause();
			rewardPopup.rewardSound.play();
			MusicGame.newDay=false;
			refreshCoinLabel();
		}
	
		// A new 3.4 s fade-out/fade-in cycle is queued whenever the previous one ends, so the
		// pulse never stops.
		if(!playButtonPressed.hasActions()){
			playButtonPressed.addAction(Actions.sequence(Actions.fadeOut(1.7f),Actions.fadeIn(1.7f)));
		}

		// The star shifts to the next palette color over 0.8 s, then the next frame finds it idle
		// and picks the following one.
		if(!starImage.hasActions()){
			if(glowColors!=null&&glowColors.size!=0){
				starImage.addAction(Actions.color(glowColors.get((++colorIndex)%glowColors.size),0.8f));
			}

		}
	
		stage.act(delta);
		stage.draw();
		// Particles are drawn in their own batch pass after stage.draw, so they appear above every
		// actor, and only while the popup is on the stage.
		if(stage.getActors().contains(rewardPopup, false)){
			game.batch.begin();
			rewardPopup.particles.update(delta);
			rewardPopup.particles.draw(game.batch);
			game.batch.end();
		}

	}

	@Override
	public void resize(int width, int height) {
		// Rescales the fixed world to the new window size.
		viewport.update(width, height);

	}

	/**
	 * Reads the coin count back from preferences, so the label shows whatever other code has
	 * stored.
	 */
	private void refreshCoinLabel(){
		Preferences preferences=Gdx.app.getPreferences("SaveData");
		coinLabel.setText(" "+preferences.getInteger("coin",5));
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * Rereads progress, score and coins, then sets both states of every button, enabled and
	 * colored or disabled and gray. The constructor only ever disables, so this is what reopens or
	 * relocks buttons after a reset lowers the counts.
	 */
	void refreshLevelLocks(){
		Preferences pref=Gdx.app.getPreferences("SaveData");

		noviceUnlocked=pref.getInteger("Novice", 0);
		regularUnlocked=pref.getInteger("Regular", 0);
		expertUnlocked=pref.getInteger("Expert", 0);
		score=pref.getInteger("Score", 0);
		System.out.println("N"+noviceUnlocked+" R"+regularUnlocked +" E"+expertUnlocked);
		scoreLabel.setText("Score: "+score);
		coinLabel.setText(String.valueOf(pref.getInteger("coin",5)));
		for(int i=0;i<50;i++){

			if(i>noviceUnlocked){
				noviceLevelStacks[i].setTouchable(Touchable.disabled);
				noviceLevelImages[i].setColor(Color.GRAY);
			}
			else{
				noviceLevelStacks[i].setTouchable(Touchable.enabled);
				noviceLevelImages[i].setColor(Color.WHITE);
			}

			if(i>regularUnlocked){
				regularLevelStacks[i].setTouchable(Touchable.disabled);
				regularLevelImages[i].setColor(Color.GRAY);
			}
			else{
				regularLevelStacks[i].setTouchable(Touchable.enabled);
				regularLevelImages[i].setColor(Color.ORANGE);
			}

			// Expert arrays hold 15 entries, so indices 15 to 49 are skipped.
			if(i<15){
				if(i>expertUnlocked){
					expertLevelStacks[i].setTouchable(Touchable.disabled);
					expertLevelImages[i].setColor(Color.GRAY);
				}else{
					expertLevelStacks[i].setTouchable(Touchable.enabled);
					expertLevelImages[i].setColor(Color.CORAL);
				}
			}
		}
	}

	/**
	 * Puts the title actors at their off-screen start positions and lifts the level actors by H.
	 * fresh adds every actor, which is needed only on the first call, since the back-button path
	 * finds them already on the stage.
	 */
	void layoutStage(boolean fresh){
		// The play button starts at y = -0.37H, below the view, and animateIn moves it up to
		// +0.37H.
		playButton.setBounds(viewport.getWorldWidth()*0.3f,viewport.getWorldHeight()*-0.37f,viewport.getWorldWidth()*0.42f,viewport.getWorldWidth()*0.45f);
		playButtonPressed.setBounds(viewport.getWorldWidth()*0.3f,viewport.getWorldHeight()*-0.37f,viewport.getWorldWidth()*0.42f,viewport.getWorldWidth()*0.45f);
		titleImage.setBounds(0f,viewport.getWorldHeight(),viewport.getWorldWidth(), viewport.getWorldHeight());
		shareButton.setBounds(viewport.getWorldWidth()*2f,viewport.getWorldHeight()*0.02f,viewport.getWorldWidth()*0.2f, viewport.getWorldWidth()*0.2f);
		settingsButton.setBounds(-viewport.getWorldWidth(),viewport.getWorldHeight()*0.02f,viewport.getWorldWidth()*0.2f, viewport.getWorldWidth()*0.2f);
		rateButton.setBounds((viewport.getWorldWidth()/2f)-(viewport.getWorldWidth()*0.1f),viewport.getWorldHeight()*-1.027f,viewport.getWorldWidth()*0.2f, viewport.getWorldWidth()*0.2f);
		starImage.setBounds(0f,0f,viewport.getWorldWidth(), viewport.getWorldHeight());
		


		// A moveBy without a duration completes on the next act. On the first call it lifts the
		// level panel above the view; on return it undoes the play button's downward move.
		noviceScroll.addAction(Actions.moveBy(0,viewport.getWorldHeight()));
		regularScroll.addAction(Actions.moveBy(0,viewport.getWorldHeight()));
		expertScroll.addAction(Actions.moveBy(0,viewport.getWorldHeight()));
		leftArrow.addAction(Actions.moveBy(0,viewport.getWorldHeight()));
		rightArrow.addAction(Actions.moveBy(0,viewport.getWorldHeight()));
		levelBackButton.addAction(Actions.moveBy(0,viewport.getWorldHeight()));
		scoreLabel.addAction(Actions.moveBy(0,viewport.getWorldHeight()));
		tutorialButton.addAction(Actions.moveBy(0,viewport.getWorldHeight()));
		levelNameLabel.addAction(Actions.moveBy(0,viewport.getWorldHeight()));

		// The add order sets draw order: the hill covers the lower part of the play button, and
		// the level panes draw above the title actors.
		if(fresh){
			stage.addActor(starImage);
			stage.addActor(titleImage);
			stage.addActor(playButtonPressed);
			stage.addActor(playButton);
			stage.addActor(hillImage);
			stage.addActor(shareButton);
			stage.addActor(rateButton);
			stage.addActor(settingsButton);
			stage.addActor(levelNameLabel);
			stage.addActor(backButton);
			stage.addActor(musicButton);
			stage.addActor(resetButton);
			stage.addActor(aboutButton);
			stage.addActor(coinButton);
			stage.addActor(coinLabel);
			stage.addActor(noviceScroll);
			stage.addActor(regularScroll);
			stage.addActor(expertScroll);
			stage.addActor(leftArrow);
			stage.addActor(rightArrow);
			stage.addActor(scoreLabel);
			stage.addActor(levelBackButton);
			stage.addActor(tutorialButton);
		}
	}

	/**
	 * Uses moveTo with absolute targets, so it works from wherever the actors were left. The star
	 * is hidden instantly and fades in once the 0.7 s slide ends.
	 */
	void animateIn(){
		starImage.addAction(Actions.fadeOut(0));
		playButton.addAction(Actions.moveTo(viewport.getWorldWidth()*0.3f,viewport.getWorldHeight()*0.37f,0.7f));
		playButtonPressed.addAction(Actions.moveTo(viewport.getWorldWidth()*0.3f,viewport.getWorldHeight()*0.37f,0.7f));
		titleImage.addAction(Actions.moveTo(0f, 0f,0.9f));
		starImage.addAction(Actions.sequence(Actions.delay(0.7f),Actions.fadeIn(0.7f)));
		shareButton.addAction(Actions.moveTo(viewport.getWorldWidth()*0.75f, viewport.getWorldHeight()*0.02f,0.7f));
		settingsButton.addAction(Actions.moveTo(viewport.getWorldWidth()*0.05f, viewport.getWorldHeight()*0.02f,0.7f));
		rateButton.addAction(Actions.moveTo((viewport.getWorldWidth()/2f)-(viewport.getWorldWidth()*0.1f),viewport.getWorldHeight()*0.12f,0.7f));
	}
	private class LevelClickListener extends ClickListener{
		int mode;
		LevelClickListener(int mode){
			// ClickListener(0) responds only to button 0, which is also what touches report.
			super(0);
			this.mode=mode;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// The name holds the zero-based index, so adding one gives the level number: name "4"
			// starts level 5.
			int levelToPlay=Integer.parseInt(event.getListenerActor().getName());

			// Music is paused before the switch; this screen is not disposed here.
			SplashScreen.backgroundMusic.pause();
			game.setScreen(new LevelLoadingScreen(game,levelToPlay+1, mode));
		}
	}

	/**
	 * Relies on currentPage + pagesRemaining == 2. (0, 2) matches only the first test, (2, 0) only
	 * the second, and (1, 1) only the third, giving Novice, Expert and Regular.
	 */
	private void updateLevelName(Label lab){
		// novice:0 2, regular:1 1, expert :2 0
		if(currentPage==0) lab.setText("Novice");
		if(pagesRemaining==0) lab.setText("Expert");
		if(currentPage==pagesRemaining) lab.setText("Regular");
	}
	
	/**
	 * Inner class, so it uses the outer viewport for sizing and calls the outer refreshLevelLocks.
	 */
	class ResetDialog extends Dialog{
		ResetDialog(String title, Skin skin){
			super(title, skin);
			Table table=new Table();

			// This font has no border, unlike the screen's shared one. It belongs to this dialog
			// alone.
			FreeTypeFontGenerator labelFontGenerator=new FreeTypeFontGenerator(Gdx.files.internal("Peralta.ttf"));
			FreeTypeFontGenerator.FreeTypeFontParameter parameter=new FreeTypeFontGenerator.FreeTypeFontParameter();
			parameter.size=35;
			BitmapFont labelFont=labelFontGenerator.generateFont(parameter);
			labelFontGenerator.dispose();
			Label confirm=new Label("Are you sure?\nLeader-Board &\nAchievements\ndata will not reset",new Label.LabelStyle(labelFont,Color.FIREBRICK));
			confirm.setAlignment(Align.center);
			table.add(confirm).colspan(2);
			TextButton yes=new TextButton("Yes",skin);
			TextButton no=new TextButton("No",skin);
			yes.getLabel().setFontScale(2);
			yes.getStyle().fontColor=Color.WHITE;
			yes.setColor(Color.CORAL);
			
			no.getLabel().setFontScale(2);
			no.getStyle().fontColor=Color.WHITE;
			no.setColor(Color.CORAL);
			
			yes.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					Preferences pref=Gdx.app.getPreferences("SaveData");

					// Zeroes the progress, score and one more saved key, leaving the coin count
					// untouched. flush writes them out, and refreshLevelLocks then relocks the
					// grids at once.
					pref.putInteger("Novice",0);
					pref.putInteger("Regular",0);
					pref.putInteger("Expert",0);
					pref.putInteger("Score",0);
					pref.putInteger("Achive",0);
					pref.flush();
					refreshLevelLocks();
					// The dialog is removed before its font is disposed, since only its
					// confirmation label draws with that font.
					remove();
					labelFont.dispose();
				}
			});
			no.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					remove();
					labelFont.dispose();
				}
			});
			table.row();
			table.add().colspan(2).height(viewport.getWorldHeight()*0.03f);
			table.row();
			table.add(yes);
			table.add(no);
			// Centered horizontally: it starts at 0.15W and spans 0.7W. The height is also taken
			// from world width.
			this.setBounds(viewport.getWorldWidth()*0.15f, viewport.getWorldHeight()*0.37f,viewport.getWorldWidth()*0.7f, viewport.getWorldWidth()*0.65f);
			this.setBackground(new TextureRegionDrawable(new TextureRegion(MusicGame.textures.get("Skin/back2.png",Texture.class))));
			this.getContentTable().add(table);
		}
	}
}
