/*
 * Drives the button widgets with real mouse moves, clicks and key presses from GLTestBase helpers,
 * then checks listener calls, state and drawn pixels. One 6x1 texture of solid colours is shared
 * by every widget, and coords picks one texel for each quad, so each state draws as a known flat
 * colour. Mouse y is flipped with 600 - y because Mouse counts from the bottom while widgets are
 * placed from the top. Widgets react only in checkCursorOver or update, so each mouse change is
 * followed by one of these calls before anything is asserted.
 */
package org.evvatix.renderEngine.core.ui.button;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.evvatix.GLTestBase;
import org.evvatix.renderEngine.core.gl.texture.Texture;
import org.evvatix.renderEngine.core.ui.Component;
import org.evvatix.renderEngine.core.ui.display.KeyHandler;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * The widgets driven by the mouse and keys as a user's.
 */
public class ButtonTest extends GLTestBase {
	/** Grey, red, green, blue, clear and yellow pixels: a solid quad of each. */
	private static Texture states;
	private static final int[] COLORS = { 0xFF404040, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0x00000000, 0xFFFFFF00 };
	private final List<String> fired = new ArrayList<>();
	/**
	 * Records each action command fired; JUnit makes a new instance for each test method, so every
	 * test starts with an empty list.
	 */
	private final ActionListener listener = event -> fired.add(event.getActionCommand());

	@BeforeClass
	public static void makeTexture() {
		BufferedImage img = new BufferedImage(6, 1, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < 6; i++) {
			img.setRGB(i, 0, COLORS[i]);
		}
		// Built once for the class and shared by all its widgets.
		states = new Texture(img);
	}

	/** Quads of solid pixels: normal, hover, pressed, inactive. */
	private static float[] coords(int... pixels) {
		float[] coords = new float[pixels.length * 8];
		for (int i = 0; i < coords.length; i += 2) {
			// Texel n spans u from n/6 to (n+1)/6; (n + 0.5)/6 samples its centre and v 0.5 the
			// middle of the single row, so all vertices of quad k read pixels[k].
			coords[i] = (pixels[i / 8] + 0.5F) / 6;
			coords[i + 1] = 0.5F;
		}
		return coords;
	}

	private static <T extends Button> T button(T button, int x, int y) {
		// States in order normal, hover, pressed and inactive get grey, red, green and blue, with
		// a 100x30 size at (x, y).
		button.setTexture(states).setButtonTextureCoordinates(coords(0, 1, 2, 3));
		button.setPosition(x, y);
		button.setSize(100, 30);
		return button;
	}

	private static void check(Button button) {
		button.checkCursorOver(Mouse.getX(), 600 - Mouse.getY());
	}

	private static void click(int x, int y, Button button) {
		// The press and the release are each followed by a check, so the button sees the down and
		// the up as separate updates.
		mouse(x, y, true);
		check(button);
		mouse(x, y, false);
		check(button);
	}

	@Test
	public void buttonFiresOnceOnReleaseOver() {
		Button button = button(new Button(1, listener).setButtonText("go"), 10, 10);
		mouse(60, 25, false);
		check(button);
		// (60, 25) lies inside the 10 to 110 by 10 to 40 area, and (200, 25) lies outside.
		assertTrue(button.isCursorOver());
		mouse(200, 25, false);
		check(button);
		assertFalse(button.isCursorOver());

		click(60, 25, button);
		check(button);
		// One release over the button fires once, with its text as the command, and the extra
		// check afterwards does not fire again.
		assertEquals(1, fired.size());
		assertEquals("go", fired.get(0));
		// a press outside does nothing
		click(200, 25, button);
		assertEquals(1, fired.size());
		// An inactive button ignores a click over it.
		button.setInactive(true);
		click(60, 25, button);
		assertEquals(1, fired.size());
	}

