/*
 * Supplies ViewPager pages from the set of vehicle types it receives as an RxJava consumer. accept
 * copies the EnumSet into an array in enum declaration order, so TRUCK comes before TRAILER
 * whatever order they were added in. It then notifies the ViewPager and only after that the
 * listener, so the listener reads the new pages. Each page is the type's layout inflated into the
 * container, and that view is itself the key object that ViewPager tracks.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import io.reactivex.functions.Consumer
import java.util.EnumSet

class TabPagerAdapter(private val context: Context) : PagerAdapter(), Consumer<EnumSet<VehicleType>> {

    interface OnPagesChangedListener {
        fun onPagesChanged()
    }

    private var pages: Array<VehicleType> = arrayOf<VehicleType>()
    private var listener: OnPagesChangedListener? = null

    override fun getCount(): Int {
        return pages.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val type = pages[position]
        return context.getString(type.titleResId)
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val type: VehicleType = pages[position]
        val inflater = LayoutInflater.from(context)
        val layout: ViewGroup = inflater.inflate(type.layoutResId,
            collection,
            false) as ViewGroup
        collection.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View?)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun accept(vehicleTypes: EnumSet<VehicleType>) {
        this.pages = vehicleTypes.toTypedArray()

        notifyDataSetChanged()
        listener?.onPagesChanged()
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for a position outside the current pages, for example
     * any position after an empty set was accepted.
     */
    fun getPage(position: Int): VehicleType = pages[position]

    fun setListener(listener: OnPagesChangedListener?) {
        this.listener = listener
    }

}
