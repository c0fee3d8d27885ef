/*
 * Sets up Go and Universal games through the real screens. It then drives a side's UpperTimer
 * directly with play and moved to check Canadian and Japanese Byo-Yomi, the end of time without
 * Byo-Yomi, and the time-over alert. With main time 0, over() is true at once, so the Byo-Yomi
 * period is the one shown and counted from the start.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class ByoYomiTest {

	/**
	 * A Go game: the main form has no moves field, and the choice is 0 Canadian, 1 Japanese, 2 none.
	 */
	private Phone go(final String main, final int byoYomi, final String[] byoYomiForm)
			throws Exception {
		final Phone phone = new Phone();
		phone.choose("game?", 1);
		// The two items are the time field and the choice, which confirm sets to byoYomi.
		assertEquals(2, ((Form) phone.waitFor("set main time #1")).size());
		phone.confirm("set main time #1", byoYomi, new String[]{main});
		if (byoYomi < 2) {
			final String title = byoYomi == 0 ? "Canadian Byo-Yomi" : "Japanese Byo-Yomi";
			// Empty fields keep the form.
			phone.confirm(title, 0, new String[]{"", ""});
			phone.confirm(title, 0, byoYomiForm);
		}
		phone.waitFor(null);
		return phone;
	}

	@Test
	public void canadianStartsAgainAfterItsMoves() throws Exception {
		// One minute for two moves: after 20 + 20 s and one move, 20 s remain, and the second move
		// restarts the period.
		final Phone phone = go("0", 0, new String[]{"1", "2"});
		final UpperTimer left = phone.midlet.leftUpperTimer;
		assertEquals("0:01:00", left.getLowerString());
		Phone.play(left, 20);
		left.moved();
		Phone.play(left, 20);
		assertEquals("0:00:20", left.getLowerString());
		left.moved();
		assertEquals("0:01:00", left.getLowerString());
		final UpperTimer right = phone.midlet.rightUpperTimer;
		// Right's single move leaves movesMade at 1, so its 60 s period runs out before any
		// restart.
		right.moved();
		Phone.play(right, 60);
		Phone.assertTimeOver(right);
	}

	@Test
	public void japaneseMoveGivesPeriodBack() throws Exception {
		final Phone phone = go("0", 1, new String[]{"3", "2"});
		final UpperTimer left = phone.midlet.leftUpperTimer;
		Phone.play(left, 2);
		assertEquals("0:00:01", left.getLowerString());
		left.moved();
		assertEquals("0:00:03", left.getLowerString());
		final UpperTimer right = phone.midlet.rightUpperTimer;
		// The first period is used up after 3 s, and the second starts with the full time.
		Phone.play(right, 4);
		assertEquals("0:00:02", right.getLowerString());
		// Two more seconds empty the last period, so the next tick drops periodsLeft to 0 and
		// throws.
		Phone.play(right, 2);
		Phone.assertTimeOver(right);
	}

	@Test
	public void noByoYomiEndsWithMainTime() throws Exception {
		final Phone phone = go("1", 2, null);
		final UpperTimer left = phone.midlet.leftUpperTimer;
		assertEquals("0:01:00", left.getLowerString());
		// At 60 s the main time reads zero, so over() sends the display and the next tick on to
		// the next lower timer, which here has no time.
		Phone.play(left, 60);
		assertEquals("0:00:00", left.getLowerString());
		Phone.assertTimeOver(left);
	}

	@Test
	public void timeOverStopsTheClockWithAnAlert() throws Exception {
		final Phone phone = go("0", 1, new String[]{"1", "1"});
		// The canvas's own ticks use up the single 1 s period; waitFor allows about 5 s for the
		// alert to appear.
		phone.display().keyPressed(Canvas.KEY_NUM3);
		assertEquals("0:00:01\n0:00:00", ((Alert) phone.waitFor("time over")).getString());
	}

	@Test
	public void universalFischerGoesIntoCanadianAfterMainTime() throws Exception {
		final Phone phone = new Phone();
		phone.choose("game?", 2);
		phone.choose("extra time?", 0);
		phone.confirm("set extra time", 0, new String[]{"10"});
		phone.confirm("set main time #1", 2, new String[]{"1", "0"});
		phone.confirm("Canadian Byo-Yomi", 0, new String[]{"1", "2"});
		phone.waitFor(null);
		final UpperTimer left = phone.midlet.leftUpperTimer;
		// A move in main time does not count in Byo-Yomi.
		Phone.play(left, 10);
		left.moved();
		assertEquals("0:01:00", left.getLowerString());
		Phone.play(left, 60);
		assertEquals("0:01:00", left.getLowerString());
		// Fischer's 10 s follows each move: 60 − 20 + 10 = 50 s. The second move then restarts the
		// Canadian period before the bonus is added, giving 70 s.
		Phone.play(left, 20);
		left.moved();
		assertEquals("0:00:50", left.getLowerString());
		Phone.play(left, 20);
		left.moved();
		assertEquals("0:01:10", left.getLowerString());
	}

}
