/*
 * Supplies SongItem's polymorphic serializer as a zero-argument function, which SongItem's lazy
 * holder calls once. The serializer covers three subclasses: ChordEvent, ScaleMarker and
 * SectionMarker.
 */
package com.seldavel.music2.song;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.serialization.SealedClassSerializer;

public final class SongItemSerializerProvider extends Lambda implements Function0 {
	public static final SongItemSerializerProvider INSTANCE = new SongItemSerializerProvider();

	@Override
	public final Object invoke() {
		// The subclass array and the serializer array are matched by position, so both must list
		// entries in the same order. ChordEvent pairs with ChordEventSerializer, and the two
		// markers pair with their generated serializers.
		return new SealedClassSerializer<>("com.seldavel.music2.song.SongItem",
				Reflection.getOrCreateKotlinClass(SongItem.class), new KClass[] {Reflection.getOrCreateKotlinClass(ChordEvent.class), Reflection.getOrCreateKotlinClass(ScaleMarker.class), Reflection.getOrCreateKotlinClass(SectionMarker.class)},
				new KSerializer[] {new ChordEventSerializer(), ScaleMarker.$serializer.INSTANCE, SectionMarker.$serializer.INSTANCE},
				new Annotation[0]);
	}

	public SongItemSerializerProvider() {
		// 0 is the function's arity, matching Function0.
		super(0);
	}
}
