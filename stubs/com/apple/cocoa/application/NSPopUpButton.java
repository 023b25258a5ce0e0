// Stand-in for the Cocoa-Java bridge, which can't be had here: only what this program calls.
package com.apple.cocoa.application;

import java.util.Vector;

public class NSPopUpButton extends NSButton {
	private final Vector<String> items = new Vector<>();
	private int selected = -1;

	public void addItem(String title) {
		items.add(title);
	}

	public void selectItemAtIndex(int index) {
		selected = index;
	}

	public int indexOfSelectedItem() {
		return selected;
	}
}
