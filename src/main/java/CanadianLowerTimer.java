import java.util.Date;

/**
 * Canadian Byo-Yomi: the side must make the given moves within the time. Then a new period starts
 * with the full time for as many moves again.
 */
public class CanadianLowerTimer extends LowerTimer {

	private final int moves;
	private int movesMade = 0;

	public CanadianLowerTimer(final Date time, final int moves) {
		super(time);
		this.moves = moves;
	}

	public void moved() {
		if (++movesMade == moves) {
			movesMade = 0;
			restart();
		}
	}

}
