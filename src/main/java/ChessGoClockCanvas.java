/*
 * Shows a two-sided game clock and runs it: a java.util.Timer fires every ChessTimer.dT ms, takes
 * one tick from whichever UpperTimer is running and repaints. Keys 1, 3 and 5 hand the turn to the
 * other side or stop both, and `state` is the only thing shared between the key thread and the
 * tick thread, guarded by the canvas's own lock. start() must be called once to begin ticking. A
 * TimeOverException from a tick is passed to the MIDlet's timeOver().
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ChessGoClockCanvas extends Canvas {

	// states
	private static final int LEFT = 1; // timer left running
	private static final int RIGHT = 2; // timer right running
	private static final int STOPPED = 3; // both timers are stopped
	/**
	 * Starts STOPPED, so ticks change nothing until a key picks a side.
	 */
	int state = STOPPED;

	UpperTimer leftTimer, rightTimer;

	protected ChessGoClockMIDlet chessGoClockMIDlet;

	public ChessGoClockCanvas(final UpperTimer leftTimer_, final UpperTimer rightTimer_,
			final ChessGoClockMIDlet chessGoClockMIDlet_) {

		leftTimer = leftTimer_;
		rightTimer = rightTimer_;
		chessGoClockMIDlet = chessGoClockMIDlet_;

	}

	public void start() {
		// The first tick runs at once, then one every dT (200 ms); fixed-rate scheduling makes up
		// for late ticks by running them closer together.
		timer.scheduleAtFixedRate(timerTask, 0, ChessTimer.dT);
	}

	public void hardStop() {
		// A cancelled java.util.Timer ends its thread and takes no new tasks, so start() cannot be
		// used again on this canvas.
		timer.cancel();
	}

	public void softStop() {
		// The tick thread keeps running, but each tick does nothing while STOPPED.
		state = STOPPED;
	}

	protected void paint(final Graphics graphics) {
		final int width = graphics.getClipWidth();
		final int height = graphics.getClipHeight();
		graphics.setColor(255, 255, 255);
		graphics.fillRect(0, 0, width, height);
		graphics.setColor(0);
		graphics.setFont(Font.getFont(graphics.getFont().getFace(),
				graphics.getFont().getStyle(), Font.SIZE_LARGE));
		// The left side's readings are drawn from the middle line downwards, left-aligned, with
		// "#" after the lower string while that side runs.
		graphics.drawString(leftTimer.getLowerString() + leftSharp(), 0,
				height / 2, Graphics.TOP | Graphics.LEFT);
		// The right side is anchored by its bottom-right corner, so its readings sit above the
		// middle line against the right edge, mirroring the left side.
		graphics.drawString(rightSharp() + rightTimer.getLowerString(), width,
				height / 2, Graphics.BOTTOM | Graphics.RIGHT);
		// Measured while the large font is still set, so the medium upper strings sit one
		// large-font line away from the middle on both sides.
		final int upperTimerHeight = graphics.getFont().getHeight();
		graphics.setFont(Font.getFont(graphics.getFont().getFace(),
				graphics.getFont().getStyle(), Font.SIZE_MEDIUM));
		graphics.drawString(leftTimer.getString(), 0, height / 2
				+ upperTimerHeight, Graphics.TOP | Graphics.LEFT);
		graphics.drawString(rightTimer.getString(), width, height / 2
				- upperTimerHeight, Graphics.BOTTOM | Graphics.RIGHT);
	}

	private Timer timer = new Timer();

	private TimerTask timerTask = new TimerTask() {
		public void run() {
			try {
				// Takes the canvas's lock, as keyPressed does, so a key never changes a side mid-tick.
				synchronized (ChessGoClockCanvas.this) {
					if (state == LEFT) {
						leftTimer.reduce();
						repaint();
					} else if (state == RIGHT) {
						rightTimer.reduce();
						repaint();
					}
				}
			} catch (final ChessTimer.TimeOverException e) {
				// Reached outside the synchronized block, so timeOver() runs without the canvas's
				// lock.
				chessGoClockMIDlet.timeOver();
			}
		}
	};

	public synchronized void keyPressed(final int keyCode) {
		if (keyCode == Canvas.KEY_NUM1) {
			// Pressing 1 ends the left side's move; moved() is called only if the left side was
			// running, so a press from STOPPED or RIGHT counts no move.
			if (state == LEFT) {
				leftTimer.moved();
			}
			state = RIGHT;
		} else if (keyCode == Canvas.KEY_NUM3) {
			if (state == RIGHT) {
				rightTimer.moved();
			}
			state = LEFT;
		} else if (keyCode == Canvas.KEY_NUM5) {
			state = STOPPED;
		}
		// Ticks repaint only while a side runs, so the "#" moves here.
		repaint();
	}

	private String leftSharp() {
		if (state == LEFT) {
			return "#";
		} else {
			return "";
		}
	}

	private String rightSharp() {
		if (state == RIGHT) {
			return "#";
		} else {
			return "";
		}
	}

}
