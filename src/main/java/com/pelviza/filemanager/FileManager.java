/*
 * A two-pane file manager for external storage, built on libGDX scene2d, with a language picker, a
 * start menu, an image download prompt and viewers for text, image and music files. create loads
 * fonts, textures and preferences, then InitScreen rebuilds the stage from the status string. The
 * panes come from InitTables, which lists each pane's folder through ScanDir and builds its rows
 * with FillTable. Row taps set the shared idSel and idTable and checkboxes tick rows; CopyFile,
 * MoveFile and DeleteFile read both, act on the folders held in strDirStart and strDirStart2, and
 * rescan the panes. Viewers, settings and info are overlays in grpSplash, which InitScreen adds
 * last so it draws above the panes and toolbar, while folder paths and colours persist in the
 * Preferences store named by gameFolder.
 */
package com.pelviza.filemanager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Serves as the application listener and as the second input processor behind a gesture detector;
 * its touch callbacks pass pointer events on to the stage.
 */
public class FileManager implements ApplicationListener, InputProcessor, GestureDetector.GestureListener{
	/**
	 * Platform hook, called here only to show or hide ads and only while android is true.
	 */
	private IActivityRequestHandler myRequestHandler;
	OrthographicCamera cam; 
	SpriteBatch batch;
	Stage stage;
	Input input;
	boolean net,mouseDown;
	BitmapFont font,fontSmall,fontTitle; 
	Label lbl,lblMes,lblFPS,lblScore,lblTime,lblName,lblText,lblNum,lblColor,lblStatus,lblStatus2,lblColorFont,lblDir,lblDir2;
	Label.LabelStyle lblStyle,lblStyleBig,lblStyleCol,lblStyleCur,lblStyleSel;
	Image imgBG,imgPre,imgColor,imgColorText;
	TextButton button;
	Slider sliderZoom;
	Skin skin;
	ScrollPane scroll,scroll2;
	SplitPane split;
	List list;
	String StringMenu,StringSelect,StringHelp,StringInfo,StringOptions,StringScreenSavedTo;
	String StringClose,StringGivePermission,StringRemoveEffect,StringCantDownload,StringNoFiles;
	String StringImageSaved,StringFailedToSave,StringFailedToLoad,StringDownload;
	String StringEnterUrl,StringCredits,StringAuthor,StringScores;
	String StringEnterName,StringPlayer,StringLevel,StringNext,StringTime,StringScore,StringLives,StringLevels;
	String StringPlay,StringExit,StringPermissionPath,StringPermissionPathEnd;
	/**
	 * Entries of the left pane's folder, folders first. ScanDir clears and refills this same
	 * Array, so listeners that captured it in FillTable keep seeing the current listing.
	 */
	Array<FileHandle> files=new Array<FileHandle>();
	/**
	 * The right pane's entries, kept the same way as files.
	 */
	Array<FileHandle> files2=new Array<FileHandle>();
	/**
	 * Scratch list for CopyDir: the folder being copied followed by everything under it, cleared
	 * at each call.
	 */
	Array<FileHandle> files3=new Array<FileHandle>();
	/**
	 * Filled by GetChecked from the active pane's ticked rows; copy, move and delete use it before
	 * falling back to the highlighted row.
	 */
	Array<FileHandle> filesChecked=new Array<FileHandle>();
	/**
	 * Image files of the folder a picture was opened from, walked by the arrow buttons with
	 * countPre as the index.
	 */
	Array<FileHandle> filesImage=new Array<FileHandle>();
	Array<FileHandle> filesMusic=new Array<FileHandle>();
	Array<FileHandle> filesText=new Array<FileHandle>();
	Array<String> masHelp=new Array<String>();
	Array<String> masMenu=new Array<String>();
	Array<Vector2> masPos=new Array<Vector2>();
	TextureRegion rect,rect2;
	Input.TextInputListener textListener;
	FileHandle file,fileTemp,fileDest,dirStart,dirStart2;
	Music music;
	Preferences prefs;
	/**
	 * W and H are the screen size read in create; WC is the design width that the scale ss is
	 * derived from.
	 */
	int W,H,WC=800,HC=480,WS=640,HS=480;
	int fw=4,fh=4,maxBonus=4,colsLevels=10,rowsLevels=5;
	int sx=0,sy=0,bgNum=1,count,shiftCount=3,moveDir,countCell,countCells,countFill,countPause,countPower,countPre,countSlide,countTextResult,countGoals;
	int BLevelWidth,BLevelHeight,buttonWidth,buttonHeight;
	float red,green,blue,alpha,xStart,yStart,xEnd,yEnd,pointX,pointY;
	float shiftX,shiftY,cellSize;
	int countSec,countMin,countHour;
	int num,id,idFile,score,level,levelSaved,cell,colEffect,rowEffect,colPic,rowPic,colColor,rowColor,slide,shift;
	int n,sizeSide,space,menuItems,menuStartX,menuStartY,menuSpace,menuX,menuY,menuWidth,menuHeight;
	int wColor,hColor,wEffect,hEffect,wPic,hPic,cols,rows,c,k,temp;
	int CX,CY,CW,CH;
	int shiftTime,numDirs,numFiles;
	int scoreHigh,scoreLevel,scoreLife,scorePerItem,scorePerClick;
	float radius,angle,dist,distX,distY,ss;
	float sliderPos,sliderMax,sliderMin,sliderStep,sliderAni;
	float amount,rotX,rotY,xPos,yPos,dt,ratio,xPos2,yPos2,angleDraw;
	int xGun,xGunPre;
	float xPosSlide,yPosSlide,zoom,zoomOrg=1f,step,D2R=0.017453292f,R2D=57.29578f,mouseX,mouseY;
	Actor actor,actorPointer,actorPointer2,actBGStats;
	Image img,btnPause,btnNew,btnSave,btnMenu,btnSound,btnMusic;
	int bGameW,bGameH,menuNum,menuNumPre;
	boolean paused,soundPlay=true,doSleep=true,found,touch,android=false,drawDebug=true,timerMes,musicPlay=true;
	boolean start,move;
	ParticleEffect parEffect,parEffect2;
	ParticleEmitter parEmitter;
	int tempMas,undo,redo;
	Pixmap pix,pixOrg;
	Texture tex,imgBGGame,imgBGMenu,imgBMenu,imgBBG;
	Texture imgFolder,imgMusic,imgTools,imgSplash,imgTitle,imgBGOptions;
	FrameBuffer fb;
	GL20 gl;
	Color color,colorText;
	Image imgPointer,imgPointer2;
	Table tableHead,tableHead2;
	Table table,table2,tableMain,tableMain2;
	GameObject obj,objTile,objMouse=new GameObject(),obj2,objTextScore,objMenuItem,objMove,objParticle;
	Group grp,grpGame,grpCtrl,grpSplash;
	Vector2 pos=new Vector2(),pos2=new Vector2();
	Vector3 vec=new Vector3();
	float frame,frameTime,frameBuffer,frameMes;
	InputProcessor inputProc;
	int numCells,cellLeft,cellRight,cellTop,cellBottom,cellNear,cellBall,cellEnd;
	/**
	 * idSel is the row index of the highlighted entry in the active pane, -1 when there is none.
	 * idTable is the active pane, 1 for the left and 2 for the right. colsTable is the number of
	 * header cells each table starts with, which the checkbox and label scans skip.
	 */
	int idBall,idBallNext,shapeType,idScan=0,idSel=-1,colsTable=4,idTable=1,mode,sortType;
	CheckBox cbMain,cb;
	/**
	 * Values for sortType. A single sortType is shared by both panes, while each criterion keeps
	 * its own direction flag in sortNameDec, sortSizeDec or sortDateDec.
	 */
	int idSortName=0,idSortSize=1,idSortDate=2;
	long numSize;
	boolean sortNameDec,sortSizeDec,sortDateDec,buttonOver;
	Pixmap.Format format,formatRGBA = Pixmap.Format.RGBA8888;
	/**
	 * Font scale for the InitButtonDir labels, multiplied by ss there.
	 */
	float sc=0.45f;
	float yTouch;
	String ext,text,path,strFile,strFileNoExt,strLen,strHour,strMin,strSec,strText,GameTime,GameTimeSec,GameTimeMin,GameTimeHour;
	String strInput,strDirStart="",strDirStart2="",strSize,strUrl;
	/**
	 * status picks the screen in InitScreen and render: "menu", "game", "lang", "info" and "test"
	 * each have their own branch. Lang is "en" or "ru".
	 */
	String status,Lang="en",gameFolder="filemanager";
	/**
	 * Folder names offered as labels by InitButtonDir.
	 */
	String[] masScan;
	Integer[] items;
	Sound SoundMenuEnter,SoundMenuSelect,SoundSplash,sound;

	public FileManager(IActivityRequestHandler handler){
		 myRequestHandler= handler;
	}

	public void create(){
		// A language saved by an earlier run is restored from the preferences.
		prefs = Gdx.app.getPreferences(gameFolder);
		if(prefs.contains("lang")){Lang=prefs.getString("lang");status="game";}
		else status="lang";
		status="game";
		W = Gdx.graphics.getWidth(); H=Gdx.graphics.getHeight();
		// ss scales every size from the 800-wide design to the real width; on a 1600-pixel-wide
		// screen ss is 2, so the 36-unit toolbar buttons become 72 pixels.
		ss = (float) W / WC; //Scale 
		bGameW=(int)(36*ss); bGameH=(int)(36*ss);
        BLevelWidth=(int)(64*ss); BLevelHeight=(int)(64*ss);
        buttonWidth=(int)(256*ss); buttonHeight=(int)(64*ss);
        level=1;
		cellSize = (int)(110*ss);
		sx=(int)((W-fw*cellSize)/2); sy=(int)(H-(H+fh*cellSize)/2);	
		red=0f; green=0f; blue=0f; alpha=1f; //alpha
		space=(int)(8*ss); sizeSide=(int)(80*ss); 
		wColor=(int)(48*ss); hColor=(int)(48*ss);
        zoom=zoomOrg;
		path = Gdx.files.getExternalStoragePath();
		// The gesture detector sees each event first. Because this class returns false from its
		// gesture handlers, events still reach the second processor, which forwards touches to the
		// stage.
		InputMultiplexer multi = new InputMultiplexer();
		GestureDetector gesture=new GestureDetector(this);
		multi.addProcessor(gesture);
		multi.addProcessor(this);
		input = Gdx.app.getInput(); 
        input.setInputProcessor(multi);
        // Catching the back key lets keyDown handle it instead of the system.
        input.setCatchBackKey(true);
		prefs = Gdx.app.getPreferences(gameFolder);
		prefs.flush(); 
		batch = new SpriteBatch();
		cam = new OrthographicCamera(W,H);
		gl=Gdx.graphics.getGL20();
		stage=new Stage(new StretchViewport(W,H,cam));
		grpCtrl=new Group(); grpGame=new Group(); grpSplash=new Group();
		color=new Color(0.4f,0.55f,0.65f,1f);
		colorText=new Color(1,1,1,1);
		format = Pixmap.Format.RGBA8888;
		font=new BitmapFont(Gdx.files.internal("data/fonts/font.fnt"),false);
		fontSmall=new BitmapFont(Gdx.files.internal("data/fonts/font.fnt"),false);
		fontTitle=new BitmapFont(Gdx.files.internal("data/fonts/font.fnt"),false);
		// All three fonts load the same file and differ only in their scale.
		font.getData().setScale(0.4f*ss); fontSmall.getData().setScale(0.35f*ss); fontTitle.getData().setScale(0.5f*ss);
		lblStyle=new Label.LabelStyle(); 
		lblStyle.font=font; lblStyle.fontColor=colorText;		
		lblStyleBig=new Label.LabelStyle(fontTitle,fontTitle.getColor()); 		
		lblStyleBig.font=font; lblStyleBig.fontColor=colorText;
		imgBGGame=new Texture(Gdx.files.internal("data/images/bgGame.jpg"));
		imgBGMenu=new Texture(Gdx.files.internal("data/images/bgMenu.jpg"));
		imgBGOptions=new Texture(Gdx.files.internal("data/images/bgOptions.jpg"));
		imgBBG=new Texture(Gdx.files.internal("data/images/buttonBG.png"));
		imgBMenu=new Texture(Gdx.files.internal("data/images/BMenu.png"));
		imgFolder=new Texture(Gdx.files.internal("data/images/folder.png"));
		imgMusic=new Texture(Gdx.files.internal("data/images/music.png"));
		imgSplash=new Texture(Gdx.files.internal("data/images/splash.png"));
		imgTitle=new Texture(Gdx.files.internal("data/images/title.png"));
		imgTools=new Texture(Gdx.files.internal("data/images/tools.png"));
		imgFolder.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		imgTools.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		imgMusic.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		FileHandle fh = Gdx.files.internal("data/skins/org/uiskin.json");
		skin = new Skin(fh);
		// Init must run before InitScreen so that masMenu and the strings exist. LoadInfo must run
		// before it so that the saved folders and colours are in place when InitTables scans and
		// paints the panes.
		Init();
		InitLang();
		InitAudio();
		LoadInfo();
		InitScreen();
	}

