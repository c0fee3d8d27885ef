/*
 * Takes the player through setup screens and then starts the clock: game list, then for Chess and
 * Universal an extra-time list and seconds form, then one or more main-time forms, then optional
 * Canadian or Japanese Byo-Yomi forms, and finally startGame(). Choices made on earlier screens
 * live in shared fields (`adding`, `go`, `choiceGroup`, `stack`, the lower timers) that later
 * screens read. startGame() folds the stacked main times around the lower timers, hands them to
 * the upper timers and builds the canvas. The MIDlet lifecycle methods pause or end the canvas's
 * timer.
 */
import java.util.Date;
import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/* @description This is a basic Chess/Go Clock.
 * There are three programmable game modes (Chess, Go and Universal) with
 * extensive adjustments.
 */

public class ChessGoClockMIDlet extends MIDlet{

	protected Display display;
	protected Command EXIT = new Command("Exit", Command.EXIT, 1);
	protected Command OK = new Command("Ok", Command.OK, 1);
	protected Command HELP = new Command("Help", Command.HELP, 1);
	protected Command NOTE = new Command("Note", Command.SCREEN, 1);
	protected ChessGoClockCanvas chessGoClockCanvas;
	protected UpperTimer leftUpperTimer, rightUpperTimer;
	/**
	 * Byo-Yomi forms replace these; otherwise the clock ends with EndLowerTimer.
	 */
	protected LowerTimer leftLowerTimer = new EndLowerTimer(), rightLowerTimer = new EndLowerTimer();
	/**
	 * One Store per accepted main-time form, pushed in the order entered.
	 */
	protected Stack stack = new Stack();
	protected ChoiceGroup choiceGroup;
	protected boolean firstTime = true;
	protected boolean firstMain = true;
	/**
	 * Set to true only by the Fischer choice; passed to both UpperTimers.
	 */
	protected boolean adding = false;
	protected int go = 0;		//Offset of the next timer choice: 0 for Chess/Universal, 2 for Go
	protected int mainTimeNr = 1;		//Number of the main timer

	public void destroyApp(final boolean unconditional)
	{
		// Ends the clock's timer thread once a game has started.
		if (chessGoClockCanvas != null) {
			chessGoClockCanvas.hardStop();
		}
	}


	public void pauseApp() {
		if (chessGoClockCanvas != null) {
			// softStop rather than hardStop, so the timer thread survives and a key press resumes
			// counting after the app comes back.
			chessGoClockCanvas.softStop();
		}
	}

	public void startApp() {
		// startApp also runs on each resume after pauseApp; only the first call creates the game
		// list.
		if (firstTime) {
			firstTime = false;
			display = Display.getDisplay(this);
			display.setCurrent(gameList());
		} else if (chessGoClockCanvas != null) {
			// Before a game exists the display keeps the setup screen it showed.
			display.setCurrent(chessGoClockCanvas);
		}
	}

	public void timeOver() {
		// The tick thread ends here, so neither clock moves while the alert shows.
		chessGoClockCanvas.hardStop();
		final Alert alert = new Alert("time over", rightUpperTimer.getLowerString() + "\n" + leftUpperTimer.getLowerString(),
				null, AlertType.ALARM);
		// The alert stays until the player dismisses it.
		alert.setTimeout(Alert.FOREVER);
		display.setCurrent(alert);
	}

