package com.pelviza.filemanager;

/**
 * Object slot held by FileManager. The file manager only creates it.
 */
public class GameObject{
	public GameObject(){
	}
}
