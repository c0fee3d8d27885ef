import java.util.Date;

/**
 * The innermost lower timer when no Byo-Yomi is chosen. It has no time of its own, so the side's
 * time is over once the time added to it is used up.
 */
public class EndLowerTimer extends LowerTimer {

	public EndLowerTimer() {
		super(new Date(0));
	}

	public void moved() {
	}

}
