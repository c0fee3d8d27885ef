import java.util.Date;

/**
 * Japanese Byo-Yomi: a move within the running period gives it back its full time. A period used up
 * without a move is lost and the next one starts; the side's time is over after the last.
 */
public class JapaneseLowerTimer extends LowerTimer {

	private int periodsLeft;

	public JapaneseLowerTimer(final Date time, final int periods) {
		super(time);
		periodsLeft = periods;
	}

	public void reduce() throws TimeOverException {
		if (!countDown()) {
			if (--periodsLeft <= 0) {
				throw new TimeOverException(this);
			}
			restart();
			countDown();
		}
	}

	public void moved() {
		restart();
	}

}
