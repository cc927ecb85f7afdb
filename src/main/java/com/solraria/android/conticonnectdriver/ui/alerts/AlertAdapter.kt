/*
 * Backs a RecyclerView with the latest alert list and a tire-position map, each replaced whole by
 * accept or setPositions. Every replacement calls notifyDataSetChanged, so all visible rows are
 * rebound and nothing is diffed. onBindViewHolder reads both: the alert fills icon, title and
 * text. The subtitle comes from the position map looked up by the alert's tire identifier, and
 * stays empty when that tire has no entry.
 */
package com.solraria.android.conticonnectdriver.ui.alerts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.alert.TirePosition
import com.solraria.android.conticonnectdriver.binding.AlertItemBinding

/**
 * The alert list of the alerts panel: one AlertItemBinding row per alert, with the tire's position
 * code as subtitle. A tap on a row reports its alert.
 */
class AlertAdapter(private val listener: OnAlertClickListener) : RecyclerView.Adapter<AlertAdapter.ViewHolder>() {

    interface OnAlertClickListener {
        fun onAlertClick(alertMessage: Alert)
    }

    class ViewHolder(val binding: AlertItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Starts empty, so the list shows no rows until accept is called. The list passed in is stored
     * by reference, not copied.
     */
    private var alerts: List<Alert> = listOf()
    private var positions: Map<TireIdentifier, TirePosition> = mapOf()

    fun accept(alerts: List<Alert>) {
        this.alerts = alerts
        notifyDataSetChanged()
    }

    fun setPositions(positions: Map<TireIdentifier, TirePosition>) {
        this.positions = positions
        notifyDataSetChanged()
    }

    /**
     * The row of the first alert for the tire, or RecyclerView.NO_POSITION when it has none.
     */
    fun indexOfIdentifier(identifier: TireIdentifier): Int =
        alerts.indexOfFirst { it.tireIdentifier == identifier }

    override fun getItemCount(): Int = alerts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(AlertItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val alert = alerts[position]
        holder.binding.symbol.setImageResource(alert.alertType.level.alertIcon)
        holder.binding.title.setText(alert.title)
        holder.binding.text.setText(alert.text)
        holder.binding.subtitle.text = positions[alert.tireIdentifier]?.toCode() ?: ""
        // A new listener is set on every bind, so a recycled row reports the alert it currently
        // shows.
        holder.binding.root.setOnClickListener { listener.onAlertClick(alert) }
    }
}
