/*
 * Checks that the first screen lists the three games and that the note screen's Ok returns to that
 * same list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartTest {

	@Test
	public void gameListAndNote() throws Exception {
		final Phone phone = new Phone();
		final List list = (List) phone.waitFor("game?");
		assertEquals(3, list.size());
		assertEquals("Chess", list.getString(0));
		assertEquals("Go", list.getString(1));
		assertEquals("Universal", list.getString(2));
		phone.command("game?", phone.midlet.NOTE);
		phone.command("note", phone.midlet.OK);
		// assertSame requires the very same list instance to be shown again, not a new one.
		assertSame(list, phone.waitFor("game?"));
	}

}
