/*
 * One menu row: its label, whether it can be selected, and an optional url that
 * AppController.openMenuItem acts on.
 */
package unnamed;

/** 
 * 菜单中每一行
 *
 */
public final class MenuItem {
   public String label;
   public int level;
   public int spacing;
   public String url;
   public boolean selectable;
   public boolean highlighted;
   public int itemType;

   public MenuItem() {}
   public MenuItem (String label, boolean selectable) {
      this.label = label;
      this.selectable = selectable;
   }

}
