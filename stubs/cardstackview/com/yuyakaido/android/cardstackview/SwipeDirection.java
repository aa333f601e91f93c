// Stand-in for CardStackView 1.x's com.yuyakaido.android.cardstackview.SwipeDirection (the library is
// not served by any registry): the way a card left the stack.
package com.yuyakaido.android.cardstackview;

public enum SwipeDirection {
    Left,
    Right,
    Top,
    Bottom
}
