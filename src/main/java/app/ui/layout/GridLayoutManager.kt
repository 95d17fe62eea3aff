package app.ui.layout

import android.content.Context
import androidx.recyclerview.widget.l_2

class GridLayoutManager(context: Context?) : l_2(context) {
    override fun x(position: Int): Int {
        // Returns four times the superclass result for the same position.
        return super.x(position) * 4
    }
}
