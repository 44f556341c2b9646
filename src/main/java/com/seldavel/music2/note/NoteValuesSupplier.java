package com.seldavel.music2.note;

import shared.DropPosition;

import app.functions.NoArgFunction;

import runtime.Lambda;

public final class NoteValuesSupplier extends Lambda implements NoArgFunction {
	public static final NoteValuesSupplier INSTANCE = new NoteValuesSupplier();

	public NoteValuesSupplier() {
		super(0);
	}

	@Override
	public final Object invoke() {
		// Builds Note's enum descriptor on the first Note.serializer() call, through
		// $cachedSerializer$delegate.
		return DropPosition.enumDescriptor("com.seldavel.music2.note.Note", Note.values());
	}
}
