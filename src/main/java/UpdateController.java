/*
 * Prints the ReleaseNotes.txt resource to standard output through one shared instance; a read
 * error is printed rather than thrown.
 */
import java.io.IOException;

/**
 * Shows the release notes.
 */
public class UpdateController {
	private static final UpdateController shared = new UpdateController();

	static UpdateController shared() {
		return shared;
	}

	public void notesPrefs(Object sender) {
		try {
			System.out.println(new String(UpdateController.class.getResourceAsStream("/ReleaseNotes.txt").readAllBytes()));
		} catch (IOException e) {
			System.out.println("Lux -> could not read the release notes: " + e);
		}
	}
}
