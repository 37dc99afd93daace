/*
 * Drives the file manager through its window, with one test for each job: listing, opening
 * folders, selecting and checking rows, sorting, making folders, copying, moving, deleting, colour
 * settings, the info screen, and the text, picture and music viewers and zoom. Each test builds
 * its own folders under the shared home, saves the panes' folders and starts the program through
 * start. It then taps actors found by their text or name. Every dialog closes through its X
 * button, which must leave the splash group empty.
 */
package com.pelviza.filemanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import static org.junit.Assert.*;

/** One test a job of the file manager, driven through its window. */
public class FileManagerTest extends Harness{

	@Test
	public void startListsHomeThenSavedFolders(){
		dir("start/b"); dir("start/a"); file("start/z.txt", 2048); file("start/m.txt", 100); dir("start2/c");
		start(null, null);
		// With no saved folders the first pane opens on home, shown by an empty start path and no
		// parent row.
		assertEquals("", fm.strDirStart);
		assertNotNull(find(fm.table, "start"));
		assertNull(find(fm.table, ".. /"));
		assertNotNull(find(fm.table, "Name")); assertNotNull(find(fm.table, "Size")); assertNotNull(find(fm.table, "Date"));
		// Home also holds folders made by other tests, so its counts are read from disk; the 0 Kb
		// holds because the tests write nothing directly in home.
		int dirs=home.listFiles(File::isDirectory).length, files=home.listFiles(File::isFile).length;
		assertEquals(dirs+" folders / "+files+" files (0 Kb)", fm.lblStatus.getText().toString());
		start("start", "start2");
		// Folders come first and files after, each by name.
		assertEquals("a b m.txt z.txt", names(fm.files));
		// The 2048 and 100 bytes give 3 Kb in the status.
		assertEquals("2 folders / 2 files (3 Kb)", fm.lblStatus.getText().toString());
		assertEquals("c", names(fm.files2));
		assertEquals("1 folders / 0 files (0 Kb)", fm.lblStatus2.getText().toString());
	}

	@Test
	public void doubleTapOpensFolderAndParent(){
		file("browse/in1/x.txt", 10); file("browse/in1/y.txt", 10); dir("browse/in2");
		start("browse", "browse");
		doubleClick(find(fm.table, "in1"));
		// Opening a folder saves its path, relative to home, under dir1 for the first pane and
		// dir2 for the second.
		assertEquals("browse/in1", prefs.getString("dir1"));
		assertEquals("x.txt y.txt", names(fm.files));
		doubleClick(find(fm.table, ".. /"));
		assertEquals("browse", prefs.getString("dir1"));
		assertEquals("in1 in2", names(fm.files));
		doubleClick(find(fm.table2, "in2"));
		assertEquals("browse/in2", prefs.getString("dir2"));
		// An empty folder lists no entries, because the parent row is not one of them.
		assertEquals(0, fm.files2.size);
	}

	@Test
	public void tapSelectsRowAndCheckboxesCheck(){
		file("select/a.txt", 1); file("select/b.txt", 1); file("select/c.txt", 1);
		start("select", "select");
		click(find(fm.table2, "b.txt"));
		// A tap marks its pane, 2 for the second, and gives the row the selected style; a tap in
		// the other pane returns that row to the plain style.
		assertEquals(2, fm.idTable);
		assertSame(fm.lblStyleSel, ((Label)find(fm.table2, "b.txt")).getStyle());
		click(find(fm.table, "a.txt"));
		assertEquals(1, fm.idTable);
		assertSame(fm.lblStyle, ((Label)find(fm.table2, "b.txt")).getStyle());
		// The boxes cb0, cb1 and so on check rows by their place, so cb2 is the third file; cb is
		// the header box, which checks every row and on a second tap clears them all.
		click(fm.table.findActor("cb2"));
		fm.GetChecked(fm.table, fm.files);
		assertEquals("c.txt", names(fm.filesChecked));
		click(fm.table.findActor("cb"));
		fm.GetChecked(fm.table, fm.files);
		assertEquals("a.txt b.txt c.txt", names(fm.filesChecked));
		click(fm.table.findActor("cb"));
		fm.GetChecked(fm.table, fm.files);
		assertEquals(0, fm.filesChecked.size);
	}

	@Test
	public void headerTapsSortAndFlip(){
		file("sort/small", 10).file().setLastModified(1000000);
		file("sort/big", 900).file().setLastModified(2000000);
		file("sort/mid", 500).file().setLastModified(3000000);
		dir("sort/zdir"); dir("sort/adir");
		start("sort", "sort");
		// The first Size tap puts the largest first (900, 500, 10 bytes) and the second the
		// smallest; either way the folders stay on top by name.
		click(find(fm.table, "Size"));
		assertEquals("adir zdir big mid small", names(fm.files));
		click(find(fm.table, "Size"));
		assertEquals("adir zdir small mid big", names(fm.files));
		// The Date column lies past the pane's right edge until the pane is scrolled.
		fm.scroll.setScrollPercentX(1); fm.scroll.updateVisualScroll();
		// Date sorts the same way on the times set above, newest first: mid, big, small.
		click(find(fm.table, "Date"));
		assertEquals("adir zdir mid big small", names(fm.files));
		click(find(fm.table, "Date"));
		assertEquals("adir zdir small big mid", names(fm.files));
	}

