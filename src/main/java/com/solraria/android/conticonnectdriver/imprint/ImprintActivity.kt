package com.solraria.android.conticonnectdriver.imprint

import com.solraria.android.conticonnectdriver.documentview.DocumentsActivity

/**
 * The header icon and logo getters return -1 instead of a resource id, so no header image resource
 * is supplied.
 */
class ImprintActivity : DocumentsActivity() {
    public override fun getScreenTitle(): String = getString(R.string.settings_imprint_title)

    public override fun getSubtitle(): String = ""

    override fun getContactFile() = getString(R.string.contact_file)

    override fun getHeaderIconRes(): Int {
        return -1
    }

    override fun getHeaderLogoRes(): Int {
        return -1
    }
}
