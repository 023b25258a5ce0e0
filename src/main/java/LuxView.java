import com.apple.cocoa.application.NSColor;

/**
 * The board's view: here, the colour that stands for each player.
 */
public class LuxView {
	private static final NSColor[] palette = {
		NSColor.colorWithCalibratedRGB(0.8f, 0.1f, 0.1f, 1f), NSColor.colorWithCalibratedRGB(0.1f, 0.3f, 0.8f, 1f),
		NSColor.colorWithCalibratedRGB(0.1f, 0.6f, 0.1f, 1f), NSColor.colorWithCalibratedRGB(0.9f, 0.8f, 0.1f, 1f),
		NSColor.colorWithCalibratedRGB(0.5f, 0.1f, 0.6f, 1f), NSColor.colorWithCalibratedRGB(0.9f, 0.5f, 0.1f, 1f) };

	public NSColor getColor(int player) {
		return palette[player % palette.length];
	}
}
