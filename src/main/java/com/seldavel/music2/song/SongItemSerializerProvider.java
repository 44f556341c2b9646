package com.seldavel.music2.song;

import b9.b_2;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;

import m9.j_2;

import app.functions.a_2;

import w8.i_2;
import w8.n_2;

public final class SongItemSerializerProvider extends i_2 implements a_2 {
	public static final SongItemSerializerProvider INSTANCE = new SongItemSerializerProvider();

	@Override
	public final Object i() {
		// The subclass array and the serializer array are matched by position. A new SongItem
		// subclass needs an entry in both, at the same place.
		return new j_2<>("com.seldavel.music2.song.SongItem",
				n_2.a(SongItem.class), new b_2[] {n_2.a(ChordEvent.class), n_2.a(ScaleMarker.class), n_2.a(SectionMarker.class)},
				new KSerializer[] {new ChordEventSerializer(), ScaleMarker.$serializer.INSTANCE, SectionMarker.$serializer.INSTANCE},
				new Annotation[0]);
	}

	public SongItemSerializerProvider() {
		super(0);
	}
}
