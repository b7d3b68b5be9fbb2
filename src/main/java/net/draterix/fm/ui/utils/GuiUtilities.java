/*
 * Static helper for Swing text components; the private constructor prevents instantiation.
 */
package net.draterix.fm.ui.utils;

import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

public class GuiUtilities {

	private GuiUtilities() {
	}

	/**
	 * Gives the component the usual right-click menu: cut, copy, paste and select all.
	 */
	public static void setupTextComponent(JTextComponent tc) {
		JPopupMenu menu = new JPopupMenu();
		String[][] items = { { "Cut", DefaultEditorKit.cutAction }, { "Copy", DefaultEditorKit.copyAction },
				{ "Paste", DefaultEditorKit.pasteAction }, { "Select all", DefaultEditorKit.selectAllAction } };
		for (String[] item : items) {
			// Each action comes from the component's own action map, so it works on that
			// component. setText replaces the label the action would otherwise give the item.
			menu.add(tc.getActionMap().get(item[1])).setText(item[0]);
		}
		tc.setComponentPopupMenu(menu);
	}
}
