import java.util.Date;

/**
 * A main-time period. With moves 0 the next lower timer takes over when its time is used up. With
 * moves N, what is left of its time goes to the next lower timer at the N-th move, and the side's
 * time is over if it is used up before.
 */
public class MainLowerTimer extends LowerTimer {

	private final int moves;
	private final LowerTimer next;
	private int movesMade = 0;

	public MainLowerTimer(final Date time, final int moves, final LowerTimer next) {
		super(time);
		this.moves = moves;
		this.next = next;
	}

	/**
	 * Once this is true, ticks, moves and added time go to the next lower timer.
	 */
	private boolean over() {
		if (moves > 0) {
			return movesMade == moves;
		}
		return currentDate.getTime() <= 0;
	}

	public void reduce() throws TimeOverException {
		if (over()) {
			next.reduce();
		} else {
			super.reduce();
		}
	}

	public void moved() {
		if (over()) {
			next.moved();
		} else if (moves > 0 && ++movesMade == moves) {
			next.add(currentDate);
		}
	}

	protected void add(final Date date) {
		if (over()) {
			next.add(date);
		} else {
			super.add(date);
		}
	}

	public String getString() {
		if (over()) {
			return next.getString();
		}
		return super.getString();
	}

}
