// Stand-in for the Cocoa-Java bridge, which can't be had here: only what this program calls.
// The stand-in keeps a control's value in the control itself, where Cocoa keeps it in its cell.
package com.apple.cocoa.application;

public class NSControl extends NSCell {
	private boolean enabled = true;

	public float floatValue() {
		try {
			return Float.parseFloat(stringValue());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setFloatValue(float value) {
		setStringValue(String.valueOf(value));
	}

	public int intValue() {
		return (int) floatValue();
	}

	public void setIntValue(int value) {
		setStringValue(String.valueOf(value));
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
