// Stand-in for the Cocoa-Java bridge, which can't be had here: only what this program calls.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;

public class NSMatrix extends NSControl {
	NSCell[] cells = {}; // one column of rows, filled from the nib
	private int selectedRow;

	public void selectCellAtLocation(int row, int column) {
		selectedRow = row;
	}

	public int selectedRow() {
		return selectedRow;
	}

	public NSArray cells() {
		return new NSArray(cells);
	}

	public NSCell cellAtLocation(int row, int column) {
		return cells[row];
	}
}
