/*
 * Zero-argument Kotlin function that builds the enum serializer for Note from its qualified serial
 * name and constants; Note's lazy serializer holder invokes it on first use.
 */
package com.seldavel.music2.note;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.serialization.internal.EnumsKt;
import app.functions.NoArgFunction;

public final class NoteValuesSupplier extends Lambda implements Function0 {
	public static final NoteValuesSupplier INSTANCE = new NoteValuesSupplier();

	public NoteValuesSupplier() {
		super(0);
	}

	@Override
	public final Object invoke() {
		return EnumsKt.createSimpleEnumSerializer("com.seldavel.music2.note.Note", Note.values());
	}
}
