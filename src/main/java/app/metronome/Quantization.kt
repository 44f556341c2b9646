package app.metronome

/** How played notes snap to the beat; this edition knows only None. */
enum class Quantization {
    None;

    companion object
}