	/**
	 * Frees the fonts, the textures loaded in create and the menu sounds.
	 */
	public void dispose(){
		font.dispose(); fontSmall.dispose(); fontTitle.dispose();
		imgBGGame.dispose(); imgBGMenu.dispose(); imgBGOptions.dispose();
		imgBBG.dispose(); imgBMenu.dispose(); imgFolder.dispose(); imgMusic.dispose();
		imgSplash.dispose(); imgTitle.dispose(); imgTools.dispose();
		SoundMenuEnter.dispose(); SoundMenuSelect.dispose(); SoundSplash.dispose();
	}
	
	public void Init(){ //fills the strings for the selected language
		// Both lists are cleared and rebuilt, so calling Init again after a language change leaves
		// no entries of the old language.
		masHelp.clear();
		if(Lang.equals("en")){
			StringAuthor="Sam Doe";
			StringClose="CLOSE"; StringCredits="CREDITS"; 
			StringEnterName="enter your name"; StringExit="EXIT"; StringHelp="HELP"; StringLevel="Level";
			StringLevels="LEVELS"; StringLives="Lives"; StringMenu="MENU"; StringNext="NEXT"; StringOptions="OPTIONS"; 
			StringPlay="START"; StringPlayer="Player"; StringScore="Score";
			StringScores="SCORES"; StringTime="Time"; StringInfo="INFO";
			StringSelect="SELECT"; StringDownload="DOWNLOAD"; StringScreenSavedTo="SCREENSHOT WAS SAVED: ";
			StringImageSaved="IMAGE WAS SAVED:"; StringFailedToSave="FAILED TO SAVE: ";
			StringFailedToLoad="FAILED TO LOAD IMAGE:";
			StringGivePermission="GIVE THE PERMISSION ON DEVICE!";
			StringPermissionPath="DEVICE SETTINGS -> APPS ->"; StringPermissionPathEnd="\"THIS APP\" -> PERMISSION";
			StringEnterUrl="Enter image url"; StringRemoveEffect="Remove Effect";
			StringCantDownload="CAN NOT DOWNLOAD IMAGE!\nCHECK URL OR INTERNET CONNECTION!";
			// StringNoFiles is built from StringPermissionPath and StringPermissionPathEnd, so
			// those two must be assigned before it in each language block.
			StringNoFiles="THERE ARE NO FILES IN A FOLDER OR\nGIVE THE PERMISSION TO READ FILES\n\n"+
					StringPermissionPath+"\n"+StringPermissionPathEnd;
			masHelp.add("Simple file manager.");
			masHelp.add("Delete files and folders.");
			masHelp.add("Copy or move files and folders.");
			masHelp.add("Open text, image and music files.");
		}
		if(Lang.equals("ru")){
			StringAuthor="Sam Doe";
			StringClose="ЗАКРЫТЬ"; StringCredits="АВТОРЫ"; 
			StringEnterName="введите ваше имя"; StringExit="ВЫХОД"; StringHelp="ПОМОЩЬ"; 
			StringLevel="Уровень"; StringLevels="УРОВНИ"; StringLives="Жизни"; StringMenu="МЕНЮ"; StringNext="ДАЛЬШЕ"; StringOptions="ОПЦИИ"; StringPlay="СТАРТ";
			StringPlayer="Игрок"; StringScore="Очки"; StringScores="ОЧКИ";
			StringTime="Время"; StringInfo="ИНФО";
			StringSelect="ВЫБРАТЬ"; StringDownload="СКАЧАТЬ"; StringScreenSavedTo="СКРИНШОТ СОХРАНЕН: ";
			StringImageSaved="КАРТИНКА СОХРАНЕНА:"; StringFailedToSave="НЕ МОГУ СОХРАНИТЬ: ";
			StringFailedToLoad="НЕ МОГУ ЗАГРУЗИТЬ ИЗОБРАЖЕНИЕ:";
			StringGivePermission="РАЗРЕШИТЕ ДОСТУП К ПАМЯТИ УСТРОЙСТВА!";
			StringPermissionPath="НАСТРОЙКИ -> ПРИЛОЖЕНИЯ ->"; StringPermissionPathEnd="\"ИМЯ ПРИЛОЖЕНИЯ\" -> РАЗРЕШИТЬ";
			StringEnterUrl="Введите ссылку:"; StringRemoveEffect="Убрать эффект";
			StringCantDownload="НЕ МОГУ ЗАГРУЗИТЬ КАРТИНКУ!\nПРОВЕРЬТЕ ССЫЛКУ ИЛИ ИНТЕРНЕТ!";
			StringNoFiles="ФАЙЛЫ НЕ НАЙДЕНЫ ИЛИ\nРАЗРЕШИТЕ ДОСТУП К ПАМЯТИ!\n\n"+StringPermissionPath+"\n"+
					StringPermissionPathEnd;
			masHelp.add("Open a photo and apply cool effects."); 
			masHelp.add("Add nice frames to the photo.");
			masHelp.add("Save the photo or screenshot.");
		}
		// menuItems follows the size of masMenu, and InitMenu lays out one button per entry. The
		// entry order fixes which button name, "menu0" to "menu2", maps to which action.
		masMenu.clear();
		masMenu.add(StringSelect); 
		masMenu.add(StringDownload);
		masMenu.add(StringInfo);
		menuItems=masMenu.size;
		masScan=new String[]{"Music","Download","Android",""};
	} 
	
	public void InitScreen(){ //screen is chosen by selecting variable status 
		// Everything is torn down first, so each call rebuilds the screen from scratch and drops
		// any open overlay.
		stage.clear(); grpCtrl.clear(); grpGame.clear(); grpSplash.clear(); InitText();
		if(status.equals("menu")){InitBG(imgBGMenu); InitTitle(); InitMenu();}
		else
		if(status.equals("game")){
			InitScreenGame();}
		else{
			InitBG(imgBGOptions);
			if(status.equals("lang")) InitLang();
			if(status.equals("info")) {InitTextHelp(); InitTextCredits();}
			if(status.equals("test")) InitTest();
		}
		// The add order is the draw order: grpGame at the back, grpCtrl above it, and the
		// grpSplash overlays on top.
		stage.addActor(grpGame);
		stage.addActor(grpCtrl);
		stage.addActor(grpSplash);
	}

	/**
	 * Prompts for an image address with prefilled text; on confirm, MyTextInputListener stores the
	 * address and calls Download.
	 */
	public void InputUrl(){
		MyTextInputListener listener=new MyTextInputListener();
		Gdx.input.getTextInput(listener, StringEnterUrl,"http://www.","");
	}

	public void InitLang(){
		float langWidth=300*ss,langHeight=100*ss,langSpaceY=128*ss;
		// With ss 1 and H 480, the first button's bottom sits at 240+100+16=356 and the second at
		// 356-228=128.
		float langStartY=H/2+langHeight+langSpaceY/8;
		for(int i=0;i<2;i++){
			// rect and rect2 are the left and right halves of the button texture; only rect is
			// shown.
			rect = new TextureRegion(imgBBG, 0,0,256,64); rect2 = new TextureRegion(imgBBG, 256,0,256,64);
			img=new Image(rect); img.setName("img"+i); img.setWidth(langWidth); img.setHeight(langHeight);
			img.setX((W-img.getWidth())/2);
			img.setY(langStartY-i*(langHeight+langSpaceY));
			// The image name carries the choice. Clicking saves the language, sets status to
			// "menu", refreshes the strings through Init and rebuilds the screen.
			img.addListener(new ClickListener(){
				public void clicked(InputEvent e, float x, float y){
					text = e.getTarget().getName();
					if(text.equals("img0")) Lang="en";
					if(text.equals("img1")) Lang="ru"; 
					prefs.putString("lang", Lang); prefs.flush(); 
					status="menu"; Init(); InitScreen();
				}
			});
			grpGame.addActor(img);
			if(i==0) text="ENGLISH";
			if(i==1) text="РУССКИЙ";
			lbl = new Label(text, new Label.LabelStyle(fontTitle,fontTitle.getColor()));
			lbl.setAlignment(Align.center);
			lbl.setName("lang"+i);
			lbl.setWidth(langWidth); lbl.setHeight(langHeight);
			lbl.setX(img.getX()+(img.getWidth()-lbl.getWidth())/2);
			lbl.setY(img.getY()+(img.getHeight()-lbl.getHeight())/2);
			// The label ignores touches, so a tap on the text reaches the image underneath and its
			// name-based listener.
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		}
	}
	
	public void InitText(){
		lblFPS=new Label("", lblStyle); lblFPS.setPosition(12*ss, H-24*ss);
		// lblMes is the shared message line used by ShowMessage; it is hidden until needed and
		// wraps long text.
		lblMes=new Label("",lblStyle); lblMes.setAlignment(Align.top); lblMes.setVisible(false);
		lblMes.setWrap(true); grpCtrl.addActor(lblMes);
		//init texts
	}
	
