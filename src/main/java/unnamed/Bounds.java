/*
 * Mutable rectangle: left and top position plus width and height.
 */
package unnamed;

/** 
 * 位置
 *
 */
public final class Bounds {
   public int left;
   public int top;
   public int width;
   public int height;
}