	private List gameList() {
		final List list = new List("game?", Choice.IMPLICIT,
				new String[]{"Chess", "Go",
				"Universal"},
				new Image[]{null, null, null});
		list.addCommand(EXIT);
		list.addCommand(NOTE);
		list.setCommandListener(new CommandListener() {
			public synchronized void commandAction(final Command command,
					final Displayable d) {
				if (command == EXIT) {
					destroyApp(true);
					notifyDestroyed();
				} else if (command == NOTE) {
					final Form form = new Form("note");
					form.append("This program is free software"
							+ " and you are welcome to redistribute and/or modify it" 
							+ " under the terms of the GNU General Public License;" 
							+ " if you want the source code" 
							+ " or if you have any questions feel free to mail me: " 
							+ "clock.maker@mail.example");
					form.addCommand(OK);
					form.setCommandListener(new CommandListener() {
						public synchronized void commandAction(
								final Command command, final Displayable d) {
							display.setCurrent(list);
						}
					});
					display.setCurrent(form);
				} else {
					// Any command that is not EXIT or NOTE, including the implicit list's select
					// command, lands here.
					switch (list.getSelectedIndex()) {
					//Chess
					case 0:
						choiceGroup = new ChoiceGroup("next timer?",
								Choice.EXCLUSIVE,
								new String[]{"time/moves",
								"no more"},
								new Image[]{null, null});
						// "no more" is preselected.
						choiceGroup.setSelectedIndex(1, true);
						display.setCurrent(extraList());
						break;
						//Go
					case 1:
						// go = 2 shifts the Go choices onto cases 2 to 4 of mainForm's switch; Go
						// skips the extra-time screens, so both UpperTimers get zero extra time
						// with adding still false.
						go = 2;
						choiceGroup = new ChoiceGroup("Byo-Yomi timer?",
								Choice.EXCLUSIVE,
								new String[]{"Canadian",
								"Japanese",
								"no Byo-Yomi"},
								new Image[]{null, null, null});
						// "no Byo-Yomi" is preselected.
						choiceGroup.setSelectedIndex(2, true);
						leftUpperTimer = new UpperTimer(new Date(0), adding);
						rightUpperTimer = new UpperTimer(new Date(0), adding);
						display.setCurrent(mainForm());
						break;
						//Universal
					case 2:
						choiceGroup = new ChoiceGroup("next timer?",
								Choice.EXCLUSIVE,
								new String[]{"time/moves",
								"no more",
								"Canadian",
								"Japanese"},
								new Image[]{null, null, null, null});
						choiceGroup.setSelectedIndex(1, true);
						display.setCurrent(extraList());
						break;
					default:
						throw new IllegalArgumentException(
						"unknown game");
					}
				}
			}
		});
		return list;
	}

	private List extraList() {
		final List list = new List("extra time?",
				Choice.IMPLICIT,
				new String[]{"Fischer",
				"Bronstein",
				"no extra"},
				new Image[]{null, null, null});
		list.addCommand(EXIT);
		list.setCommandListener(new CommandListener() {
			public synchronized void commandAction(final Command command,
					final Displayable d) {
				if (command == EXIT) {
					destroyApp(true);
					notifyDestroyed();
				} else {
					switch (list.getSelectedIndex()) {
					case 0:
						// Fischer sets adding and falls into the Bronstein case, so both ask for
						// the extra seconds and differ only in this flag.
						adding = true;
						//no break
					case 1:
						display.setCurrent(extraForm());
						break;
					// No extra time: both UpperTimers get zero.
					case 2:
						leftUpperTimer = new UpperTimer(
								new Date(0), adding);
						rightUpperTimer = new UpperTimer(
								new Date(0), adding);
						display.setCurrent(mainForm());
						break;
					default:
						throw new IllegalArgumentException(
						"unknown extra time");
					}
				}
			}
		});
		return list;
	}

	private Form extraForm() {
		final Form extraForm = new Form("set extra time");
		final TextField extraTimeTF = new TextField("set extra time in sec: ",
				"10", 3, TextField.NUMERIC);
		extraForm.append(extraTimeTF);
		extraForm.addCommand(OK);
		extraForm.addCommand(EXIT);
		extraForm.setCommandListener(new CommandListener() {
			public synchronized void commandAction(final Command command,
					final Displayable d) {
				if (command == EXIT) {
					destroyApp(true);
					notifyDestroyed();
				} else {
					final Date extraTime;
					try {
						// Seconds to ms: "10" becomes 10,000.
						extraTime = new Date(1000 * Integer.parseInt(
								extraTimeTF.getString()));
					} catch (final NumberFormatException e) {
						// An empty field keeps the form, so the player can fill it in.
						return;
					}
					leftUpperTimer = new UpperTimer(extraTime, adding);
					rightUpperTimer = new UpperTimer(extraTime, adding);
					display.setCurrent(mainForm());
				}
			}
		});
		return extraForm;
	}

