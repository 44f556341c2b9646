/*
 * Edits the duration of one chord event in a dialog and reports the result as a standard Duration.
 * createContentView reads the "position" argument and loads that event's fine duration. It then
 * builds a row of checkable note or rest icons for the common durations, an integer spinner, and
 * one spinner per Fraction. Each spinner listener rebuilds the duration through selectedDuration,
 * then calls syncStandardDurations to check the icon that matches. onConfirm hands the listener
 * whatever findDuration yields, so createContentView has to run first to set the position.
 */
package app.duration.dialog

import android.view.View
import android.widget.Spinner
import androidx.annotation.IdRes
import androidx.core.view.children
import app.cyrero.PopupClickListener
import app.editor.ConfirmationDialogFragment
import androidx.appcompat.content.res.AppCompatResources
import app.spinner.ItemSelectedListener
import app.spinner.TypefaceSpinnerAdapter
import com.google.android.flexbox.FlexboxLayout
import com.seldavel.music2.Duration
import com.seldavel.music2.FineDuration
import com.seldavel.music2.chord.ChordType
import com.seldavel.music2.song.ChordEvent
import com.seldavel.suggester.android.shared.CheckableImageButton
import com.seldavel.suggester.lite.R
import ui.Alerts
import util.ChordSongs

class DurationDialogFragment : ConfirmationDialogFragment() {
    @JvmField
    var listener: DurationListener? = null

    override fun onConfirm(): Boolean {
        // The position is -1 until createContentView reads the argument, so this throws
        // IllegalArgumentException if the dialog is confirmed before its content exists.
        require(this.position != -1)
        val selected = this.duration.findDuration();
        // A null from findDuration means the fine duration matches no standard Duration; the
        // listener is not called and false is returned.
        return if (selected != null) {
            this.listener?.onDurationSelected(selected, this.position);
            true
        } else {
            Alerts.show(this, "Custom durations are a locked feature.")
            false
        }
    }

    private lateinit var dialogView : View;
    lateinit var integerSpinner : Spinner;
    @JvmField var fractionSpinners: Array<Spinner> = emptyArray()
    /**
     * This is an index into songModel.song.items; the item there is cast to ChordEvent.
     */
    private var position : Int = -1;

    override fun createContentView(): View {
        this.position = this.requireArguments().getInt("position");
        val event = this.songModel.song.items[position] as ChordEvent
        // The fine duration is preferred; without it internalDuration is converted, and the !!
        // throws if both are null.
        this.duration = event.internalFineDuration ?: event.internalDuration!!.fineDuration
        this.dialogView = layoutInflater.inflate(R.layout.fragment_duration, null);

        val initialDuration = this.duration.findDuration();
        this.dialogView.findViewById<FlexboxLayout>(R.id.standarddurations_flexbox).apply {
            for (duration in Duration.COMMON_DURATIONS) {

                this.addView(layoutInflater.inflate(R.layout.cell_duration, null).also { durationCell ->
                    val button = durationCell.findViewById<CheckableImageButton>(R.id.duration_button);
                    val position = this@DurationDialogFragment.position;
                    // A rest chord gets rest glyphs, and any other chord type gets note glyphs,
                    // for the same durations.
                    val isRest = (songModel.song.items[position] as ChordEvent).chord.type == ChordType.Rest
                    val iconResource =  if (isRest) ChordSongs.restIconRes(duration) else  ChordSongs.noteIconRes(duration);
                    // The glyph is named for screen readers.
                    button.contentDescription = duration.names.first.localize(null)
                    button.setImageDrawable(AppCompatResources.getDrawable(button.context, iconResource));
                    // At most one icon starts checked, and only if the opening duration equals a
                    // common duration.
                    button.isChecked = initialDuration == duration
                    button.setOnClickListener(PopupClickListener(this@DurationDialogFragment, 2, duration))
                })
            }
        }

        this.integerSpinner = this.dialogView.findViewById(R.id.integer_spinner);
        // Index 0 is "-", so index n shows the number n; setSelection(duration.integer) can use
        // the whole part directly, for example whole part 3 selects "3".
        val integerList = listOf("-") + (1..16).map { it.toString() };
        this.integerSpinner.adapter = TypefaceSpinnerAdapter(this.integerSpinner.context, null).apply {
            this.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.addAll(integerList);
        };
        this.integerSpinner.setSelection(this.duration.integer);
        this.integerSpinner.onItemSelectedListener = ItemSelectedListener {
            // "-" with no fraction picks no duration; the last one stays.
            if (DurationDialogFragment.selectedDuration(this) == null) return@ItemSelectedListener
            this.duration = DurationDialogFragment.selectedDuration(this)!!
            this.syncStandardDurations()
        }

        // The spinners are stored in enum order, so selectedDuration can reach each one as
        // fractionSpinners[ordinal].
        this.fractionSpinners = enumValues<Fraction>().map {
            this.dialogView.findViewById<Spinner>(it.spinnerId).also {spinner ->
                val labels = listOf("-") + it.numerators
                    .map { numerator -> "$numerator/${it.divisor}" }
                    .toList()
                spinner.adapter = TypefaceSpinnerAdapter(spinner.context, null).apply {
                    this.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    this.addAll(labels)
                }
                // Numerator n shows at position (n + 1) / 2; for example 3/8 selects position 2,
                // label "3/8". Only the spinner whose divisor equals the denominator leaves "-".
                val fractionalPart =
                    if (this.duration.denominator == it.divisor && this.duration.numerator != 0)
                        (this.duration.numerator + 1) / 2
                    else 0;
                spinner.setSelection(fractionalPart)
                fun reset() {
                    // A fraction the duration already holds was set from it (on opening or by a
                    // standard duration's icon): its whole part stays, as in a dotted whole note.
                    if (this.duration.denominator == it.divisor && (this.duration.numerator + 1) / 2 == spinner.selectedItemPosition) return
                    // A spinner at "-" (also each one that this reset clears) only re-reads the
                    // choice: clearing the others from here would wipe the fraction in force, and
                    // each clear would reset the rest again.
                    if (spinner.selectedItemPosition == 0) {
                        DurationDialogFragment.selectedDuration(this)?.let { this.duration = it; this.syncStandardDurations() }
                        return
                    }
                    // Only one fraction spinner may hold a value, so selectedDuration finds just
                    // this one.
                    this.fractionSpinners.forEach { spr -> if (spr != spinner) spr.setSelection(0) }
                    // The !! holds because this spinner sits above 0. The duration still carries
                    // the integer spinner's current whole part at this point.
                    this.duration = DurationDialogFragment.selectedDuration(this)!!
                    // After clearing the whole part, the integer spinner's listener recomputes the
                    // duration once it runs.
                    this.integerSpinner.setSelection(0)
                    this.syncStandardDurations()
                };
                // Programmatic setSelection calls elsewhere also lead here, which is why reset
                // guards against re-entry.
                spinner.onItemSelectedListener = ItemSelectedListener{ reset() };
            };
        }.toTypedArray();
        return this.dialogView;
    }

