import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in headless MicroEmulator and works its screens as a user's keys would.
 * The screens change on MicroEmulator's own thread, so each step waits for the screen it needs.
 */
public class Phone {

	final ChessGoClockMIDlet midlet;

	Phone() throws InterruptedException {
		Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
				"ChessGoClockMIDlet"});
		midlet = (ChessGoClockMIDlet) MIDletBridge.getCurrentMIDlet();
		waitFor("game?");
	}

	DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/**
	 * The canvas has no title, so null waits for it.
	 */
	Displayable waitFor(final String title) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			final Displayable current = display().getCurrent();
			if (current != null && (title == null ? current.getTitle() == null
					: title.equals(current.getTitle()))) {
				return current;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no screen \"" + title + "\" but " + display().getCurrent());
	}

	void command(final String title, final Command command) throws InterruptedException {
		display().commandAction(command, waitFor(title));
	}

	void choose(final String title, final int index) throws InterruptedException {
		final List list = (List) waitFor(title);
		list.setSelectedIndex(index, true);
		display().commandAction(List.SELECT_COMMAND, list);
	}

	/**
	 * Types the values into the form's text fields in order, picks the choice where the form has
	 * one, and presses Ok.
	 */
	void confirm(final String title, final int choice, final String[] values)
			throws InterruptedException {
		final Form form = (Form) waitFor(title);
		for (int i = 0, field = 0; i < form.size(); i++) {
			if (form.get(i) instanceof TextField) {
				((TextField) form.get(i)).setString(values[field++]);
			} else {
				((Choice) form.get(i)).setSelectedIndex(choice, true);
			}
		}
		command(title, midlet.OK);
	}

	/**
	 * Takes the seconds from a side as the canvas's ticks do.
	 */
	static void play(final UpperTimer timer, final int seconds) throws ChessTimer.TimeOverException {
		for (int i = 0; i < seconds * 1000 / ChessTimer.dT; i++) {
			timer.reduce();
		}
	}

	/**
	 * The side's next tick finds its time over.
	 */
	static void assertTimeOver(final UpperTimer timer) {
		try {
			timer.reduce();
		} catch (final ChessTimer.TimeOverException expected) {
			return;
		}
		throw new AssertionError("time over expected");
	}

}
