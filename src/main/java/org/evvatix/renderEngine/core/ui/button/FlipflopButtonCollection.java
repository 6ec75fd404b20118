/*
 * Keeps the list of FlipflopButtons that form one group; buttons join by being added to the list
 * getButtonList returns, and deactivateAll calls setToggled(0) on each of them.
 */
package org.evvatix.renderEngine.core.ui.button;

import java.util.ArrayList;
import java.util.List;

public class FlipflopButtonCollection
{
	private List<FlipflopButton> buttonList = new ArrayList<FlipflopButton>();
	
	/*
	 * Getter
	 */
	
	public List<FlipflopButton> getButtonList()
	{
		return buttonList;
	}
	
	/*
	 * Methods
	 */
	
	public void deactivateAll()
	{
		for (FlipflopButton b : this.buttonList)
		{
			b.setToggled(0);
		}
	}
}
