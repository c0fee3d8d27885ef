/*
 * Sets up Chess and Universal games through the real screens and checks main-time hand-over,
 * Fischer and Bronstein extra time, empty fields, and which keys and screens let a side's clock
 * run. Some tests press keys and sleep so the canvas's own ticks count; the rest call play and
 * moved on an UpperTimer directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ChessClockTest {

	/**
	 * Goes through the forms with extra time 10 s where it is asked. Each main time but the last
	 * leads on to another ("time/moves"); the last starts the game ("no more").
	 */
	private Phone game(final int game, final int extra, final String[][] mains) throws Exception {
		final Phone phone = new Phone();
		phone.choose("game?", game);
		phone.choose("extra time?", extra);
		// Choice 2 means no extra time, which has no form to fill.
		if (extra < 2) {
			phone.confirm("set extra time", 0, new String[]{"10"});
		}
		for (int i = 0; i < mains.length; i++) {
			phone.confirm("set main time #" + (i + 1), i < mains.length - 1 ? 0 : 1, mains[i]);
		}
		phone.waitFor(null);
		return phone;
	}

	@Test
	public void keysRunOneSideAtATime() throws Exception {
		final Phone phone = game(0, 2, new String[][]{{"30", "2"}, {"1", "0"}});
		final UpperTimer left = phone.midlet.leftUpperTimer;
		final UpperTimer right = phone.midlet.rightUpperTimer;
		assertEquals("0:30:00", left.getLowerString());
		assertEquals("0:30:00", right.getLowerString());
		// No extra time was chosen, so the upper timer holds zero.
		assertEquals("0:00:00", left.getString());
		phone.display().keyPressed(Canvas.KEY_NUM3);
		// This sleeps for more than one second but less than two, so the shown time drops by
		// exactly one second.
		Thread.sleep(1400);
		assertEquals("0:29:59", left.getLowerString());
		assertEquals("0:30:00", right.getLowerString());
		// Left's first move; the second press comes while right runs, so left's period is not
		// handed over.
		phone.display().keyPressed(Canvas.KEY_NUM1);
		phone.display().keyPressed(Canvas.KEY_NUM1);
		Thread.sleep(1400);
		assertEquals("0:29:59", left.getLowerString());
		assertEquals("0:29:59", right.getLowerString());
		// Right's time stays where it was after this key, so the clock no longer counts it.
		phone.display().keyPressed(Canvas.KEY_NUM5);
		Thread.sleep(1400);
		assertEquals("0:29:59", right.getLowerString());
	}

	@Test
	public void movesZeroHandsOverWhenTimeIsUsedUp() throws Exception {
		final Phone phone = game(0, 2, new String[][]{{"1", "0"}, {"1", "0"}});
		final UpperTimer left = phone.midlet.leftUpperTimer;
		// With moves 0, a move hands nothing over; only the used-up time does, at 60 s.
		left.moved();
		Phone.play(left, 59);
		assertEquals("0:00:01", left.getLowerString());
		Phone.play(left, 1);
		assertEquals("0:01:00", left.getLowerString());
		assertEquals("0:01:00", phone.midlet.rightUpperTimer.getLowerString());
		// The second period is the last, so once it is used up the next tick finds the time over.
		Phone.play(left, 60);
		Phone.assertTimeOver(left);
	}

	@Test
	public void emptyFieldKeepsTheForm() throws Exception {
		final Phone phone = new Phone();
		phone.choose("game?", 0);
		phone.choose("extra time?", 0);
		phone.confirm("set extra time", 0, new String[]{""});
		phone.confirm("set extra time", 0, new String[]{"10"});
		// An empty time field keeps the form even when the moves field is filled.
		phone.confirm("set main time #1", 1, new String[]{"", "0"});
		phone.confirm("set main time #1", 1, new String[]{"1", "0"});
		phone.waitFor(null);
		assertEquals("0:01:00", phone.midlet.leftUpperTimer.getLowerString());
	}

	@Test
	public void fischerAddsExtraTimeAfterMove() throws Exception {
		final Phone phone = game(0, 0, new String[][]{{"1", "0"}});
		final UpperTimer left = phone.midlet.leftUpperTimer;
		Phone.play(left, 2);
		// Fischer does not count the extra time down: 60 − 2 + 10 = 68 s.
		left.moved();
		assertEquals("0:01:08", left.getLowerString());
		assertEquals("0:00:10", left.getString());
		assertEquals("0:01:00", phone.midlet.rightUpperTimer.getLowerString());
	}

	@Test
	public void bronsteinCountsExtraTimeFirst() throws Exception {
		final Phone phone = game(0, 1, new String[][]{{"1", "0"}});
		final UpperTimer left = phone.midlet.leftUpperTimer;
		Phone.play(left, 4);
		assertEquals("0:00:06", left.getString());
		assertEquals("0:00:10", phone.midlet.rightUpperTimer.getString());
		left.moved();
		assertEquals("0:01:00", left.getLowerString());
		assertEquals("0:00:10", left.getString());
		// Of the 15 s, 10 come from the renewed extra time and 5 from main time.
		Phone.play(left, 15);
		left.moved();
		assertEquals("0:00:55", left.getLowerString());
	}

	@Test
	public void timeMovesPeriodHandsOverAtNthMove() throws Exception {
		final Phone phone = game(2, 2, new String[][]{{"1", "2"}, {"1", "0"}});
		final UpperTimer left = phone.midlet.leftUpperTimer;
		Phone.play(left, 10);
		left.moved();
		assertEquals("0:00:50", left.getLowerString());
		Phone.play(left, 10);
		// The second move is the N-th, so the 40 s left go onto the next 60 s period, giving 1:40.
		left.moved();
		assertEquals("0:01:40", left.getLowerString());
		final UpperTimer right = phone.midlet.rightUpperTimer;
		// Right makes only one of its two moves, so using up the minute ends its time.
		right.moved();
		Phone.play(right, 60);
		Phone.assertTimeOver(right);
	}

	@Test
	public void helpAndPauseStopCounting() throws Exception {
		final Phone phone = game(0, 2, new String[][]{{"30", "0"}});
		final UpperTimer left = phone.midlet.leftUpperTimer;
		phone.display().keyPressed(Canvas.KEY_NUM3);
		Thread.sleep(1200);
		assertEquals("0:29:59", left.getLowerString());
		// The help form stops the clock, and returning to the canvas does not restart it until a
		// key is pressed.
		phone.command(null, phone.midlet.HELP);
		assertTrue(phone.waitFor("Help") instanceof Form);
		final String shown = left.getLowerString();
		Thread.sleep(1200);
		assertEquals(shown, left.getLowerString());
		phone.command("Help", phone.midlet.OK);
		phone.waitFor(null);
		Thread.sleep(1200);
		assertEquals(shown, left.getLowerString());
		phone.display().keyPressed(Canvas.KEY_NUM3);
		Thread.sleep(1200);
		assertNotEquals(shown, left.getLowerString());
		// Pausing the MIDlet also stops the counting; resuming brings the canvas back.
		MIDletBridge.getMIDletAccess().pauseApp();
		final String paused = left.getLowerString();
		Thread.sleep(1200);
		assertEquals(paused, left.getLowerString());
		MIDletBridge.getMIDletAccess().startApp();
		assertTrue(phone.waitFor(null) instanceof ChessGoClockCanvas);
	}

}