    /**
     * Each fraction pairs its divisor with the spinner that offers that many parts.
     */
    enum class Fraction(val divisor: Int, @IdRes val spinnerId: Int) {
        Half(2, R.id.halves_spinner),
        Quarter(4, R.id.quarters_spinner),
        Eighth(8, R.id.eighths_spinner),
        Sixteenth(16, R.id.sixteenths_spinner),
        Thirtysecond(32, R.id.thirtyseconds_spinner);
        /**
         * Only odd numerators below the divisor are yielded, so no fraction reduces; divisor 8
         * gives 1, 3, 5, 7, and Half gives only 1.
         */
        val numerators: Sequence<Int> = sequence<Int> {
            var value = 1;
            while (value < this@Fraction.divisor) {
                this.yield(value);
                value += 2
            }
        }
        companion object {
            val values = enumValues<Fraction>().toList()
        }
    }

    /**
     * This depends on the flexbox children having been added in COMMON_DURATIONS order, so that
     * child index and list index match.
     */
    fun syncStandardDurations() {
        this.duration.findDuration().also { newValue ->
            this.dialogView.findViewById<FlexboxLayout>(R.id.standarddurations_flexbox)
                .children.forEachIndexed { index, view ->
                view.findViewById<CheckableImageButton>(R.id.duration_button)
                    .isChecked =
                    Duration.COMMON_DURATIONS[index] == newValue;
            }
        }
    }

    interface DurationListener {
        fun onDurationSelected(duration: Duration, position: Int);
    }

    companion object {
        /**
         * The first fraction spinner in enum order that is past "-" wins and is combined with the
         * integer position. For example, integer 2 with quarters at position 2 gives
         * FineDuration(2, 3, 4).
         */
        private fun selectedDuration(fragment: DurationDialogFragment) : FineDuration? {
            val integer = fragment.integerSpinner.selectedItemPosition;
            // spinner position n stands for the odd numerator 2n - 1
            val fraction =
                enumValues<Fraction>().mapNotNull { fractionType ->
                    fragment.fractionSpinners[fractionType.ordinal].selectedItemPosition.takeIf { it > 0 }?.let {
                        // For example, spinner position 2 gives numerator 3.
                        it.times(2) - 1
                    }?.takeIf { it > 0 }?.let<Int, FineDuration> {
                        FineDuration(integer, it, fractionType.divisor)
                    }
                }.firstOrNull()
            // With no fraction, a nonzero integer gives FineDuration(n, 0, 0), and "-" gives null.
            return fraction ?: integer.takeIf { it != 0 }?.let { FineDuration(it, 0, 0) };
        }

    }

    /**
     * This default is replaced in createContentView by the event's own duration.
     */
    var duration = FineDuration(1,0,0);
}
