/*
 * Abstract base type for the entries of a song. Its serializer is a polymorphic one built lazily
 * by SongItemSerializerProvider, and toString prints an item as JSON through that serializer.
 */
package com.seldavel.music2.song;

import java.util.UUID;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.Serializable;
import kotlin.LazyKt;
import kotlinx.serialization.json.Json;
import kotlin.Lazy;

@Serializable
public abstract class SongItem {
	public static final Companion Companion = new Companion();

	public static final class Companion {
		public final KSerializer<SongItem> serializer() {
			// The lazy value is typed as a serializer of Object, so it is cast to SongItem's type
			// here.
			return (KSerializer<SongItem>) (KSerializer) SongItem.serializerLazy.getValue();
		}
	}

	/**
	 * Built on the first call to Companion.serializer(), and the same instance is reused after
	 * that.
	 */
	public static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(SongItemSerializerProvider.INSTANCE);

	public SongItem() {
		// A random id is generated but not kept.
		UUID.randomUUID().toString();
	}

	public SongItem(int seen1) {
		UUID.randomUUID().toString();
	}

	@Override
	public String toString() {
		return Json.Default.encodeToString(Companion.serializer(), this);
	}

	public static final class SongItemExtras {
		public static final Companion Companion = new Companion();

		public static final class Companion {}
	}
}
