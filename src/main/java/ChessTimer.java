import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * @description All kinds of chess timer are treated here. It provides the foundations for a timer of the
 * upper part of the display or a lower one with extra periods and the possibility of adding time.
 */
public abstract class ChessTimer {

	/**
	 * Tick length in ms. The canvas reduces the running timer once per tick.
	 */
	public static final int dT = 200;	//200 milliseconds

	protected Date currentDate = new Date(0);  //remaining time
	protected Date initDate = new Date(0);	   	//initial time
	/**
	 * GMT keeps a duration held as a Date from reading with a local offset.
	 */
	protected Calendar cal =
	Calendar.getInstance(TimeZone.getTimeZone("GMT"));

	public abstract void reduce() throws TimeOverException;

	public abstract void moved();

	protected abstract void add(final Date date);

	/**
	 * Takes one tick from this timer's own time. False when none was left, so the caller decides
	 * what the tick does instead.
	 */
	protected boolean countDown() {
		if (currentDate.getTime() <= 0) {
			return false;
		}
		currentDate.setTime(currentDate.getTime() - dT);
		return true;
	}

	//format the date as a string
	public String getString() { 
		// Adding 900 rounds the seconds up. 1100 ms shows 0:00:02, and only 0 to 99 ms shows
		// 0:00:00.
		cal.setTime(new Date(currentDate.getTime() + 900));
		return cal.get(Calendar.HOUR_OF_DAY) + ":"
				+ filter(cal.get(Calendar.MINUTE)) + ":"
				+ filter(cal.get(Calendar.SECOND));
	}

	protected String filter(final int value) {
		if (value < 10) {
			return "0" + value;
		} else {
			return "" + value;
		}
	}

	public static class TimeOverException extends Exception {
		private final ChessTimer timer;

		/**
		 * @param timer the timer that raised this exception
		 */
		public TimeOverException(final ChessTimer timer){
			this.timer = timer;
		}
	}

}
