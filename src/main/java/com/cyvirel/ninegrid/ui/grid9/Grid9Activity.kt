/*
 * Shows a nine-cell grid of DataUnit entries that belong to one item of DataStore.units, picked by
 * the "pos" extra in the intent. onCreate checks that index, and buildGridData loads the item's
 * list and pads it or trims it to nine cells. initLayout sizes the grid and calls setupGrid, which
 * creates the adapter, the tap handlers that flip a cell between hidden and revealed, and the
 * long-press handlers that edit, move or delete a cell. setupGrid runs again after a move and when
 * uiHandler gets message 2. onStop writes the list back through saveData. The menu can send the
 * numbered cell texts to AiAnalyzer on a background coroutine.
 */
package com.cyvirel.ninegrid.ui.grid9

import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Vibrator
import android.text.InputType
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.GridLayoutAnimationController
import android.view.animation.ScaleAnimation
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.backup.AiAnalyzer
import com.cyvirel.ninegrid.R
import com.cyvirel.ninegrid.model.DataUnit
import com.cyvirel.ninegrid.widget.MyGridView
import display.GridSizer
import display.ScreenUtil
import app.flip.Flip3dAnimation
import grid.GridAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ninegrid.DataStore
import ui.AlertHelper

import java.util.Random

class Grid9Activity : AppCompatActivity() {
    private var context: Context? = null
    private var dataList: ArrayList<DataUnit?>? = null
    private var gridView: MyGridView? = null
    private var adapter: GridAdapter? = null
    private var columnWidth = 0
    private var gridHeight = 0
    private var handler: Handler? = null
    private var vibrator: Vibrator? = null
    private var contentText: String? = null
    private var title: String = ""
    private var loadingDialog: AlertDialog? = null
    private val uiHandler = UiHandler()
    /**
     * Index into DataStore.units taken from the intent. -1 means none was given, and onCreate then
     * closes the activity.
     */
    private var position: Int = -1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nine)


        // The index is checked before any data is built, so buildGridData never runs with -1.
        // buildGridData must run before initLayout because setupGrid hands dataList to the
        // adapter. It also sets title before the action bar reads it.
        val bt = intent.extras
        if (bt != null) {
            position = bt.getInt("pos", -1)
        }
        if (position <= -1) {
            Toast.makeText(this, "pos error=$position", Toast.LENGTH_LONG).show()
            finish()
            return
        }
        context = this

        handler = Handler()
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        buildGridData()
        initLayout()
        if (supportActionBar != null) {
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setTitle(title)
        }
    }


    private fun shareContent() {
        // Numbers only the cells whose text is non-empty, so gaps take no number. For texts "a",
        // "" and " b " the result is "1. a\n2. b\n".
        var text = ""
        var index = 0
        dataList?.filterNotNull()?.let {
            it.forEach { item ->
                item.text?.let {
                    if (it.isNotEmpty()) {
                        text += "${++index}. " + it.trim() + "\n"
                    }
                }
            }
        }
        if (text.isEmpty()) {
            AlertHelper.showMessage(this, "no any data.")
            return
        }
        val content = "Title: " + title + "\n" + "Content:\n" + text
        showLoading(this,  this.getString(R.string.loading))
        // The request runs on Dispatchers.IO. The loading dialog is dismissed once it returns, and
        // the result is shown only when it is non-null.
        CoroutineScope(Dispatchers.IO).launch {
            contentText = content.trim().let {
                AiAnalyzer.requestAiAnalysis(it)
            }
            dismissLoading()
            if (contentText != null) {
                AlertHelper.showResult(this@Grid9Activity, title, contentText, true)
            }
        }
    }

    /**
     * Build the grid adapter and click listeners after data is ready.
     */
    private fun setupGrid() {
        adapter = GridAdapter(context, dataList)
        gridView!!.adapter = adapter

        // Each cell starts the entry animation 0.2 of the animation length after the one before
        // it, along both columns and rows.
        val controller = GridLayoutAnimationController(
            AnimationUtils.loadAnimation(this, R.anim.nine_grid_animation),
            0.2f,
            0.2f
        )
        gridView!!.layoutAnimation = controller

        gridView!!.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, pos, id ->
                if (dataList == null || dataList!![pos]!!.b_click) {
                    return@OnItemClickListener
                }
                dataList!![pos]!!.b_click = true
                // A revealed cell gets a short buzz and a flip, then is hidden again. A hidden
                // cell grows to 110%, gets a longer buzz and a flip, then shows its text. Tapping
                // therefore toggles a cell between the two states.
                if (dataList!![pos]!!.isB_hasfilp) {
                    vibrator!!.vibrate(10L)
                    val centerX = view.width / 2.0f
                    val centerY = view.height / 2.0f
                    val flipAnim = Flip3dAnimation(centerX, centerY)
                    flipAnim.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            updateCell(view, pos, false, false)
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                        }
                    })
                    flipAnim.fillAfter = true
                    view.startAnimation(flipAnim)
                    gridView!!.invalidate()
                } else {
                    val scaleAnimation = ScaleAnimation(
                        1f,
                        1.10f,
                        1f,
                        1.10f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                    )
                    scaleAnimation.setDuration(500)

                    val set = AnimationSet(true)
                    set.addAnimation(scaleAnimation)
                    set.setFillAfter(true)
                    set.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            vibrator!!.vibrate(50L)
                            val flipIn = Flip3dAnimation(view.width / 2.0f, view.height / 2.0f)
                            flipIn.setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation) {
                                }

                                override fun onAnimationEnd(animation: Animation) {
                                    updateCell(view, pos, false, true)
                                }

                                override fun onAnimationRepeat(animation: Animation) {
                                }
                            })
                            flipIn.fillAfter = true
                            view.startAnimation(flipIn)
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                        }
                    })
                    view.startAnimation(set)
                    gridView!!.invalidate()
                }
            }

        gridView!!.onItemLongClickListener =
            AdapterView.OnItemLongClickListener { parent, view, pos, id ->
                val builder = AlertDialog.Builder(this@Grid9Activity)
                builder.setTitle("" + (pos + 1))
                builder.setCancelable(false)

                val editText = EditText(this@Grid9Activity)
                editText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                editText.minLines = 1
                editText.setPadding(10, 10, 10, 10)
                editText.gravity = Gravity.CENTER_HORIZONTAL

                editText.setText(dataList!![pos]!!.text)
                editText.requestFocus()

                val textView = TextView(this@Grid9Activity)
                textView.text = " Position: "
                textView.setPadding(10, 10, 10, 10)

                // Second field for the target place, 1-based. The title and this field show pos +
                // 1.
                val editText2 = EditText(this@Grid9Activity)
                editText2.setText("" + (pos + 1))
                editText2.gravity = Gravity.CENTER_HORIZONTAL
                editText2.setPadding(10, 10, 10, 10)
                editText2.inputType = InputType.TYPE_CLASS_NUMBER
                editText2.maxEms = 2

                val containerLayout = LinearLayout(this@Grid9Activity)
                containerLayout.orientation = LinearLayout.VERTICAL
                containerLayout.addView(editText)
                containerLayout.setPadding(10, 10, 10, 10)
                containerLayout.addView(textView)
                containerLayout.addView(editText2)

                builder.setView(containerLayout)

                builder.setPositiveButton(R.string.ok) { dialog, which ->
                    if (dataList == null) {
                        return@setPositiveButton
                    }
                    if (pos >= dataList!!.size || dataList!![pos] == null) {
                        return@setPositiveButton
                    }

                    // Trims every control character and space at both ends, not only blanks. The
                    // cell is also marked revealed whether it ends up moved or not.
                    val input = editText.text.toString().trim { it <= ' ' }

                    dataList!![pos]!!.text = input
                    dataList!![pos]!!.isB_hasfilp = true
                    if (editText2.text != null) {
                        val pos2Str = editText2.text.toString().trim { it <= ' ' }
                        if (pos2Str.isNotEmpty()) {
                            var newPos = (pos2Str.toIntOrNull() ?: Int.MAX_VALUE) - 1
                            // A target past the end, or too long for an int, is set to size, which
                            // means append. A negative target is set to 0.
                            if (newPos != pos) {
                                if (newPos >= dataList!!.size) {
                                    newPos = dataList!!.size
                                } else if (newPos < 0) {
                                    newPos = 0
                                }
                            }
                            val unit = dataList!![pos] ?: return@setPositiveButton
                            // Append case. With size 9, pos 2 and target "12", newPos is clamped
                            // to 9. The cell is removed from index 2 and added at the end, so the
                            // size stays 9.
                            if (dataList!!.size == 0 || newPos >= dataList!!.size) {
                                if (dataList!!.size != 0 && dataList!![pos] != null) {
                                    dataList!!.removeAt(pos)
                                }
                                dataList!!.add(unit)
                            } else {
                                // A blank cell takes the old spot first, so indexes up to newPos
                                // don't shift. With pos 2 and target "5", newPos is 4. If cell 4
                                // is blank it is replaced and the size stays 9. If cell 4 has text
                                // the unit is inserted before it, and the list grows to 10. When
                                // the target equals pos, the blank just placed at pos is removed
                                // again, so the cell stays where it was.
                                dataList!!.removeAt(pos)
                                dataList!!.add(pos, DataUnit(false, false, ""))
                                if (dataList!![newPos] != null && dataList!![newPos]!!.text != null &&
                                    dataList!![newPos]!!.text!!.length == 0
                                ) {
                                    dataList!!.removeAt(newPos)
                                } else if (dataList!![newPos] != null && dataList!![newPos]!!.text == null) {
                                    dataList!!.removeAt(newPos)
                                }
                                dataList!!.add(newPos, unit)
                            }
                            if (unit.text != null && unit.text!!.length > 0) {
                                unit.isB_hasfilp = true
                            }
                            // Rebuilds the adapter so the grid shows the new order.
                            setupGrid()
                        } else {
                            // An empty target keeps the cell in place and just reveals it with its
                            // new text.
                            if (view != null)
                                updateCell(view, pos, false, true)
                        }
                    } else {
                        if (view != null)
                            updateCell(view, pos, false, true)
                    }
                }

                builder.setNeutralButton(getString(R.string.delete)) { dialog, which ->
                    if (pos < 0 || dataList == null || dataList!!.size == 0 || pos >= dataList!!.size) {
                        return@setNeutralButton
                    }
                    // uiHandler is passed along, and a message with what 2 sent to it makes
                    // UiHandler call setupGrid.
                    DataStore.showDeleteDialog(this@Grid9Activity, uiHandler, dataList, pos, true, false)
                }

                builder.setNegativeButton(R.string.cancel) { dialog, which -> dialog.cancel() }
                builder.show()
                true
            }
        if (dataList != null) {
            // Delayed by 500 ms so the grid has child views to animate. startFlipAnimations looks
            // them up with getChildAt.
            handler!!.postDelayed({ startFlipAnimations() }, 500)
        }
    }


    /**
     * Stores both flags on the cell, then shows its state. With b_showfilp false the image shows
     * and the text hides. With it true the text shows, popping in from 160% to full size over 500
     * ms.
     */
    private fun updateCell(view: View?, pos: Int, b_click: Boolean, b_showfilp: Boolean) {
        if(view==null)return
        if (dataList == null) return
        // pos is not bounds-checked here, and callers pass adapter positions.
        dataList!![pos]!!.b_click = b_click
        dataList!![pos]!!.isB_hasfilp = b_showfilp

        val system_status_mark = view.findViewById<ImageView>(R.id.grid_item_image)
        val system_end_mark = view.findViewById<TextView>(R.id.grid_item_text)

        if (b_showfilp == false) {
            system_status_mark.visibility = View.VISIBLE
            system_end_mark.visibility = View.GONE
        } else {
            system_status_mark.visibility = View.GONE
            var mark = dataList!![pos]!!.text
            // A revealed cell with no text shows a random entry from EMOJIS, so the same empty
            // cell can show a different one each time.
            if (mark == null || mark.isEmpty()) {
                val random = Random()
                mark = EMOJIS[random.nextInt(EMOJIS.size)]
            }
            system_end_mark.text = mark
            system_end_mark.setTextColor(resources.getColor(R.color.baise))
            system_end_mark.visibility = View.VISIBLE
            val scaleOut = ScaleAnimation(
                1.6f,
                1.0f,
                1.6f,
                1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            scaleOut.duration = 500
            // With fillAfter false, the text returns to normal scale once the animation ends.
            scaleOut.fillAfter = false
            system_end_mark.startAnimation(scaleOut)
        }
    }


    /**
     * Replays a flip on every revealed cell that is on screen, then shows its state again through
     * updateCell. It runs each time setupGrid posts it.
     */
    private fun startFlipAnimations() {
        if (adapter != null && dataList != null) {
            for (pos in 0 until adapter!!.count) {
                if (dataList!![pos]!!.isB_hasfilp) {
                    // Grid children exist only for visible rows, so the adapter position is
                    // shifted by firstVisiblePosition. Cells off screen get null and are skipped.
                    val view = gridView!!.getChildAt(pos - gridView!!.firstVisiblePosition)
                    if (view != null) {
                        val centerX = (view.width / 2.0f)
                        val centerY = (view.height / 2.0f)
                        val flipAnim = Flip3dAnimation(centerX, centerY)
                        flipAnim.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) {
                            }

                            override fun onAnimationEnd(animation: Animation) {
                                // The flags are read when the flip ends rather than when it
                                // starts, so a tap during the flip still counts.
                                val clicked = dataList!![pos]!!.b_click
                                val flip = dataList!![pos]!!.isB_hasfilp
                                updateCell(view, pos, clicked, flip)
                            }

                            override fun onAnimationRepeat(animation: Animation) {
                            }
                        })
                        flipAnim.fillAfter = true
                        view.startAnimation(flipAnim)
                    }
                }
            }
        }
    }


    /**
     * Load saved data and normalize it to 9 cells for the grid layout.
     */
    private fun buildGridData() {
        // The title joins the 1-based index and the item's trimmed text. For position 0 with text
        // " Work " it is "(1)Work", and with no data it is "(1)".
        val pg = position + 1
        val mdata = DataStore.units?.get(position)?.text?.trim { it <= ' ' } ?: ""
        title = "($pg)$mdata".trim()
        // Nine blank cells serve as the default when the item has no stored list.
        dataList = ArrayList(9)
        for (i in 0..8) {
            dataList!!.add(i, DataUnit(false, false, ""))
        }
        val source = DataStore.units
        if (source != null && source[position] != null && source[position].next != null) {
            dataList = source[position].next
            if (dataList != null) {
                val size = dataList!!.size
                for (i in 0 until size) {
                    val data = dataList!![i]
                    // A cell saved as revealed with blank text is reset to hidden, so it doesn't
                    // turn up as a random emoji.
                    if (data != null && data.isB_hasfilp) {
                        if (data.text == null || data.text!!.trim { it <= ' ' }
                                .isEmpty()) {
                            data.isB_hasfilp = false
                        }
                    }
                }
            }
            if (dataList != null) {
                while (dataList!!.size < 9) {
                    dataList!!.add(DataUnit(false, false, ""))
                }
                // For lists longer than 9, a blank last cell is dropped. A last cell with text is
                // moved to the front instead, so its text is kept. A list with no blank cell is kept
                // as it is.
                while (dataList!!.size > 9 && dataList!!.any { it?.text?.trim { c -> c <= ' ' }.isNullOrEmpty() }) {
                    // For example, with 10 cells, a blank at index 3 and "x" last, "x" moves to
                    // the front. The next last cell is then checked. If it is blank it is dropped,
                    // leaving 9.
                    val data = dataList!![dataList!!.size - 1]!!
                    if (data.text != null && data.text!!.trim { it <= ' ' }.length > 0) {
                        dataList!!.remove(data)
                        dataList!!.add(0, data)
                    } else {
                        dataList!!.removeAt(dataList!!.size - 1)
                    }
                }
            }
        }
    }


    private fun saveData() {
        // An empty or missing list is not saved, so nothing overwrites the stored list in that
        // case.
        if (dataList == null || dataList!!.size <= 0) return
        if(DataStore.units==null) return
        // Puts the edited list on the item this screen opened and then writes the whole units list
        // through DataStore.saveUnits.
        DataStore.units!![position].next = dataList
        DataStore.saveUnits(this,DataStore.units)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // recreate() takes the activity down through onStop, where saveData runs, and then builds
        // it again. initLayout then measures the grid for the new screen.
        recreate()
        super.onConfigurationChanged(newConfig)
    }


    private fun initLayout() {
        ScreenUtil.initMetrics(context)
        // Screen size less 16 dp of margin on each side. On a 1080 px wide screen where
        // dpToPx(16f) gives 48, the width is 984. The height also loses the action bar.
        columnWidth = ScreenUtil.screenWidth - 2 * ScreenUtil.dpToPx(16f)
        gridHeight = ScreenUtil.screenHeight - 2 * ScreenUtil.dpToPx(16f) - ScreenUtil.actionBarSize
        // This runs before setupGrid, so the sizes are computed before the adapter is created.
        GridSizer.computeItemSize(columnWidth, gridHeight)
        gridView = findViewById<MyGridView>(R.id.user_grid)
        setupGrid()
    }

    /**
     * Created while the activity is built on the main thread, so its messages are handled there.
     * Message 2 rebuilds the grid, and other codes only go to the base handler.
     */
    private inner class UiHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 2) {
                setupGrid()
            }
            super.handleMessage(msg)
        }
    }

    private fun closeActivity() {
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_nine, menu)
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Both home and the exit item just finish the activity. The AI item starts shareContent.
        when (item.getItemId()) {
            android.R.id.home -> finish()
            R.id.menu_exit -> closeActivity()
            R.id.menu_ai -> shareContent()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Finishes directly without calling super. The edits are still saved when onStop runs.
        closeActivity()
    }

    override fun onStop() {
        super.onStop()
        // Saves first so edits survive when the activity is left, then dismisses the loading
        // dialog so it isn't left showing.
        saveData()
        dismissLoading()
    }


    private fun showLoading(context: Context, message: String) {
        // The dialog is built once and reused until dismissLoading clears it. It can't be
        // cancelled, so it stays up until the request returns.
        if (loadingDialog == null) {
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.HORIZONTAL
            layout.setGravity(Gravity.CENTER)
            layout.setPadding(50, 50, 50, 50)

            val progressBar = ProgressBar(context)
            progressBar.isIndeterminate = true

            val messageTextView = TextView(context)
            messageTextView.text = message
            messageTextView.setPadding(30, 0, 0, 0)
            messageTextView.textSize = 16f
            messageTextView.setTextColor(Color.BLACK)

            layout.addView(progressBar)
            layout.addView(messageTextView)

            loadingDialog = AlertDialog.Builder(context)
                .setView(layout)
                .setCancelable(false)
                .create()
        }
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
        // Setting it to null makes the next showLoading build a new dialog with its message.
        loadingDialog = null
    }

    companion object {
        /**
         * Marks for revealed cells that have no text. updateCell picks one at random.
         */
        private val EMOJIS =
            arrayOf("😺", "🤖", "🏍", "👌", "❤", "💰", "😀", "🐼", "💮", "🦁", "🌲")
    }
}
