import java.util.Date;

/**
 * A period of a side's main time or Byo-Yomi. By default it counts its own time down and the side's
 * time is over when none is left; added time goes to the time left.
 */
public abstract class LowerTimer extends ChessTimer {

	protected LowerTimer(final Date time) {
		// Each side gets its own timers from the same Date, so the time is copied.
		initDate.setTime(time.getTime());
		restart();
	}

	/**
	 * Starts a new period with the full time.
	 */
	protected void restart() {
		currentDate.setTime(initDate.getTime());
	}

	public void reduce() throws TimeOverException {
		if (!countDown()) {
			throw new TimeOverException(this);
		}
	}

	protected void add(final Date date) {
		currentDate.setTime(currentDate.getTime() + date.getTime());
	}

}
