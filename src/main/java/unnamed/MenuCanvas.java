/*
 * Base for full-screen canvases that draw their own title bar and soft-key bar and turn key
 * presses into Command callbacks. A BACK-type command fills a single back slot bound to the right
 * key. Other commands are kept in a list bound to the left key, which fires the only one directly
 * or opens an OptionMenu when there are several. paint draws the bar from the same state, so the
 * labels match what the keys do. Fonts and bar heights are static and computed once.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public abstract class MenuCanvas extends Canvas {
    public String centerText;
    public CommandListener commandListener;
    public Vector commands;
    public Image screenImage;
    public MIDlet midlet;
    public int offsetX;
    public int offsetY;
    /**
     * Refreshed on every paint, while screenWidth is read only in the constructor.
     */
    public int screenHeight;
    public int screenWidth;
    public Image titleImage;
    public static Font font;
    /**
     * Pixel gap around text; the static block derives heights from it once at class load.
     */
    public static int padding = 2;
    public static int rowHeight;
    public String title;
    public int titleBarHeight;
    public int titleColor;
    public static Font softKeyFont;
    public static int softKeyBarHeight;
    /**
     * Holds one command; adding another BACK-type command replaces it.
     */
    public Command backCommand;

    public MenuCanvas(MIDlet midlet, String title, Image titleImage) {
        this.titleColor = 0x0;
        this.titleBarHeight = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        this.setFullScreenMode(true);
        this.midlet = midlet;
        this.title = title;

        if((this.titleImage = titleImage) != null) {
            // Image height plus padding above and below, e.g. a 20-pixel logo gives 24; without an
            // image it stays 0.
            this.titleBarHeight = titleImage.getHeight() + padding * 2;
        }

        this.commands = new Vector();
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
    }

    /**
     * getGameAction throws for an invalid key code; that is caught and treated as not a navigation
     * key.
     */
    public final boolean isNavigationKey(int keyCode) {
        try {
            if(this.getGameAction(keyCode) == Canvas.UP || this.getGameAction(keyCode) == Canvas.DOWN || this.getGameAction(keyCode) == Canvas.LEFT || this.getGameAction(keyCode) == Canvas.RIGHT) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Ignores null and any command equal by identity or label to one already listed. The back slot
     * is not compared, so of two BACK commands the later one stays.
     */
    public void addCommand(Command cmd) {
        if(cmd == null) {
            return;
        }

        int cmdsize = commands.size();
        for (int i = 0; i < cmdsize; i++) {
            Command listed = (Command) commands.elementAt(i);
            if(cmd == listed || cmd.getLabel().equals(listed.getLabel())) {
                return;
            }
        }

        if(cmd.getCommandType() == Command.BACK) {
            this.backCommand = cmd;
        } else {
            commands.addElement(cmd);
        }
    }

    public void removeCommand(Command cmd) {
        if(cmd == null) {
            return;
        }

        commands.removeElement(cmd);
    }

    public void setCommandListener(CommandListener l) {
        this.commandListener = l;
    }

    /**
     * i must be a valid index and a listener must be set; only an empty list skips the call.
     */
    public final void executeCommand(int i) {
        if(this.commands == null || this.commands.size() == 0) {
            return;
        }

        Command command = (Command) this.commands.elementAt(i);
        this.commandListener.commandAction(command, this);
    }

    /**
     * Acts only while this canvas is shown. The left group (-6, KEY_NUM1, ±21) fires the single
     * listed command, or opens an OptionMenu above the soft-key bar listing every label when there
     * are two or more. The right group (-7, KEY_NUM3, ±22) fires the back command. If an
     * OptionMenu is current, either group returns to this canvas. Other keys go to Canvas.
     */
    public void keyPressed(int keyCode) {
        if(!this.isShown()) {
            return;
        }

        if((keyCode == -6 || keyCode == Canvas.KEY_NUM1 || Math.abs(keyCode) == 21) ) {
            if(Display.getDisplay(this.midlet).getCurrent() instanceof OptionMenu) {
                Display.getDisplay(this.midlet).setCurrent(this);
            } else {
                int cmdsize = this.commands.size();
                if(cmdsize > 1) {
                    OptionMenu optionMenu = new OptionMenu(this.midlet, 0, this.getHeight() - softKeyBarHeight, 0, 0, this, this.screenImage, null);

                    for (int i = 0; i < cmdsize; i++) {
                        optionMenu.addOption(((Command) this.commands.elementAt(i)).getLabel(), null);
                    }
                    Display.getDisplay(this.midlet).setCurrent(optionMenu);
                    return;
                }
                if(this.commands.size() > 0) {
                    Command command = (Command) this.commands.elementAt(0);
                    if(this.commandListener != null) {
                        this.commandListener.commandAction(command, this);
                    }
                }
            }

        } else if(keyCode == -7 || keyCode == Canvas.KEY_NUM3 || Math.abs(keyCode) == 22) {
            if(Display.getDisplay(this.midlet).getCurrent() instanceof OptionMenu) {
                Display.getDisplay(this.midlet).setCurrent(this);
            } else if(this.commandListener != null && this.backCommand != null) {
                this.commandListener.commandAction(this.backCommand, this);
            }
        } else {
            super.keyPressed(keyCode);
        }

    }

    /**
     * Draws shifted by offsetX and offsetY. The title bar comes first when a title image exists.
     * The black soft-key bar shows a fixed menu label, or the single command's label, on the left.
     * The back label is right-aligned 2 pixels from the edge, and centerText is centred.
     */
    public void paint(Graphics g) {
        this.screenHeight = this.getHeight();
        g.translate(this.offsetX, this.offsetY);

        g.setFont(font);
        if(this.titleImage != null) {
            g.setColor(0xad3333);
            g.fillRect(0, 0, this.screenWidth, this.titleBarHeight);

            if(this.titleImage == null && this.title != null && !this.title.equals("")) {
                g.setColor(this.titleColor);
                g.drawString(this.title == null?"":this.title, 10 + 2 * padding, (this.titleBarHeight - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(this.titleImage, 1, (this.titleBarHeight - this.titleImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            }
        }

        //底部软键盘文字描述背景
        g.setColor(0);
        g.fillRect(0, this.screenHeight - softKeyBarHeight, this.screenWidth, softKeyBarHeight);
        g.setFont(font);
        //字体颜色白色
        g.setColor(0xffffff);
        if(this.commands != null && this.commands.size() > 0) {
            if(this.commands.size() > 1) {
                g.drawString("菜单", padding, this.screenHeight - softKeyBarHeight + padding, Graphics.TOP | Graphics.LEFT);
            } else {
                Command command = (Command) this.commands.elementAt(0);
                g.drawString(command.getLabel(), padding, this.screenHeight - softKeyBarHeight + padding, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (this.backCommand != null)
        {
            int backLabelX = this.screenWidth - font.stringWidth(backCommand.getLabel()) - 2;
            g.drawString(backCommand.getLabel(), backLabelX, this.screenHeight - softKeyBarHeight + padding, Graphics.LEFT | Graphics.TOP);
        }
        if (this.centerText != null && !this.centerText.equals(""))
        {
            int centerLabelWidth = font.stringWidth(this.centerText);
            int centerX = (this.getWidth() - centerLabelWidth)/2;
            g.drawString(this.centerText, centerX, this.screenHeight - softKeyBarHeight + padding, Graphics.LEFT | Graphics.TOP);
        }

    }

    public void setTitle(String str) {
        this.title = str;
    }

    public String getTitle() {
        return this.title;
    }

    static {
        // Both are the small system font, so rowHeight equals softKeyBarHeight: font height plus
        // twice the padding, e.g. 12 + 4 = 16.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        rowHeight = font.getHeight() + padding * 2;
        softKeyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        softKeyBarHeight = softKeyFont.getHeight() + padding * 2;
    }
}
