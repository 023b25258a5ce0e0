// Stand-in for the Cocoa-Java bridge, which can't be had here: only what this program calls.
// A table is seen here by the lines it prints, one a row.
package com.apple.cocoa.application;

import java.util.Vector;

public class NSTableView {
	final Vector<NSTableColumn> columns = new Vector<>();
	Object dataSource, delegate;

	public void reloadData() {
		int rows = (Integer) NSApplication.send(dataSource, "numberOfRowsInTableView", this);
		for (int row = 0; row < rows; row++) {
			StringBuffer line = new StringBuffer();
			for (NSTableColumn column : columns) {
				NSTextFieldCell cell = new NSTextFieldCell();
				cell.setStringValue(String.valueOf(NSApplication.send(dataSource, "tableViewObjectValueForLocation", this, column, row)));
				NSApplication.send(delegate, "tableViewWillDisplayCell", this, cell, column, row);
				line.append(line.length() == 0 ? "" : " | ").append(cell);
			}
			System.out.println(line);
		}
	}
}
