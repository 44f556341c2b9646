package app.spinner

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * Applies an optional typeface to both the closed spinner text and its drop-down rows; a null
 * typeface leaves the layout's default font.
 */
class TypefaceSpinnerAdapter(context: Context, private val typeface: Typeface?) :
    ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_item) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast relies on simple_spinner_item having a TextView as its root, which ArrayAdapter
        // also uses for drop-down rows here.
        val view = super.getDropDownView(position, convertView, parent) as TextView
        typeface?.let { view.typeface = it }
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        typeface?.let { view.typeface = it }
        return view
    }
}
