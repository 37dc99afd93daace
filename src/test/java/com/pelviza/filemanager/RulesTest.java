/*
 * Checks the rules the jobs rest on, through taps on the real window. These cover how sizes become
 * Kb in the rows and the status, that folders stay first in each sort direction and that ties
 * still sort. They also cover that a copied tree keeps all its insides, and when Copy, Move and
 * Delete do nothing.
 */
package com.pelviza.filemanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import org.junit.Test;

import static org.junit.Assert.*;

/** The rules that the jobs rest on: sizes, sorting, copying trees, and when the tools do nothing. */
public class RulesTest extends Harness{

	@Test
	public void sizesRoundToKbInRowsAndStatus(){
		file("kb/a", 0); file("kb/b", 100); file("kb/c", 2060); file("kb/d", 2100);
		start("kb", "kb");
		String sizes="";
		for(Actor a:fm.table.getChildren())
			if(a instanceof Label && ((Label)a).getText().toString().endsWith("Kb")) sizes+=((Label)a).getText()+",";
		assertEquals("0 Kb,1 Kb,2 Kb,3 Kb,", sizes);
		// The 0, 100, 2060 and 2100 bytes show as 0, 1, 2 and 3 Kb, but the status shows 5 Kb for
		// all 4260 bytes together, not the rows' sum of 6.
		assertEquals("0 folders / 4 files (5 Kb)", fm.lblStatus.getText().toString());
	}

	@Test
	public void foldersStayFirstByNameInEachDirectionAndTiesSort(){
		file("fs/b.txt", 1); file("fs/A.txt", 1); dir("fs/y"); dir("fs/X");
		start("fs", "fs");
		assertEquals("X y A.txt b.txt", names(fm.files));
		// A Name tap flips only the files; the folders keep X before y.
		click(find(fm.table, "Name"));
		assertEquals("X y b.txt A.txt", names(fm.files));
		click(find(fm.table, "Name"));
		assertEquals("X y A.txt b.txt", names(fm.files));
		// Files of equal size or time still sort, in each direction.
		for(int i=0;i<40;i++) file("ties/f"+i, i%3*1000).file().setLastModified(i%3*1000000L);
		start("ties", "ties");
		for(int dec=1;dec>=-1;dec-=2){
			click(find(fm.table, "Size"));
			assertEquals(40, fm.files.size);
			for(int i=1;i<40;i++) assertTrue(dec*Long.compare(fm.files.get(i-1).length(), fm.files.get(i).length())>=0);
		}
		fm.scroll.setScrollPercentX(1); fm.scroll.updateVisualScroll();
		for(int dec=1;dec>=-1;dec-=2){
			click(find(fm.table, "Date"));
			assertEquals(40, fm.files.size);
			for(int i=1;i<40;i++) assertTrue(dec*Long.compare(fm.files.get(i-1).lastModified(), fm.files.get(i).lastModified())>=0);
		}
	}

	@Test
	public void copiedTreeKeepsItsInnerFoldersAndFiles(){
		file("tree/sub/subtree/leaf.txt", 4); file("tree/sub/tree.txt", 6); dir("tree/sub/treetop"); dir("treeOut");
		start("tree", "treeOut");
		// The inner names begin with tree, the pane's own folder name, and all must survive the
		// copy; copying sub back onto its source leaves leaf.txt whole.
		click(find(fm.table, "sub"));
		tool(2);
		assertEquals(4, Gdx.files.external("treeOut/sub/subtree/leaf.txt").length());
		assertEquals(6, Gdx.files.external("treeOut/sub/tree.txt").length());
		assertTrue(Gdx.files.external("treeOut/sub/treetop").isDirectory());
		click(find(fm.table2, "sub"));
		tool(2);
		assertEquals(4, Gdx.files.external("tree/sub/subtree/leaf.txt").length());
	}

	@Test
	public void copyAndMoveDoNothingOnTheSameFolder(){
		file("same/a.txt", 3);
		// With both panes on one folder, Copy and Move leave the single file as it was.
		start("same", "same");
		click(find(fm.table, "a.txt"));
		tool(2); tool(3);
		assertEquals("a.txt", names(fm.files));
		assertEquals(1, Gdx.files.external("same").list().length);
	}

	@Test
	public void toolsDoNothingWithoutTappedOrCheckedRows(){
		file("none/a.txt", 3); file("none/b.txt", 4); file("none/d/in/leaf.txt", 1); file("none/d/k.txt", 2); dir("noneOut");
		start("none", "noneOut");
		// With nothing tapped or checked, the three tools change nothing.
		tool(2); tool(3); tool(4);
		assertEquals("d a.txt b.txt", names(fm.files));
		assertEquals(0, Gdx.files.external("noneOut").list().length);
		// A tapped row no longer counts once its pane's rows are rebuilt: a header sort, a move, a folder opened.
		click(find(fm.table, "b.txt")); click(find(fm.table, "Name"));
		tool(4);
		assertEquals("d b.txt a.txt", names(fm.files));
		click(find(fm.table, "b.txt")); tool(3);
		// The move rebuilt both panes, so Copy and Delete find no row to act on.
		tool(2); tool(4);
		assertEquals("d a.txt", names(fm.files));
		assertEquals("b.txt", names(fm.files2));
		doubleClick(find(fm.table, "d"));
		tool(4);
		assertEquals("in k.txt", names(fm.files));
		// Nor after a tap on ".. /" or on the other pane's empty part.
		click(find(fm.table, "k.txt")); click(find(fm.table, ".. /")); tool(4);
		click(find(fm.table2, "b.txt")); click(fm.lblStatus); tool(4);
		assertEquals("in k.txt", names(fm.files));
		assertEquals("b.txt", names(fm.files2));
		// A highlight still on screen works: after Copy, Delete takes the source row.
		click(find(fm.table, "k.txt")); tool(2); tool(4);
		assertEquals("in", names(fm.files));
		assertEquals("k.txt b.txt", names(fm.files2));
	}

	@Test
	public void secondPaneFolderAloneIsRestored(){
		dir("only/two");
		// Only dir2 is saved, so the first pane opens on home while the second is restored.
		prefs.putString("dir2", "only"); prefs.flush();
		start(null, null);
		assertEquals("", fm.strDirStart);
		assertEquals("two", names(fm.files2));
	}
}
