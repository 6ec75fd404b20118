package org.evvatix.renderEngine.core.ui.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import org.lwjgl.input.Mouse;

/**
 * A UI Element simular to a JMenu. It has a activation button and open an Menu with additional buttons on activate. This
 * could be used for a "File > Open" option. It consits of several {@link Button}s. Those Buttons all have to have a vaild
 * x and y position and width and usually should have the same width and height to look better. To symbolice the expansion usually
 * the name of the button is changed to the name of the entry you coose.
 *
 */
public class UIMenu extends ToggleButton implements ActionListener
{
	/** When a Element has been selected on the menu do nothing */
	public static final byte DO_NOTHING_ON_SELECT = 0x0;

	/** When a Element has been selected simply set the name of the menu entry to it */
	public static final byte SET_NAME_ON_SELECT = 0x1;

	/** When a Element has been selected simply collapse the menu again */
	public static final byte COLLAPSE_ON_SELECT = 0x2;

	/** When a Element has been selected simply set the name and collapse the menu again */
	public static final byte SET_NAME_AND_COLLAPSE_ON_SELECT = 0x3;

	/** The Action we do on select */
	private byte onSelect = COLLAPSE_ON_SELECT;

	/** How much should the buttons be rendered spaced apart? */
	private int componentRenderOffset = 0;

	/** A list containing all of the Elements in the Menu */
	private ArrayList<Button> buttonList = new ArrayList<Button>();

	/**
	 * Removes a button at a specified index
	 */
	public boolean removeButton(int index)
	{
		// An out-of-range index returns false instead of throwing.
		try
		{
			buttonList.remove(index);
			return true;
		} catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Removes a specified button
	 */
	public boolean removeButton(Button button)
	{
		return buttonList.remove(button);
	}

	/**
	 * Return all of the buttons in the menu
	 */
	public ArrayList<Button> getButtonList()
	{
		// This is the live list, so changes to it change the menu.
		return buttonList;
	}
	
	/**
	 * A simple one (Button) level Menu
	 */
	public UIMenu(byte onSelect, int id, int componentRenderOffset, String text, ActionListener actionListener)
	{
		super(id, actionListener);
		this.onSelect = onSelect;
		this.componentRenderOffset = componentRenderOffset;
		// State 0 is collapsed and 1 is open. Both texts are the same, so the label does not
		// change on opening.
		this.setToggleStages(2);
		this.setButtonTexts(new String[] { text, text });
	}

	/**
	 * Adds a Button to the Menu
	 */
	public void addButton(Button button)
	{
		// Each child reports to this menu first. actionPerformed then applies onSelect and
		// forwards the event to the menu's own listener.
		button.actionListener = this;
		buttonList.add(button);
	}

	/**
	 * Set what to do on select
	 */
	public void doOnSelect(byte onSelect)
	{
		this.onSelect = onSelect;
	}

	/**
	 * Sets the current mouse Position to check if the mouse is hovering over the element (for y-action or to set changes)
	 */
	@Override
	public void checkCursorOver(int mouseX, int mouseY)
	{
		// Mouse still over Element
		if (mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height) over = true;
		else over = false;

		// Unlock the PressLock
		if (pressLock)
		{
			// pressLock stays set while the button is held over the element, so one press fires
			// pressed() only once.
			if (!(pressed && over)) pressLock = false;
		}

		// Check press status
		if (over && pressed && !Mouse.isButtonDown(0) && !inactive && !pressLock)
		{
			pressLock = true;
			pressed();
		}

		// Updated after the release test, so that test sees the previous call's state.
		if (over && Mouse.isButtonDown(0)) pressed = true;
		else pressed = false;

		// Menu is open
		if (toggleState == 1)
		{
			// Children receive cursor updates only while the menu is open.
			for (int i = 0; i < buttonList.size(); i++)
			{
				Button button = buttonList.get(i);
				button.checkCursorOver(mouseX, mouseY);
			}

			return;
		}
	}

	/**
	 * renders this element, {@link Button#setButtonFont} needs to be called for this function to render the
	 * font, pos has to be 2 (left) or 0 (center)
	 */
	public void renderMenuStaticFont(byte fontPos)
	{
		// Render Main Button
		if (buttonFont != null) this.renderStaticFont(fontPos);
		else this.render();

		// Render Submenu
		if (toggleState == 1)
		{
			for (int i = 0; i < buttonList.size(); i++)
			{
				Button button = buttonList.get(i);
				// Children stack below the main button. With an offset of 30, child 0 sits at y+30
				// and child 1 at y+60. Positions are overwritten on every render.
				button.setPosition(this.getX(), componentRenderOffset * (i + 1) + this.getY());

				if (button.buttonFont != null) button.renderStaticFont(fontPos);
				else button.render();
			}

			return;
		}
	}

	/**
	 * renders this element, {@link Button#setButtonDynamicFont} needs to be called for this function to render the
	 * font, pos has to be 2 (left) or 0 (center)
	 */
	public void renderMenuDynFont(byte fontPos, int textWidth, int textHeight, int charSpace, float[] color)
	{
		// Render Main Button
		if (buttonDynFont != null) this.renderDynamicFont(fontPos, textWidth, textHeight, charSpace, color);
		else this.render();

		// Render Submenu
		if (toggleState == 1)
		{
			for (int i = 0; i < buttonList.size(); i++)
			{
				Button button = buttonList.get(i);
				button.setPosition(this.getX(), componentRenderOffset * (i + 1) + this.getY());

				if (button.buttonDynFont != null) button.renderDynamicFont(fontPos, textWidth, textHeight, charSpace, color);
				else button.render();
			}

			return;
		}
	}

	/**
	 * Called by the children, since addButton made this menu their listener. onSelect acts as bit
	 * flags: 1 renames, 2 collapses, 3 does both.
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Change name
		if (onSelect == SET_NAME_ON_SELECT || onSelect == SET_NAME_AND_COLLAPSE_ON_SELECT) setButtonTexts(new String[] { event.getActionCommand(), event.getActionCommand() });

		// Collapse the menu
		if (onSelect == COLLAPSE_ON_SELECT || onSelect == SET_NAME_AND_COLLAPSE_ON_SELECT) setToggled(0);

		// Test if this is the last instance of the menu
		if (!event.equals(this)) actionListener.actionPerformed(event);
	}
}
