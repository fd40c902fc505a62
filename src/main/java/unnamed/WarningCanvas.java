/*
 * Full-screen message box. The constructor measures how tall the wrapped message will be. paint
 * draws the message beside a warning icon in a banner just above the soft-key bar, over grey.
 * MenuCanvas handles keys and commands.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/** 
 * 警告 Canvas
 *
 */
public final class WarningCanvas extends MenuCanvas {
   public String message;
   public int contentHeight;

   /**
    * Wraps by the same rules as paint: text starts after the icon at y = 5 and breaks on '\n' or
    * near the right edge. Height is the last line's bottom plus 5, at least 80; e.g. seven breaks
    * with a 12-pixel font give 5 + 84 + 5 + 12 = 106.
    */
   public WarningCanvas(MIDlet midlet, String message) {
      super(midlet, null, null);
      this.contentHeight = 80;
      this.setFullScreenMode(true);
      this.message = message;

      char[] chars = message.toCharArray();
      Image icon = ImageLoader.load("warning.png");
      int x = icon.getWidth();
      int y = 5;

      for(int i = 0; i < chars.length; ++i) {
         int charWidth = MenuCanvas.font.charWidth(chars[i]);
         if(chars[i] != '\n') {
            x += charWidth;
         }

         if(x > this.screenWidth - charWidth || chars[i] == '\n') {
            x = icon.getWidth();
            y += MenuCanvas.font.getHeight();
         }
      }

      // Messages containing this text get one extra line of height.
      if(message.indexOf("\u8d44\u8d39\u8bf4\u660e") >= 0) {
         y += MenuCanvas.font.getHeight();
      }

      if(y + 5 + MenuCanvas.font.getHeight() < 80) {
         this.contentHeight = 80;
      } else {
         this.contentHeight = y + 5 + MenuCanvas.font.getHeight();
      }
   }

   public final void paint(Graphics g) {
      try {
         g.setFont(font);
         g.setColor(0x333333);
         g.fillRect(0, 0, this.getWidth(), this.getHeight() - softKeyBarHeight);
         // The banner image is rebuilt on each paint; any exception drops the frame silently.
         Image banner = Image.createImage(this.getWidth(), this.contentHeight);
         Graphics bannerGraphics = banner.getGraphics();
         bannerGraphics.setColor(0x9a0000);
         bannerGraphics.setFont(MenuCanvas.font);
         bannerGraphics.fillRect(0, 0, banner.getWidth(), banner.getHeight());
         bannerGraphics.setColor(0xffffff);
         Image icon = ImageLoader.load("warning.png");
         bannerGraphics.drawImage(icon, 0, (banner.getHeight() - icon.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
         char[] chars = this.message.toCharArray();
         int x = icon.getWidth();
         int y = 5;

         for(int i = 0; i < chars.length; ++i) {
            int charWidth = MenuCanvas.font.charWidth(chars[i]);
            if(chars[i] != '\n') {
               bannerGraphics.drawChar(chars[i], x, y, Graphics.TOP | Graphics.LEFT);
               x += charWidth;
            }

            if(x > this.screenWidth - charWidth || chars[i] == '\n') {
               x = icon.getWidth();
               y += MenuCanvas.font.getHeight();
            }
         }
         // Its bottom meets the top of the soft-key bar, so taller messages grow upward.
         g.drawImage(banner, 0, this.getHeight() - softKeyBarHeight - this.contentHeight, Graphics.TOP | Graphics.LEFT);
         super.paint(g);
      } catch (Exception e) {
      }

   }

   public final void keyPressed(int keyCode) {
      super.keyPressed(keyCode);
   }

   /**
    * contentHeight is not recomputed, so the new text uses the first message's height;
    * serviceRepaints shows it before returning.
    */
   public final void setMessage(String message) {
      this.message = message;
      this.repaint();
      this.serviceRepaints();
   }
}
