package org.evvatix.renderEngine.core.ui.display;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;
import org.evvatix.engine.core.Timer;

/**
 * Applies typed keys to registered strings, as a one-line editor does. Each string is kept as the
 * part before the cursor (text) and the part after it (textEnd); only strings whose write flag is
 * on take keys. The key events LWJGL queues during Display.update() are taken on the handler's own
 * thread.
 */
public class KeyHandler implements Runnable {

	private static volatile KeyHandler keyHandler;

	public static KeyHandler getKeyHandler() {
		return keyHandler;
	}

	private Timer timer;
	private List<String> texts = new ArrayList<>();
	private List<String> textEnds = new ArrayList<>();
	private List<Boolean> writeTo = new ArrayList<>();

	private KeyHandler(float tickRate) {
		this.timer = new Timer(tickRate);
	}

	/**
	 * Makes the one KeyHandler and runs it tickRate times a second on a daemon thread. A handler
	 * started before stops.
	 */
	public static void start(float tickRate) {
		keyHandler = new KeyHandler(tickRate);
		Thread thread = new Thread(keyHandler, "KeyHandler");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		while (keyHandler == this) {
			if (this.timer.time()) {
				while (Keyboard.isCreated() && Keyboard.next()) {
					if (Keyboard.getEventKeyState()) {
						this.press(Keyboard.getEventKey(), Keyboard.getEventCharacter());
					}
				}
			}
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private synchronized void press(int key, char character) {
		for (int i = 0; i < this.texts.size(); i++) {
			if (!this.writeTo.get(i)) {
				continue;
			}
			String text = this.texts.get(i), textEnd = this.textEnds.get(i);
			if (key == Keyboard.KEY_BACK) {
				if (text.length() > 0) {
					text = text.substring(0, text.length() - 1);
				}
			} else if (key == Keyboard.KEY_DELETE) {
				if (textEnd.length() > 0) {
					textEnd = textEnd.substring(1);
				}
			} else if (key == Keyboard.KEY_LEFT) {
				if (text.length() > 0) {
					textEnd = text.charAt(text.length() - 1) + textEnd;
					text = text.substring(0, text.length() - 1);
				}
			} else if (key == Keyboard.KEY_RIGHT) {
				if (textEnd.length() > 0) {
					text = text + textEnd.charAt(0);
					textEnd = textEnd.substring(1);
				}
			} else if (character != Keyboard.CHAR_NONE && !Character.isISOControl(character)) {
				// Return and other keys without a printable character change nothing.
				text = text + character;
			}
			this.setStrings(i, text, textEnd);
		}
	}

	/**
	 * Registers a string and returns its index.
	 */
	public synchronized int addString(boolean writeTo, String text, String textEnd) {
		this.texts.add(text);
		this.textEnds.add(textEnd);
		this.writeTo.add(writeTo);
		return this.texts.size() - 1;
	}

	public synchronized String getString(int index) {
		return this.texts.get(index);
	}

	public synchronized String getStringEnd(int index) {
		return this.textEnds.get(index);
	}

	public synchronized void setStrings(int index, String text, String textEnd) {
		this.texts.set(index, text);
		this.textEnds.set(index, textEnd);
	}

	public synchronized void setWriteTo(boolean writeTo, int index) {
		this.writeTo.set(index, writeTo);
	}
}