	@Test
	public void layoutsPickTheStateQuads() {
		Button button = button(new Button(1, listener), 100, 100);
		mouse(150, 115, false);
		check(button);
		button.render();
		// Hovering draws the second quad, red; pressing draws the third, green.
		assertEquals(0xFF0000, pixel(150, 115));
		mouse(150, 115, true);
		check(button);
		button.render();
		assertEquals(0x00FF00, pixel(150, 115));
		// the 40-float layout draws an overlay quad on top: clear on its left half, yellow on the right
		float[] overlay = coords(0, 1, 2, 3, 4);
		// Floats 34 and 36 are the u of the fifth quad's second and third vertices; with u running
		// from 4.5/6 to 5.5/6 across it, the left half samples the clear texel and the right half
		// yellow.
		overlay[34] = overlay[36] = 5.5F / 6;
		button.setButtonTextureCoordinates(overlay);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		button.render();
		assertEquals(0x00FF00, pixel(120, 115));
		assertEquals(0xFFFF00, pixel(180, 115));
		mouse(150, 115, false);
		button.setInactive(true);
		button.render();
		GL11.glDisable(GL11.GL_BLEND);
		// Released and inactive, the button draws the blue fourth quad, which shows under the
		// clear half.
		assertEquals(0x0000FF, pixel(120, 115));
	}

	@Test
	public void togglesCycleAndFlipflopsResetTheOthers() {
		ToggleButton toggle = button(new ToggleButton(2, listener), 100, 100);
		toggle.setToggleStages(3).setButtonTexts(new String[] { "a", "b", "c" });
		click(150, 115, toggle);
		assertEquals(1, toggle.getToggleState());
		assertEquals("b", toggle.getText());
		click(150, 115, toggle);
		click(150, 115, toggle);
		// Each click adds one to the state, wrapping after the third stage back to 0, and the text
		// follows the state.
		assertEquals(0, toggle.getToggleState());
		assertEquals("a", toggle.getText());
		// from float 40 an image a state, drawn over the state quad: clear, yellow, red
		toggle.setButtonTextureCoordinates(coords(0, 1, 2, 3, 4, 4, 5, 1));
		toggle.setToggled(1);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		toggle.render();
		GL11.glDisable(GL11.GL_BLEND);
		// State 1 picks the second image, yellow, which covers the state quad at the centre.
		assertEquals(0xFFFF00, pixel(150, 115));

		FlipflopButtonCollection collection = new FlipflopButtonCollection();
		FlipflopButton first = button(new FlipflopButton(3, listener), 100, 200).setFlipflopButtonCollection(collection);
		FlipflopButton second = button(new FlipflopButton(4, listener), 300, 200).setFlipflopButtonCollection(collection);
		collection.getButtonList().add(first);
		collection.getButtonList().add(second);
		click(150, 215, first);
		assertEquals(1, first.getToggleState());
		click(350, 215, second);
		// Clicking the second flipflop sets the first back to 0, so only the last one clicked
		// stays set.
		assertEquals(0, first.getToggleState());
		assertEquals(1, second.getToggleState());
	}

	@Test
	public void menuOpensSelectsRenamesAndCollapses() {
		UIMenu menu = button(new UIMenu(UIMenu.SET_NAME_AND_COLLAPSE_ON_SELECT, 5, 30, "File", listener), 100, 100);
		// The entry has no listener of its own; its Open command reaches the menu's listener.
		menu.addButton(button(new Button(6, null).setButtonText("Open"), 0, 0));
		click(150, 115, menu);
		assertEquals(1, menu.getToggleState());
		// rendering lays the entries out under the menu
		menu.renderMenuStaticFont((byte) 0);
		// The menu covers y 100 to 130, so its first entry starts at 130 and (150, 145) shows that
		// entry's grey normal quad.
		assertEquals(0x404040, pixel(150, 145));
		click(150, 145, menu);
		assertEquals("Open", fired.get(fired.size() - 1));
		assertEquals("Open", menu.getText());
		// Selecting the entry renames the menu and collapses it to state 0, as the
		// SET_NAME_AND_COLLAPSE_ON_SELECT mode asks.
		assertEquals(0, menu.getToggleState());
	}

	/** A bar at (700, 100), 20x200, over the given range, with one linked component. */
	private static ScrollBar scrollBar(int range, Component linked) {
		ScrollBar bar = new ScrollBar(range).setTexture(states).setTextureCoordinates(coords(0), coords(0, 1, 2, 3));
		bar.setPosition(700, 100);
		bar.setSize(20, 200);
		bar.getLinkedComponents().add(linked);
		return bar;
	}