	private Form mainForm() {
		// Post-increment: the first form is titled "#1", each further mainForm call the next
		// number.
		final Form mainForm = new Form("set main time #" + mainTimeNr++);
		final TextField mainTimeTF = new TextField("time in min: ",
				"30", 3, TextField.NUMERIC);
		// Shown only when go is 0; in Go it stays off the form but keeps "0", so the parse below
		// still succeeds with 0 moves.
		final TextField movesTF = new TextField("moves (0 means ignore): ",
				"0", 3, TextField.NUMERIC);
		mainForm.append(mainTimeTF);
		if (go == 0) {
			mainForm.append(movesTF);
		}
		mainForm.append(choiceGroup);
		mainForm.addCommand(OK);
		mainForm.addCommand(EXIT);
		mainForm.setCommandListener(new CommandListener() {
			public synchronized void commandAction(final Command command,
					final Displayable d) {
				if (command == EXIT) {
					destroyApp(true);
					notifyDestroyed();
				} else {
					final Store store;
					try {
						// Minutes to ms: "30" gives 1,800,000; the 3-digit limit caps this at 999
						// × 60000 = 59,940,000, which fits in an int.
						store = new Store(new Date(60000 * Integer.parseInt(
								mainTimeTF.getString())), Integer.parseInt(
								movesTF.getString()));
					} catch (final NumberFormatException e) {
						// An empty field keeps the form with its choiceGroup, so the player can fill it in.
						return;
					}
					// A ChoiceGroup can belong to only one Form at a time; removing it, the last
					// item appended, lets the next mainForm() append the same choiceGroup.
					mainForm.delete(mainForm.size() - 1);
					stack.push(store);
					// Example: Chess "time/moves" is 0 + 0, another main form; Go "Japanese" is 1
					// + 2 = 3.
					switch (choiceGroup.getSelectedIndex() + go) {
					case 0:
						display.setCurrent(mainForm());
						break;
					// Only Chess or Universal "no more" reaches case 1.
					case 1:
						display.setCurrent(startGame());
						break;
					case 2:
						display.setCurrent(canadianForm());
						break;
					case 3:
						display.setCurrent(japaneseForm());
						break;
					// Go "no Byo-Yomi" (2 + 2) starts the game with the lower timers still
					// EndLowerTimer.
					case 4:
						display.setCurrent(startGame());
						break;
					default:
						throw new IllegalArgumentException(
						"unknown next timer");
					}
				}
			}
		});
		return mainForm;
	}

	private Form canadianForm() {
		final Form canadianForm = new Form("Canadian Byo-Yomi");
		final TextField byoYomiTimeTF = new TextField(
				"Byo-Yomi time in min: ", "30", 3,
				TextField.NUMERIC);
		final TextField movesTF = new TextField("moves: ", "10", 3,
				TextField.NUMERIC);
		canadianForm.append(byoYomiTimeTF);
		canadianForm.append(movesTF);
		canadianForm.addCommand(OK);
		canadianForm.addCommand(EXIT);
		canadianForm.setCommandListener(new CommandListener() {
			public synchronized void commandAction(final Command command,
					final Displayable d) {
				if (command == EXIT) {
					destroyApp(true);
					notifyDestroyed();
				} else {
					try {
						// Minutes here; each side gets its own timer object so they count apart.
						leftLowerTimer = new CanadianLowerTimer(new Date(60000 * Integer.parseInt(byoYomiTimeTF.getString())),
								Integer.parseInt(movesTF.getString()));
						rightLowerTimer = new CanadianLowerTimer(new Date(60000 * Integer.parseInt(byoYomiTimeTF.getString())),
								Integer.parseInt(movesTF.getString()));
					} catch (final NumberFormatException e) {
						// An empty field keeps the form, so the player can fill it in.
						return;
					}
					display.setCurrent(startGame());
				}
			}
		});
		return canadianForm;
	}

