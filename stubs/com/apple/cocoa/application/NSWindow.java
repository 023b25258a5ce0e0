// Stand-in for the Cocoa-Java bridge, which can't be had here: only what this program calls.
// A window is seen here by the lines it prints.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

public class NSWindow {
	String title = "";
	Object delegate;
	private boolean visible;
	private NSPoint origin = new NSPoint(0, 0);
	private NSSize size = new NSSize(0, 0);

	// drawing hints: nothing is drawn here
	public void setShowsResizeIndicator(boolean shows) {
	}

	public void useOptimizedDrawing(boolean optimized) {
	}

	public void setContentSize(NSSize size) {
		this.size = size;
	}

	public void orderFront(Object sender) {
		visible = true;
		System.out.println("[window] " + title);
	}

	public void makeKeyAndOrderFront(Object sender) {
		orderFront(sender);
	}

	public boolean isVisible() {
		return visible;
	}

	public void close() {
		visible = false;
	}

	/** Closes only when the delegate's windowShouldClose, where it has one, answers true. */
	public void performClose(Object sender) {
		if (!Boolean.FALSE.equals(NSApplication.send(delegate, "windowShouldClose", this)))
			close();
	}

	public void setFrameOrigin(NSPoint origin) {
		this.origin = origin;
	}

	public NSRect frame() {
		return new NSRect(origin, size);
	}
}
