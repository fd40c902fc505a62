package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * 图片加载
 *
 */
public final class ImageLoader {

   /**
    * The named PNG from the root of the jar, or null when it cannot be read.
    */
   public static Image load(String name) {
      try {
         return Image.createImage("/" + name);
      } catch (IOException e) {
         return null;
      }
   }
}
