package com.pelviza.filemanager.desktop;

import com.badlogic.gdx.Gdx;
import com.pelviza.filemanager.IActivityRequestHandler;

/**
 * Stand-in for the phone app's ad service, which the desktop does not have. It only logs each
 * request.
 */
public class DesktopRequestHandler implements IActivityRequestHandler{
	@Override
	public void showAds(boolean hide){
		Gdx.app.log("ads", "showAds("+hide+")");
	}
}
