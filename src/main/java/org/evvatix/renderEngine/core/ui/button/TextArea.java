/*
 * A text box built on a two-stage ToggleButton that is registered as its own listener. Each action
 * tells the KeyHandler whether to write into this box's string slot, and writing is on when the
 * toggle state is 1. buildText reads that slot and word-wraps it to the inner width. It then
 * either stops at the inner height or resizes the height to fit, and stores the result as the text
 * of both stages. renderDynamicFont(float[]) draws that text, appending a blinking underscore
 * while the state is 1.
 */
package org.evvatix.renderEngine.core.ui.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.evvatix.engine.core.Timer;
import org.evvatix.renderEngine.core.font.Font;
import org.evvatix.renderEngine.core.ui.display.KeyHandler;

public class TextArea extends ToggleButton implements ActionListener
{
	private boolean fixedSize = true;
	private boolean blink;
	/**
	 * Index of this box's KeyHandler slot; -1 until setKeyHandler assigns one.
	 */
	private int stringIndex = -1;
	/**
	 * charSizeOff is added to both the char width and the char height, so it spaces columns and
	 * lines alike; borderOffset insets the text on every side.
	 */
	private int charWidth, charHeight, charSizeOff, borderOffset;
	private String rawText, structuredText;

	private Timer timer;
	private KeyHandler writer;

	public TextArea(int id)
	{
		// this cannot be passed in an explicit super call, so the listener is set on the next
		// line.
		super(id, null);

		this.setActionListener(this);
		this.setToggleStages(2);
		this.timer = new Timer(2.0F);
	}
	
	/* Setter */
	
	public TextArea setFixedHeight(boolean fixedHeight)
	{
		this.fixedSize = fixedHeight;
		return this;
	}
	
	public TextArea setBorderOffset(int borderOffset)
	{
		this.borderOffset = borderOffset;
		return this;
	}
	
	public TextArea setCharSizeOffset(int offset)
	{
		this.charSizeOff = offset;
		return this;
	}
	
	public TextArea setCharSize(int width, int height)
	{
		this.charWidth = width;
		this.charHeight = height;
		return this;
	}
	
	public TextArea setText(String text)
	{
		// Without a KeyHandler the text is only stored, and setKeyHandler later registers it with
		// the new slot.
		this.rawText = text;
		if (this.writer != null)
		{
			if (this.stringIndex == -1)
			{
				this.writer.addString(this.getToggleState() == 1, this.rawText, "");
			}
			else
			{
				this.writer.setStrings(stringIndex, this.rawText, "");
			}
		}
		return this;
	}
	
	public TextArea setKeyHandler(KeyHandler keyHandler)
	{
		this.writer = keyHandler;
		// keyHandler must be non-null; the first argument tells the handler whether the box is in
		// state 1.
		this.stringIndex = this.writer.addString(this.getToggleState() == 1, this.rawText, "");
		return this;
	}

	/* Methods */
	
	public TextArea buildText()
	{
		// Needs setKeyHandler to have been called; rawText becomes the two parts the KeyHandler
		// holds for the slot, joined together.
		this.rawText = this.writer.getString(this.stringIndex) + this.writer.getStringEnd(this.stringIndex);

		// Splits on CRLF, LF or CR, so a CRLF pair is one line break.
		String[] enters = rawText.split("(\r\n)|(\n)|(\\\r)");

		String output = "";
		int lines = 0;
		int width = this.getWidth() - this.borderOffset * 2;
		int height = this.getHeight() - this.borderOffset * 2;
		boolean shouldBreak = false;

		for (int i = 0; i < enters.length; i++)
		{
			String lastEnter = "";

			String[] spaces = enters[i].split(" ");

			for (String word : spaces)
			{
				// Each word costs its length plus one space. With charWidth 8 and charSizeOff 2 a
				// column is 10 pixels, so on a width of 100 "hello " plus "world" needs 60 + 60 =
				// 120 and wraps. A word wider than the line is never split and goes on a line of
				// its own.
				if (lastEnter.length() * (this.charWidth + this.charSizeOff) + (word.length() + 1) * (this.charWidth + this.charSizeOff) > width)
				{
					// Wraps only if one more line still fits, or always when the height is not
					// fixed; otherwise the current line becomes the last one and shouldBreak stops
					// both loops.
					if ((this.charHeight + this.charSizeOff) * (lines + 2) <= height || !fixedSize)
					{
						output += lastEnter + "\n";
						lastEnter = word + " ";

						lines++;
					}
					else
					{
						shouldBreak = true;
						output += lastEnter;
						lastEnter = word + " ";

						lines++;
						break;
					}
				}
				else
				{
					lastEnter += word + " ";
				}
			}
			// No room left for this line, so stop before appending it.
			if ((this.charHeight + this.charSizeOff) * (lines + 1) > height && fixedSize)
			{
				break;
			}

			// A line break, too, only starts a next line that fits.
			output += (i == enters.length - 1 || (this.charHeight + this.charSizeOff) * (lines + 2) > height && fixedSize ? lastEnter : lastEnter + "\n");
			if (i == enters.length - 1)
			{
				// Drops the trailing space added after the last word.
				output = output.substring(0, output.length() - 1);
			}

			lastEnter = "";

			lines++;

			if (shouldBreak)
			{
				break;
			}
		}

		if (!fixedSize)
		{
			// Resizes the height to fit: a border of 4, three lines and 10-pixel lines give 8 + 30
			// = 38.
			this.setHeight(borderOffset * 2 + lines * (this.charHeight + this.charSizeOff));
		}

		this.structuredText = output;
		
		super.setButtonTexts(new String[] { this.structuredText, this.structuredText });

		return this;
	}

	public void renderDynamicFont(float[] color)
	{
		this.render();

		if (this.buttonDynFont != null)
		{
			if (this.getToggleState() == 1)
			{
				if (this.blink)
				{
					this.buttonDynFont.render(Font.TEXT_ALIGNMENT_EAST, Font.TEXT_ALIGNMENT_SOUTH, this.x + this.borderOffset, this.y + this.borderOffset, this.charWidth, this.charHeight, this.charSizeOff, color,
							this.structuredText + "_");
				}
				else
				{
					this.buttonDynFont.render(Font.TEXT_ALIGNMENT_EAST, Font.TEXT_ALIGNMENT_SOUTH, this.x + this.borderOffset, this.y + this.borderOffset, this.charWidth, this.charHeight, this.charSizeOff, color,
							this.structuredText);
				}
				// blink flips each time timer.time() returns true, and only while the box is in
				// state 1, so the underscore shows in alternate periods.
				if (this.timer.time())
				{
					this.blink = !this.blink;
				}
			}
			else
			{
				this.buttonDynFont.render(Font.TEXT_ALIGNMENT_EAST, Font.TEXT_ALIGNMENT_SOUTH, this.x + this.borderOffset, this.y + this.borderOffset, this.charWidth, this.charHeight, this.charSizeOff, color,
						this.structuredText);
			}
		}
	}

	@Override
	public void renderDynamicFont(byte fontPos, int textWidth, int textHeight, int charSpace, float[] color)
	{
		// Draws nothing and only prints a stack trace; text is drawn through
		// renderDynamicFont(float[]).
		try
		{
			throw new Exception("This method is not working");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// writer must be set before the first action; state 1 passes true, and any other state
		// passes false for this box's slot.
		this.writer.setWriteTo(this.getToggleState() == 1, this.stringIndex);
	}
}