	private Form japaneseForm() {
		final Form japaneseForm = new Form("Japanese Byo-Yomi");
		final TextField byoYomiTimeTF = new TextField(
				"Byo-Yomi time in sec: ", "30", 3,
				TextField.NUMERIC);
		final TextField movesTF = new TextField("periods: ", "5", 2,
				TextField.NUMERIC);
		japaneseForm.append(byoYomiTimeTF);
		japaneseForm.append(movesTF);
		japaneseForm.addCommand(OK);
		japaneseForm.addCommand(EXIT);
		japaneseForm.setCommandListener(new CommandListener() {
			public synchronized void commandAction(final Command command,
					final Displayable d) {
				if (command == EXIT) {
					destroyApp(true);
					notifyDestroyed();
				} else {
					try {
						// Seconds here, unlike the Canadian form: "30" becomes 30,000 ms; periods
						// take at most 2 digits.
						leftLowerTimer = new JapaneseLowerTimer(new Date(1000 * Integer.parseInt(byoYomiTimeTF.getString())),
								Integer.parseInt(movesTF.getString()));
						rightLowerTimer = new JapaneseLowerTimer(new Date(1000 * Integer.parseInt(byoYomiTimeTF.getString())),
								Integer.parseInt(movesTF.getString()));
					} catch (final NumberFormatException e) {
						// An empty field keeps the form, so the player can fill it in.
						return;
					}
					display.setCurrent(startGame());
				}
			}
		});
		return japaneseForm;
	}

	private ChessGoClockCanvas startGame() {
		// Empties the stack last-in first-out, so the last main time entered is applied first, to
		// the lower timer already chosen, and each result is fed into the next; the same Store
		// serves both sides, via peek for the left and pop for the right.
		while (!stack.empty()) {
			leftLowerTimer = ((Store) stack.peek()).getTimer(leftLowerTimer);
			rightLowerTimer = ((Store) stack.pop()).getTimer(rightLowerTimer);
		}
		leftUpperTimer.setLower(leftLowerTimer);
		rightUpperTimer.setLower(rightLowerTimer);
		chessGoClockCanvas = new ChessGoClockCanvas(leftUpperTimer,
				rightUpperTimer, this);
		chessGoClockCanvas.addCommand(EXIT);
		chessGoClockCanvas.addCommand(HELP);
		chessGoClockCanvas.setCommandListener(new CommandListener() {
			public synchronized void commandAction(final Command command,
					final Displayable d) {
				if (command == EXIT) {
					destroyApp(true);
					notifyDestroyed();
				} else if (command == HELP) {
					// Help stops both sides; after OK the canvas returns still STOPPED until a key
					// is pressed.
					chessGoClockCanvas.softStop();
					final Form helpForm = new Form("Help");
					helpForm.append("with 1 the right timer will run\n" 
							+ "with 3 the left timer will run \n"
							+ " with 5 you stop both timers");
					helpForm.addCommand(OK);
					helpForm.setCommandListener(new CommandListener() {
						public synchronized void commandAction(
								final Command command, final Displayable d) {
							display.setCurrent(chessGoClockCanvas);
						}
					});
					display.setCurrent(helpForm);
				}
			}
		});
		// Started only after the upper timers have their lower timers and the canvas is built, so
		// the first tick finds everything in place.
		chessGoClockCanvas.start();
		return chessGoClockCanvas;
	}

}
