import java.util.Date;

/**
 * The values of one confirmed main-time form, kept until the game starts and each side gets its own
 * period from them.
 */
public class Store {

	private final Date time;
	private final int moves;

	public Store(final Date time, final int moves) {
		this.time = time;
		this.moves = moves;
	}

	public LowerTimer getTimer(final LowerTimer next) {
		return new MainLowerTimer(time, moves, next);
	}

}
