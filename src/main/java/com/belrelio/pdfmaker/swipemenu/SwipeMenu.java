package com.belrelio.pdfmaker.swipemenu;

import java.util.ArrayList;
import java.util.List;

/** The buttons that a row shows when it is swiped left, in the order they were added. */
public class SwipeMenu {
    /**
     * Package-private, so MenuRow reads the buttons straight from here, in order.
     */
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
