/* Stand-in for the support library's Toolbar: a row that holds the bar's own views. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Unlike the support library's Toolbar, which is a ViewGroup with a title, navigation and menu,
 * this is a plain LinearLayout.
 */
public class Toolbar extends LinearLayout {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