	@Test
	public void scrollBarMovesItsLinkedComponents() {
		Component linked = new Component().setPosition(0, 50);
		ScrollBar bar = scrollBar(400, linked);
		mouse(400, 300, false);
		bar.update(Mouse.getX(), 600 - Mouse.getY());
		assertEquals(100, bar.getScrollBarButton().getY());
		// The thumb is track · track / range tall, 200 · 200 / 400 = 100, leaving 100 px of
		// travel, and it starts at the top of the track, y 100.
		assertEquals(100, bar.getScrollBarButton().getHeight());

		// the thumb is dragged 50 down: half its travel, half the range
		mouse(710, 150, true);
		bar.update(Mouse.getX(), 600 - Mouse.getY());
		mouse(710, 199, true);
		bar.update(Mouse.getX(), 600 - Mouse.getY());
		assertEquals(200, bar.getScrollAmount(), 10);
		// The linked component's y is its start of 50 minus the scroll amount.
		assertEquals(50 - (int) bar.getScrollAmount(), linked.getY(), 1);
		// and stays inside the track
		mouse(710, 550, true);
		bar.update(Mouse.getX(), 600 - Mouse.getY());
		assertEquals(200, bar.getScrollBarButton().getY());
		// The thumb stops at 300 - 100 = 200, and the full scroll of 400 puts the component at 50
		// - 400 = -350.
		assertEquals(-350, linked.getY(), 1);
		mouse(710, 550, false);
		bar.update(Mouse.getX(), 600 - Mouse.getY());

		// the wheel scrolls once it is switched on
		bar.setScrollSpeed(10);
		// Clears any wheel motion already pending; the robot turn after it is ignored while the
		// wheel is off, so the scroll stays 400.
		Mouse.getDWheel();
		robot.mouseWheel(-1);
		settle();
		bar.update(Mouse.getX(), 600 - Mouse.getY());
		assertEquals(400, bar.getScrollAmount(), 0);
		bar.setUseScrollWheel(true);
		robot.mouseWheel(-1);
		settle();
		bar.update(Mouse.getX(), 600 - Mouse.getY());
		assertTrue(bar.getScrollAmount() < 400);
		assertEquals(50 - (int) bar.getScrollAmount(), linked.getY(), 2);

		// moving the bar (setY, setPosition) moves its thumb and its linked components by the same difference
		int thumb = bar.getScrollBarButton().getY();
		float scroll = bar.getScrollAmount();
		bar.setY(150);
		assertEquals(thumb + 50, bar.getScrollBarButton().getY());
		assertEquals(50 - (int) scroll + 50, linked.getY(), 2);
		// The next update must not take the thumb's new place for a drag, so the scroll amount is
		// unchanged.
		bar.update(Mouse.getX(), 600 - Mouse.getY());
		assertEquals(scroll, bar.getScrollAmount(), 0);
		bar.setPosition(700, 200);
		assertEquals(thumb + 100, bar.getScrollBarButton().getY());
		assertEquals(50 - (int) scroll + 100, linked.getY(), 2);
		bar.update(Mouse.getX(), 600 - Mouse.getY());
		assertEquals(scroll, bar.getScrollAmount(), 0);
		assertEquals(50 - (int) scroll + 100, linked.getY(), 2);

		// range 300: a thumb of 133 px, 67 px of travel; dragged 1 px a frame down and back, no drift
		Component part = new Component().setPosition(0, 100);
		ScrollBar fine = scrollBar(300, part);
		mouse(710, 166, true);
		// Dragging from 166 to 240 goes past the 67 px travel, so the scroll clamps at 300 and the
		// part sits at 100 - 300 = -200; returning to 160 gives exactly 0 and 100 again.
		for (int y = 166; y <= 240; y++) {
			fine.update(710, y);
		}
		assertEquals(300, fine.getScrollAmount(), 0);
		assertEquals(-200, part.getY());
		for (int y = 240; y >= 160; y--) {
			fine.update(710, y);
		}
		mouse(710, 166, false);
		assertEquals(0, fine.getScrollAmount(), 0);
		assertEquals(100, part.getY());
	}

