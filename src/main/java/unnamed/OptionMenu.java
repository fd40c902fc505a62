/*
 * Shows a pop-up list of text rows on a full-screen canvas and hands back the index of the chosen
 * row. The box is drawn upward from (x, y) and fits its rows when width or height is 0. Up and
 * down keys move selectedIndex within the rows. A select key first makes parent the current screen
 * again, then passes the index to listener or, when there is none, to the parent's executeCommand.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/** 
 * 选项菜单
 *
 */
public final class OptionMenu extends Canvas {
   public static final int MODE_DEFAULT = 0;
   public int mode = MODE_DEFAULT;
   public MIDlet midlet;
   /**
    * The box's bottom-left corner; a width or height of 0 makes the box fit its rows.
    */
   public int x;
   public int y;
   public int width;
   public int height;
   /**
    * Made current again whenever the menu closes, by either key, and runs its command by index
    * when no listener is set.
    */
   public MenuCanvas parent;
   public Image background;
   public HomeMenu listener;
   public Vector labels = new Vector();
   public int selectedIndex = 0;

   public OptionMenu(MIDlet midlet, int x, int y, int width, int height, MenuCanvas parent, Image background, HomeMenu listener) {
      this.setFullScreenMode(true);
      this.midlet = midlet;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.parent = parent;
      this.background = background;
      this.listener = listener;
   }

   /**
    * Rows are drawn as text: every caller passes a null icon.
    */
   public final void addOption(String label, Image icon) {
      this.labels.addElement(label);
   }

   public final void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      if(this.background != null) {
         g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
      }

      int boxWidth = this.width;
      // The loop runs only when width is 0. Starting from 0, it keeps the widest label plus
      // padding on both sides, so labels 40 and 60 pixels wide with padding 3 give a box 66 wide.
      for(int i = 0; this.width == 0 && i < this.labels.size(); ++i) {
         boxWidth = Math.max(boxWidth, MenuCanvas.font.stringWidth((String) this.labels.elementAt(i)) + MenuCanvas.padding * 2);
      }
      int boxHeight = this.height == 0 ? this.labels.size() * MenuCanvas.rowHeight : this.height;
      // y is the bottom edge, so the box grows upward: three rows of height 20 with y at 200 put
      // the top at 140.
      int top = this.y - boxHeight;

      g.setFont(MenuCanvas.font);
      g.setColor(0xffffff);
      g.fillRect(this.x, top, boxWidth, boxHeight);
      for(int i = 0; i < this.labels.size(); ++i) {
         int rowTop = top + i * MenuCanvas.rowHeight;
         if(i == this.selectedIndex) {
            g.setColor(0xad3333);
            g.fillRect(this.x, rowTop, boxWidth, MenuCanvas.rowHeight);
         }
         g.setColor(i == this.selectedIndex ? 0xffffff : 0);
         g.drawString((String) this.labels.elementAt(i), this.x + MenuCanvas.padding, rowTop + MenuCanvas.padding, Graphics.TOP | Graphics.LEFT);
      }
      g.setColor(0);
      // The outline is one pixel short each way because drawRect covers width + 1 by height + 1
      // pixels, which keeps the border inside the filled box.
      g.drawRect(this.x, top, boxWidth - 1, boxHeight - 1);
   }

   /**
    * Choosing a row shows the parent again, then orders it through the listener or, without one,
    * runs the parent's command of that index.
    */
   public final void keyPressed(int keyCode) {
      if(keyCode == -7) {
         Display.getDisplay(this.midlet).setCurrent(this.parent);
      } else if(keyCode == -6 || keyCode == Canvas.KEY_NUM5 || this.getGameAction(keyCode) == Canvas.FIRE) {
         // Making the parent current before dispatching lets the chosen action show a different
         // screen; in the other order, the parent would replace that screen.
         Display.getDisplay(this.midlet).setCurrent(this.parent);
         if(this.listener != null) {
            this.listener.sendOrder(this.selectedIndex);
         } else {
            this.parent.executeCommand(this.selectedIndex);
         }
      } else if(keyCode == Canvas.KEY_NUM2 || this.getGameAction(keyCode) == Canvas.UP) {
         if(this.selectedIndex > 0) {
            this.selectedIndex -= 1;
         }
      } else if(keyCode == Canvas.KEY_NUM8 || this.getGameAction(keyCode) == Canvas.DOWN) {
         if(this.selectedIndex < this.labels.size() - 1) {
            this.selectedIndex += 1;
         }
      }
      this.repaint();
   }
}
