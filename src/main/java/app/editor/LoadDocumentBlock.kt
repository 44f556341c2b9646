package app.editor

import android.content.ContentResolver
import android.net.Uri
import com.seldavel.suggester.document.SuggesterDocumentSerializer
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import mutex.withLocked

/**
 * The block that DocumentViewModel.loadDocument runs: holding the view model's lock, it writes the
 * document as V3 JSON over the content at uri ("wt" truncates it first), then clears changed.
 */
class LoadDocumentBlock(
  private val viewModel: DocumentViewModel,
  private val resolver: ContentResolver,
  private val uri: Uri,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    viewModel.lock.withLocked {
      val json = Json.encodeToString(SuggesterDocumentSerializer(), viewModel.documentModel.document)
      val output = resolver.openOutputStream(uri, "wt") ?: throw FileNotFoundException("Cannot write to $uri")
      output.use { it.write(json.toByteArray(Charsets.UTF_8)) }
      viewModel.changed = false
    }
  }
}
