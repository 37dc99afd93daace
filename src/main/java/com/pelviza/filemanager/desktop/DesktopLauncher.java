/*
 * Starts the file manager in an 800 by 480 desktop window, handing it the desktop request handler,
 * which only logs each ad request.
 */
package com.pelviza.filemanager.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.pelviza.filemanager.FileManager;

public class DesktopLauncher{
	public static void main(String[] arg){
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width=800; config.height=480;
		new LwjglApplication(new FileManager(new DesktopRequestHandler()), config);
	}
}
