/*
 * SearchView that swaps its background and icon tint between expanded and collapsed states. It
 * reports each change, together with a position set by the caller, to an optional OnCustomScroll
 * listener.
 */
package letest.ncertbooks.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.mcq.R

class DynamicBackgroundSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SearchView(context, attrs, defStyleAttr) {

    private val collapsedBackground: Int = R.drawable.transparent_background
    private val expandedBackground: Int = telangana.board.textbooks.R.drawable.rounded_corner_border_blue_search
    private val collapsedIconTint: Int = com.adssdk.R.color.themeColorBlackWhite
    private val expandedIconTint: Int = com.adssdk.R.color.themeColorBlackWhite
    private var isExpanded: Boolean = false
    /**
     * The view does not use this itself. It is passed back unchanged in every onCustomScroll call
     * so the listener can tell which view changed.
     */
    var position = 0
    var onCustomScroll: OnCustomScroll? = null

    init {
        this.setOnSearchClickListener {
            isExpanded = true
            updateAppearance()
            onCustomScroll?.onCustomScroll(position, true)
        }

        this.setOnCloseListener {
            isExpanded = false
            updateAppearance()
            onCustomScroll?.onCustomScroll(position, false)
            // Returning false lets SearchView carry out its default close handling after the state
            // update.
            false
        }

        // Applies the collapsed look at construction, before any click.
        updateAppearance()
    }

    private fun updateAppearance() {
        if (isExpanded) {
            setBackgroundResource(expandedBackground)
        } else {
            setBackgroundResource(collapsedBackground)
        }

        // These ids come from SearchView's own inflated layout and are looked up on every call.
        // Both tint fields name the same color resource, so only the background differs between
        // states.
        val searchButton: ImageView = this.findViewById(R.id.search_button)
        val closeButton: ImageView = this.findViewById(R.id.search_close_btn)
        val magIcon: ImageView = this.findViewById(R.id.search_mag_icon)

        val tintColor = if (isExpanded) expandedIconTint else collapsedIconTint
        val iconColor = ContextCompat.getColor(context, tintColor)

        searchButton.setColorFilter(iconColor)
        closeButton.setColorFilter(iconColor)
        magIcon.setColorFilter(iconColor)
    }

    interface OnCustomScroll {
        fun onCustomScroll(position: Int, isExpand: Boolean)
    }
}
