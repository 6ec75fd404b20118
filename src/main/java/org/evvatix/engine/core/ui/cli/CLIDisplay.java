package org.evvatix.engine.core.ui.cli;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This is the main class for an entire shell. Just create a
 * new instance of it like seemple that sturdy,
 * 
 * new CLIDisplay("my first shell!!!!") has produced a new Commandline Interface
 * that only understands the built-in commands, this can be changed with the
 * {@link #addCommand(Executable)} method. Doing this anywhere at the runtime of
 * the shell will result in changes and it will read and more importantly eventually
 * execute the command added. Using {@link #appendData(String)} you may append
 * a line of text to print to the shell output.
 *
 */
public class CLIDisplay extends JFrame implements ActionListener,KeyListener {
	
	/** output text area. */
	private JTextArea shell = new JTextArea();
	/** input box. */
	private JTextField inputTextField = new JTextField();
	/** holder for the textarea. */
	private JScrollPane pane = new JScrollPane(shell, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	
	/**
	 * While true, the next Enter fills inputBuffert for getInput instead of running a command.
	 */
	private boolean waitForInput = false;
	private String inputBuffert = "";
	
	/** the list holder of all commands. */
	private LinkedList<Executable> commandList = new LinkedList<Executable> ();
	
	/**
	 * Creates a default shell with name "SEG-terminal".
	 */
	public CLIDisplay() {
		this("SEG-terminal");
	}
	
	/**
	 * Creates an inital 400x300 px size shell system with the
	 * height and width 400:300 and the given name.
	 * @param name the name of the shell (title text)
	 */
	public CLIDisplay(String name) {
		
		this(name, 400, 300);
		
	}

	/**
	 * Creates a shell of the given size with
	 * default text color and background and
	 * default text name "SEG-terminal".
	 * @param xSize width size
	 * @param ySize height size
	 */
	public CLIDisplay(int xSize, int ySize) {
		
		this("SEG-terminal", xSize, ySize);
		
	}
	
	/**
	 * Creates a default version of a shell with size
	 * dependant on the variables xSize and ySize
	 * and using name as the window title.
	 * Text color and background is default, therefor
	 * the object calls {@link #CLIDisplay(String, int, int, int)}
	 * with font size 12.
	 * @param name the name of the shell instance
	 * @param xSize the width size
	 * @param ySize the height size
	 */
	public CLIDisplay(String name, int xSize, int ySize){
		
		this(name, xSize, ySize, 12);
		
	}
	
	/**
	 * Same as {@link #CLIDisplay(String, int, int)} except, <br>
	 * states the font size of the contained output text.
	 * Delivers parameters to {@link #CLIDisplay(String, int, int, int, Color, Color)}.
	 * in the addition of fontSize variable the following,<br>
	 * bColor as defaulted to BLACK,<br>
	 * fColor as defaulted to GREEN.
	 * @param name window title text
	 * @param xSize width size
	 * @param ySize height size
	 * @param fontSize font size of the cotnained text
	 */
	public CLIDisplay(String name, int xSize, int ySize, int fontSize) {
		this(name, xSize, ySize, fontSize, Color.BLACK, Color.GREEN);
	}
	
	/**
	 * Adds on to the numbers of parameters to {@link #CLIDisplay(String, int, int, int)}
	 * with the background color bColor and the font color fColor.
	 * The text is bold and not italic.
	 * @param name the shell name (titlebar text)
	 * @param xSize the window width size
	 * @param ySize the window height size
	 * @param fontSize the font size of the shell text
	 * @param bColor the background color of the window
	 * @param fColor the font color of the window text
	 */
	public CLIDisplay(String name, int xSize, int ySize, int fontSize, Color bColor, Color fColor) {
		
		this(name, xSize, ySize, fontSize, bColor, fColor, true, false);
		
	}
	
	/**
	 * Standard constructor method for the CLIDisplay class and is accessed thru
	 * the prior sub constructor methods.
	 * @param name the shell name (titlebar text)
	 * @param xSize the window width size
	 * @param ySize the window height size
	 * @param fontSize the font size of the shell text
	 * @param bColor the background color of the window
	 * @param fColor the font color of the window text
	 * @param bold bold style, true if bold
	 * @param italic italic style, true if italic
	 */
	public CLIDisplay(String name, int xSize, int ySize, int fontSize, Color bColor, Color fColor, boolean bold, boolean italic) {
		
		setSize(xSize, ySize);
		setTitle(name);
		
		/** initial font setup. */
		Font f;
		// Maps the two flags to a font style. Both flags give BOLD + ITALIC, which is style 3.
		if(bold && !italic) {
			f = new Font("Monospaced", Font.BOLD, fontSize);
		}else if(!bold && italic) {
			f = new Font("Monospaced", Font.ITALIC, fontSize);
		}else if(bold && italic) {
			f = new Font("Monospaced", Font.BOLD + Font.ITALIC, fontSize);
		}else {
			f = new Font("Monospaced", Font.PLAIN, fontSize);
		}
		
		/** background colors. */
		shell.setBackground(bColor);
		inputTextField.setBackground(bColor);
		
		/** text colors. */
		shell.setForeground(fColor);
		inputTextField.setForeground(fColor);
		
		/** fonts. */
		shell.setFont(f);
		inputTextField.setFont(f);
		
		/** disable editing in the output textarea. */
		shell.setEditable(false);
		
		/** listen for enter in the input box. */
		inputTextField.addKeyListener(this);
		
		/** first prompt. */
		shell.append(" >");
		
		setLayout(new BorderLayout());
		add(pane , BorderLayout.CENTER);
		add(inputTextField , BorderLayout.SOUTH);
		
		// Built-ins are registered in this order, which is also the order help lists them and the
		// order names are matched. An added command with the same name as a built-in is never
		// reached.
		commandList.add(new Echo());
		commandList.add(new Clear());
		commandList.add(new Help());
		commandList.add(new Setup());
		
		// Shown last, so the frame appears with all components already in place.
		setVisible(true);
		
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
		// Handles one line: the first word names the command, matched case-insensitively, and the
		// rest become args. If the first argument is "-man", the manual is printed instead of
		// running the command. Only the first matching command runs.
		if(e.getKeyCode() == KeyEvent.VK_ENTER) {
			
			if(!waitForInput) {
				// The typed line is echoed into the output before the field is cleared.
				shell.append(inputTextField.getText() + "\n");
				String cm = inputTextField.getText();
				inputTextField.setText("");
				
				// The line is split on single spaces, so "echo  a" gives args ["", "a"]. A leading
				// space makes the first word empty, which gives "command not found ()", as does a
				// line of spaces alone.
				String[] subs = cm.matches(" *") ? new String[] {""} : cm.split(" "), args = new String[subs.length-1];
				for(int i = 1; i < subs.length; i++)
					args[i-1] = subs[i];
				
				for(Executable exec : commandList)
					if(exec.getName().toLowerCase().equals(subs[0].toLowerCase())) {
						try {
							if(args.length >= 1 && args[0].equals("-man")) {
								shell.append("  " + exec.getName() + ": manual" + "\n" + exec.getManPage() + "\n");
							}else {
								exec.execute(args);
							}
						}catch(CommandException ce) {
							// The message has no line break of its own. The "\n >" below ends the
							// line and reprints the prompt.
							shell.append("  " + subs[0] + ":exception=" + ce.getMessage());
						}
						shell.append("\n >");
						return;
					}
				
				shell.append("  shell:command not found (" + subs[0] + ")\n >");
			}else {
				// In input mode the line is not run as a command. It is kept in inputBuffert for
				// getInput.
				// The shell is the monitor that getInput waits on.
				synchronized(this) {
					inputBuffert = inputTextField.getText();
					inputTextField.setText("");
					waitForInput = false;
					notifyAll();
				}
			}
			
		}
	}

	/** does nothing. */
	@Override
	public void actionPerformed(ActionEvent e) {}
	
	/** does nothing. */
	@Override
	public void keyTyped(KeyEvent e) {}
	
	/** does nothing. */
	@Override
	public void keyPressed(KeyEvent e) {}
	
	public JScrollPane getPane() {
		return pane;
	}

	/**
	 * Only the field is replaced. The component added to the frame in the constructor stays where
	 * it is. This note applies to all three component setters.
	 */
	public void setPane(JScrollPane pane) {
		this.pane = pane;
	}

	public JTextField getInputTextField() {
		return inputTextField;
	}

	public void setInputTextField(JTextField inputTextField) {
		this.inputTextField = inputTextField;
	}

	public LinkedList<Executable> getCommandList() {
		return commandList;
	}

	/**
	 * Replacing the list drops the built-in commands unless the new list holds them. Help lists
	 * the current list.
	 */
	public void setCommandList(LinkedList<Executable> commandList) {
		this.commandList = commandList;
	}

	public void addCommand(Executable e) {
		commandList.add(e);
	}
	
	/**
	 * Output lines are indented by two spaces and end with a newline.
	 */
	public void appendData(String s) {
		shell.append("  " + s + "\n");
	}
	
	/**
	 * Sets input mode, prints msg as a prompt and waits. The reply is then taken from
	 * inputBuffert, the buffer is cleared, and the reply is echoed and returned.
	 */
	public String getInput(String msg) {
		String s;
		synchronized(this) {
			waitForInput = true;
			shell.append("  " + msg + " ");
			try {
				while(waitForInput)
					wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			s = inputBuffert;
		}
		inputBuffert = "";
		waitForInput = false;
		shell.append(s + "\n");
		return s;
	}

	public JTextArea getShell() {
		return shell;
	}

	public void setShell(JTextArea shell) {
		this.shell = shell;
	}
	
	/**
	 * Returns the Color object for the corresponding color name.
	 * @param name color name
	 * @return Color object, white if the name is unknown
	 */
	public static Color getColorByName(String name) {
		
		if(name.equals("green"))
			return Color.GREEN;
		if(name.equals("black"))
			return Color.BLACK;
		if(name.equals("blue"))
			return Color.BLUE;
		if(name.equals("cyan"))
			return Color.CYAN;
		if(name.equals("dark_gray"))
			return Color.DARK_GRAY;
		if(name.equals("gray"))
			return Color.GRAY;
		if(name.equals("light_gray"))
			return Color.LIGHT_GRAY;
		if(name.equals("magenta"))
			return Color.MAGENTA;
		if(name.equals("orange"))
			return Color.ORANGE;
		if(name.equals("pink"))
			return Color.PINK;
		if(name.equals("red"))
			return Color.RED;
		if(name.equals("white"))
			return Color.WHITE;
		if(name.equals("yellow"))
			return Color.YELLOW;
		
		return Color.WHITE;
		
	}
	
	/////////////// \
	//  Commands  //
	/////////////// /
	
	public class Echo implements Executable {

		@Override
		public String getName() {
			return "echo";
		}

		@Override
		public boolean execute(String[] args) throws CommandException {
			// "echo -3 hi" appends "0: hi", "1: hi" and "2: hi". "-0" prints nothing, and a
			// non-numeric count such as "-x" raises CommandException. "-man" never reaches this
			// method, because the shell handles it first.
			if(args.length == 0)
				throw new CommandException("arguments<=0 (" + args.length + "), args got to be at least one, you know!");
			// a leading -N prints the remaining words N times
			if(args[0].startsWith("-")) {
				String dat = "";
				for(int i = 1; i < args.length; i++)
					dat += " " + args[i];
				try {
					for(int i = 0; i < Integer.parseInt(args[0].split("-")[1]); i++) {
						appendData(i + ":" + dat);
					}
				} catch(Exception e) {
					throw new CommandException("well, sorry my little friend, but the "
							+ "argument after the - have to either be \"man\" or a number."
							+ " \"" + args[0].substring(1) + "\" does not fullfill that requestment!");
				}
				return true;
			}
			// rest is just printing simple words
			String dat = "";
			for(int i = 0; i < args.length; i++)
				dat += " " + args[i];
			// "echo a b" appends "  echo: a b".
			appendData("echo:" + dat);
			
			return true;
		}

		@Override
		public String getManPage() {
			return "echo is a totally useless command, it returns stuff and is default in\n"
					+ "in all SEG shells. If you pring something, like \"echo fish\", it will\n"
					+ "return to you \"fish\".\n"
					+ "\n"
					+ "There is an argument on the echo commando still, you basically print a\n"
					+ "number, like 4, after a -, and it will print whatewer that many times.\n"
					+ "\n"
					+ "Have fun!  //QZ";
		}
		
	}
	
	public class Clear implements Executable {

		@Override
		public String getName() {
			return "clear";
		}

		@Override
		public boolean execute(String[] args) throws CommandException {
			// This also removes the prompt. The shell then appends "\n >", so the new prompt sits
			// on the second line.
			shell.setText("");
			return true;
		}

		@Override
		public String getManPage() {
			return "clears the shell.";
		}
		
	}
	
	public class Help implements Executable {
		
		@Override
		public String getName() {
			return "help";
		}

		@Override
		public boolean execute(String[] args) throws CommandException {
			// commands whose name starts with "!_" are hidden
			for(int i = 0; i < commandList.size(); i++) {
				// Hidden commands are left out of this list but still run when their name is
				// typed. Each listed name is indented by four spaces in total.
				if(!commandList.get(i).getName().startsWith("!_")) {
					appendData("  " + commandList.get(i).getName());
				}
			}
			return true;
		}
		
		@Override
		public String getManPage() {
			return "Generates a list of all possible commands.";
		}
	}
	
	public class Setup implements Executable {

		@Override
		public String getName() {
			return "setup";
		}

		@Override
		public boolean execute(String[] args) throws CommandException {
			LinkedList<String> argsList = new LinkedList<String>();
			for(String s : args)
				argsList.add(s);
			// At least one argument is required, and "setup" alone is reported as CommandException.
			if(argsList.isEmpty())
				throw new CommandException("arguments<=0 (0), setup needs -fcolor, -bcolor or -size!");
			if(argsList.getFirst().equals("-fcolor")) {
				// Exactly three numbers after the flag are read as RGB values from 0 to 255; any
				// other count uses the last word as a color name. "setup -fcolor" alone looks up
				// "-fcolor", which gives white. Values outside the range make Color throw, and
				// that is reported as CommandException.
				if(argsList.size() == 4) {
					try {
						shell.setForeground(new Color(Integer.parseInt(argsList.get(1)), Integer.parseInt(argsList.get(2)), Integer.parseInt(argsList.get(3))));
						inputTextField.setForeground(new Color(Integer.parseInt(argsList.get(1)), Integer.parseInt(argsList.get(2)), Integer.parseInt(argsList.get(3))));
					} catch(Exception e) {
						throw new CommandException("YOUR ARGUMENT IS INVALID!");
					}
				} else {
					shell.setForeground(getColorByName(argsList.getLast()));
					inputTextField.setForeground(getColorByName(argsList.getLast()));
				}
			}
			
			if(argsList.getFirst().equals("-bcolor")) {
				if(argsList.size() == 4) {
					try {
						shell.setBackground(new Color(Integer.parseInt(argsList.get(1)), Integer.parseInt(argsList.get(2)), Integer.parseInt(argsList.get(3))));
						inputTextField.setBackground(new Color(Integer.parseInt(argsList.get(1)), Integer.parseInt(argsList.get(2)), Integer.parseInt(argsList.get(3))));
					} catch(Exception e) {
						throw new CommandException("YOUR ARGUMENT IS INVALID!");
					}
				} else {
					shell.setBackground(getColorByName(argsList.getLast()));
					inputTextField.setBackground(getColorByName(argsList.getLast()));
				}
			}
			
			if(argsList.getFirst().equals("-size")) {
				try {
					// Only the output area's font changes. Its style is kept, and the size is
					// taken from the last argument.
					shell.setFont(new Font("Monospaced", shell.getFont().getStyle(), Integer.parseInt(argsList.getLast())));
				} catch(Exception e) {
					throw new CommandException("YOUR ARGUMENT IS INVALID!");
				}
			}
			
			return true;
		}

		@Override
		public String getManPage() {
			return "-fcolor [R] [G] [B] <color>\n"
					+ "-bcolor [R] [G] [B] <color>\n"
					+ "-size [size]";
		}
		
	}
	
}
