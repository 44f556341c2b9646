/*
 * Draws a piano keyboard that highlights the keys marked in a 132-entry byte array, and turns taps
 * into key numbers. The array is filled either by MIDI events arriving through receive or all at
 * once from a chord through setPlayedNotes, and both then request a redraw. draw lays out 12-note
 * octaves outward from the middle-C octave, slices the array per octave and hands each slice to
 * drawKeyRow. onTouchEvent runs the same layout arithmetic in reverse, testing the black-key
 * rectangles before the white-key columns, and reports the resulting key to the callback.
 */
package ui.piano;

import app.midi3.MidiEvent;
import app.midi3.MidiReceiver;
import app.mutex.AndroidPerformKt;
import app.notation.CastNote;

import alvivio.RenderedChord;

import com.seldavel.music2.midi.MidiKeyValue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;

/**
 * Implements MidiReceiver so the player can deliver events straight to the view; drawing and touch
 * mapping both depend on keyWidth, horizontalOffset and notesPerOctave, so a change to one of them
 * moves both.
 */
public final class PianoView extends View implements MidiReceiver {
   public static final RectFactory rectFactory = new RectFactory();
   /**
    * Receives tapped keys; when it is null, taps are still mapped but not reported.
    */
   public OnNoteSelectedListener callback;
   public final Paint pressedPaint;
   public final Paint blackPaint;
   public final Paint whitePaint;
   public final Paint outlinePaint;
   /**
    * White-key width in dp, multiplied by the display density at draw and touch time, so 15 at
    * density 2 gives 30-pixel keys.
    */
   public int keyWidth;
   /**
    * Gates onTouchEvent; when false, no key is reported.
    */
   public boolean touchable;
   public final int whiteKeyCount;
   public final int notesPerOctave;
   /**
    * Pixels subtracted from the centred origin, so a positive value moves the keyboard to the
    * left.
    */
   public int horizontalOffset;
   /**
    * Semitone offsets of the seven white keys within an octave, left to right; drawKeyRow uses
    * them to index the octave slice.
    */
   public final List<Integer> whiteKeyIndices;
   /**
    * Semitone offsets of the five black keys, in the same order as the rectangles from
    * blackKeyRects.
    */
   public final List<Integer> blackKeyIndices;
   /**
    * One entry per MIDI key: 1 while pressed and 0 otherwise. receive, setPlayedNotes and draw all
    * share it.
    */
   public final byte[] notes;

   /**
    * The event's key must lie in 0..131. Note on, note off and all-notes-off write the array on the
    * calling thread and only post the redraw.
    */
   @Override
   public final void receive(MidiEvent event) {
      if (event.isNoteOn()) {
         this.notes[event.message.data1] = (byte)1;
         // The redraw is wrapped in a Function0 and posted because View.invalidate has to run on
         // the main thread, while receive may be called from another one.
         final class NoteOnAction extends Lambda implements Function0 {
            NoteOnAction() {
               super(0);
            }
            @Override
            public final Object invoke() {
               PianoView.this.invalidate();
               return Unit.INSTANCE;
            }
         }
         AndroidPerformKt.performAsyncOnMainThread(new NoteOnAction());
      } else if (event.isNoteOff()) {
         this.notes[event.message.data1] = (byte)0;
         final class NoteOffAction extends Lambda implements Function0 {
            NoteOffAction() {
               super(0);
            }
            @Override
            public final Object invoke() {
               PianoView.this.invalidate();
               return Unit.INSTANCE;
            }
         }
         AndroidPerformKt.performAsyncOnMainThread(new NoteOffAction());
      } else if (event.isAllNotesOff()) {
         Arrays.fill(this.notes, (byte)0);
         final class AllNotesOffAction extends Lambda implements Function0 {
            AllNotesOffAction() {
               super(0);
            }
            @Override
            public final Object invoke() {
               PianoView.this.invalidate();
               return Unit.INSTANCE;
            }
         }
         AndroidPerformKt.performAsyncOnMainThread(new AllNotesOffAction());
      }
   }

   /**
    * Replaces the whole pressed set with the chord's notes, and notes whose toMidiValue is null
    * are left unmarked. Unlike receive, it calls invalidate directly, so it belongs on the main
    * thread.
    */
   public final void setPlayedNotes(RenderedChord chord) {
      Arrays.fill(this.notes, (byte)0);
      this.invalidate();
      Iterator<CastNote> iterator = chord.notes.iterator();

      while(iterator.hasNext()) {
         MidiKeyValue value = iterator.next().toMidiValue();
         if (value != null) {
            int key = value.value;
            this.notes[key] = (byte)1;
         }
      }

      this.invalidate();
   }