	public void InitMenu(){
		n=0; menuWidth=(int)(220*ss); menuHeight=(int)(80*ss); menuSpace=(int)(16*ss);
		// The buttons are centred as a block. With H 480, ss 1 and three entries, menuStartY is
		// (480-3*96+16)/2=104, and the button bottoms land at y 296, 200 and 104, so "menu0" is
		// the topmost.
		menuStartX=(W-menuWidth)/2; menuStartY=(H-menuItems*(menuHeight+menuSpace)+menuSpace)/2;
		for(int i=0;i<menuItems;i++){
			// menuY is measured down from the top and includes the button height, so H-menuY is
			// the button's lower edge in stage coordinates.
			menuX=menuStartX; menuY=menuStartY+n*(menuHeight+menuSpace)+menuHeight;
			rect = new TextureRegion(imgBBG, 0,0,imgBBG.getWidth()/2,imgBBG.getHeight());
			rect2 = new TextureRegion(imgBBG, imgBBG.getWidth()/2,0, imgBBG.getWidth()/2, imgBBG.getHeight());
			img=new Image(rect); img.setName("menu"+i); img.setWidth(menuWidth); img.setHeight(menuHeight); //btn Img
			img.setPosition(menuX, H-menuY);
			img.addListener(new ClickListener(){ public void clicked(InputEvent e, float x, float y){
				text = e.getTarget().getName(); //меню
				if(text.equals("menu0")) status="select";
				// The URL entry leaves status unchanged, so InitScreen rebuilds the menu behind
				// the prompt.
				if(text.equals("menu1")) InputUrl(); 
				if(text.equals("menu2")) status="info";
				if(android) myRequestHandler.showAds(false);
				InitScreen();
			}});
			grpGame.addActor(img);
			lbl=new Label(masMenu.get(i), new Label.LabelStyle(font,font.getColor()));
			lbl.setPosition(img.getX()+(img.getWidth()-lbl.getWidth())/2, 
					img.getY()+(img.getHeight()-lbl.getHeight())/2);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl); n++;
		}
		//init menu
	}

	public void LoadInfo(){
		// If either folder key exists, both are read, and a missing one gets getString's default
		// value. The colours are read as a block once colorR exists, because InitSettings saves
		// all six together; alpha keeps its initial value.
		if(prefs.contains("dir1")||prefs.contains("dir2")){
			strDirStart=prefs.getString("dir1"); strDirStart2=prefs.getString("dir2");}
		if(prefs.contains("colorR")){
			color.r=prefs.getFloat("colorR"); color.g=prefs.getFloat("colorG"); color.b=prefs.getFloat("colorB");
			colorText.r=prefs.getFloat("textR"); colorText.g=prefs.getFloat("textG"); colorText.b=prefs.getFloat("textB");
		}
		//load some values from Preferences file
	}
	
	public void SaveInfo(){
		prefs.flush();
	}
	
	public void InitBMenu(){
		// The menu button at the top right shows the left half of its texture.
		rect=new TextureRegion(imgBMenu,0,0,imgBMenu.getWidth()/2,imgBMenu.getHeight());
		img=new Image(rect); img.setWidth(bGameW); img.setHeight(bGameH);
		img.setPosition(W-bGameW-ss*8, H-bGameH-ss*8);
		img.addListener(new ClickListener(){ public void clicked(InputEvent e, float x, float y){ExitToMenu();}});
		grpCtrl.addActor(img);
		//menu button on the right
	}
	
	public void ExitToMenu(){
		// After the rebuild, ads are shown again on Android.
		status="menu"; InitScreen(); if(android) myRequestHandler.showAds(true);
	}
	
	public void InitAudio(){
		SoundMenuEnter = NewSound("data/sounds/menuEnter.wav"); 
		SoundMenuSelect = NewSound("data/sounds/menuSelect.wav"); 
		SoundSplash = NewSound("data/sounds/splash.wav"); 
	}
	
	public Music NewMusic(String file){
		// Loads from the internal assets; the caller owns the result and must dispose it.
		return Gdx.audio.newMusic(Gdx.files.getFileHandle(file, Files.FileType.Internal));
	}
	
	public Sound NewSound(String file){
		return Gdx.audio.newSound(Gdx.files.getFileHandle(file, Files.FileType.Internal));
	}
	
	public void InitScreenGame(){
		// The order matters: InitBG sets imgBG, whose height InitTables reads to fit the split
		// pane below the toolbar.
		InitBG(); InitTools(); InitTables();
	}
	
	public void ShowMessage(String msg,Color col,boolean timer){
		// The text is centred by its preferred width at height 400*ss. With timer set, CountTime
		// hides it after 200 frames; otherwise it stays visible.
		lblMes.setText(msg); lblMes.setPosition((W-lblMes.getPrefWidth())/2,400*ss); lblMes.setColor(col);
		lblMes.setVisible(true); if(timer){frameMes=0; timerMes=true;}
	}
	
	public void Download(){ 
		// The download runs on a daemon thread, so the blocking HTTP read doesn't stall rendering
		// and doesn't keep the process alive.
		final Thread thread=new Thread(new Runnable(){
			@Override
			public void run(){
				String url=strUrl;
				// The 8 MiB buffer caps how much of the response is read.
				byte[] bytes=new byte[8388608];
				int numBytes=download(bytes, url);
				if(numBytes!=0){ 
					// The screen change goes through postRunnable because scene2d and GL calls
					// must run on the render thread.
					Gdx.app.postRunnable(new Runnable(){
						public void run(){
							net=true; status="game"; InitScreen();
						}
					});
				}
			}
		});
		thread.setDaemon(true); thread.start();
	}

	/**
	 * Returns the number of bytes read into out. After any failure it returns 0 and posts a
	 * warning message to the render thread.
	 */
	private int download(byte[] out, String url) {
		InputStream in=null;
		try{ 
			HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
			conn.setDoInput(true); conn.setDoOutput(false);
			conn.setUseCaches(true); conn.connect();
			in = conn.getInputStream();
			int i = 0;
			while (true) {
				// Each read fills the next free part of the buffer. -1 marks the end of the stream,
				// and a full buffer the end of what fits; both return the total.
				int length = in.read(out, i, out.length-i);
				if(length == -1 || i == out.length) return i;
				i += length;
			}
		}
		catch(Throwable e){
			Gdx.app.postRunnable(new Runnable(){
				public void run(){ShowMessage(StringCantDownload, Color.YELLOW, true);}
			});
		}
		finally{StreamUtils.closeQuietly(in);}
		return 0;
	}
	
	public void InitBG(){
		// Paints a strip of the theme colour across the top, the toolbar height plus 40*ss, behind
		// the tool buttons. A 4x4 pixmap is enough because the Image stretches it.
		Pixmap pix = new Pixmap(4, 4, formatRGBA); pix.setColor(color); pix.fillRectangle(0,0,4,4);
		tex = new Texture(pix, formatRGBA, false);
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		imgBG=new Image(tex);
		imgBG.setWidth(W); imgBG.setHeight(bGameW+40*ss);
		imgBG.setX(0); imgBG.setY(H-imgBG.getHeight());
		grpGame.addActor(imgBG);
	}

	public Texture CreateTexPointer(){
		// Only the top pixel row of the 4x4 pixmap is painted, in a fixed light blue; it marks the
		// active pane.
		Pixmap pix = new Pixmap(4, 4, formatRGBA); pix.setColor(0,0.7f,1.0f,1); pix.fillRectangle(0,0,4,1);
		Texture tex = new Texture(pix, formatRGBA, false); tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return tex;
	}
	
	public void ShowPointer(){
		// Shows the marker of the pane named by idTable and hides the other one.
		if(idTable==1){
			imgPointer.setVisible(true); imgPointer2.setVisible(false);
		}
		if(idTable==2){
			imgPointer.setVisible(false); imgPointer2.setVisible(true);
		}
	}
	
	public void InitTables(){		
		//lblStyleSel
		pix = new Pixmap(1, 1, format); 
		// The selected-row and header backgrounds are the theme colour shifted by 0.3 per channel,
		// taking the absolute difference so each channel stays in range. For example, 0.4, 0.55,
		// 0.65 gives 0.1, 0.25, 0.35, and a channel of 0.1 gives 0.2.
		pix.setColor(Math.abs(color.r-0.3f),Math.abs(color.g-0.3f),Math.abs(color.b-0.3f),1); 
		pix.fillRectangle(0,0,1,1);
		Texture texSel = new Texture(pix, pix.getFormat(), false);
		lblStyleSel=new Label.LabelStyle(); 
		lblStyleSel.font=font; lblStyleSel.fontColor=colorText;
		lblStyleSel.background=new TextureRegionDrawable(new TextureRegion(texSel));
		//lblStyleCol
		pix = new Pixmap(1, 1, format); 
		pix.setColor(Math.abs(color.r-0.3f),Math.abs(color.g-0.3f),Math.abs(color.b-0.3f),1); 
		pix.fillRectangle(0,0,1,1);
		Texture texCol = new Texture(pix, pix.getFormat(), false); 
		lblStyleCol=new Label.LabelStyle(); 
		lblStyleCol.font=font; lblStyleCol.fontColor=colorText;
		lblStyleCol.background=new TextureRegionDrawable(new TextureRegion(texCol));
		lblStatus=new Label("", lblStyle); lblStatus.setAlignment(Align.center); lblStatus.setWidth(W/2);
		lblStatus2=new Label("", lblStyle); lblStatus2.setAlignment(Align.center); lblStatus2.setWidth(W/2);
		// Both panes are scanned before FillTable, which reads the lists.
		files.clear(); files2.clear();
		dirStart=Gdx.files.external(strDirStart); dirStart2=Gdx.files.external(strDirStart2); 
		ScanDir(1,dirStart,files); ScanDir(2,dirStart2,files2);
		tableMain=new Table();
		tableMain.setBackground(CreateBG());
		// As a click bubbles up, row listeners run before this pane listener. The row has already
		// set idTable, so a row tap keeps its idSel, while a tap elsewhere in a newly active pane
		// clears it.
		tableMain.defaults().fill(); tableMain.align(Align.top); tableMain.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y){if(idTable!=1) idSel=-1; idTable=1; ShowPointer();}
		});
		imgPointer=new Image(CreateTexPointer()); imgPointer.setVisible(false);
		tableMain.add(imgPointer); tableMain.row();  //lblDir
		lblDir=new Label(strDirStart+"/*.*", lblStyle); lblDir.setAlignment(Align.left); lblDir.setWidth(W/2);
		tableMain.add(lblDir).fill(); tableMain.row();
		float wCol0=16*ss, wCol1=260*ss, wCol2=90*ss, wCol3=190*ss;
		tableHead=new Table();
		tableHead.columnDefaults(0).width(wCol0); //checkbox
		tableHead.columnDefaults(1).width(wCol1); //name
		tableHead.columnDefaults(2).width(wCol2); //size
		tableHead.columnDefaults(3).width(wCol3); //date
		tableMain.add(tableHead); tableMain.row();
		table=new Table();
		table.defaults().padLeft(4*ss).padTop(1*ss);
		table.columnDefaults(0).align(Align.center).width(wCol0);
		table.columnDefaults(1).align(Align.left).width(wCol1);
		table.columnDefaults(2).align(Align.right).width(wCol2);
		table.columnDefaults(3).align(Align.center).width(wCol3);
		table.align(Align.top);
		FillTable(table,files); scroll=new ScrollPane(table,skin);
		scroll.setSmoothScrolling(true); scroll.setFadeScrollBars(false);
		scroll.setColor(color); tableMain.add(scroll).expand(); tableMain.row();
		tableMain.add(lblStatus).fill();
		tableMain.row(); 
		//table 2
		tableMain2=new Table();
		tableMain2.setBackground(CreateBG());
		tableMain2.defaults().fill(); tableMain2.align(Align.top); tableMain2.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y){if(idTable!=2) idSel=-1; idTable=2; ShowPointer();}
		});
		imgPointer2=new Image(CreateTexPointer()); imgPointer2.setVisible(false);
		tableMain2.add(imgPointer2); tableMain2.row(); 
		lblDir2=new Label(strDirStart2+"/*.*", lblStyle); 
		lblDir2.setStyle(lblStyle); lblDir2.setAlignment(Align.left); lblDir2.setWidth(W/2); 
		lblDir2.setX(W/2+4*ss); lblDir2.setY(H-imgBG.getHeight()+4*ss);
		tableMain2.add(lblDir2); tableMain2.row();	
		tableHead2=new Table(); 
		tableHead2.defaults().padLeft(4*ss).padTop(1*ss);
		tableHead2.columnDefaults(0).align(Align.center).width(wCol0);
		tableHead2.columnDefaults(1).align(Align.left).width(wCol1);
		tableHead2.columnDefaults(2).align(Align.right).width(wCol2);
		tableHead2.columnDefaults(3).align(Align.right).width(wCol3);	
		tableMain2.add(tableHead2); tableMain2.row();	
		table2=new Table();
		table2.defaults().padLeft(4*ss).padTop(1*ss);
		table2.columnDefaults(0).align(Align.left).width(wCol0); //checkbox
		table2.columnDefaults(1).align(Align.center).width(wCol1); //txt
		table2.columnDefaults(2).align(Align.right).width(wCol2); //size
		table2.columnDefaults(3).align(Align.center).width(wCol3); //date
		table2.align(Align.top);
		FillTable(table2,files2); scroll2=new ScrollPane(table2,skin);
		scroll2.setSmoothScrolling(true); scroll2.setFadeScrollBars(false);
		scroll2.setColor(color); tableMain2.add(scroll2).expand();
		tableMain2.row(); tableMain2.add(lblStatus2).fill(); tableMain2.row(); 
		// false places the two panes side by side; the split fills the width and the height under
		// the toolbar strip.
		split=new SplitPane(tableMain, tableMain2, false, skin);
		split.setWidth(W); split.setHeight(H-imgBG.getHeight()); 
		split.setX((W-split.getWidth())/2);
		grpGame.addActor(split);
		ShowPointer();
	}	
	
	public TextureRegionDrawable CreateBG(){
		// Returns a drawable of the theme colour for a pane background, and also stores its
		// texture in the shared tex field.
		pix = new Pixmap(4, 4, formatRGBA); pix.setColor(color); pix.fillRectangle(0,0,4,4); 
		pix.setColor(color); pix.drawRectangle(0, 0, 4, 4);
		tex = new Texture(pix, formatRGBA, false);
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return new TextureRegionDrawable(new TextureRegion(tex));
	}
	
	public void FillTableHead(final Table tab){
		// Builds the header row: a checkbox that sets every row checkbox of tab to its own state,
		// then the Name, Size and Date labels. These four cells are the ones colsTable skips.
		cbMain=new CheckBox("",skin); cbMain.setName("cb");
		cbMain.setWidth(32*ss); cbMain.setHeight(32*ss);
		cbMain.addListener(new ClickListener(){ 
            public void clicked(InputEvent event, float x, float y){
            	cb = (CheckBox)event.getListenerActor();
            	ChangeCheckBox(tab,files,cb.isChecked());
            }
        });		
		tab.add(cbMain);
		lbl=new Label("Name",skin); lbl.setStyle(lblStyleCol); lbl.setAlignment(Align.center);
		lbl.addListener(new ClickListener(){ 
            public void clicked(InputEvent event, float x, float y){
            	// A sort click sets the shared sortType, flips only this criterion's direction,
            	// and rescans and refills this pane alone; the other pane takes the new order on
            	// its next scan.
            	sortType=idSortName; sortNameDec=!sortNameDec;
            	if(tab.equals(table)){ScanDir(1,Gdx.files.external(strDirStart), files); FillTable(tab,files);}
            	if(tab.equals(table2)){ScanDir(2,Gdx.files.external(strDirStart2), files2); FillTable(tab,files2);}
            }
        });		
		tab.add(lbl).fill();
		lbl=new Label("Size",skin); lbl.setStyle(lblStyleCol); lbl.setAlignment(Align.center);
		lbl.addListener(new ClickListener(){ 
            public void clicked(InputEvent event, float x, float y){
            	sortType=idSortSize; sortSizeDec=!sortSizeDec;
            	if(tab.equals(table)){ScanDir(1,Gdx.files.external(strDirStart), files); FillTable(tab,files);}
            	if(tab.equals(table2)){ScanDir(2,Gdx.files.external(strDirStart2), files2); FillTable(tab,files2);}
            }
        });		
		tab.add(lbl).fill();
		lbl=new Label("Date",skin); lbl.setStyle(lblStyleCol); lbl.setAlignment(Align.center);
		lbl.addListener(new ClickListener(){ 
            public void clicked(InputEvent event, float x, float y){
            	sortType=idSortDate; sortDateDec=!sortDateDec;
            	if(tab.equals(table)){ScanDir(1,Gdx.files.external(strDirStart), files); FillTable(tab,files);}
            	if(tab.equals(table2)){ScanDir(2,Gdx.files.external(strDirStart2), files2); FillTable(tab,files2);}
            }
        });		
		tab.add(lbl).fill();
		tab.row();		
	}
	
	public float Limit(float col){
    	// Clamps to 0..1, so 1.2 becomes 1 and -0.1 becomes 0.
    	if (col < 0) col = 0; if (col > 1) col = 1; return col;
	}	
	
	public void FillTable(final Table tab, final Array<FileHandle> files){
		// Rebuilds tab from scratch: the header, an up row unless the pane folder is the storage
		// root, then one row of checkbox, name, size and date for each entry of files. Cell names
		// end in the entry's index, such as "cb3" or "label3", which later handlers parse back
		// into an index into files.
		if(tab.equals(table)) lblDir.setText(" " +strDirStart+"/*.*");
        if(tab.equals(table2)) lblDir2.setText(" " +strDirStart2+"/*.*");
		if(tab.equals(idTable==1 ? table : table2)) idSel=-1; //the active pane's rows are rebuilt, none is tapped
		tab.clear(); FillTableHead(tab);
		if(tab.equals(table)) file=Gdx.files.external(strDirStart);
		if(tab.equals(table2)) file=Gdx.files.external(strDirStart2);
		// The root of external storage, or any path with no parent, gets no ".." row.
		if(file.path().equals("") || file.parent()==null){}
		else{tab.add(); 
		lbl=new Label(".. /", skin);
		lbl.setStyle(lblStyle); lbl.setAlignment(Align.left); 
		lbl.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y){ 
				Unselect(table);Unselect(table2); idSel=-1;
            	final Label l=(Label)event.getListenerActor(); 
            	l.setStyle(lblStyleSel);
            	if(l.getParent().equals(table)) idTable=1;
				if(l.getParent().equals(table2)) idTable=2;
				// A double tap moves the pane to the parent folder, rebuilds it and saves the new
				// folder; the first tap of the pair has already highlighted the row.
				if(getTapCount() == 2){
                    if(l.getParent().equals(table)){
                    	file=Gdx.files.external(strDirStart); 
                		if(file.parent()!=null){
                        	strDirStart=file.parent().path(); 
                			lblDir.setText(strDirStart+"/*.*");
                			ScanDir(1,Gdx.files.external(strDirStart), files); 
    						FillTable(tab, files);
                			prefs.putString("dir1", strDirStart); prefs.flush();
                		}
        			}
                	else{
                    	file=Gdx.files.external(strDirStart2); 
                		if(file.parent()!=null){
                        	strDirStart2=file.parent().path();
                			lblDir2.setText(strDirStart2+"/*.*");
                			ScanDir(2,Gdx.files.external(strDirStart2), files2);  
                			FillTable(tab, files2); prefs.putString("dir2", strDirStart2);
                			prefs.flush();
                		}
        			}
                }
            }  
        });		
		tab.add(lbl).fill(); tab.add(); tab.add(); tab.row();	
		}
    	
        for(int i=0;i<files.size;i++){
			cb=new CheckBox("",skin); cb.setName("cb"+i);
			cb.setWidth(32*ss); cb.setHeight(32*ss);
			tab.add(cb);          
            lbl=new Label(files.get(i).name(),skin); 
            lbl.setName("label"+i); lbl.setStyle(lblStyle); lbl.setTouchable(Touchable.enabled);
            lbl.addListener(new ClickListener(){ 
                public void clicked(InputEvent event, float x, float y){
                	// getTapCount counts quick successive clicks, so a double tap first runs this
                	// single-tap branch and then the one below.
                	if(getTapCount() == 1){
    					Unselect(table);Unselect(table2);
                    	final Label l=(Label)event.getListenerActor();
                    	// "label7".substring(5) gives 7, the row's index in files.
                    	idSel=Integer.parseInt(l.getName().substring(5)); 
						if(l.getParent().equals(table)) idTable=1;
						if(l.getParent().equals(table2)) idTable=2;
						l.setStyle(lblStyleSel);
                	}
					if(getTapCount() == 2){
						final Label l=(Label)event.getListenerActor();
                    	idSel=Integer.parseInt(l.getName().substring(5)); 
						if(l.getParent().equals(table)){
							// Folders open in the same pane and are saved as its start folder;
							// files go to OpenFile.
							if(files.get(idSel).isDirectory()){
								strDirStart=files.get(idSel).path(); lblDir.setText(strDirStart);
								ScanDir(1,Gdx.files.external(strDirStart), files); 
								FillTable(tab, files);
								prefs.putString("dir1", strDirStart); prefs.flush();
                			}
							else OpenFile(files,idSel);
							}
                    	else{
							if(files.get(idSel).isDirectory()){
								strDirStart2=files.get(idSel).path();
                				lblDir2.setText(strDirStart2);
								ScanDir(2,Gdx.files.external(strDirStart2), files2); 
								// Inside this listener, files is the list passed for tab, which
								// for the right pane is files2.
								FillTable(tab, files);
								prefs.putString("dir2", strDirStart2); prefs.flush();
							}
							else OpenFile(files2,idSel);
        				}
                	}
                }
            });		
            tab.add(lbl).fill();
            
            if(files.get(i).isDirectory()) strSize="";
			else{
            	long size=files.get(i).length();
            	// Rounds the size up to whole Kb unless the fraction is under 0.05. For example,
            	// 100 bytes gives 1, 0 gives 0, 2048 gives 2 and 2100 gives 3.
            	long sizeKb=(long)Math.floor((float)size/1024+0.95f);
            	strSize=Long.toString(sizeKb)+" "+"Kb";}
            	// Folders get an empty size cell so that every row still has four cells.
            	lbl=new Label(strSize,skin);
            	lbl.setName("label"+i); lbl.setStyle(lblStyle); lbl.setTouchable(Touchable.enabled);
            	tab.add(lbl); //size
            
            Date lastModified = new Date(files.get(i).lastModified());
            // lastModified is in milliseconds since the epoch and is shown as day/month/year with
            // 24-hour time.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");        
			String strDate = formatter.format(lastModified);
            lbl=new Label(strDate,skin);
            lbl.setName("label"+i); lbl.setStyle(lblStyle); lbl.setTouchable(Touchable.enabled);
            tab.add(lbl); //date
            tab.row();
		}
    }

	public void Unselect(final Table table){
		// Resets every label after the header to the plain style, clearing any highlight.
		// Checkboxes are skipped, and starting at colsTable keeps the header labels' coloured
		// style.
		SnapshotArray<Actor> masCell=table.getChildren();
		for(int i=colsTable;i<masCell.size;i++)
			if(masCell.get(i).getClass()!=CheckBox.class){
				Label l=(Label)masCell.get(i); l.setStyle(lblStyle);
		}
	}

	public void GetChecked(final Table table, final Array<FileHandle> files){ filesChecked.clear();
		// Collects the ticked row checkboxes of table into filesChecked. "cb12".substring(2) gives
		// 12, the entry's index in files; the header checkbox sits before colsTable and is never
		// read.
		SnapshotArray<Actor> masCell=table.getChildren();
		for(int i=colsTable;i<masCell.size;i++)
			if(masCell.get(i).getClass()==CheckBox.class){
				CheckBox cb=(CheckBox)masCell.get(i); id=Integer.parseInt(cb.getName().substring(2)); 
				if(cb.isChecked()) filesChecked.add(files.get(id));
		}
	}
	
	public void ChangeCheckBox(Table table, final Array<FileHandle> files, boolean state){
		// Sets every row checkbox after the header to state, leaving the header checkbox as the
		// user clicked it.
		SnapshotArray<Actor> masCell=table.getChildren();
		for(int i=colsTable;i<masCell.size;i++)
			if(masCell.get(i).getClass()==CheckBox.class){
				CheckBox cb=(CheckBox)masCell.get(i);
				cb.setChecked(state);
		}
	}
	
	public void ScanDir(int id, FileHandle start, Array<FileHandle> files){
		// Lists start into files: folders first, always by path ascending, then plain files
		// ordered by sortType and that criterion's direction. It also writes the pane's status
		// line, id 1 to lblStatus and id 2 to lblStatus2, with the counts and the total file size
		// rounded as in FillTable. Failures are printed.
		try{
		SortName compName=new SortName(); SortNameDec compNameDec=new SortNameDec();
		SortSize compSize=new SortSize(); SortSizeDec compSizeDec=new SortSizeDec();
		SortDate compDate=new SortDate(); SortDateDec compDateDec=new SortDateDec();
		// files is cleared before listing, so a failure part way can leave it partial or empty.
		files.clear();
		Array<FileHandle> sdirs=new Array<FileHandle>();
		Array<FileHandle> sfiles=new Array<FileHandle>();
		sfiles.clear();sdirs.clear(); 
    	numSize=0;
    	// numSize sums only the plain files.
    	FileHandle[] dir = start.list();
		for (FileHandle fh : dir){if (fh.isDirectory()) sdirs.add(fh);}
		sdirs.sort(compName);
		for (FileHandle fh : dir){
			if (!fh.isDirectory()){sfiles.add(fh); numSize+=fh.length();}
		}
		if(sortType==idSortName){
			if(sortNameDec) sfiles.sort(compNameDec); else sfiles.sort(compName);}
		if(sortType==idSortSize){
			if(sortSizeDec) sfiles.sort(compSizeDec); else sfiles.sort(compSize);}
		if(sortType==idSortDate){
			if(sortDateDec) sfiles.sort(compDateDec); else sfiles.sort(compDate);}
		files.addAll(sdirs); files.addAll(sfiles);
		long sizeKb=(long)Math.floor((float)numSize/1024+0.95f);
		if(id==1){
			text=Integer.toString(sdirs.size) + " folders / "+Integer.toString(sfiles.size)+" files "+
				"("+Long.toString(sizeKb)+" "+"Kb)";
			lblStatus.setText(text);
		}
		if(id==2){
			text=Integer.toString(sdirs.size) + " folders / "+Integer.toString(sfiles.size)+" files "+
					"("+Long.toString(sizeKb)+" "+"Kb)";
			lblStatus2.setText(text);
		}
			
		}catch (Throwable e){e.printStackTrace();}
	}
	
	/**
	 * Copies into dest the entries of source that have a jpg, png, bmp or gif extension in any
	 * letter case, keeping their order.
	 */
	public void SelectImages(Array<FileHandle> source, Array<FileHandle> dest){dest.clear();
		for (int i=0;i<source.size;i++){
			FileHandle fl=source.get(i); String ext=fl.extension().toLowerCase();
			if(ext.equals("jpg")||ext.equals("png")||ext.equals("bmp")||ext.equals("gif")){
				dest.add(fl);
			}
		}
	}
	
	public void ScanDirFull(FileHandle start, Array<FileHandle> files){
		// Appends every entry under start depth first, each folder before its contents. files is
		// not cleared, so callers seed it first.
		try{
			FileHandle[] dir = start.list();
			for (FileHandle fh : dir){files.add(fh); if (fh.isDirectory()) ScanDirFull(fh,files);}
		}catch (Throwable e){e.printStackTrace();}
	} 
	
	public void InitTools(){
		// Six tool buttons are cut from the 64-pixel squares of the tools strip and centred in the
		// top bar. With W 800 and ss 1, xPos is (800-6*68+18)/2=205 and the buttons sit 68 apart.
		// "tool1" to "tool6" map to new folder, copy, move, delete, settings and info.
		num=6; shift=(int)(32*ss);
		for(int i=0; i<num; i++){
			rect=new TextureRegion(imgTools,i*64,0,64,64); img=new Image(rect);
			xPos=(W-num*(bGameW+shift)+bGameW/2)/2;
			img.setWidth(bGameW); img.setHeight(bGameH); img.setX(xPos+(bGameW+shift)*i); 
			img.setY(H-bGameH-8*ss); img.setName("tool"+(i+1)); grpCtrl.addActor(img);
			img.addListener(new ClickListener(){
	            public void clicked(InputEvent e, float x, float y){
	            	String name=e.getListenerActor().getName();
	            	if(name.contentEquals("tool1")) InputDirName();
	            	if(name.contentEquals("tool2")) CopyFile();
	            	if(name.contentEquals("tool3")) MoveFile();	
	            	if(name.contentEquals("tool4")) DeleteFile();
	            	if(name.contentEquals("tool5")) InitSettings();	
	            	if(name.contentEquals("tool6")) InitInfo();
	            }
	        });
		}
	}
	
	public void CreateDir(){
		// Creates the typed folder inside the active pane's folder; mkdirs also creates missing
		// levels, so "a/b" makes both. When both panes show the same folder, both are refreshed.
		try{
        if(idTable==1){file = Gdx.files.external(strDirStart+"/"+strInput); file.mkdirs(); UpdateTable1();}
        if(idTable==2){file = Gdx.files.external(strDirStart2+"/"+strInput); file.mkdirs(); UpdateTable2();}   
        if(strDirStart.equals(strDirStart2)){	
        	UpdateTable1(); UpdateTable2();	
		}
		}catch (Throwable e){e.printStackTrace();}
	}
	
	public void InputDirName(){
		// Asks for a folder name; InputDirListener stores it in strInput and calls CreateDir.
		InputDirListener listener = new InputDirListener();
		Gdx.input.getTextInput(listener, "Enter name:", "","");
	}
	
	public class InputDirListener implements Input.TextInputListener{
		@Override
		public void input(String text){strInput=text; CreateDir();}
		@Override
		public void canceled(){}
	}
	
	public void CopyFile(){
		// Copies from the active pane into the other pane's folder, then rescans the receiving
		// pane; nothing happens when both panes show the same folder. A file is copied into the
		// target folder under its own name, and a folder goes through CopyDir.
		try{if(!strDirStart.equals(strDirStart2)){
        if(idTable==1){
        	GetChecked(table,files); 
        	// Checked rows take precedence. Only when none is checked is the single highlighted
        	// row used; idSel is -1 while no row of the active pane is highlighted.
        	if(filesChecked.size==0 && idSel>=0){file=files.get(idSel);
        	if(!file.isDirectory()) file.copyTo(Gdx.files.external(strDirStart2));
        	else CopyDir(file, strDirStart, strDirStart2, false);
        	}
        	if(filesChecked.size>0){        		
        		for(int k=0;k<filesChecked.size;k++){
        			file=filesChecked.get(k); if(!file.isDirectory()) file.copyTo(Gdx.files.external(strDirStart2));
                	else CopyDir(file, strDirStart, strDirStart2,false);
        		}
        	}
        	UpdateTable2();
        }
        if(idTable==2){
        	GetChecked(table2,files2); 
        	if(filesChecked.size==0 && idSel>=0){file=files2.get(idSel);
        	if(!file.isDirectory()) file.copyTo(Gdx.files.external(strDirStart));
        	else CopyDir(file, strDirStart2, strDirStart,false);
        	}
        	if(filesChecked.size>0){
        		for(int k=0;k<filesChecked.size;k++){
        			file=filesChecked.get(k); if (!file.isDirectory())file.copyTo(Gdx.files.external(strDirStart));
                	else CopyDir(file, strDirStart2, strDirStart,false);
        		}
        	}
        	UpdateTable1();
        }  
		}
        if(strDirStart.equals(strDirStart2)){}
		}catch (Throwable e){e.printStackTrace();}
	}
	
	public void CopyDir(FileHandle file, String strDirFrom, String strDirTo, boolean move){
		// Copies or moves file and all of its contents from strDirFrom to strDirTo. Since
		// ScanDirFull lists each folder before its contents, the folder exists at the target
		// before anything is written into it. With move set, files are moved one by one and the
		// emptied source tree is then deleted.
		files3.clear(); files3.add(file);
		ScanDirFull(Gdx.files.external(strDirFrom+"/"+file.name()), files3);
		for(int i=0;i<files3.size;i++){
			// The destination is the source path with the source pane folder removed from its
			// front, placed under the target pane folder. For example "a/b/c.txt" from pane folder
			// "a" lands under the target as "/b/c.txt".
			fileTemp=files3.get(i); text=fileTemp.path().substring(strDirFrom.length());
			fileDest=Gdx.files.external(strDirTo+"/"+text);
			if(!fileTemp.isDirectory()){
				if(move) fileTemp.moveTo(fileDest);
				else fileTemp.copyTo(fileDest);
			}
			else fileDest.mkdirs();
		}
		if(move) file.deleteDirectory();
	}
	
	public void CopyDirSame(FileHandle file, String strDirStart){
		// Writes a copy of file in strDirStart with " copy" before the extension, so "notes.txt"
		// becomes "notes copy.txt". Writing with append false replaces any file of that name.
		InputStream is=file.read();
		String strNameNoExt=file.nameWithoutExtension();
		text=strNameNoExt+" copy"+"."+file.extension();
		Gdx.files.external(strDirStart+"/"+text).write(is, false); //copy file and rename
	}
	
	public int GetNumCopy(String input, Array<FileHandle> files){
		// Counts the entries whose name without extension contains input anywhere, so "a" matches
		// both "a copy" and "cat".
		int num=0;
		for(int i=0;i<files.size;i++){
			if(files.get(i).nameWithoutExtension().contains(input)) num++; 
		}
		return num;
	}
	
	public void MoveFile(){
		// Moves from the active pane the same way CopyFile copies, then rescans both panes because
		// both listings change. It is skipped when the panes show the same folder.
		try{if(!strDirStart.equals(strDirStart2)){
        if(idTable==1){
        	GetChecked(table,files); 
        	if(filesChecked.size==0 && idSel>=0){file=files.get(idSel);fileDest=Gdx.files.external(strDirStart2);
        	if(!file.isDirectory())file.moveTo(fileDest);
        	else CopyDir(file, strDirStart, strDirStart2, true);
        	}
        	if(filesChecked.size>0){
        		for(int k=0;k<filesChecked.size;k++){
        			file=filesChecked.get(k); fileDest=Gdx.files.external(strDirStart2);
        			if(!file.isDirectory()) file.moveTo(fileDest);
                	else CopyDir(file, strDirStart, strDirStart2, true);
        		}
        	}
        }
        if(idTable==2){
        	GetChecked(table2,files2); 
        	if(filesChecked.size==0 && idSel>=0){
        		file=files2.get(idSel); fileDest=Gdx.files.external(strDirStart);
        		if (!file.isDirectory()) file.moveTo(fileDest);
        		else CopyDir(file, strDirStart2,strDirStart, true);
        	}
        	if(filesChecked.size>0){
        		for(int k=0;k<filesChecked.size;k++){
        			file=filesChecked.get(k); fileDest=Gdx.files.external(strDirStart); 
        			if (!file.isDirectory()) file.moveTo(fileDest);
                	else CopyDir(file, strDirStart2,strDirStart, true);
        		}
        	}
        }
        	UpdateTable1(); UpdateTable2();	
		}
		}catch (Throwable e){e.printStackTrace();}
	}
	
	/**
	 * Rescans a pane from its stored folder path and rebuilds its rows.
	 */
	public void UpdateTable1(){ScanDir(1,Gdx.files.external(strDirStart), files); FillTable(table, files);}
	public void UpdateTable2(){ScanDir(2,Gdx.files.external(strDirStart2), files2); FillTable(table2, files2);}
	
	public void DeleteFile(){
		// Deletes the active pane's ticked entries, or the highlighted one if none are ticked;
		// folders are removed with all their contents. The active pane is rescanned, and the other
		// pane too when it shows the same folder.
		try{
        if(idTable==1){
        	GetChecked(table,files); 
        	if(filesChecked.size==0 && idSel>=0){file=files.get(idSel); 
        	if(file.isDirectory()) file.deleteDirectory(); else file.delete();}
        	if(filesChecked.size>0){
        		for(int k=0;k<filesChecked.size;k++){
        			file=filesChecked.get(k); if(file.isDirectory()) file.deleteDirectory(); else file.delete();
        		}
        	}
        	UpdateTable1(); 
        }
        if(idTable==2){
        	GetChecked(table2,files2); 
        	if(filesChecked.size==0 && idSel>=0){file=files2.get(idSel); 
        	if(file.isDirectory()) file.deleteDirectory(); else file.delete();}
        	if(filesChecked.size>0){
        		for(int k=0;k<filesChecked.size;k++){
        			file=filesChecked.get(k); if(file.isDirectory()) file.deleteDirectory(); else file.delete();
        		}
        	}
        	UpdateTable2();
        }   
        	if(strDirStart.equals(strDirStart2)){	
        		UpdateTable1(); UpdateTable2();	
        	}
		}catch (Throwable e){e.printStackTrace();}
	}
	
	public void InitSettings(){
		// The settings overlay in grpSplash holds swatches and three vertical sliders each for the
		// theme colour and the text colour. The close button saves both colours and rebuilds the
		// screen so that the panes are repainted with them.
		grpSplash.clear(); lblMes.setVisible(false);
		Pixmap pix = new Pixmap(4,4,format); pix.setColor(color); pix.fillRectangle(0,0,4,4);
		tex = new Texture(pix, pix.getFormat(), false);
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear); //smooth img
		imgBG=new Image(tex);
		imgBG.setWidth(W); imgBG.setHeight(H); 
		imgBG.setX((W-imgBG.getWidth())/2); imgBG.setY((H-imgBG.getHeight())/2);	
		grpSplash.addActor(imgBG);
		// The button style and its font come from the skin and are shared, so this scale applies
		// to every button made from that skin style.
		TextButton btn=new TextButton("X",skin); btn.getStyle().font.getData().setScale(0.5f); 
    	btn.getStyle().fontColor=colorText; 
    	btn.setWidth(bGameW); btn.setHeight(bGameH); btn.setX(W-btn.getWidth()-ss*4); 
	    btn.setY(H-btn.getHeight()-ss*4); //add btn
	    btn.addListener(new ClickListener(){
            public void clicked(InputEvent e, float x, float y){
            	prefs.putFloat("colorR", color.r); prefs.putFloat("colorG", color.g); 
            	prefs.putFloat("colorB", color.b);
            	prefs.putFloat("textR", colorText.r); prefs.putFloat("textG", colorText.g); 
            	prefs.putFloat("textB", colorText.b); prefs.flush();
            	grpSplash.clear(); InitScreen();
            }
        });
        grpSplash.addActor(btn);
        lblColor=new Label("Color:", lblStyle);
        lblColor.setX((W-5f*lblColor.getWidth())/2); lblColor.setY((H+lblColor.getHeight()*4)/2);
        lblColor.setAlignment(Align.center); grpSplash.addActor(lblColor);
        // CreateTexture leaves its result in tex, which is read right after the call.
        CreateTexture(color); imgColor=new Image(tex);
        imgColor.setX(lblColor.getX() + lblColor.getWidth() + 16*ss);
        imgColor.setY(lblColor.getY() + (lblColor.getHeight()-imgColor.getHeight())/2);  
        grpSplash.addActor(imgColor);
        InitSliderColorRed(); InitSliderColorGreen(); InitSliderColorBlue();
        lblColorFont=new Label("Font:", lblStyle);
        lblColorFont.setX(lblColor.getX()+160*ss); lblColorFont.setY(lblColor.getY());
        lblColorFont.setAlignment(Align.center); grpSplash.addActor(lblColorFont);
        CreateTexture(colorText); imgColorText=new Image(tex);
        imgColorText.setX(lblColorFont.getX() + lblColorFont.getWidth() + 16*ss);
        imgColorText.setY(lblColorFont.getY() + (lblColorFont.getHeight()-imgColorText.getHeight())/2);  
        grpSplash.addActor(imgColorText);
        InitSliderTextRed(); InitSliderTextGreen(); InitSliderTextBlue();
	}
	
	public void InitInfo(){
		// The info overlay shows the help and credits; closing it only clears the overlay group.
		grpSplash.clear(); lblMes.setVisible(false);
		Pixmap pix = new Pixmap(4,4,format); pix.setColor(color); pix.fillRectangle(0,0,4,4);
		tex = new Texture(pix, pix.getFormat(), false);
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear); //smooth img
		imgBG=new Image(tex);
		imgBG.setWidth(W); imgBG.setHeight(H); 
		imgBG.setX((W-imgBG.getWidth())/2); imgBG.setY((H-imgBG.getHeight())/2);	
		grpSplash.addActor(imgBG);
		TextButton btn=new TextButton("X",skin); btn.getStyle().font.getData().setScale(0.5f); 
    	btn.getStyle().fontColor=colorText; 
    	btn.setWidth(bGameW); btn.setHeight(bGameH); btn.setX(W-btn.getWidth()-ss*4); 
	    btn.setY(H-btn.getHeight()-ss*4); //add btn
	    btn.addListener(new ClickListener(){
            public void clicked(InputEvent e, float x, float y){grpSplash.clear();} 
        });
	    grpSplash.addActor(btn); 
		InitTextHelp(); InitTextCredits();
	}

	public void CreateTexture(Color color){
		// Makes a square swatch 32*ss wide in color with a black border and leaves it in tex; the
		// pixmap is freed once the texture holds its copy.
		int w=(int)(32*ss), h=w; pix = new Pixmap(w, h, formatRGBA); 
		pix.setColor(color); pix.fillRectangle(0,0,w,h); 
		pix.setColor(Color.BLACK); pix.drawRectangle(0,0,w,h);
		tex = new Texture(pix, formatRGBA, false); pix.dispose();
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}
	
	public void InitSliderColorRed(){
		// Each slider edits one channel from 0 to 1 in steps of 0.01, and the three sliders of a
		// group sit 40*ss apart. On change, the swatch's old texture is disposed and replaced with
		// a fresh one.
		Slider slider=new Slider(0f, 1.0f, 0.01f, true, skin);
		slider.setValue(color.r); slider.setWidth(64*ss); slider.setHeight(64*ss);
		slider.setX(lblColor.getX()-20*ss); 
		slider.setY(lblColor.getY()-slider.getHeight()-32*ss);
		slider.addListener(new ChangeListener(){
            public void changed(ChangeEvent event, Actor actor){
            	Slider sl=(Slider)actor;
            	color.r=sl.getValue();
            	((TextureRegionDrawable)imgColor.getDrawable()).getRegion().getTexture().dispose();
            	CreateTexture(color); imgColor.setDrawable(new TextureRegionDrawable(new TextureRegion(tex)));
            }
        });
		grpSplash.addActor(slider);
	}

	public void InitSliderColorGreen(){
		Slider slider=new Slider(0f, 1.0f, 0.01f, true, skin);
		slider.setValue(color.g); slider.setWidth(64*ss); slider.setHeight(64*ss);
		slider.setX(lblColor.getX()+20*ss);
		slider.setY(lblColor.getY()-slider.getHeight()-32*ss);
		slider.addListener(new ChangeListener(){
            public void changed(ChangeEvent event, Actor actor){
            	Slider sl=(Slider)actor;
            	color.g=sl.getValue();
            	((TextureRegionDrawable)imgColor.getDrawable()).getRegion().getTexture().dispose();
            	CreateTexture(color); imgColor.setDrawable(new TextureRegionDrawable(new TextureRegion(tex)));
            }
        });
		grpSplash.addActor(slider);
	}

	public void InitSliderColorBlue(){
		Slider slider=new Slider(0f, 1.0f, 0.01f, true, skin);
		slider.setValue(color.b); slider.setWidth(64*ss); slider.setHeight(64*ss);
		slider.setX(lblColor.getX()+60*ss); 
		slider.setY(lblColor.getY()-slider.getHeight()-32*ss);
		slider.addListener(new ChangeListener(){
            public void changed(ChangeEvent event, Actor actor){
            	Slider sl=(Slider)actor;
            	color.b=sl.getValue();
            	((TextureRegionDrawable)imgColor.getDrawable()).getRegion().getTexture().dispose();
            	CreateTexture(color); imgColor.setDrawable(new TextureRegionDrawable(new TextureRegion(tex)));
            }
        });
		grpSplash.addActor(slider);
	}

	public void InitSliderTextRed(){
		// The same as the colour sliders, but acting on colorText and its swatch.
		Slider slider=new Slider(0f, 1.0f, 0.01f, true, skin);
		slider.setValue(colorText.r); slider.setWidth(64*ss); slider.setHeight(64*ss);
		slider.setX(lblColorFont.getX()-20*ss); 
		slider.setY(lblColorFont.getY()-slider.getHeight()-32*ss);
		slider.addListener(new ChangeListener(){
            public void changed(ChangeEvent event, Actor actor){
            	Slider sl=(Slider)actor;
            	colorText.r=sl.getValue();
            	((TextureRegionDrawable)imgColorText.getDrawable()).getRegion().getTexture().dispose();
            	CreateTexture(colorText); imgColorText.setDrawable(new TextureRegionDrawable(new TextureRegion(tex)));
            }
        });
		grpSplash.addActor(slider);
	}

	public void InitSliderTextGreen(){
		Slider slider=new Slider(0f, 1.0f, 0.01f, true, skin);
		slider.setValue(colorText.g); slider.setWidth(64*ss); slider.setHeight(64*ss);
		slider.setX(lblColorFont.getX()+20*ss); 
		slider.setY(lblColorFont.getY()-slider.getHeight()-32*ss);
		slider.addListener(new ChangeListener(){
            public void changed(ChangeEvent event, Actor actor){
            	Slider sl=(Slider)actor;
            	colorText.g=sl.getValue();
            	((TextureRegionDrawable)imgColorText.getDrawable()).getRegion().getTexture().dispose();
            	CreateTexture(colorText); imgColorText.setDrawable(new TextureRegionDrawable(new TextureRegion(tex)));
            }
        });
		grpSplash.addActor(slider);
	}

	public void InitSliderTextBlue(){
		Slider slider=new Slider(0f, 1.0f, 0.01f, true, skin);
		slider.setValue(colorText.b); slider.setWidth(64*ss); slider.setHeight(64*ss);
		slider.setX(lblColorFont.getX()+60*ss); 
		slider.setY(lblColorFont.getY()-slider.getHeight()-32*ss);
		slider.addListener(new ChangeListener(){
            public void changed(ChangeEvent event, Actor actor){
            	Slider sl=(Slider)actor;
            	colorText.b=sl.getValue();
            	((TextureRegionDrawable)imgColorText.getDrawable()).getRegion().getTexture().dispose();
            	CreateTexture(colorText); imgColorText.setDrawable(new TextureRegionDrawable(new TextureRegion(tex)));
            }
        });
		grpSplash.addActor(slider);
	}

	public void InitTest(){}

	//region KRYONET
	public void KryoNet(){
		// Runs a local test in which a server and a client talk over the loopback address.
		InitKryoServer();
		InitKryoClient();
	}

	public void InitKryoServer(){
		// Binds TCP port 54555 and UDP port 54777. On each SomeRequest it prints the text and
		// answers with a SomeResponse reading "Thanks" over TCP; a bind failure is printed and the
		// listener is still added.
		Server server = new Server(); server.start();
		try{server.bind(54555, 54777);}catch (Throwable e){e.printStackTrace();}
	    server.addListener(new Listener() { public void received (Connection connection, Object object) {
	        if (object instanceof SomeRequest) {
	            SomeRequest request = (SomeRequest)object;
	            System.out.println(request.text); SomeResponse response = new SomeResponse();
	            response.text = "Thanks"; connection.sendTCP(response);
	        }
	   }});
	}
	
	public void InitKryoClient(){
		// Connects to this machine with a 1000 ms timeout, sends one request over TCP and prints
		// the text of any SomeResponse.
		Client client = new Client(); client.start();
		try {client.connect(1000, "127.0.0.1", 54555, 54777);}catch (Throwable e){e.printStackTrace();}
		SomeRequest request = new SomeRequest(); request.text = "Here is the request";
		client.sendTCP(request);
	    client.addListener(new Listener() { public void received (Connection connection, Object object) {
	        if (object instanceof SomeResponse) {
	            SomeResponse response = (SomeResponse)object; System.out.println(response.text);
	        }
	   }});		
	}

	/**
	 * Plain message types carried between the test server and client.
	 */
	public class SomeRequest{public String text;}
	public class SomeResponse{public String text;}
	//endregion

	public void InitButtonDir(){
		// Three buttons along the bottom edge, each a third of the width, labelled "Music",
		// masScan[1] and "/". A click stores the button's index in idScan by parsing its name, so
		// "tbScan2" gives 2.
		for (int i=0;i<3;i++){ 
			text=masScan[i]; if(i==0) text="Music"; if(i==2) text="/";
			TextButton tb = new TextButton(text,skin); tb.setName("tbScan"+i); 
			tb.getLabel().setFontScale(sc*ss); 
			tb.setWidth(W/3); tb.setHeight(64*ss); tb.setX(W*i/3); tb.setY(0);
			tb.addListener(new ClickListener(){ 
	            public void clicked(InputEvent event, float x, float y){
	            	idScan = Integer.parseInt(event.getListenerActor().getName().substring(6));
	            }
	            }
	        );
			grpSplash.addActor(tb);
		}
	}

	public void InitTree(){
		// Builds a sample tree of text buttons with moo3 under moo2 and moo4 under moo3; clicking
		// moo5 removes moo4.
		Table table = new Table();
		table.setX(W/2); table.setY(H/2);
		table.setFillParent(true);
		
		Tree tree = new Tree(skin);
		Tree.Node moo1 = new Tree.Node(new TextButton("moo1", skin));
		Tree.Node moo2 = new Tree.Node(new TextButton("moo2", skin));
		Tree.Node moo3 = new Tree.Node(new TextButton("moo3", skin));
		Tree.Node moo4 = new Tree.Node(new TextButton("moo4", skin));
		Tree.Node moo5 = new Tree.Node(new TextButton("moo5", skin));
		tree.add(moo1);
		tree.add(moo2);
		moo2.add(moo3);
		moo3.add(moo4);
		tree.add(moo5);
		moo5.getActor().addListener(new ClickListener() {
		    public void clicked(InputEvent event, float x, float y) {
		        tree.remove(moo4);
		    }
		});
		
		table.add(tree).fill();
	    scroll = new ScrollPane(table, skin);
	    // The pane is scaled by ss and sized W/ss by H/ss, so after scaling it covers exactly the
	    // screen.
	    scroll.setScale(ss);
	    scroll.setBounds(0,0,W/ss,H/ss);
	    scroll.setSmoothScrolling(true); 
		scroll.setFadeScrollBars(false);
	    grpGame.addActor(scroll);
	}
	
	public void OpenFile(final Array<FileHandle> files,int id){
		// Opens entry id of files in a full-screen overlay when its extension is a supported text,
		// image or audio type; other entries are ignored and errors are printed. The close button
		// clears the overlay and stops any music.
		try{
		strFile=files.get(id).path();
		file=Gdx.files.external(strFile); ext=file.extension().toLowerCase();
		if(ext.equals("txt")||ext.equals("log")||
			ext.equals("jpg")||ext.equals("png")||ext.equals("bmp")||ext.equals("gif")||
			ext.equals("mp3")||ext.equals("ogg")||ext.equals("wav")){
			grpSplash.clear(); lblMes.setVisible(false);
			Pixmap pix = new Pixmap(4,4,format); pix.setColor(color); pix.fillRectangle(0,0,4,4);
			tex = new Texture(pix, pix.getFormat(), false); pix.dispose();
			tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear); //smooth img
			imgBG=new Image(tex);
			imgBG.setWidth(W); imgBG.setHeight(H); 
			imgBG.setX((W-imgBG.getWidth())/2); imgBG.setY((H-imgBG.getHeight())/2);	
			grpSplash.addActor(imgBG);
			TextButton btn=new TextButton("X",skin); btn.getStyle().font.getData().setScale(0.5f); 
	    	btn.getStyle().fontColor=colorText; 
	    	btn.setWidth(bGameW); btn.setHeight(bGameH); btn.setX(W-btn.getWidth()-4*ss); 
		    btn.setY(H-btn.getHeight()-4*ss); //add btn
		    btn.addListener(new ClickListener(){
	            public void clicked(InputEvent e, float x, float y){
	            	grpSplash.clear(); if(music!=null)music.stop();}
	        });
	        grpSplash.addActor(btn); countPre=0;
	        if(ext.equals("txt")||ext.equals("log")){
	        // Each line of the text becomes one list item, and the list's selection background is
	        // the theme colour shifted by 0.2.
	        text=file.readString(); String[] strings=text.split("\n"); 
			Pixmap pix1 = new Pixmap(4,4,format); 
			pix1.setColor(Math.abs(color.r-0.2f),Math.abs(color.g-0.2f),Math.abs(color.b-0.2f),1); 
			pix1.fillRectangle(0,0,4,4);
			tex = new Texture(pix1, pix1.getFormat(), false);
			List.ListStyle ls=new List.ListStyle();
			ls.font=fontSmall;
			ls.selection=new TextureRegionDrawable(new TextureRegion(tex));		
			list=new List<String>(skin); 
			list.setItems(strings); list.setStyle(ls);
			lblText=new Label(text,lblStyle); 
	        scroll=new ScrollPane(list,skin);
	        scroll.setColor(color); scroll.setWidth(W-75*ss); scroll.setHeight(H-32*ss); 
	        scroll.setX(32*ss); scroll.setY(16*ss);
	        scroll.setSmoothScrolling(true); scroll.setFadeScrollBars(false);
	        grpSplash.addActor(scroll);
	    	}
        	if(ext.equals("jpg")||ext.equals("png")||ext.equals("bmp")||ext.equals("gif")){
        		// LoadImage leaves the scaled picture in tex.
        		LoadImage(file);
        		imgPre=new Image(tex);
        		imgPre.setX((W-imgPre.getWidth())/2); imgPre.setY((H-imgPre.getHeight())/2);
        		grpSplash.addActor(imgPre); 
        		lblName=new Label(file.name(), lblStyle);
        		lblName.setX((W-lblName.getWidth())/2); lblName.setY(H-32*ss);
        		lblName.setAlignment(Align.center);
        		grpSplash.addActor(lblName); InitButtonsArrow();
        		// The arrow buttons walk filesImage, so countPre starts at the opened file's place
        		// among the folder's images, found by equality.
        		SelectImages(files,filesImage);
        		countPre=filesImage.indexOf(file,false);
        	}
        	if(ext.equals("mp3")||ext.equals("ogg")||ext.equals("wav")){
        		int len=GetMusicLength(file); 
        		len=205;
        		int lenHour=len/3600, lenMin=len/60, lenSec=len-lenMin*60;
        		strHour=Integer.toString(lenHour); if(lenHour<10)strHour="0"+strHour;
        		strMin=Integer.toString(lenMin); if(lenMin<10)strMin="0"+strMin; 
        		strSec=Integer.toString(lenSec); if(lenSec<10)strSec="0"+strSec; 
        		strLen=strHour+":"+strMin+":"+strSec; 
        		// Stops and releases the previous track before the Music instance is replaced.
        		if(music!=null)music.dispose();
        		music=Gdx.audio.newMusic(file); music.play();
        		lbl=new Label(file.name(), lblStyle);
        		lbl.setX((W-lbl.getWidth())/2); lbl.setY(H-64*ss); lbl.setAlignment(Align.center); 
        		grpSplash.addActor(lbl); img=new Image(imgMusic);
        		img.setWidth(300*ss); img.setHeight(300*ss);
        		img.setX((W-img.getWidth())/2); img.setY((H-img.getHeight())/2); grpSplash.addActor(img);
        		// PLAY starts only a stopped or paused track, PAUSE toggles between pause and
        		// play, and STOP halts a playing track.
        		TextButton btnPlay=new TextButton("PLAY",skin); btnPlay.getStyle().font.getData().setScale(0.3f); 
        		btnPlay.getStyle().fontColor=colorText; 
        		btnPlay.setWidth(bGameW*2.5f); btnPlay.setHeight(bGameH); 
        		btnPlay.setX(W/2-1.5f*btnPlay.getWidth()-16*ss); btnPlay.setY(16*ss);
        		btnPlay.addListener(new ClickListener(){ public void clicked(InputEvent e, float x, float y){
        			if(!music.isPlaying()) music.play(); }});
        		grpSplash.addActor(btnPlay);
        		TextButton btnPause=new TextButton("PAUSE",skin); btnPause.getStyle().font.getData().setScale(0.3f);
        		btnPause.getStyle().fontColor=colorText; 
        		btnPause.setWidth(btnPlay.getWidth()); btnPause.setHeight(btnPlay.getHeight()); 
        		btnPause.setX(btnPlay.getX()+btnPlay.getWidth()+8*ss); btnPause.setY(btnPlay.getY());
        		btnPause.addListener(new ClickListener(){ public void clicked(InputEvent e, float x, float y){
        			if(music.isPlaying()) music.pause(); else music.play();}});
        		grpSplash.addActor(btnPause);
        		TextButton btnStop=new TextButton("STOP",skin); btnStop.getStyle().font.getData().setScale(0.3f);
        		btnStop.getStyle().fontColor=colorText; 
        		btnStop.setWidth(btnPlay.getWidth()); btnStop.setHeight(btnPlay.getHeight()); 
        		btnStop.setX(btnPause.getX()+btnPause.getWidth()+8*ss); btnStop.setY(btnPlay.getY());
        		btnStop.addListener(new ClickListener(){ public void clicked(InputEvent e, float x, float y){
        			if(music.isPlaying()) music.stop(); }});
        		grpSplash.addActor(btnStop);
        	}
		}
		}catch(Throwable e){e.printStackTrace();}
	}
	
	public void LoadImage(FileHandle file){
		// Scales the picture to fit, with r as height over width. Wide or square pictures get
		// width W-250*ss and tall ones get height H-160*ss, the other side following r. With W
		// 800, H 480 and ss 1, a 1000x500 picture becomes 550x275 and a 600x900 one becomes
		// 213x320. The result goes into tex and both pixmaps are freed.
		pixOrg=new Pixmap(file); int w,h; float r=(float)pixOrg.getHeight()/pixOrg.getWidth();
		if(r<=1){w=(int)(W-250*ss); h=(int)(w*r);} else {h=(int)(H-160*ss); w=(int)(h/r);}
		pix = new Pixmap(w, h, formatRGBA);	
		pix.drawPixmap(pixOrg,0,0,pixOrg.getWidth(), pixOrg.getHeight(),0,0,w, h);
		// The previous picture's texture is released, as imgPre is given the new one.
		if(imgPre!=null) ((TextureRegionDrawable)imgPre.getDrawable()).getRegion().getTexture().dispose();
		tex = new Texture(pix, formatRGBA, false); pixOrg.dispose(); pix.dispose();
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear); //smooth img
	}

	public void InitButtonsArrow(){
		// Two buttons below the image step backward and forward through filesImage with
		// wrap-around: with five images, back from 0 goes to 4 and forward from 4 goes to 0. Each
		// step loads the picture, resizes imgPre to the new texture and centres it again.
		TextButton btn=new TextButton("<<",skin); btn.getStyle().font.getData().setScale(0.5f); 
	    btn.getStyle().fontColor=colorText; 
	    btn.setWidth(bGameW*2); btn.setHeight(bGameH); btn.setX(W/2-btn.getWidth()-ss*16); 
	    btn.setY(ss*16); //add btn
	    btn.addListener(new ClickListener(){
            public void clicked(InputEvent e, float x, float y){
            	if(countPre>0) countPre--; else countPre=filesImage.size-1;
            	file=filesImage.get(countPre); lblName.setText(file.name()); 
            	LoadImage(file); imgPre.setWidth(tex.getWidth()); imgPre.setHeight(tex.getHeight()); 
        		imgPre.setX((W-imgPre.getWidth())/2); imgPre.setY((H-imgPre.getHeight())/2);
            	imgPre.setDrawable(new TextureRegionDrawable(new TextureRegion(tex)));             	
            }
        });
        grpSplash.addActor(btn);
        TextButton btn1=new TextButton(">>",skin); btn1.getStyle().font.getData().setScale(0.5f); 
	    btn1.getStyle().fontColor=colorText; 
	    btn1.setWidth(bGameW*2); btn1.setHeight(bGameH); btn1.setX(W/2+ss*16); 
	    btn1.setY(ss*16); //add btn
	    btn1.addListener(new ClickListener(){
            public void clicked(InputEvent e, float x, float y){
            	if(countPre<filesImage.size-1) countPre++; else countPre=0;
            	file=filesImage.get(countPre); lblName.setText(file.name());
            	LoadImage(file); imgPre.setWidth(tex.getWidth()); imgPre.setHeight(tex.getHeight()); 
        		imgPre.setX((W-imgPre.getWidth())/2); imgPre.setY((H-imgPre.getHeight())/2);
            	imgPre.setDrawable(new TextureRegionDrawable(new TextureRegion(tex))); 
            }
        });
        grpSplash.addActor(btn1);
	}
	
	public int GetMusicLength(FileHandle file){
		return 0;
	}
	
	public void InitBG(Texture img){
		// Stretches img over the whole screen in grpGame; actor keeps it for InitTitle, so this
		// must run first.
		ratio=(float)img.getHeight()/img.getWidth();
		actor=new Image(img); actor.setWidth(W);
		actor.setHeight(H);
		grpGame.addActor(actor);
	}
	
	public void InitSliderZoom(){
		// A vertical slider from 0.2 to 2 sets the scale of the text viewer's font, starting from
		// lblText's current scale. It needs lblText and list from a text file opened in OpenFile.
		float pos=lblText.getStyle().font.getScaleX();
		sliderZoom=new Slider(0.2f,2f,0.01f, true,skin); sliderZoom.setName("sliderZoom");
		sliderZoom.setValue(pos); sliderZoom.setWidth(64*ss); sliderZoom.setHeight(H/3);
		sliderZoom.setPosition(W-sizeSide/2-sliderZoom.getWidth()/4,sliderZoom.getHeight());
		sliderZoom.addListener(new ChangeListener(){
            public void changed(ChangeEvent event, Actor actor){
            	Slider sl=(Slider)actor;
            	list.getStyle().font.getData().setScale(sl.getValue());
            }
        });
		grpSplash.addActor(sliderZoom);
	}
	
	public void InitTitle(){
		// Shows one 1024x128 row of the title texture across the full width near the top, row 0
		// for English and row 1 for Russian. x reads actor's width, so InitBG(Texture) must run
		// first.
		int row=0;
		if(Lang.equals("en")) row=0; if(Lang.equals("ru")) row=1;
		rect = new TextureRegion(imgTitle,0,row*128,1024,128);
		img=new Image(rect); img.setWidth(W); img.setHeight(128*ss);
		img.setPosition((W-actor.getWidth())/2, H-img.getHeight()-16*ss);
		grpGame.addActor(img);
	}
	
	/**
	 * Log helpers that use an empty tag.
	 */
	public void log(int input){Gdx.app.log("", Integer.toString(input));}
	public void log(float input){Gdx.app.log("", Float.toString(input));} 
	public void log(String input){Gdx.app.log("", input);}

	public void render(){
		// Each frame updates the counters, clears to white, runs and draws the stage, then does
		// the per-screen drawing with the batch between begin and end.
		dt=Gdx.graphics.getDeltaTime();
		CountTime();
		mouseX=input.getX(); mouseY=input.getY();
		Gdx.gl20.glClearColor(1, 1, 1, 1);
	    Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
	    stage.act(dt); stage.draw(); batch.begin();
	    if(status=="menu") DrawScreenMenu();
		else if(status=="game") DrawScreenGame();
     	batch.end();
	}
	
	public void DrawScreenMenu(){
				
	}
	
	public void DrawScreenSelect(){
		if(music!=null){
        	if(music.isPlaying());
		}
	}
	
	public void DrawScreenGame(){
		CheckControls(); DrawText();
	}
	
	public void DrawText(){
	}

	public void InitTextHelp(){		
		for(int i=0;i<masHelp.size;i++){
			// Centres the help lines as a block around mid-height, one line height apart. With 4
			// lines of height 20, yStart is 40 and the lines sit 40, 20, 0 and -20 from
			// mid-height.
			strText=masHelp.get(i); yStart=(int)(masHelp.size*fontTitle.getLineHeight()/2);
            lbl=new Label(strText,lblStyleBig); lbl.setAlignment(Align.center);
            lbl.setPosition((W-lbl.getWidth())/2,yStart+(H-i*fontTitle.getLineHeight()*2f)/2);
            lbl.setTouchable(Touchable.disabled);
            grpSplash.addActor(lbl);
        }
	}

	public void InitTextCredits(){
		Array<String> masCredits=new Array<String>();
		// Two credit lines stacked downward from 48*ss near the bottom edge.
		masCredits.add("Sam Doe (c) 2017");
		masCredits.add("www.samdoe.example");
		for(int i=0;i<masCredits.size;i++){
			strText=masCredits.get(i);
			lbl=new Label(strText,lblStyleBig); lbl.setAlignment(Align.center);
            lbl.setPosition((W-lbl.getWidth())/2,48*ss-i*fontTitle.getLineHeight());
            lbl.setTouchable(Touchable.disabled);
            grpSplash.addActor(lbl);
        }
	}

	public void CountTime(){
		// frame counts render calls.
		frame+=1; 
		if(frameTime>=1){
			frameTime=0; frameTime++; countSec++;
			if(countSec==60){countSec=0; countMin++;}
			if(countMin==60){countMin=0; countHour++;}
			if(countSec<10) GameTimeSec="0"+countSec; else GameTimeSec=Integer.toString(countSec);
			if(countMin<10) GameTimeMin="0"+countMin; else GameTimeMin=Integer.toString(countMin);
			if(countHour<10) GameTimeHour="0"+countHour; else GameTimeHour=Integer.toString(countHour);
			GameTime=GameTimeHour+":"+GameTimeMin+":"+GameTimeSec;
		}
		// The message timer counts frames, so a timed message lasts 200 renders, about 3.3 s at 60
		// fps.
		if(timerMes){frameMes+=1;
			if(frameMes==200){frameMes=0; timerMes=false; lblMes.setVisible(false);}
		}
	}

	public void CheckControls(){
		// Records the y of each new touch.
		if(input.justTouched()){touch=true; yTouch=mouseY;}
		if(input.isTouched()){}
	}

	public float FindAngle(float x1, float y1, float x2, float y2){
        // Returns the atan2 angle in degrees shifted by -90, so that increasing y is 0: from (0,0)
        // to (0,1) gives 0, and to (1,0) gives -90.
        return (float)(Math.atan2(y2-y1,x2-x1)*R2D)-90f;
    }

	@Override
	public boolean touchDown(int x, int y, int pointer, int button){
		// The stage receives touches only through these forwards; returning false lets the event
		// travel on.
		stage.touchDown(x, y, pointer, button);
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button){
		stage.touchUp(x, y, pointer, button);
		return false;
	}
	
	@Override
	public boolean touchDragged(int x, int y, int pointer){
		stage.touchDragged(x,y,pointer);
		return false;
	}
    public boolean touchMoved(int x, int y){return false;}

	public void resize(int width, int height){
		// Only the batch's projection follows the new size.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
	}

	public void pause(){
	}

	public void resume(){
	}

	@Override
	public boolean keyDown(int key){
		// Back on the "game" screen exits the process outright.
		if(key==Input.Keys.BACK) {
			if(status.equals("game")){System.exit(0); }
		}
		return false;
	}
    
	@Override
	public boolean keyTyped(char character){return false;}
	@Override
	public boolean keyUp(int keycode){return false;}
	@Override
	public boolean scrolled(int amount){return false;}
	@Override
	public boolean mouseMoved(int screenX, int screenY){return false;}
	@Override
	public boolean fling(float velX, float velY, int button){return false;}
	@Override
	public boolean longPress(float x, float y){return false;}
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY){if(status.equals("game")){}return false;}
	@Override
	public boolean panStop(float x, float y, int pointer, int button){return false;}
	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2){return false;}
	@Override
	public boolean tap(float x, float y, int count, int button){return false;}
	@Override
	public boolean touchDown(float x, float y, int pointer, int button){
		return false;
	}
	@Override
	public boolean zoom(float org, float cur){
		// Pinching in shrinks zoom by 3% per event down to about 0.1, and pinching out grows it by
		// 3% up to about 10. The camera zoom is the inverse, so zoom 1.03 gives cam.zoom of about
		// 0.97, showing the scene closer.
		if(status.equals("game")){
			if(cur<org){if(zoom>0.1f){zoom*=0.97f;cam.zoom=1/zoom;}}
			else{if(zoom<10f){zoom*=1.03f;cam.zoom=(1/zoom);}}
		}
		return false;
	}
	@Override
	public void pinchStop(){}

	/**
	 * Stores the confirmed address in strUrl and starts Download; cancelling does nothing.
	 */
	public class MyTextInputListener implements Input.TextInputListener{
		@Override
		public void input(String text){strUrl=text; Download();}
		@Override
		public void canceled(){}
    }
	
	/**
	 * Compares full paths ignoring case, which within one folder orders by name. The Dec variants
	 * swap the arguments to reverse the order.
	 */
	public class SortName implements Comparator<FileHandle>{
		@Override
	    public int compare(final FileHandle f1, final FileHandle f2){
			return (f1.path().compareToIgnoreCase(f2.path()));
	    }
	}
	public class SortNameDec implements Comparator<FileHandle>{
		@Override
        public int compare(final FileHandle f1, final FileHandle f2){
			return (f2.path().compareToIgnoreCase(f1.path()));
        }
	}
	/**
	 * Long.compare orders by byte length without the overflow that a subtraction could give.
	 */
	public class SortSize implements Comparator<FileHandle>{
		@Override
	    public int compare(final FileHandle f1, final FileHandle f2){
			return Long.compare(f1.length(), f2.length());
	    }
	}
	public class SortSizeDec implements Comparator<FileHandle>{
		@Override
        public int compare(final FileHandle f1, final FileHandle f2){
			return Long.compare(f2.length(), f1.length());
        }
	}
	/**
	 * Orders by last-modified time, oldest first.
	 */
	public class SortDate implements Comparator<FileHandle>{
		@Override
	    public int compare(final FileHandle f1, final FileHandle f2){
			return Long.compare(f1.lastModified(), f2.lastModified());
	    }
	}
	public class SortDateDec implements Comparator<FileHandle>{
		@Override
        public int compare(final FileHandle f1, final FileHandle f2){
			return Long.compare(f2.lastModified(), f1.lastModified());
        }
	}
}
