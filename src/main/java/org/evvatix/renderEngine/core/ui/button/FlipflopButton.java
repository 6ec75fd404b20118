/*
 * A ToggleButton fixed at two stages. When pressed, it first calls setToggled(0) on every button
 * in its FlipflopButtonCollection, then advances its own stage, picks that stage's text and fires
 * its listener.
 */
package org.evvatix.renderEngine.core.ui.button;

import java.awt.event.ActionListener;

public class FlipflopButton extends ToggleButton
{
	private FlipflopButtonCollection collection;
	
	/**
	 * Ignores the requested count, so the stage count stays at the 2 set by the constructor.
	 */
	@Override
	public ToggleButton setToggleStages(int toggleStages)
	{
		return this;
	}
	
	public FlipflopButton setFlipflopButtonCollection(FlipflopButtonCollection flipflopButtonCollection)
	{
		this.collection = flipflopButtonCollection;
		return this;
	}
	
	public FlipflopButton(int id, ActionListener actionListener)
	{
		super(id, actionListener);
		toggleStates = 2;
	}
	
	@Override
	public void pressed()
	{
		// collection must be set before a press; the reset loop also reaches this button if it is
		// in the list.
		for (int i = 0; i < collection.getButtonList().size(); i++)
		{
			collection.getButtonList().get(i).setToggled(0);
		}
		// With two stages, stage 0 advances to 1 and stage 1 wraps to 0.
		if (toggleState >= toggleStates - 1)
		{
			toggleState = 0;
		}
		else
		{
			toggleState += 1;
		}
		if (buttonTexts != null) buttonText = buttonTexts[toggleState];
		actionListener.actionPerformed(actionEvent);
	}
}
