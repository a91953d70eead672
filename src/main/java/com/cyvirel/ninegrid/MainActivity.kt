/*
 * Hosts the app's single screen: it wires the bottom bar and action bar to the navigation graph,
 * loads the stored units through BackupHelper and keeps the menu in step with the current
 * destination. Unit data moves as JSON text. A picked document or a local file is read into
 * loadJsonData, which replaces DataStore.units, saves them, reloads the presenter and notifies the
 * registered ChangeListener through refreshAll. Sign-in state lives in DataStore.currentUser, set
 * by onUserChanged after the Firebase check or a Google sign-in. Upload and download only run
 * while that user is set. The cloud tasks are handed uiHandler, whose message codes refresh the
 * title, read a local file or show an alert on the main thread.
 */
package com.cyvirel.ninegrid

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson

import app.ninegrid.DataStore
import app.backup.BackupHelper
import app.backup.UpdateCheckTask
import app.cloud.CloudDownloadTask
import app.cloud.CloudUploadTask
import ui.AlertHelper
import com.cyvirel.ninegrid.model.DataUnit

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.net.URI
import java.util.Locale

class MainActivity : AppCompatActivity() {

    /**
     * Set in checkCurrentUser during onCreate. signInWithGoogle returns early while it is still
     * null, so that check must run before any sign-in result is handled.
     */
    private var firebaseAuth: FirebaseAuth? = null
    /**
     * Written by the destination listener and read by onPrepareOptionsMenu to choose which menu
     * items are visible. Starting at mainFragment keeps the first menu right before the first
     * destination callback arrives.
     */
    private var currentDestinationId = R.id.mainFragment
    /**
     * Created lazily by showProgress and reused for every later progress message, so at most one
     * progress dialog exists.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Passed to the upload and download tasks. Because the field is built while the activity is
     * constructed, the handler is bound to the main thread's looper.
     */
    private val uiHandler = UiHandler()
    private var navController: NavController? = null
    /**
     * Only one listener is kept. A later setChangeListener call replaces the earlier one, and
     * refreshAll only reaches the latest.
     */
    private var changeListener: ChangeListener? = null

    public interface ChangeListener{
        fun onStatusChanged(msg: Int)
    }

    /**
     * Built with this activity at construction time. Everything it needs from the activity is
     * therefore available before onCreate runs.
     */
    val presenter : BackupHelper = BackupHelper(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // bottom navigation setup
        val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_nav_bar)

        // navigation setup
        val appBarConfig = AppBarConfiguration.Builder(R.id.mainFragment, R.id.cloudFragment).build()

        // navController is only assigned here, so the menu and destination logic below assume
        // onCreate has already run.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        NavigationUI.setupActionBarWithNavController(this, navController!!, appBarConfig)
        NavigationUI.setupWithNavController(bottomNav, navController!!)

