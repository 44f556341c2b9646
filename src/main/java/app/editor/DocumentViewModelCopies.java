package app.editor;

import android.content.ContentResolver;
import android.net.Uri;

import coroutine.Builders;

import f9.f1_2;
import f9.j0_2;
import f9.o0_2;
import f9.p0_2;

import java.util.concurrent.locks.LockSupport;

/**
 * The blocking wait that DocumentViewModel.loadDocument held inline: kotlinx-coroutines'
 * runBlocking (an event loop bound to the calling thread, parking until the coroutine completes),
 * copied from the library. Its classes are kotlinx internals, so this file is left out of the
 * build (see README); DocumentViewModel calls the library's runBlocking instead.
 */
final class DocumentViewModelCopies {

    static void loadDocument(DocumentViewModel model, ContentResolver resolver, Uri uri) throws Throwable {
        {
            f9.o failure = null;
            LoadDocumentBlock block = new LoadDocumentBlock(this, resolver, uri, null);
            // Runs the load block on an event loop bound to the calling thread and waits for it
            Thread thread = Thread.currentThread();
            j0_2 eventLoop = f1_2.a();
            p8.f_2 context = Builders.newCoroutineContext(eventLoop);
            f9.c_2 coroutine = new f9.c_2<>(context, thread, eventLoop);
            coroutine.V(1, coroutine, block);
            try {
                j0_2 loop = coroutine.m;
                if (loop != null) {
                    int ignored = j0_2.o;
                    loop.E(false);
                }
                waiting: {
                    try {
                        // Thread.interrupted() clears the interrupt flag, so the interruption
                        // survives only as the InterruptedException handed to the coroutine and
                        // thrown below.
                        while (!Thread.interrupted()) {
                            j0_2 currentLoop = coroutine.m;
                            // With no event loop, the park has no practical deadline, and only an
                            // unpark or an interrupt ends it.
                            long parkNanos = currentLoop != null ? currentLoop.F() : Long.MAX_VALUE;
                            if (coroutine.I()) {
                                break waiting;
                            }
                            LockSupport.parkNanos(coroutine, parkNanos);
                        }
                        InterruptedException interrupted = new InterruptedException();
                        coroutine.k(interrupted);
                        throw interrupted;
                    } finally {
                        // C(false) runs on both the normal and the interrupted exit, pairing with
                        // E(false) above.
                        j0_2 currentLoop = coroutine.m;
                        if (currentLoop != null) {
                            int ignored = j0_2.o;
                            currentLoop.C(false);
                        }
                    }
                }
            } catch (Throwable error) {
                throw error;
            }
            Object state = coroutine.E();
            p0_2 box;
            if (state instanceof p0_2) {
                box = (p0_2) state;
            } else {
                box = null;
            }
            if (box != null) {
                o0_2 incomplete = box.a;
                if (incomplete != null) {
                    state = incomplete;
                }
            }
            if (state instanceof f9.o) {
                failure = (f9.o) state;
            }
            if (failure != null) {
                throw failure.a;
            }
        }
    }
}
