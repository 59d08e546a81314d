// Stand-in for SwipeMenuListView's swipemenulistview.SwipeMenuCreator.
package swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
