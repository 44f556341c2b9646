package com.seldavel.music2.song;

import a1.i_2;

import java.util.UUID;

import kotlinx.serialization.KSerializer;

import m9.k_2;

import n8.d;

@k_2
public abstract class SongItem {
	public static final Companion Companion = new Companion();

	public static final class Companion {
		public final KSerializer<SongItem> serializer() {
			// The double cast changes the type argument from Object to SongItem. It is unchecked,
			// so serializerLazy must hold a serializer for SongItem.
			return (KSerializer<SongItem>) (KSerializer) SongItem.serializerLazy.getValue();
		}
	}

	public static final d<KSerializer<Object>> serializerLazy = i_2.x(SongItemSerializerProvider.INSTANCE);

	public SongItem() {
		// A random id is generated but not kept.
		UUID.randomUUID().toString();
	}

	/**
	 * seen1 is ignored, so this behaves like the no-argument constructor.
	 */
	public SongItem(int seen1) {
		UUID.randomUUID().toString();
	}

	@Override
	public String toString() {
		return q9.a_2.d.c(Companion.serializer(), this);
	}

	public static final class SongItemExtras {
		public static final Companion Companion = new Companion();

		public static final class Companion {}
	}
}
