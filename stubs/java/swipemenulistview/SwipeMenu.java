// Stand-in for SwipeMenuListView's swipemenulistview.SwipeMenu (the members the app calls).
package swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The buttons a row shows when it is swiped left, in order. */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