	@Test
	public void sliderValueFollowsTheDragAndSnaps() {
		Slider placed = new Slider().setTexture(states);
		placed.setSize(200, 20);
		placed.setPosition(100, 300);
		mouse(700, 100, false);
		placed.update(Mouse.getX(), 600 - Mouse.getY());
		// a new slider starts with the marker centred on its left end
		assertEquals(0, placed.getValue(), 0);
		// A slider never dragged reads 0, with its 20 px marker centred on the left end at 100 -
		// 10 = 90.
		assertEquals(90, placed.getSliderMarker().getX());
		Slider slider = new Slider().setTexture(states).setTextureCoordinates(coords(0), coords(0, 1, 2, 3));
		slider.setPosition(100, 500);
		slider.setSize(200, 20);
		assertArrayEquals(new int[] { 20, 20 }, new int[] { slider.getSliderMarker().getWidth(), slider.getSliderMarker().getHeight() });
		slider.setValue(0);
		mouse(100, 510, true);
		slider.update(Mouse.getX(), 600 - Mouse.getY());
		mouse(250, 510, true);
		slider.update(Mouse.getX(), 600 - Mouse.getY());
		// (250 - 100) / 200 = 0.75; at x 450, past the right end, the value clamps to 1.
		assertEquals(0.75F, slider.getValue(), 0);
		mouse(450, 510, true);
		slider.update(Mouse.getX(), 600 - Mouse.getY());
		assertEquals(1, slider.getValue(), 0);
		slider.setSnaps(4);
		mouse(160, 510, true);
		slider.update(Mouse.getX(), 600 - Mouse.getY());
		// With 4 snaps, x 160 gives (160 - 100) / 200 = 0.3, which snaps to the nearest quarter,
		// 0.25.
		assertEquals(0.25F, slider.getValue(), 0);
		mouse(160, 510, false);
		slider.update(Mouse.getX(), 600 - Mouse.getY());
		// moving the slider carries its marker along, so the value stays
		slider.setX(150);
		slider.update(Mouse.getX(), 600 - Mouse.getY());
		assertEquals(0.25F, slider.getValue(), 0);
		slider.setPosition(200, 400);
		slider.update(Mouse.getX(), 600 - Mouse.getY());
		// setPosition moves the marker on both axes as well, so the value holds.
		assertEquals(0.25F, slider.getValue(), 0);
	}

	@Test
	public void textAreaTakesTypingAndWraps() {
		// Started before the area fetches it through getKeyHandler.
		KeyHandler.start(100);
		TextArea area = button(new TextArea(7), 100, 100);
		area.setSize(100, 50);
		area.setCharSize(8, 10).setCharSizeOffset(2).setText("").setKeyHandler(KeyHandler.getKeyHandler()).buildText();
		click(150, 125, area);
		// A click toggles the area to state 1, where it takes keys; the second click toggles it
		// off, so the later X is ignored.
		assertEquals(1, area.getToggleState());
		for (int key : new int[] { KeyEvent.VK_H, KeyEvent.VK_I }) {
			robot.keyPress(key);
			robot.keyRelease(key);
		}
		settle();
		// The delay gives the handler time to record the robot's keys before buildText reads them.
		robot.delay(50);
		assertEquals("hi", area.buildText().getText());
		click(150, 125, area);
		robot.keyPress(KeyEvent.VK_X);
		robot.keyRelease(KeyEvent.VK_X);
		settle();
		robot.delay(50);
		assertEquals("hi", area.buildText().getText());

		// ten 10 px characters a line, four 12 px lines in the fixed height of 50: no fifth is begun
		area.setText("a\nb\nc\nd\ne");
		// Each line ends in a space before its break; a fifth line would need 5 · 12 = 60 px in a
		// height of 50.
		assertEquals("a \nb \nc \nd ", area.buildText().getText());
		area.setText("aaaa bbbb cccc dddd eeee ffff gggg hhhh iiii jjjj");
		// Words wrap whole: two 4-letter words and their spaces fill a 10-character line.
		assertEquals("aaaa bbbb \ncccc dddd \neeee ffff \ngggg hhhh ", area.buildText().getText());
		area.setFixedHeight(false).buildText();
		assertTrue(area.getText().endsWith("gggg hhhh \niiii jjjj"));
		// Without a fixed height the fifth line stays, and the height grows to 5 · 12 = 60.
		assertEquals(60, area.getHeight());
	}
}
