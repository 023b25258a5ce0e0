// Stand-in for the Cocoa-Java bridge, which can't be had here: only what this program calls.
package com.apple.cocoa.application;

public class NSColor {
	private static final NSColor black = new NSColor("black"), lightGray = new NSColor("lightGray");
	private final String name;

	private NSColor(String name) {
		this.name = name;
	}

	public static NSColor blackColor() {
		return black;
	}

	public static NSColor lightGrayColor() {
		return lightGray;
	}

	public static NSColor colorWithCalibratedRGB(float red, float green, float blue, float alpha) {
		return new NSColor("rgb(" + red + "," + green + "," + blue + "," + alpha + ")");
	}

	public String toString() {
		return name;
	}
}
