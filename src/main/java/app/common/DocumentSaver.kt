package app.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

/**
 * Lets the user pick where to save a document (the system file picker, ACTION_CREATE_DOCUMENT)
 * and calls back with the picked Uri, or null when cancelled. Built while the activity is created.
 */
class DocumentSaver(activity: ComponentActivity) {
    private var callback: ((Uri?) -> Unit)? = null

    private val launcher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(CreateDocument()) { uri ->
            val done = callback
            callback = null
            done?.invoke(uri)
        }

    /** Opens the picker with [suggestedName].[extension] as the file name. */
    fun saveDocument(mime: String, suggestedName: String, extension: String, callback: (Uri?) -> Unit) {
        this.callback = callback
        launcher.launch(arrayOf(mime, "$suggestedName.$extension"))
    }

    private class CreateDocument : ActivityResultContract<Array<String>, Uri?>() {
        override fun createIntent(context: Context, input: Array<String>): Intent =
            Intent(Intent.ACTION_CREATE_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(input[0])
                .putExtra(Intent.EXTRA_TITLE, input[1])

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
            if (resultCode == Activity.RESULT_OK) intent?.data else null
    }

    companion object {
        /** The file's display name without a known extension, or null when the provider has none. */
        @JvmStatic
        fun getDisplayName(context: Context, uri: Uri, extensions: List<String>): String? {
            val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
                ?: return null
            val known = extensions.firstOrNull { name.endsWith(".$it") } ?: return name
            return name.removeSuffix(".$known")
        }
    }
}
