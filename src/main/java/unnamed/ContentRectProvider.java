/*
 * Exposes the left, right, top and bottom edges of a content rectangle, in addition to what
 * ViewInsetsProvider declares.
 */
package unnamed;

public interface ContentRectProvider extends ViewInsetsProvider {
         int getContentLeft();

         int getContentRight();

         int getContentTop();

         int getContentBottom();
}