   /**
    * Draws one octave at offset: seven white keys side by side, then the five black keys on top so
    * they cover the white keys' edges. octaveNotes is the 12-entry slice for that octave, or null
    * for an octave outside the array, which draws every key unpressed; any other size throws
    * IllegalArgumentException.
    */
   public final void drawKeyRow(Canvas canvas, Point offset, KeySize keySize, List<Byte> octaveNotes) {
      int blackIndex = 0;
      boolean valid;
      if (octaveNotes != null && octaveNotes.size() != this.notesPerOctave) {
         valid = false;
      } else {
         valid = true;
      }

      if (!valid) {
         throw new IllegalArgumentException("Failed requirement.".toString());
      } else {
         for(int whiteIndex = 0; whiteIndex < this.whiteKeyCount; ++whiteIndex) {
            Rect rect = RectFactory.createRect(offset.x + whiteIndex * keySize.width, offset.y, keySize.width, keySize.height);
            int note = this.whiteKeyIndices.get(whiteIndex).intValue();
            if (octaveNotes != null && octaveNotes.get(note).byteValue() != 0) {
               canvas.drawRect(rect, this.pressedPaint);
            }

            // The outline comes after the fill so that pressed white keys keep their border.
            canvas.drawRect(rect, this.outlinePaint);
         }

         Iterator<Rect> blackKeys = blackKeyRects(offset, keySize).iterator();

         while(blackKeys.hasNext()) {
            int nextIndex = blackIndex + 1;
            if (blackIndex < 0) {
               CollectionsKt.throwIndexOverflow();
            }

            Rect rect = blackKeys.next();
            int note = this.blackKeyIndices.get(blackIndex).intValue();
            // A pressed black key gets the pressed fill plus an outline; otherwise it is filled
            // solid black.
            if (octaveNotes != null && octaveNotes.get(note).byteValue() != 0) {
               canvas.drawRect(rect, this.pressedPaint);
               canvas.drawRect(rect, this.outlinePaint);
            } else {
               canvas.drawRect(rect, this.blackPaint);
            }

            blackIndex = nextIndex;
         }
      }
   }

