package unnamed;

import com.renteria.portal.immcclient.SMSJH;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/** 
 * 信息列表
 *
 */
public final class MessageListCanvas extends MenuCanvas {
   public AppController controller;
   public SMSJH app;
   public Vector items = new Vector();
   /**
    * The highlighted row; -1 until the first key down highlights the first selectable row.
    */
   public int selectedIndex;
   public boolean flag;
   /**
    * How many pixels of the list are scrolled above the top of the view.
    */
   public int scrollY = 0;

   public MessageListCanvas(MIDlet midlet, AppController controller, SMSJH app, int selectedIndex, boolean flag) {
      super(midlet, null, ImageLoader.load("titlelogo.png"));
      this.controller = controller;
      this.app = app;
      this.selectedIndex = selectedIndex;
      this.flag = flag;
      controller.attachCommands(this);
   }

   public final void setItems(Vector items) {
      this.items = items;
   }

   /**
    * A label cut into the lines that fit the screen width.
    */
   public final Vector wrap(String label) {
      Vector lines = new Vector();
      int start = 0;
      int x = 0;
      for(int i = 0; i < label.length(); ++i) {
         int charWidth = MenuCanvas.font.charWidth(label.charAt(i));
         if(x + charWidth > this.screenWidth - padding * 2 && i > start) {
            lines.addElement(label.substring(start, i));
            start = i;
            x = 0;
         }
         x += charWidth;
      }
      lines.addElement(label.substring(start));
      return lines;
   }

   private int itemHeight(int i) {
      return this.wrap(((MenuItem) this.items.elementAt(i)).label).size() * rowHeight;
   }

   public final void paint(Graphics g) {
      g.setColor(0xffffff);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      g.setFont(font);
      int y = this.titleBarHeight - this.scrollY;
      for(int i = 0; i < this.items.size(); ++i) {
         Vector lines = this.wrap(((MenuItem) this.items.elementAt(i)).label);
         if(i == this.selectedIndex) {
            g.setColor(0xad3333);
            g.fillRect(0, y, this.screenWidth, lines.size() * rowHeight);
         }
         g.setColor(i == this.selectedIndex ? 0xffffff : 0);
         for(int l = 0; l < lines.size(); ++l) {
            g.drawString((String) lines.elementAt(l), padding, y + padding, Graphics.TOP | Graphics.LEFT);
            y += rowHeight;
         }
      }
      // The title and soft-key bars are drawn over the rows scrolled under them.
      super.paint(g);
   }

   /**
    * Moves the highlight to the next selectable row in the given direction, if there is one, and
    * scrolls so that the whole row is in view.
    */
   private void select(int step) {
      for(int i = this.selectedIndex + step; i >= 0 && i < this.items.size(); i += step) {
         if(((MenuItem) this.items.elementAt(i)).selectable) {
            this.selectedIndex = i;
            int top = 0;
            for(int j = 0; j < i; ++j) {
               top += this.itemHeight(j);
            }
            int view = this.getHeight() - this.titleBarHeight - softKeyBarHeight;
            if(top < this.scrollY) {
               this.scrollY = top;
            } else if(top + this.itemHeight(i) > this.scrollY + view) {
               this.scrollY = top + this.itemHeight(i) - view;
            }
            return;
         }
      }
   }

   public final void keyPressed(int keyCode) {
      if((keyCode == Canvas.KEY_NUM2) || (this.getGameAction(keyCode) == Canvas.UP)) {
         this.select(-1);
      } else if((keyCode == Canvas.KEY_NUM8) || (this.getGameAction(keyCode) == Canvas.DOWN)) {
         this.select(1);
      } else if((keyCode == Canvas.KEY_NUM5) || (this.getGameAction(keyCode) == Canvas.FIRE)) {
         if(this.selectedIndex >= 0 && ((MenuItem) this.items.elementAt(this.selectedIndex)).url != null) {
            this.app.handleMenuItem((MenuItem) this.items.elementAt(this.selectedIndex), this);
         }
      } else {
         super.keyPressed(keyCode);
      }
      this.repaint();
   }
}
