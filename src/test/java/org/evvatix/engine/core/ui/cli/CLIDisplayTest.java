/*
 * Drives CLIDisplay through its Swing input field: run() sends Enter to the field on the event
 * thread and returns the shell text added since, while getInputReturnsTheTypedReply types real
 * keys with a Robot as another thread waits in getInput. One window is opened before the class and
 * disposed after it, so each test sees the text and settings the earlier ones left.
 */
package org.evvatix.engine.core.ui.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs under the README's Xvfb command: the shell is a real Swing window.
 */
public class CLIDisplayTest {
	private static CLIDisplay cli;

	@BeforeClass
	public static void open() {
		cli = new CLIDisplay("test shell", 400, 300);
	}

	@AfterClass
	public static void close() {
		cli.dispose();
	}

	/** Types line into the input box, sends Enter and returns what the shell printed for it. */
	private static String run(String line) throws Exception {
		// The text's length before the command marks where its output starts.
		int before = cli.getShell().getText().length();
		SwingUtilities.invokeAndWait(() -> {
			JTextField field = cli.getInputTextField();
			field.setText(line);
			// dispatchEvent runs inside invokeAndWait, so the field's key listeners have handled
			// Enter before the shell text is read back.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
		String text = cli.getShell().getText();
		// When the text got shorter, as after clear, the whole text is returned; otherwise only
		// what was added.
		return text.length() < before ? text : text.substring(before);
	}

	@Test
	public void commandsPrintTheirOutput() throws Exception {
		// The command is echoed, each output line is indented by two spaces, and a blank line
		// comes before the prompt; an unknown command gets no blank line.
		assertEquals("echo a b\n  echo: a b\n\n >", run("echo a b"));
		// -3 repeats the text three times, numbered from 0.
		assertEquals("echo -3 hi\n  0: hi\n  1: hi\n  2: hi\n\n >", run("echo -3 hi"));
		assertTrue(run("echo -x").startsWith("echo -x\n  echo:exception=well, sorry"));
		assertTrue(run("echo -man").startsWith("echo -man\n  echo: manual\necho is a totally useless command"));
		assertEquals("nope\n  shell:command not found (nope)\n >", run("nope"));

		StringBuilder ran = new StringBuilder();
		cli.addCommand(new Executable() {
			public String getName() {
				return "Greet";
			}

			public boolean execute(String[] args) {
				cli.appendData("hello " + args[0]);
				return true;
			}

			public String getManPage() {
				return "";
			}
		});
		cli.addCommand(new Executable() {
			public String getName() {
				return "!_hidden";
			}

			public boolean execute(String[] args) {
				ran.append("ran");
				return true;
			}

			public String getManPage() {
				return "";
			}
		});
		// GREET finds the command named Greet, so names match without regard to case.
		assertEquals("GREET Ada\n  hello Ada\n\n >", run("GREET Ada"));
		run("!_hidden");
		assertEquals("ran", ran.toString());
		// The hidden command ran when typed but is not listed.
		assertEquals("help\n    echo\n    clear\n    help\n    setup\n    Greet\n\n >", run("help"));
	}

	@Test
	public void setupAndClearChangeTheShell() throws Exception {
		// -fcolor takes three components, and 300 is refused below; -bcolor takes a colour name
		// and colours the input field as well.
		run("setup -fcolor 255 0 0");
		assertEquals(Color.RED, cli.getShell().getForeground());
		run("setup -bcolor blue");
		assertEquals(Color.BLUE, cli.getShell().getBackground());
		assertEquals(Color.BLUE, cli.getInputTextField().getBackground());
		run("setup -size 20");
		assertEquals(20, cli.getShell().getFont().getSize());
		assertTrue(run("setup -fcolor 300 0 0").contains("setup:exception=YOUR ARGUMENT IS INVALID!"));
		// With no arguments setup reports the count of 0 and the options it needs.
		assertEquals("setup\n  setup:exception=arguments<=0 (0), setup needs -fcolor, -bcolor or -size!\n >", run("setup"));
		assertEquals("\n >", run("clear"));
	}

	@Test(timeout = 20000)
	public void getInputReturnsTheTypedReply() throws Exception {
		Robot robot = new Robot();
		robot.setAutoDelay(20);
		Point box = cli.getInputTextField().getLocationOnScreen();
		// getInput blocks until a line is entered, so it runs on its own thread while the Robot
		// clicks the field to focus it and types.
		Future<String> reply = Executors.newSingleThreadExecutor().submit(() -> cli.getInput("name?"));
		robot.mouseMove(box.x + 20, box.y + cli.getInputTextField().getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(300);
		type(robot, "Ada\n");
		assertEquals("Ada", reply.get());
		assertTrue(cli.getShell().getText().endsWith("  name? Ada\n"));
		// the next line runs as a command again
		type(robot, "echo hi\n");
		// The Robot's keys reach the event thread later, so the loop waits up to about 2 seconds
		// for the output.
		for (int i = 0; i < 100 && !cli.getShell().getText().endsWith("  echo: hi\n\n >"); i++) {
			robot.delay(20);
		}
		assertTrue(cli.getShell().getText().endsWith("  echo: hi\n\n >"));
		assertFalse(cli.getShell().getText().contains("command not found"));
	}

	private static void type(Robot robot, String text) {
		for (char c : text.toCharArray()) {
			int key = c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.getExtendedKeyCodeForChar(c);
			// Shift is held for upper-case letters, since getExtendedKeyCodeForChar gives the same
			// key code for either case.
			boolean shift = Character.isUpperCase(c);
			if (shift) {
				robot.keyPress(KeyEvent.VK_SHIFT);
			}
			robot.keyPress(key);
			robot.keyRelease(key);
			if (shift) {
				robot.keyRelease(KeyEvent.VK_SHIFT);
			}
		}
	}
}