        // Every destination change records the new id and invalidates the menu.
        // onPrepareOptionsMenu then re-evaluates which items show for that destination.
        navController!!.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener{
            override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: android.os.Bundle?) {
                this@MainActivity.currentDestinationId = destination.id
                invalidateOptionsMenu()
            }
        })

        // The presenter must reload the units before refreshAll notifies the listener, so the
        // listener sees current data.
        presenter.reloadUnits()
        refreshAll()

        // The hint appears both when no list exists yet and when the list is empty.
        if(DataStore.units == null || DataStore.units!!.size == 0)
        {
            AlertHelper.showHint(this, true, "no any data.\nplease add one first.")
        }

        // check current user
        checkCurrentUser()

        updateActionBar()
        // Results of the update flow come back through onActivityResult under
        // UpdateCheckTask.APP_UPDATE_CODE.
        UpdateCheckTask(this).execute()

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // disable this callback first so the dispatcher falls through to the default behavior
                isEnabled = false
                // The callback stays disabled afterwards, so this press and every later back press
                // get the dispatcher's default handling.
                this@MainActivity.onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate( R.menu.main_menu,menu)
        return true
    }

    /**
     * Runs after each invalidateOptionsMenu call, which happens on destination changes, user
     * changes and title updates. mm_add shows only on mainFragment and exList_menu_new_note only
     * on cloudFragment. The save and exit items are assumed to exist in main_menu; the !! makes a
     * missing one throw.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val item1 = menu?.findItem(R.id.mm_add)
        if(item1 != null)
        {
            if(this.currentDestinationId == R.id.mainFragment)
            {
                item1.setVisible(true)
            }else{
                item1.setVisible(false)
            }
        }
        val item2 = menu?.findItem(R.id.exList_menu_new_note)
        if(item2 != null)
        {
            if(this.currentDestinationId == R.id.cloudFragment)
            {
                item2.setVisible(true)
            }else{
                item2.setVisible(false)
            }
        }
        val item0 = menu?.findItem(R.id.main_menu_saveToLocal)
        val itemEnd = menu?.findItem(R.id.main_menu_exitApplication)
        item0!!.setVisible( true )
        itemEnd!!.setVisible( true )

        return true
    }

    /**
     * Both the Up button and the exit item persist DataStore.units before finishing. Every
     * selection, handled or not, still falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when(item.itemId)
        {
            android.R.id.home ->{
                DataStore.saveUnits(this, DataStore.units)
                super.finish()
            }
            R.id.main_menu_saveToLocal -> AlertHelper.showSaveDialog(this)
            R.id.mm_add -> presenter.showAddUnitDialog()
            R.id.main_menu_exitApplication->  {
                DataStore.saveUnits(this, DataStore.units)
                super.finish()
            }
            R.id.exList_menu_new_note -> {
                AlertHelper.showNewNote(this)
                System.gc()
            }
            else ->{}
        }

        return super.onOptionsItemSelected(item)
    }



    override fun onRestart() {
        super.onRestart()
        refreshAll()
    }

    /**
     * Returns false for null or blank text; for example "  \n" trims to length 0. Otherwise it
     * parses an array of DataUnit and replaces the whole unit list, then saves, reloads and
     * refreshes. Malformed JSON makes Gson throw, which importFromUri and readLocalFile catch and
     * show as an alert.
     */
    @Synchronized private fun loadJsonData(json : String?) : Boolean
    {
        if( !(json != null && json.trim().length > 0)) return false

        val gson = Gson()

        val obj = gson.fromJson( json.toString(), Array<DataUnit>::class.java)
        val list = java.util.Arrays.asList(*obj)

        if (list == null) {
            return false
        }

        // The list from Arrays.asList is a fixed-size view over the array. Copying it into an
        // ArrayList gives DataStore a list that can grow and shrink.
        DataStore.units = ArrayList(list)
        DataStore.saveUnits(this, DataStore.units)

        presenter.reloadUnits()
        refreshAll()

        Toast.makeText(this, R.string.data_importedOkay, Toast.LENGTH_LONG).show()

        return true
    }

    /**
     * The dialog cannot be dismissed by tapping outside. Yes starts the whole download again
     * through downloadFromStorage, and No only closes the dialog.
     */
    fun showRetryDialog()
    {
        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> { retryDownload() }
                DialogInterface.BUTTON_NEGATIVE -> {
                    dialog.dismiss()
                }
            }
        }

        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.warning) + " " + getString(R.string.retry))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.yes), dialogClickListener)
            .setNegativeButton(getString(R.string.no), dialogClickListener)
            .show()
    }

    /**
     * Yes runs saveAndUpload and ignores the path it returns.
     */
    fun showSaveDialog()
    {
        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> { saveAndUpload() }
                DialogInterface.BUTTON_NEGATIVE -> {
                    dialog.dismiss()
                }
            }
        }

        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.warning) + " " + getString(R.string.alt_saveLocal_andUpload))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.yes), dialogClickListener)
            .setNegativeButton(getString(R.string.no), dialogClickListener)
            .show()
    }

    private fun retryDownload()
    {
        downloadFromStorage()
    }
    /**
     * Returns the absolute path of the written JSON file. It returns "" when the list is null,
     * when the list is empty, or when writing throws (after an alert is shown). The upload only
     * happens if a user is signed in; otherwise the file just stays in the cache directory.
     */
    private fun saveAndUpload(): String
    {
        val to_save_list = DataStore.units ?: return ""
        if( to_save_list.size > 0 )
        {
            val json = Gson().toJson( DataStore.units )

            try {
                // write the json into a temporary file in the cache directory
                val cacheDir = this.cacheDir
                // createTempFile adds a unique part to the name, for example
                // NineGrid_tmp_1234.json. Repeated saves therefore create new files instead of
                // overwriting one.
                val sampleFile = File.createTempFile("NineGrid_tmp_", ".json", cacheDir)

                if(sampleFile.exists())
                {
                    sampleFile.deleteOnExit()
                }

                val writer = FileOutputStream(sampleFile)

                // The JSON is written as UTF-8, which matches the UTF-8 reader used by
                // readLocalFile.
                val bytes = json.toByteArray(Charsets.UTF_8)
                writer.write(bytes)
                writer.flush()
                writer.close()

                Log.d("NineGrid",getString(R.string.msg_saveComplete) + "\n at " + sampleFile.absolutePath)

                val uri = Uri.parse(sampleFile.toString())
                if (uri != null)
                {
                    uploadFile(sampleFile.toURI())
                }

                return sampleFile.absolutePath

            }catch (e : Exception){
                e.printStackTrace()
                AlertHelper.showAlert(this,"error: " + e.localizedMessage)
            }
        }

        return ""
    }

    /**
     * Obtains the FirebaseAuth instance and applies whatever user it already holds. A null user
     * clears DataStore.currentUser.
     */
    private fun checkCurrentUser()
    {
        firebaseAuth = FirebaseAuth.getInstance()

        onUserChanged(firebaseAuth?.currentUser)
    }

    /**
     * Shows a progress dialog, then exchanges the Google account's ID token for a Firebase
     * credential. The second argument is the access token, which is not used. The completion
     * listener runs on this activity and records the signed-in user, or clears it on failure.
     */
    private fun signInWithGoogle(acct: GoogleSignInAccount?) {
        if ((acct == null) || (firebaseAuth == null)) {
            return
        }

        showProgress("Login...")

        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        firebaseAuth!!.signInWithCredential(credential)
            .addOnCompleteListener(this) {
                if (it.isSuccessful) {
                    // Sign in success, update UI with the signed-in user's information
                    Log.d("NineGrid", "signInWithCredential:success")
                    onUserChanged(firebaseAuth!!.currentUser)
                } else {
                    // If sign in fails, display a message to the user.
                    Log.e("NineGrid", "signInWithCredential:failure", it.getException())
                    val rootView: View = findViewById(R.id.edit_unit_rootLayout)
                    Snackbar.make(rootView, "Authentication Failed.", Snackbar.LENGTH_SHORT).show()

                    onUserChanged(null)
                }

                // onUserChanged already dismissed the dialog. This second call does nothing more
                // because dismissProgress checks isShowing first.
                dismissProgress()
            }
    }

    /**
     * Closes any progress dialog, stores the user (or null) in DataStore and invalidates the menu
     * so it reflects the new state.
     */
    private fun onUserChanged(user: FirebaseUser?)
    {
        // can be null
        dismissProgress()

        if(user != null)
        {
            DataStore.currentUser = (user)
        }else{
            DataStore.currentUser = null
        }

        invalidateOptionsMenu()
    }

    private fun dismissProgress()
    {
        if( progressDialog != null ) {
            if(progressDialog!!.isShowing)
            {
                progressDialog!!.dismiss()
            }
        }
    }

    /**
     * Reuses the existing dialog and only replaces its message, so consecutive calls update one
     * dialog.
     */
    private fun showProgress(caption: String)
    {
        if(progressDialog == null)
        {
            progressDialog = ProgressDialog(this)
            progressDialog!!.isIndeterminate = true
        }

        progressDialog!!.setMessage(caption)
        progressDialog!!.show()
    }


    public fun setChangeListener(listener : ChangeListener)
    {
        this.changeListener = listener
    }

    /**
     * Sends the listener a fixed status code when one is registered. It then resets the action
     * bar, which also invalidates the menu.
     */
    public fun refreshAll()
    {
        if(changeListener != null)
        {
            changeListener!!.onStatusChanged(571473921)
        }

        updateActionBar()
    }

    private fun importFromUri(uri: Uri?) {
        try {
            if (uri == null || uri.toString().isEmpty()) {
                Log.e("NineGrid", "error! No URI.")
                return
            }

            val pathString = uri.toString()

            if (pathString.lowercase(Locale.getDefault()).startsWith("content://")) {
                // If the resolver gives no stream, the import stops without any message.
                val inputStream = contentResolver.openInputStream(uri) ?: return

                inputStream.use { input ->
                    val sb = StringBuilder()
                    val reader = BufferedReader(InputStreamReader(input))
                    reader.use {
                        var line: String?
                        while (it.readLine().also { line = it } != null) {
                            sb.append(line).append('\n')
                        }
                        loadJsonData(sb.toString())
                    }
                }
            } else {
                Log.e("NineGrid", "Unsupported URI format: $uri")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AlertHelper.showAlert(this, "error: " + e.localizedMessage)
        }
    }

    /**
     * Dispatches on the request code. The sign-in, update, import, export and directory results
     * each have their own branch, and unknown codes are only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Google sign-in result
            9001 -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    val account = task.getResult(ApiException::class.java)
                    signInWithGoogle(account)
                } catch (e: ApiException) {
                    Toast.makeText(this, e.localizedMessage, Toast.LENGTH_LONG).show()

                    Log.e("NineGrid", "Google sign in failed:" + e.localizedMessage, e)
                    onUserChanged(null)
                }
            }
            // app update result
            UpdateCheckTask.APP_UPDATE_CODE -> {
                if (resultCode != RESULT_OK) {
                    AlertHelper.showAlert(this, "Update app failed! Result code: $resultCode")
                } else {
                    AlertHelper.showSuccess(this, "app is updated okay!")
                }
            }
            // picked a json file to import
            39312 -> {
                if (resultCode == RESULT_OK && data?.data != null) {
                    val uri: Uri? = data.data
                    if (uri != null) {
                        val type: String? = contentResolver.getType(uri)
                        Log.d("NineGrid", "Pick completed: " + uri.toString() + " " + type)

                        // keep read and write access to the picked document
                        contentResolver.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                        )
                        this.importFromUri(uri)
                    }
                } else {
                    Log.e("NineGrid", "Pick file failed or cancelled.")
                    Toast.makeText(this, "error: Pick file failed or cancelled.", Toast.LENGTH_LONG).show()
                }
            }
            // picked the export target file
            39305 -> {
                if (resultCode == RESULT_OK && data != null) {
                    // data.data is the Uri corresponding to the file selected by the user
                    val uri = data.data
                    if (uri != null) {
                        Log.d("NineGrid", "Selected file URI: $uri")

                        // Writing the exported data to the chosen document is left to the
                        // presenter.
                        presenter.writeExportToUri(uri)
                    }
                }
            }
            // picked a directory
            39313 -> {
                if (resultCode == RESULT_OK && data != null) {
                    // data.data is the Uri corresponding to the directory selected by the user
                    val uri = data.data
                    if (uri != null) {
                        AlertHelper.showAlert(this, "Selected directory: " + uri.toString())
                    }
                }
            }
            else -> {
                Log.d("NineGrid", "else")
            }
        }
    }

    /**
     * upload the json file when a user is signed in
     */
    private fun uploadFile(fileUri: URI?) {
        // Does nothing when no user is signed in or no URI is given, so saving while signed out
        // stays local.
        if (DataStore.currentUser != null && fileUri != null) {
            try {
                CloudUploadTask(this, uiHandler, fileUri).execute()
            } catch (e: Exception) {
                e.printStackTrace()
                AlertHelper.showAlert(this, "error at upload: " + e.localizedMessage)
            }
        }
    }

    private fun downloadFromStorage()
    {
        val user = DataStore.currentUser
        if (user == null)
        {
            Toast.makeText(this, "bypass, no login.", Toast.LENGTH_SHORT).show()
            return
        }

        // Each user has one fixed object path; a uid of abc gives NineGrid/abc/m001.json.
        val targetPath = "NineGrid/${user.uid}/m001.json"

        val storageRef = FirebaseStorage.getInstance().reference

        // Resolving the download URL is asynchronous. Only on success is the download task
        // started, and a failure is shown as a toast without retrying.
        storageRef.child(targetPath)
            .downloadUrl
            .addOnSuccessListener{ uri -> downloadFromUri(uri)  }
            .addOnFailureListener{ e ->
                Toast.makeText(this, "getDownloadUrl(): fail. " + e.localizedMessage, Toast.LENGTH_LONG).show()
            }
    }

    private fun downloadFromUri(uri: Uri)
    {
        try {
            CloudDownloadTask(this, uiHandler, uri).execute()

        }catch (e : Exception){
            e.printStackTrace()
            AlertHelper.showAlert(this,"error at upload: " + e.localizedMessage)
        }
    }



    /**
     * Reads the whole file as UTF-8 and passes it to loadJsonData. A missing file is only logged,
     * and read or parse errors are shown as an alert.
     */
    private fun readLocalFile(file: File)
    {
        if( !file.exists() ) {
            Log.e("NineGrid", "error! File does not exist: " + file.absolutePath)
            return
        }

        try {
            val reader = BufferedReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8), 8192)
            reader.use {
                val sb = StringBuilder()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    sb.append(line).append('\n')
                }
                loadJsonData(sb.toString())
            };
        }catch (e : Exception){
            e.printStackTrace()
            AlertHelper.showAlert(this, "error: ${e.localizedMessage}")
        }
    }

    /**
     * Message codes: 2 refreshes the title, 3 reads the local file whose path is in obj, and 4
     * shows a one-button alert with obj's text. Other codes only reach the base handler.
     */
    private inner class UiHandler : Handler() {

        override fun handleMessage(msg : Message) {
            // Once the activity is finishing, messages are dropped, so no dialog or file load
            // starts on a closing screen.
            if( isFinishing ) {return}

            when( msg.what)
            {
                // refresh the title
                2 -> updateActionBar()
                // load the local file whose path is in obj
                3 -> {
                    // A null or empty path is ignored, so only a non-empty path string triggers
                    // readLocalFile.
                    val path = msg.obj as String?
                    if (path != null && path.length > 0) {
                        readLocalFile(File(path))
                    }
                }
                4 -> {
                    val builder = AlertDialog.Builder(this@MainActivity)
                    if (msg.obj != null) {
                        builder.setMessage(msg.obj.toString())
                    }
                    builder.setCancelable(false)
                    builder.setPositiveButton(this@MainActivity.getString(R.string.yes), null).show()
                }
            }

            super.handleMessage(msg)
        }

    }

    /**
     * Always resets the title to the app name rather than the destination label. It does nothing
     * when there is no action bar.
     */
    private fun updateActionBar()
    {
        val actionBar = supportActionBar
        if (actionBar != null)
        {
            actionBar.setDisplayUseLogoEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)

            val title = getString(R.string.app_name)

            actionBar.title = title

            invalidateOptionsMenu()
        }
    }


}