	@Test
	public void newFolderInActivePane(){
		dir("mk");
		start("mk", "mk");
		// The text dialog answers with typed; a nested path makes its inner folder too, but only
		// the top folder shows in the listing.
		typed="made"; tool(1);
		typed="made2/deep"; tool(1);
		assertTrue(Gdx.files.external("mk/made2/deep").isDirectory());
		assertEquals("made made2", names(fm.files));
		// Both panes show mk, so both are reloaded.
		assertEquals("made made2", names(fm.files2));
	}

	@Test
	public void copyCheckedFilesAndFolders(){
		file("cp/a.txt", 5); file("cp/b.txt", 7); file("cp/tree/inner/leaf.txt", 3); dir("cpOut");
		start("cp", "cpOut");
		click(find(fm.table, "a.txt"));
		// With no box checked, the tapped row is copied into the other pane's folder.
		tool(2);
		assertEquals("a.txt", names(fm.files2));
		// cb0 is tree, listed first as a folder, and cb2 is b.txt; copying a.txt again still
		// leaves one a.txt, and the folder is copied whole while its source stays.
		click(fm.table.findActor("cb0")); click(fm.table.findActor("cb2"));
		tool(2);
		assertEquals("tree a.txt b.txt", names(fm.files2));
		assertEquals(3, Gdx.files.external("cpOut/tree/inner/leaf.txt").length());
		assertTrue(Gdx.files.external("cp/tree/inner/leaf.txt").exists());
	}

	@Test
	public void moveTappedRow(){
		file("mv/a.txt", 5); file("mv/dir/x.txt", 5); dir("mvOut");
		start("mvOut", "mv");
		click(find(fm.table2, "dir"));
		// Move takes the row tapped in the second pane into the first pane's folder and removes it
		// from its source, contents and all.
		tool(3);
		assertEquals("dir", names(fm.files));
		assertEquals("a.txt", names(fm.files2));
		assertTrue(Gdx.files.external("mvOut/dir/x.txt").exists());
		assertFalse(Gdx.files.external("mv/dir").exists());
	}

	@Test
	public void deleteCheckedOrTapped(){
		file("del/a.txt", 5); file("del/b.txt", 5); file("del/dir/x.txt", 5);
		start("del", "del");
		// Checked boxes are deleted: cb0 is the folder dir, with its file, and cb1 is a.txt.
		click(fm.table.findActor("cb0")); click(fm.table.findActor("cb1"));
		tool(4);
		assertFalse(Gdx.files.external("del/dir").exists());
		assertEquals("b.txt", names(fm.files));
		assertEquals("b.txt", names(fm.files2));
		// With nothing checked, the tapped row is deleted, emptying the folder.
		click(find(fm.table, "b.txt"));
		tool(4);
		assertEquals(0, Gdx.files.external("del").list().length);
	}

	@Test
	public void settingsChangeSaveAndRestoreColours(){
		dir("set");
		start("set", "set");
		tool(5);
		Slider red=null, textBlue=null;
		// The first slider found sets the panes' red and the last sets the text's blue.
		for(Actor a:fm.grpSplash.getChildren()) if(a instanceof Slider){if(red==null) red=(Slider)a; textBlue=(Slider)a;}
		Drawable swatch=fm.imgColor.getDrawable();
		touch(red, 0.5f, 0.99f); touch(textBlue, 0.5f, 0.1f);
		assertEquals(1f, fm.color.r, 0.001f);
		assertEquals(0f, fm.colorText.b, 0.02f);
		assertNotSame(swatch, fm.imgColor.getDrawable());
		// Closing saves the colours to preferences and applies them to the scroll pane, and a
		// fresh start reads them back.
		click(find(fm.grpSplash, "X"));
		assertEquals(1f, prefs.getFloat("colorR"), 0.001f);
		assertEquals(0, fm.grpSplash.getChildren().size);
		assertEquals(1f, fm.scroll.getColor().r, 0.001f);
		start(null, null);
		assertEquals(1f, fm.color.r, 0.001f);
		assertEquals(0f, fm.colorText.b, 0.02f);
	}

	@Test
	public void infoShowsHelpAndCredits(){
		start(null, null);
		tool(6);
		assertNotNull(find(fm.grpSplash, "Simple file manager."));
		assertNotNull(find(fm.grpSplash, "Sam Doe (c) 2017"));
		click(find(fm.grpSplash, "X"));
		assertEquals(0, fm.grpSplash.getChildren().size);
	}

