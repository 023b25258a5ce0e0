// Stand-in for the Cocoa-Java bridge, which can't be had here: only what this program calls.
// A cell keeps its value as text, as Cocoa shows it.
package com.apple.cocoa.application;

public class NSCell {
	private String value = "";

	public String stringValue() {
		return value;
	}

	public void setStringValue(String value) {
		this.value = value;
	}
}
