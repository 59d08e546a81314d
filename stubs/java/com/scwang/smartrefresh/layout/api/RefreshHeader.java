// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.api.RefreshHeader.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    /** The view the layout shows at its top while refreshing. */
    View getView();

    /** colors[0] is the background, colors[1] the text colour. */
    void setPrimaryColors(int... colors);
}