	@Test
	public void textViewerShowsLines(){
		Gdx.files.external("txt/notes.txt").writeString("one\ntwo\nthree", false);
		Gdx.files.external("txt/other.log").writeString("x", false);
		start("txt", "txt");
		// A .txt file opens as a list with one item per line, inside the splash group.
		doubleClick(find(fm.table, "notes.txt"));
		assertEquals("[one, two, three]", fm.list.getItems().toString());
		assertTrue(fm.list.isDescendantOf(fm.grpSplash));
		click(find(fm.grpSplash, "X"));
		assertEquals(0, fm.grpSplash.getChildren().size);
	}

	@Test
	public void imageViewerStepsAndWraps(){
		Pixmap pix=new Pixmap(40, 20, Pixmap.Format.RGBA8888);
		for(String n:new String[]{"a.png", "b.png", "c.png"}) PixmapIO.writePNG(Gdx.files.external("img/"+n), pix);
		// A text file and a sound sit among the pictures, so the wrap from c.png straight to a.png
		// shows that the arrows step through pictures only.
		file("img/d.txt", 1); Gdx.files.internal("data/sounds/splash.wav").copyTo(Gdx.files.external("img/z.wav"));
		start("img", "img");
		// Standard error is captured so the test fails if opening the picture prints anything.
		PrintStream err=System.err; ByteArrayOutputStream console=new ByteArrayOutputStream(); System.setErr(new PrintStream(console));
		doubleClick(find(fm.table, "b.png"));
		System.setErr(err);
		assertEquals("", console.toString());
		assertEquals("b.png", fm.lblName.getText().toString());
		assertEquals(550, fm.imgPre.getWidth(), 0.5f);
		Texture shown=((TextureRegionDrawable)fm.imgPre.getDrawable()).getRegion().getTexture();
		click(find(fm.grpSplash, ">>"));
		assertEquals("c.png", fm.lblName.getText().toString());
		// The picture stepped from and the loaded pixmaps are released.
		assertEquals(0, shown.getTextureObjectHandle());
		assertTrue(fm.pixOrg.isDisposed() && fm.pix.isDisposed());
		click(find(fm.grpSplash, ">>"));
		assertEquals("a.png", fm.lblName.getText().toString());
		click(find(fm.grpSplash, "<<"));
		assertEquals("c.png", fm.lblName.getText().toString());
	}

	@Test
	public void musicPlayerPlaysPausesStops(){
		FileHandle tune=Gdx.files.external("mus/tune.wav");
		Gdx.files.internal("data/sounds/splash.wav").copyTo(tune); tune.copyTo(Gdx.files.external("mus/tune2.wav"));
		start("mus", "mus");
		doubleClick(find(fm.table, "tune.wav"));
		// A double tap on a .wav opens the player and starts it at once; X also stops it.
		assertTrue(fm.music.isPlaying());
		click(find(fm.grpSplash, "PAUSE"));
		assertFalse(fm.music.isPlaying());
		click(find(fm.grpSplash, "PLAY"));
		assertTrue(fm.music.isPlaying());
		click(find(fm.grpSplash, "STOP"));
		assertFalse(fm.music.isPlaying());
		click(find(fm.grpSplash, "PLAY"));
		click(find(fm.grpSplash, "X"));
		assertFalse(fm.music.isPlaying());
		assertEquals(0, fm.grpSplash.getChildren().size);
	}

	@Test
	public void pinchZoomScalesCamera(){
		start(null, null);
		// Screen y runs down, so the top screen row, 0, is stage y 479 on a 480-high stage.
		assertEquals(479, fm.stage.screenToStageCoordinates(new Vector2(0, 0)).y, 0.01f);
		// Spreading the fingers from 100 to 200 apart multiplies zoom by 1.03, and the camera
		// takes its inverse.
		fm.zoom(100, 200);
		assertEquals(1.03f, fm.zoom, 0.0001f);
		assertEquals(1/1.03f, fm.cam.zoom, 0.0001f);
		// The stage draws through cam, so the screen's top left corner now shows a point nearer its centre.
		fm.render();
		Vector2 corner=fm.stage.screenToStageCoordinates(new Vector2(0, 0));
		// Around the centre (400, 240), the corner lies 400/1.03 and 239/1.03 away, at about
		// (11.65, 472.04).
		assertEquals(400-400/1.03f, corner.x, 0.01f);
		assertEquals(240+239/1.03f, corner.y, 0.01f);
		// Closing the fingers from 200 to 100 multiplies zoom by 0.97.
		fm.zoom(200, 100);
		assertEquals(1.03f*0.97f, fm.zoom, 0.0001f);
		assertEquals(1/(1.03f*0.97f), fm.cam.zoom, 0.0001f);
	}
}
