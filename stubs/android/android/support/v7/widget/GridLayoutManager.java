/* Stand-in for the support library's GridLayoutManager: the RecyclerView stand-in lays every row in one column. */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
    }
}