   /**
    * Recomputes the whole layout on every frame from the current size, density, keyWidth and
    * horizontalOffset.
    */
   @Override
   public final void draw(Canvas canvas) {
      super.draw(canvas);
      if (canvas != null) {
         Rect bounds = new Rect(0, 0, this.getWidth(), this.getHeight());
         float density = this.getContext().getResources().getDisplayMetrics().density;
         this.outlinePaint.setStrokeWidth((float)1 * density);
         canvas.drawRect(bounds, this.whitePaint);
         // Every key spans the full view height, and blackKeyRects derives the shorter black keys
         // from it.
         KeySize keySize = new KeySize((int)((float)this.keyWidth * density), this.getHeight());
         int octaveWidth = keySize.width * this.whiteKeyCount;
         // The middle-C octave is centred, shifted by the horizontal offset
         Point origin = new Point(this.getWidth() / 2 - octaveWidth / 2 - this.horizontalOffset, 0);
         // Both counts include one extra octave so that partial octaves at the edges get drawn.
         // Example: width 1080, key width 30 and offset 0 give octaveWidth 210 and origin.x 435,
         // so 435/210+1 = 3 octaves to the left and (1080-435)/210+1 = 4 from the origin
         // rightwards.
         int leftOctaves = origin.x / octaveWidth + 1;
         int rightOctaves = (this.getWidth() - origin.x) / octaveWidth + 1;
         int octave = 0;

         // Octaves left of the middle-C octave, going outwards
         while(octave < leftOctaves) {
            List<Byte> octaveNotes = null;
            // The n-th octave to the left starts 12*(n+1) keys below middle C.
            MidiKeyValue first = MidiKeyValue.Companion.fromValue(MidiKeyValue.MIDDLE_C - (this.notesPerOctave + octave * this.notesPerOctave));
            // Keeps the 12-entry slice inside the array: only starts from 0 to 132-12 = 120
            // qualify, and any other octave is drawn with no pressed keys.
            if (first != null && first.value >= 0 && first.value <= this.notes.length - this.notesPerOctave) {
               // IntRange is inclusive, so first..first+11 yields exactly the 12 entries that
               // drawKeyRow requires.
               octaveNotes = ArraysKt.slice(this.notes, new IntRange(first.value, first.value + 11));
            }

            this.drawKeyRow(canvas, new Point(origin.x - octaveWidth - octaveWidth * octave, origin.y), keySize, octaveNotes);
            ++octave;
         }

         octave = 0;

         // The middle-C octave and the octaves right of it
         while(octave < rightOctaves) {
            int firstKey = MidiKeyValue.MIDDLE_C + octave * this.notesPerOctave;
            List<Byte> octaveNotes = null;
            MidiKeyValue first = MidiKeyValue.Companion.fromValue(firstKey);
            if (first != null && first.value >= 0 && first.value <= this.notes.length - this.notesPerOctave) {
               octaveNotes = ArraysKt.slice(this.notes, new IntRange(first.value, first.value + 11));
            }

            this.drawKeyRow(canvas, new Point(octaveWidth * octave + origin.x, origin.y), keySize, octaveNotes);
            ++octave;
         }
      }

   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      // Only ACTION_DOWN (action 0) selects a key; moves and releases go straight to the
      // superclass.
      if (this.touchable && event != null && event.getAction() == 0) {
         Point touch = new Point((int)event.getX(), (int)event.getY());
         float density = this.getContext().getResources().getDisplayMetrics().density;
         KeySize keySize = new KeySize((int)((float)this.keyWidth * density), this.getHeight());
         int octaveWidth = keySize.width * this.whiteKeyCount;
         int originX = this.getWidth() / 2 - octaveWidth / 2 - this.horizontalOffset;
         // Index of the octave that holds middle C, used as the base for the key number.
         int middleOctave = MidiKeyValue.MIDDLE_C / this.notesPerOctave;
         int relativeX = touch.x - originX;
         int octave = relativeX / octaveWidth;
         int octaveX = relativeX % octaveWidth;
         // Floor division for touches left of the origin
         if (octaveX < 0) {
            // Example with octaveWidth 210: relativeX -50 gives octave 0 and remainder -50, which
            // is corrected here to octave -1 and octaveX 160.
            octave--;
            octaveX += octaveWidth;
         }

         // Rectangles are built at the origin so they can be tested against the position within
         // the octave; they are checked before the white keys because they lie on top of them.
         Iterator<Rect> blackKeys = blackKeyRects(new Point(0, 0), keySize).iterator();
         Point octaveTouch = new Point(octaveX, touch.y);
         Integer noteInOctave = null;
         int index = 0;

         while(blackKeys.hasNext()) {
            int nextIndex = index + 1;
            if (index < 0) {
               CollectionsKt.throwIndexOverflow();
            }

            Rect rect = blackKeys.next();
            if (rect.contains(octaveTouch.x, octaveTouch.y)) {
               // Maps the black key's position in the list to its semitone: 1, 3, 6, 8 or 10.
               int blackNote;
               if (index != 0) {
                  if (index != 1) {
                     if (index != 2) {
                        if (index != 3) {
                           if (index != 4) {
                              throw new IllegalStateException("invalid".toString());
                           }

                           blackNote = 10;
                        } else {
                           blackNote = 8;
                        }
                     } else {
                        blackNote = 6;
                     }
                  } else {
                     blackNote = 3;
                  }
               } else {
                  blackNote = 1;
               }

               noteInOctave = blackNote;
            }

            index = nextIndex;
         }

         // When no black key is hit, the white key is the column octaveX / width, which is 0..6
         // because octaveX stays below octaveWidth; the touch height is not checked for white
         // keys.
         if (noteInOctave == null) {
            int whiteNote;
            switch(octaveX / keySize.width) {
            case 0:
               whiteNote = 0;
               break;
            case 1:
               whiteNote = 2;
               break;
            case 2:
               whiteNote = 4;
               break;
            case 3:
               whiteNote = 5;
               break;
            case 4:
               whiteNote = 7;
               break;
            case 5:
               whiteNote = 9;
               break;
            case 6:
               whiteNote = 11;
               break;
            default:
               throw new IllegalStateException("invalid".toString());
            }

            noteInOctave = whiteNote;
         }

         // Counts octaves from the one containing middle C; when fromValue returns null for the
         // number, the tap is ignored.
         int key = (middleOctave + octave) * this.notesPerOctave + noteInOctave.intValue();
         MidiKeyValue value = MidiKeyValue.Companion.fromValue(key);
         if (value != null) {
            int selected = value.value;
            OnNoteSelectedListener listener = this.callback;
            if (listener != null) {
               listener.onNoteSelected(selected, this);
            }
         }
      }

      // The superclass receives the event whether or not a key was reported.
      return super.onTouchEvent(event);
   }

