package com.pelviza.filemanager;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.backends.lwjgl.LwjglNativesLoader;
import com.badlogic.gdx.backends.lwjgl.audio.OpenALAudio;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.pelviza.filemanager.desktop.DesktopRequestHandler;
import org.junit.Before;
import org.junit.BeforeClass;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;

/**
 * Runs the real FileManager in the headless backend: an 800x480 screen, a GL20 that only says
 * yes to shader compiling and linking, the desktop's OpenAL audio, a text dialog that answers
 * typed, and a home folder of its own.
 */
public abstract class Harness{
	static File home;
	static String typed;
	FileManager fm;
	Preferences prefs;

	@BeforeClass
	public static void startBackend() throws Exception{
		if(home!=null) return;
		home=Files.createTempDirectory("home").toFile();
		System.setProperty("user.home", home.getPath());
		new HeadlessApplication(new ApplicationAdapter(){});
		Gdx.graphics=new MockGraphics(){
			public int getWidth(){return 800;}
			public int getHeight(){return 480;}
		};
		Gdx.gl=Gdx.gl20=(GL20)Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (p,m,a)->{
			if(a!=null) for(Object o:a) if(o instanceof IntBuffer)
				((IntBuffer)o).put(0, a[1].equals(GL20.GL_COMPILE_STATUS)||a[1].equals(GL20.GL_LINK_STATUS) ? 1 : 0);
			Class r=m.getReturnType();
			return r==int.class ? (m.getName().equals("glGetError") ? 0 : 1) : r==boolean.class ? false : r==String.class ? "" : null;
		});
		Gdx.input=new MockInput(){
			public void getTextInput(Input.TextInputListener listener, String title, String text, String hint){listener.input(typed);}
		};
		LwjglNativesLoader.load(); Gdx.audio=new OpenALAudio();
	}

	@Before
	public void clearPrefs(){
		prefs=Gdx.app.getPreferences("filemanager"); prefs.clear(); prefs.flush();
	}

	/** Saves the panes' folders, then starts the program as the desktop launcher and backend do. */
	void start(String dir1, String dir2){
		if(dir1!=null){prefs.putString("dir1", dir1); prefs.putString("dir2", dir2); prefs.flush();}
		fm=new FileManager(new DesktopRequestHandler()); fm.create(); fm.resize(800, 480); fm.render();
	}

	FileHandle file(String path, int bytes){
		FileHandle f=Gdx.files.external(path); f.writeBytes(new byte[bytes], false); return f;
	}

	FileHandle dir(String path){
		FileHandle f=Gdx.files.external(path); f.mkdirs(); return f;
	}

	/** Touches the actor at a point given as fractions of its size, through the program's input processor. */
	void touch(Actor a, float fx, float fy){
		fm.render();
		Vector2 v=fm.stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth()*fx, a.getHeight()*fy)));
		fm.touchDown((int)v.x, (int)v.y, 0, Input.Buttons.LEFT); fm.touchUp((int)v.x, (int)v.y, 0, Input.Buttons.LEFT);
	}

	void click(Actor a){touch(a, 0.5f, 0.5f);}
	void doubleClick(Actor a){click(a); click(a);}
	void tool(int n){click(fm.stage.getRoot().findActor("tool"+n));}

	/** The first label or button in the group whose text is text. */
	Actor find(Group g, String text){
		for(Actor a:g.getChildren()){
			if(a instanceof Label && ((Label)a).getText().toString().equals(text)) return a;
			if(a instanceof TextButton && ((TextButton)a).getText().toString().equals(text)) return a;
		}
		return null;
	}

	String names(Array<FileHandle> files){
		StringBuilder s=new StringBuilder();
		for(FileHandle f:files) s.append(f.name()).append(' ');
		return s.toString().trim();
	}
}
