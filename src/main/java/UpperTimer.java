import java.util.Date;

/**
 * One side's timer as the canvas sees it. It holds the extra time (Fischer or Bronstein) and hands
 * ticks, moves and added time on to the side's chain of lower timers.
 */
public class UpperTimer extends ChessTimer {

	/**
	 * True for Fischer: the extra time is not counted down but added after each move. False for
	 * Bronstein and for no extra time, where the extra time is counted down before the main time.
	 */
	private final boolean adding;
	private LowerTimer lower;

	public UpperTimer(final Date extraTime, final boolean adding) {
		// Both sides get the same Date, so each keeps its own copy.
		initDate.setTime(extraTime.getTime());
		currentDate.setTime(extraTime.getTime());
		this.adding = adding;
	}

	public void setLower(final LowerTimer lower) {
		this.lower = lower;
	}

	public String getLowerString() {
		return lower.getString();
	}

	public void reduce() throws TimeOverException {
		if (adding || !countDown()) {
			lower.reduce();
		}
	}

	/**
	 * The move goes to the running lower timer first, so a Fischer bonus lands in the period that
	 * runs after the move. Bronstein's extra time is full again for the next move.
	 */
	public void moved() {
		lower.moved();
		if (adding) {
			lower.add(initDate);
		}
		currentDate.setTime(initDate.getTime());
	}

	protected void add(final Date date) {
		lower.add(date);
	}

}
