/*
 * Shows the imprint through the document screen of DocumentsActivity, with the title and document
 * location taken from string resources.
 */
package com.solraria.android.conticonnectdriver.imprint

import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.documentview.DocumentsActivity

/**
 * Nothing is accepted here: no preference key, and both values are -1.
 */
class ImprintActivity : DocumentsActivity() {
    public override fun title(): String = getString(R.string.settings_imprint_title)

    public override fun preferenceKey(): String = ""

    override fun url() = getString(R.string.contact_file)

    override fun selectedValue(): Int {
        return -1
    }

    override fun unselectedValue(): Int {
        return -1
    }
}
