/*
 * Keeps a TabLayout's custom tab views in step with a TabPagerAdapter's vehicle-type pages. Both
 * tinted icons for each type are built once, up front. When the adapter reports new pages,
 * onPagesChanged inflates a fresh custom view for each tab, with the title and icon of the page at
 * the same index. When a tab is selected, onTabSelected only swaps the icons inside those existing
 * views. The object has to be registered both as the adapter's listener and as the TabLayout's
 * selection listener for both paths to run.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.util.DrawableTinter
import com.google.android.material.tabs.TabLayout
import java.util.EnumMap

class TabIconController(private val tabLayout: TabLayout, private val pagerAdapter: TabPagerAdapter) : TabLayout.OnTabSelectedListener,
    TabPagerAdapter.OnPagesChangedListener {
    private val selectedColorRes: Int = R.color.contiOrange
    private val inactiveColorRes: Int = R.color.backgroundContentDark
    private val iconsByType: MutableMap<VehicleType, IconPair> = EnumMap(VehicleType::class.java)

    init {
        // Pre-tint an active and an inactive icon for every vehicle type
        for (type in listOf(VehicleType.TRUCK, VehicleType.TRAILER)) {
            // Separate tinters give two distinct drawables, one per color, for the same icon
            // resource.
            val activeTinter = DrawableTinter.create(tabLayout.context)
            activeTinter.withColor(selectedColorRes)
            activeTinter.withDrawable(type.iconResId)
            activeTinter.tint()
            val activeDrawable = activeTinter.getTintedDrawable()
            val inactiveTinter = DrawableTinter.create(tabLayout.context)
            inactiveTinter.withColor(inactiveColorRes)
            inactiveTinter.withDrawable(type.iconResId)
            inactiveTinter.tint()
            val inactiveDrawable = inactiveTinter.getTintedDrawable()
            iconsByType[type] = IconPair(activeDrawable, inactiveDrawable)
        }
    }

    override fun onPagesChanged() {
        // Tab i is labelled with the adapter's page i, so more tabs than types would index past
        // the end.
        if (tabLayout.tabCount > VehicleType.values().size) {
            throw AssertionError()
        }
        // Read once before the loop, so only the current tab gets the active icon. With no
        // selection, TabLayout returns -1 and every tab gets the inactive one.
        val activeTab: Int = tabLayout.getSelectedTabPosition()
        for (i in 0 until tabLayout.tabCount) {
            val tab: TabLayout.Tab? = tabLayout.getTabAt(i)
            val type: VehicleType = pagerAdapter.getPage(i)
            // Inflated with a null parent, so the layout parameters on the root of custom_tab's
            // XML are not applied.
            val view: View = LayoutInflater.from(tabLayout.context).inflate(R.layout.custom_tab, null)
            val textView: TextView = view.findViewById<TextView>(R.id.tab_text)!!
            val icon: ImageView = view.findViewById<ImageView>(R.id.tab_icon)!!
            textView.setText(type.titleResId)
            icon.setImageDrawable(
                if (activeTab == i) iconsByType.get(type)!!.activeIcon else iconsByType.get(
                    type)!!.inactiveIcon)
            val alert: TextView = view.findViewById<TextView>(R.id.tab_alert)!!
            alert.setVisibility(View.GONE)
            // When getTabAt returns null, the inflated view is simply dropped.
            if (tab != null) {
                tab.setCustomView(view)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
    /**
     * Compares positions rather than tab objects. For example, selecting position 1 of 2 gives tab
     * 0 the inactive icon and tab 1 the active one. Tabs whose custom view was never set are left
     * unchanged.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        for (i in 0 until tabLayout.getTabCount()) {
            val t: TabLayout.Tab? = tabLayout.getTabAt(i)
            val type: VehicleType = pagerAdapter.getPage(i)
            val icon: Drawable =
                if ((t != null) && (t.position == tab.position)) iconsByType.get(type)!!.activeIcon else iconsByType.get(
                    type)!!.inactiveIcon
            if (t != null) {
                val customView = t.customView
                if (customView != null) {
                    customView.findViewById<ImageView>(R.id.tab_icon)!!.setImageDrawable(icon)
                }
            }
        }
    }

    /**
     * Holds the two pre-tinted drawables of one type. The same instances are reused in every tab
     * view inflated for that type.
     */
    private class IconPair(val activeIcon: Drawable, val inactiveIcon: Drawable) {

    }
}
