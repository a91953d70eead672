/*
 * Edits the text of one DataUnit. The unit is either a new one, or an existing one taken from
 * DataStore.units at the index passed in the "pos" extra. An unknown "action" extra, or a bad
 * index for "modify", shows a toast and closes the screen. Both the menu save item and the confirm
 * button reject a blank title, then call saveUnit. saveUnit trims the text, persists the whole
 * list through DataStore.saveUnits, and closes the editor when the save succeeds.
 */
package com.cyvirel.ninegrid

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.ninegrid.DataStore
import com.cyvirel.ninegrid.model.DataUnit

import ui.AlertHelper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class EditActivity : AppCompatActivity() {
    private var action: String? = null
    /**
     * Stays -1 when the "pos" extra is absent, so a "modify" request without it fails the
     * non-negative check in onCreate.
     */
    private var position: Int = -1
    private var unit: DataUnit? = null
    private var headerView: TextView? = null
    private var titleInput: EditText? = null
    private var confirmButton: Button? = null
    private val calendar: Calendar = Calendar.getInstance()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd(E)", Locale.US)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edittodo)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Find views
        headerView = findViewById<TextView>(R.id.headerView)
        titleInput = findViewById<EditText>(R.id.titleInput)

        // Retrieve intent data
        intent.extras?.let {
            action = it.getString("action", "")
            position = it.getInt("pos", -1)
        }

        if (action.isNullOrEmpty() || (action != "addnew" && action != "modify")) {
            Toast.makeText(this, "action error=$action", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val list = DataStore.units
        unit = when {
            // For "modify", the unit comes straight from the shared list; for example, action
            // "modify" with pos -1 falls through to the else branch and shows "pos error=-1".
            action == "modify" && position >= 0 && list != null -> list[position]!!
            action == "addnew" -> DataUnit(false, false, "")
            else -> {
                Toast.makeText(this, "pos error=$position", Toast.LENGTH_SHORT).show()
                finish()
                return
            }
        }

        // Set header text
        headerView?.text = if (action == "addnew") {
            getString(R.string.text_addnewnode)
        } else {
            "${getString(R.string.text_node)}: ${position + 1}"
        }

        // Populate fields
        unit?.apply {
            titleInput?.setText(this.text?.takeIf { it.isNotEmpty() } ?: "")
        }

        // Set up confirm button
        confirmButton = findViewById<Button>(R.id.confirm_button)
        confirmButton?.setOnClickListener { onConfirmClick(this@EditActivity, it) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_edittodo, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> closeEditor()
            R.id.action_save -> {
                if (titleInput?.text.isNullOrBlank()) {
                    AlertHelper.showMessage(this, "error! title is empty.")
                } else {
                    saveUnit()
                }
            }
        }
        // Returns the superclass result even after handling home or save.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        closeEditor()
    }

    private fun onConfirmClick(activity: EditActivity, view: View) {
        if (activity.titleInput?.text.isNullOrBlank()) {
            AlertHelper.showMessage(activity, "error! title is empty.")
        } else {
            activity.saveUnit()
        }
    }

    private fun closeEditor() {
        finish()
    }

    private fun saveUnit() {
        // Surrounding whitespace is removed, so "  milk " is stored as "milk".
        unit?.text = titleInput?.text.toString().trim()
        if (saveItem(unit)) {
            closeEditor()
        }
    }

    @Synchronized
    private fun saveItem(item: DataUnit?): Boolean {
        return try {
            // A null unit makes this return false, so the editor stays open.
            item?.let { unit ->
                if (action == "addnew") {
                    // Only new units are appended; a modified unit's text is set on the object
                    // taken from the list, and the whole list is saved either way.
                    DataStore.units?.add(unit)
                }
                DataStore.saveUnits(this, DataStore.units)
                true
            } ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the error is shown and false is returned, which keeps the user in the
            // editor.
            AlertHelper.showMessage(this, "error: ${e.localizedMessage}")
            false
        }
    }
}