   public final int getKeyWidth() {
      return this.keyWidth;
   }

   public final void setKeyWidth(int keyWidth) {
      this.keyWidth = keyWidth;
   }

   public final boolean getTouchable() {
      return this.touchable;
   }

   public final void setTouchable(boolean touchable) {
      this.touchable = touchable;
   }

   public final int getHorizontalOffset() {
      return this.horizontalOffset;
   }

   public final void setHorizontalOffset(int horizontalOffset) {
      this.horizontalOffset = horizontalOffset;
   }

   /**
    * Returns the live array rather than a copy, so writes through it show on the next redraw but
    * do not trigger one.
    */
   public final byte[] getNotes() {
      return this.notes;
   }

   public final OnNoteSelectedListener getCallback() {
      return this.callback;
   }

   public final void setCallback(OnNoteSelectedListener callback) {
      this.callback = callback;
   }

   /**
    * Returns the five black-key rectangles of one octave at offset, each 3/5 of a white key wide
    * and 65% of its height. The first two sit at blackWidth and 3*blackWidth, and the last three
    * start after three white keys at 4/7, 12/7 and 20/7 of a key width. Example with key width 30:
    * blackWidth 18 and left edges 18, 54, 107, 141, 175.
    */
   public static List<Rect> blackKeyRects(Point offset, KeySize keySize) {
      int blackWidth = keySize.width * 3 / 5;
      int blackHeight = keySize.height * 65 / 100;
      return CollectionsKt.listOf(RectFactory.createRect(offset.x + blackWidth, offset.y, blackWidth, blackHeight), RectFactory.createRect(offset.x + blackWidth * 3, offset.y, blackWidth, blackHeight), RectFactory.createRect(offset.x + keySize.width * 3 + keySize.width * 4 / 7, offset.y, blackWidth, blackHeight), RectFactory.createRect(offset.x + keySize.width * 3 + keySize.width * 12 / 7, offset.y, blackWidth, blackHeight), RectFactory.createRect(offset.x + keySize.width * 3 + keySize.width * 20 / 7, offset.y, blackWidth, blackHeight));
   }

   /**
    * The outline paint gets its stroke width in draw, since that width depends on the display
    * density.
    */
   public PianoView(Context context) {
      super(context, null, 0);
      this.whiteKeyCount = 7;
      this.notesPerOctave = 12;
      this.whiteKeyIndices = CollectionsKt.listOf(0, 2, 4, 5, 7, 9, 11);
      this.blackKeyIndices = CollectionsKt.listOf(1, 3, 6, 8, 10);
      int pressedColor = Color.argb(255, 254, 206, 46);
      int shadeColor = Color.argb(16, 0, 0, 0);
      Paint paint = new Paint();
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(pressedColor);
      this.pressedPaint = paint;
      paint = new Paint();
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(-16777216);
      this.blackPaint = paint;
      paint = new Paint();
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(-1);
      this.whitePaint = paint;
      paint = new Paint();
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(-3355444);
      this.outlinePaint = paint;
      paint = new Paint();
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(shadeColor);
      // Default white-key width in dp.
      this.keyWidth = 15;
      // 132 entries, so MIDI keys 0..131 index the array directly.
      this.notes = new byte[132];
   }

   /**
    * Called from onTouchEvent with the selected key number and the view that was tapped.
    */
   public interface OnNoteSelectedListener {
      void onNoteSelected(int key, PianoView view);
   }

   /**
    * Pixel size of one white key, whose height is the whole key row.
    */
   public static final class KeySize {
      public final int width;
      public final int height;

      public KeySize(int width, int height) {
         this.width = width;
         this.height = height;
      }
   }

   public static final class RectFactory {
      /**
       * Converts position and size into the left, top, right, bottom form that Rect takes.
       */
      public static Rect createRect(int x, int y, int width, int height) {
         int right = width + x;
         int bottom = height + y;
         return new Rect(x, y, right, bottom);
      }
   }
}
