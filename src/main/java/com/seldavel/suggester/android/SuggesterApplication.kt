package com.seldavel.suggester.android

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import app.metronome.ContextSongList
import app.metronome.SoundBank
import app.prefs.SuggesterPreferences
import com.seldavel.music2.Duration
import com.seldavel.music2.Instrument
import app.tutorial.TutorialPresenter
import controller.SongController

/** The application object: the one instance that the screens reach for shared state. */
class SuggesterApplication : Application() {

    /** The settings; creating them sets Settings.InstanceHolder. */
    lateinit var preferences: SuggesterPreferences

    /** The typefaces of chord symbols (typeface) and of plain labels (fallback). */
    @JvmField
    val fonts = Fonts()

    /** The instruments and their sound files, loaded on first use. */
    @JvmField
    val soundFonts: Lazy<ContextSongList> = lazy {
        // One SoundFont holds every instrument; startFrame is its General MIDI program.
        val path = "soundfonts/instruments.sf2"
        ContextSongList(this, listOf(
            SoundBank.Entry(Instrument.Piano, path, 0, 0),
            SoundBank.Entry(Instrument.ElectricPiano, path, 4, 0),
            SoundBank.Entry(Instrument.Guitar, path, 25, 0),
            SoundBank.Entry(Instrument.Strings, path, 48, 0),
            SoundBank.Entry(Instrument.ElectricPiano2, path, 5, 0),
            SoundBank.Entry(Instrument.Organ, path, 16, 0),
            SoundBank.Entry(Instrument.ClassicalGuitar, path, 24, 0),
            SoundBank.Entry(Instrument.ElectricGuitar, path, 27, 0)))
    }

    /** The tutorial controller while the tutorial is not completed. */
    @JvmField
    var songController: SongController? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        preferences = SuggesterPreferences(this)
        preferences.recordFirstLaunch()
        if (!preferences.isTutorialCompleted()) {
            songController = SongController(preferences, TutorialPresenter.TutorialCallback { songController = null })
        }
    }

    fun getOptions(): SuggesterPreferences = preferences

    class Fonts {
        val typeface: Typeface by lazy { Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL) }

        val fallback: Typeface by lazy { Typeface.DEFAULT }
    }

    /** Labels a duration in the settings lists, whose summary reads "<label> Note": "Half", "Quarter". */
    object DurationSpanFactory : (Duration, Context) -> CharSequence {
        override fun invoke(duration: Duration, context: Context): CharSequence =
            duration.names.first.localize(context.resources.configuration.locales[0].language).removeSuffix(" Note")
    }

    companion object {
        lateinit var instance: SuggesterApplication
    }
}
